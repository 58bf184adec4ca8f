package com.evbemex.jctrans.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of freight rates (places, hot ports, rate results). */
class RatesApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("PriceTrans/StartStationQuery", p -> stations("PriceTrans/StartStationQuery", p));
		routes.put("PriceTrans/EndStationQuery", p -> stations("PriceTrans/EndStationQuery", p));
		routes.put("PriceTrans/GetEightPorts", RatesApi::eightPorts);
		routes.put("PriceTrans/GetHotPorts", RatesApi::hotPorts);
		routes.put("PriceTrans/AddPortCount", RatesApi::addPortCount);
		routes.put("PriceTrans/OceanFPriceTransQuery", p -> rates("PriceTrans/OceanFPriceTransQuery", "ShippingFull", p));
		routes.put("PriceTrans/OceanPPriceTransQuery", p -> rates("PriceTrans/OceanPPriceTransQuery", "ShippingPart", p));
		routes.put("PriceTrans/FlightPriceTransQuery", p -> rates("PriceTrans/FlightPriceTransQuery", "Airline", p));
	}

	/** {type, searchStr, pageIndex, pageSize}: the sea ports (Shipping* types) or airports (Airline) whose
	 * Chinese or English city or country name holds searchStr, paged */
	static StubServer.Reply stations(String action, Map<String, String> p) throws JSONException {
		String type = p.get("type") == null ? "" : p.get("type");
		String text = p.get("searchStr") == null ? "" : p.get("searchStr").toUpperCase();
		JSONArray ports = StubServer.data("rates").getJSONArray("ports");
		JSONArray found = new JSONArray();
		for (int i = 0; i < ports.length(); i++) {
			JSONObject o = ports.getJSONObject(i);
			String kind = o.getString("Type").equals("Airline") ? "Airline" : "Shipping";
			String names = (o.optString("CityNameChn") + "\n" + o.optString("CityNameEng") + "\n"
					+ o.optString("NationNameChn") + "\n" + o.optString("NationNameEng")).toUpperCase();
			if (type.startsWith(kind) && names.contains(text))
				found.put(StubServer.pick(o, "Type", "CityNameChn", "CityNameEng", "NationNameChn", "NationNameEng", "Id"));
		}
		return paged(action, found, p);
	}

	/** the eight major ports */
	static StubServer.Reply eightPorts(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(StubServer.data("rates").getJSONArray("eightPorts"), "PortCN", "PortENG"));
	}

	/** the hot ports: the places most counted by AddPortCount first */
	static StubServer.Reply hotPorts(Map<String, String> p) throws JSONException {
		JSONArray counts = StubServer.data("rates").getJSONArray("portCounts");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < counts.length(); i++)
			list.add(counts.getJSONObject(i));
		list.sort((a, b) -> b.optInt("Count") - a.optInt("Count"));
		JSONArray r = new JSONArray();
		for (JSONObject o : list)
			r.put(StubServer.pick(o, "PortCN", "PortENG"));
		return StubServer.ok(r);
	}

	/** {portCN, portENG}: counts one more pick of that place */
	static StubServer.Reply addPortCount(Map<String, String> p) throws JSONException {
		String cn = p.get("portCN");
		if (cn == null || cn.isEmpty())
			return StubServer.fail(StubServer.ERR_PARAM);
		JSONArray counts = StubServer.data("rates").getJSONArray("portCounts");
		JSONObject o = StubServer.find(counts, "PortCN", cn);
		if (o == null) {
			o = StubServer.obj("PortCN", cn, "PortENG", p.get("portENG") == null ? "" : p.get("portENG"), "Count", 0);
			counts.put(o);
		}
		o.put("Count", o.optInt("Count") + 1);
		return StubServer.ok("");
	}

	/** {startStationId, endStationId, pageIndex, pageSize}: the rates of that type between the two places, paged */
	static StubServer.Reply rates(String action, String type, Map<String, String> p) throws JSONException {
		JSONArray all = StubServer.data("rates").getJSONObject("rates").getJSONArray(type);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (String.valueOf(o.optInt("StartId")).equals(p.get("startStationId"))
					&& String.valueOf(o.optInt("EndId")).equals(p.get("endStationId"))) {
				if (type.equals("Airline"))
					found.put(StubServer.pick(o, "Airline", "Fee45", "Fee100", "Fee300", "Fee500", "Fee700", "Fee1000",
							"Fee2000", "TransPort", "TransType", "WeekDay", "EndDate"));
				else if (type.equals("ShippingPart"))
					found.put(StubServer.pick(o, "FeeM3", "FeeT", "RouteName", "ShippingLine", "TransPort", "TransType",
							"Vogage", "WeekDay", "EndDate"));
				else
					found.put(StubServer.pick(o, "Fee20", "Fee40", "Fee40H", "Fee45GP", "RouteName", "ShippingLine",
							"TransPort", "TransType", "Vogage", "WeekDay", "EndDate"));
			}
		}
		return paged(action, found, p);
	}

	/** Result "True", the page of list as Data, and pageIndex/pageSize beside it (the parsers read them there) */
	private static StubServer.Reply paged(String action, JSONArray list, Map<String, String> p) throws JSONException {
		JSONObject o = StubServer.obj("Action", action, "Result", "True",
				"pageIndex", p.containsKey("pageIndex") ? Integer.parseInt(p.get("pageIndex")) : 1,
				"pageSize", p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 10,
				"Data", StubServer.page(list, p));
		StringBuilder sb = new StringBuilder();
		for (char c : o.toString().toCharArray())
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return StubServer.bytes("application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}
}
