package com.evbemex.jctrans.stub;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the business tools (shipping lines, airlines, airports, terms, currencies). */
class ToolsApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Tools/ShippingLineQuery", ToolsApi::shippingLineQuery);
		routes.put("Tools/AirLineQuery", ToolsApi::airLineQuery);
		routes.put("Tools/AirPortC3Query", ToolsApi::airPortC3Query);
		routes.put("Tools/SfFactorQueryAll", ToolsApi::sfFactorQueryAll);
		routes.put("Tools/TermShippingQueryAll", ToolsApi::termShippingQueryAll);
		routes.put("Tools/AssFeeQueryAll", ToolsApi::assFeeQueryAll);
		routes.put("Tools/TermTradeQuery", ToolsApi::termTradeQuery);
		routes.put("Tools/AssFeeQuery", ToolsApi::assFeeQuery);
		routes.put("Tools/CurrencyQuery", ToolsApi::currencyQuery);
		routes.put("Tools/DangerousStuffPage", ToolsApi::dangerousStuffPage);
		routes.put("Tools/ShippingLinePage", ToolsApi::shippingLinePage);
	}

	private static JSONArray list(String name) throws JSONException {
		return StubServer.data("tools").getJSONArray(name);
	}

	/** Tools/ShippingLineQuery {searchStr, pageIndex, pageSize}: lines whose names or code hold searchStr, one page */
	static StubServer.Reply shippingLineQuery(Map<String, String> p) throws JSONException {
		JSONArray found = search(list("shippingLines"), p.get("searchStr"), "ChnName", "EngName", "Code");
		return StubServer.ok(StubServer.pickAll(StubServer.page(found, p), "ChnName", "EngName", "Logo", "Code", "ID"));
	}

	/** Tools/AirLineQuery {searchStr, pageIndex, pageSize}: airlines by name or 2/3-letter code, one page */
	static StubServer.Reply airLineQuery(Map<String, String> p) throws JSONException {
		JSONArray found = search(list("airLines"), p.get("searchStr"), "ChnName", "EngName", "Code2", "Code3");
		return StubServer.ok(StubServer.pickAll(StubServer.page(found, p), "ChnName", "EngName", "Code2", "Code3"));
	}

	/** Tools/AirPortC3Query {searchStr, pageIndex, pageSize}: airports by code, city or country, one page */
	static StubServer.Reply airPortC3Query(Map<String, String> p) throws JSONException {
		JSONArray found = search(list("airPorts"), p.get("searchStr"), "Code3", "CityChn", "CityEng", "NationChn", "NationEng");
		return StubServer.ok(StubServer.pickAll(StubServer.page(found, p), "CityChn", "CityEng", "NationChn", "NationEng", "Code3"));
	}

	/** Tools/SfFactorQueryAll {searchStr}: the stowage factors (names holding searchStr) grouped by first letter */
	static StubServer.Reply sfFactorQueryAll(Map<String, String> p) throws JSONException {
		JSONArray found = search(list("sfFactors"), p.get("searchStr"), "NameEng", "NameChn");
		return StubServer.ok(groups(found, "NameEng", "Factor", "NameChn", "NameEng", "Package"));
	}

	/** Tools/TermShippingQueryAll: the shipping terms grouped by first letter */
	static StubServer.Reply termShippingQueryAll(Map<String, String> p) throws JSONException {
		return StubServer.ok(groups(list("shippingTerms"), "ShippingShort", "ShippingShort", "ShippingFull", "ShippingContent"));
	}

	/** Tools/AssFeeQueryAll: the surcharge abbreviations grouped by first letter */
	static StubServer.Reply assFeeQueryAll(Map<String, String> p) throws JSONException {
		return StubServer.ok(groups(list("surcharges"), "AssFeeShort", "AssFeeShort", "AssFeeContent"));
	}

	/** Tools/TermTradeQuery: the trade terms (the app reads the short name under "TadeShort") */
	static StubServer.Reply termTradeQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(list("tradeTerms"), "TradeFull", "TadeShort"));
	}

	/** Tools/AssFeeQuery: the surcharge abbreviations in one list */
	static StubServer.Reply assFeeQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(list("surcharges"), "AssFeeContent", "AssFeeShort"));
	}

	/** Tools/CurrencyQuery {continent: 1 Asia, 2 Oceania, 3 America, 4 Europe, 5 Africa}: that continent's currencies */
	static StubServer.Reply currencyQuery(Map<String, String> p) throws JSONException {
		int continent;
		try {
			continent = Integer.parseInt(String.valueOf(p.get("continent")).trim());
		} catch (NumberFormatException e) {
			return StubServer.fail(StubServer.ERR_PARAM);
		}
		JSONArray all = list("currencies");
		JSONArray r = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).optInt("Continent") == continent)
				r.put(StubServer.pick(all.getJSONObject(i), "CountryCn", "CurrencyCn", "CurrencyEn", "CurrencyShort",
						"CurrencySymbol", "CurrencyRemark"));
		return StubServer.ok(r);
	}

	/** Tools/DangerousStuffPage: the page of goods not carried by air */
	static StubServer.Reply dangerousStuffPage(Map<String, String> p) {
		return StubServer.html("禁运空运物品", "爆炸品、压缩气体、易燃液体、易燃固体、氧化剂、毒害品、放射性物品、腐蚀品等危险品不得空运。");
	}

	/** Tools/ShippingLinePage?shippinglineId=: a shipping line's page */
	static StubServer.Reply shippingLinePage(Map<String, String> p) throws JSONException {
		JSONObject line = StubServer.find(list("shippingLines"), "ID", p.get("shippinglineId"));
		if (line == null)
			return StubServer.html("船公司", "没有找到该船公司");
		return StubServer.html(line.optString("ChnName"), line.optString("EngName") + " (" + line.optString("Code") + ")");
	}

	// ------------------------------------------------------------------ helpers

	/** the items of list with one of the keys holding s (ignoring case); all of them if s is empty */
	private static JSONArray search(JSONArray list, String s, String... keys) throws JSONException {
		String q = s == null ? "" : s.trim().toLowerCase();
		JSONArray r = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			for (String k : keys) {
				if (o.optString(k).toLowerCase().contains(q)) {
					r.put(o);
					break;
				}
			}
		}
		return r;
	}

	/** [{Key: first letter of by, List: [the items with these keys]}], letters in order */
	private static JSONArray groups(JSONArray list, String by, String... keys) throws JSONException {
		Map<String, JSONArray> letters = new TreeMap<String, JSONArray>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			String key = o.optString(by).isEmpty() ? "#" : o.optString(by).substring(0, 1).toUpperCase();
			if (!letters.containsKey(key))
				letters.put(key, new JSONArray());
			letters.get(key).put(StubServer.pick(o, keys));
		}
		JSONArray r = new JSONArray();
		for (Map.Entry<String, JSONArray> e : letters.entrySet())
			r.put(StubServer.obj("Key", e.getKey(), "List", e.getValue()));
		return r;
	}
}
