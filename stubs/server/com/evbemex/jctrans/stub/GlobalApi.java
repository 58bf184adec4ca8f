package com.evbemex.jctrans.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the global network (cities, countries, joining). */
class GlobalApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Global/DomeCityListQuery", GlobalApi::domeCityListQuery);
		routes.put("Global/StateListQuery", GlobalApi::stateListQuery);
		routes.put("Global/CountryListQuery", GlobalApi::countryListQuery);
		routes.put("Global/CountryQueryByStr", GlobalApi::countryQueryByStr);
		routes.put("Global/CountryDetailQuery", GlobalApi::countryDetailQuery);
		routes.put("GET Global/CountryDetailQuery", GlobalApi::countryDetailPage);
		routes.put("Global/DomesticCityPage", GlobalApi::domesticCityPage);
		routes.put("Global/JoinPage", GlobalApi::joinPage);
	}

	private static JSONArray list(String name) throws JSONException {
		return StubServer.data("global").getJSONArray(name);
	}

	/** {pageIndex, pageSize}: a page of the domestic stations */
	static StubServer.Reply domeCityListQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(StubServer.page(list("cities"), p), "CityId", "NameChn", "NameEng", "Order"));
	}

	/** {pageIndex, pageSize}: a page of the continents */
	static StubServer.Reply stateListQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(StubServer.page(list("states"), p), "StateId", "NameChn", "NameEng", "Order"));
	}

	/** {stateId, pageIndex, pageSize}: a page of the countries of that continent */
	static StubServer.Reply countryListQuery(Map<String, String> p) throws JSONException {
		JSONArray all = list("countries");
		JSONArray r = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (String.valueOf(all.getJSONObject(i).getInt("StateId")).equals(p.get("stateId")))
				r.put(all.getJSONObject(i));
		return countries(r, p);
	}

	/** {str, pageIndex, pageSize}: a page of the countries whose Chinese or English name holds str (ignoring case) */
	static StubServer.Reply countryQueryByStr(Map<String, String> p) throws JSONException {
		String str = p.get("str") == null ? "" : p.get("str").trim().toLowerCase();
		JSONArray all = list("countries");
		JSONArray r = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getString("NameChn").toLowerCase().contains(str) || c.getString("NameEng").toLowerCase().contains(str))
				r.put(c);
		}
		return countries(r, p);
	}

	private static StubServer.Reply countries(JSONArray found, Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(StubServer.page(found, p), "CountryId", "NameChn", "NameEng", "Order", "CountryFlag"));
	}

	/** {countryId}: the country's text */
	static StubServer.Reply countryDetailQuery(Map<String, String> p) throws JSONException {
		JSONObject c = StubServer.find(list("countries"), "CountryId", p.get("countryId"));
		return c == null ? StubServer.fail(StubServer.ERR_PARAM) : StubServer.ok(c.getString("Detail"));
	}

	/** GET ?countryId= (a country's row opens it in a WebView): the country's text as a web page */
	static StubServer.Reply countryDetailPage(Map<String, String> p) throws JSONException {
		JSONObject c = StubServer.find(list("countries"), "CountryId", p.get("countryId"));
		return c == null ? null : StubServer.html(c.getString("NameChn"), c.getString("Detail"));
	}

	/** ?cityId=: the station's web page */
	static StubServer.Reply domesticCityPage(Map<String, String> p) throws JSONException {
		JSONObject c = StubServer.find(list("cities"), "CityId", p.get("cityId"));
		return c == null ? null : StubServer.html(c.getString("NameChn"), c.getString("NameChn") + " " + c.getString("NameEng"));
	}

	/** ?joinId=: the joining topic's web page */
	static StubServer.Reply joinPage(Map<String, String> p) throws JSONException {
		JSONObject j = StubServer.find(list("joins"), "JoinId", p.get("joinId"));
		return j == null ? null : StubServer.html(j.getString("Title"), j.getString("Title"));
	}
}
