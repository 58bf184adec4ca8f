package com.evbemex.jctrans.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the points mall, exchanges, points history and VIP activities.
 * Data: points.json (gift types, gifts, points records, exchange records, activities); the members' balances
 * start from members.json's Score and live here, in memory, for the session. */
class PointsApi {

	static final String[] GIFT_KEYS = { "GiftId", "Name", "Type", "GiftGoodsType", "CostScore", "RealValue", "Status",
			"PicUrl", "PicUrl1", "PicUrl2", "PicUrl3", "PicUrl4", "RichUrl" };
	static final String[] SCORE_KEYS = { "StartDate", "EndDate", "TypeName", "Score", "Memo" };
	static final String[] EXCHANGE_KEYS = { "ExchangeId", "ExchangeDate", "GiftType", "GiftName", "GiftScore",
			"ExContactName", "ExCellNo", "ExPostCode", "ExAddress", "Memo", "ExchangeStatus" };

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Member/GiftGoodsTypeList", PointsApi::giftGoodsTypeList);
		routes.put("Member/GiftListQuery", PointsApi::giftListQuery);
		routes.put("Member/ExchangeGift", PointsApi::exchangeGift);
		routes.put("Member/ScoreListQuery", PointsApi::scoreListQuery);
		routes.put("Member/ExchangeListQuery", PointsApi::exchangeListQuery);
		routes.put("Member/ActivityListQuery", PointsApi::activityListQuery);
		routes.put("Member/GiftPage", p -> page("gifts", "GiftId", p.get("giftId"), "Name"));
		routes.put("Member/ActivityPage", p -> page("activities", "ActId", p.get("actId"), "Name"));
	}

	/** the stored member of that MId, or null */
	static JSONObject memberById(String mId) throws JSONException {
		return StubServer.find(StubServer.data("members").getJSONArray("members"), "MId", mId);
	}

	/** the points balance of a member (MId) this session (the member's Score in memory), or -1 for an unknown member */
	static int balance(String mId) throws JSONException {
		JSONObject m = memberById(mId);
		return m == null ? -1 : Integer.parseInt(m.optString("Score", "0"));
	}

	/** Member/GiftGoodsTypeList (no params): [{ID, GiftGoodsType}] */
	static StubServer.Reply giftGoodsTypeList(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(points().getJSONArray("giftTypes"), "ID", "GiftGoodsType"));
	}

	/** Member/GiftListQuery {type G|P|C, minScore, maxScore (-1 unbounded, else inclusive), giftGoodsTypeId (-1 all,
	 * only for G), desc (1 CostScore descending, 0 ascending), pageIndex, pageSize} */
	static StubServer.Reply giftListQuery(Map<String, String> p) throws JSONException {
		String type = p.get("type");
		int min, max, typeId, desc;
		try {
			min = Integer.parseInt(p.get("minScore"));
			max = Integer.parseInt(p.get("maxScore"));
			typeId = Integer.parseInt(p.get("giftGoodsTypeId"));
			desc = Integer.parseInt(p.get("desc"));
		} catch (NumberFormatException e) {
			return StubServer.fail(StubServer.ERR_PARAM);
		}
		JSONArray gifts = points().getJSONArray("gifts");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject g = gifts.getJSONObject(i);
			int cost = g.getInt("CostScore");
			if (g.getString("Type").equals(type) && (min == -1 || cost >= min) && (max == -1 || cost <= max)
					&& (!"G".equals(type) || typeId == -1 || g.getInt("GiftGoodsTypeId") == typeId))
				found.add(g);
		}
		found.sort((a, b) -> (desc == 1 ? -1 : 1) * Integer.compare(a.optInt("CostScore"), b.optInt("CostScore")));
		return StubServer.ok(StubServer.pickAll(StubServer.page(new JSONArray(found), p), GIFT_KEYS));
	}

	/** Member/ExchangeGift {type, mId, giftId, count, cellNo; contactName, postCode, address, memo for G}:
	 * deducts CostScore x count, records a points entry and an exchange; Data = the new balance */
	static StubServer.Reply exchangeGift(Map<String, String> p) throws JSONException {
		String mId = p.get("mId");
		int balance = balance(mId);
		if (balance < 0)
			return StubServer.fail(StubServer.ERR_NO_USER);
		JSONObject g = StubServer.find(points().getJSONArray("gifts"), "GiftId", p.get("giftId"));
		int count;
		try {
			count = Integer.parseInt(p.get("count"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (g == null || !g.getString("Type").equals(p.get("type")) || g.getInt("Status") != 1 || count < 1)
			return StubServer.fail(StubServer.ERR_PARAM);
		int cost = g.getInt("CostScore") * count;
		if (balance < cost)
			return StubServer.fail(StubServer.ERR_PARAM);
		memberById(mId).put("Score", String.valueOf(balance - cost));
		String today = LocalDate.now().toString();
		JSONObject points = points();
		prepend(points, "scores", StubServer.obj("MId", mId, "StartDate", today, "EndDate", "", "TypeName", "积分兑换",
				"Score", -cost, "Memo", g.getString("Name")));
		prepend(points, "exchanges", StubServer.obj("MId", mId,
				"ExchangeId", "EX" + today.replace("-", "") + String.format("%04d", points.getJSONArray("exchanges").length() + 1),
				"ExchangeDate", today, "GiftType", g.getString("Type"), "GiftName", g.getString("Name"), "GiftScore", cost,
				"ExContactName", str(p.get("contactName")), "ExCellNo", str(p.get("cellNo")),
				"ExPostCode", str(p.get("postCode")), "ExAddress", str(p.get("address")), "Memo", str(p.get("memo")),
				"ExchangeStatus", 0));
		return StubServer.ok(String.valueOf(balance - cost));
	}

	/** Member/ScoreListQuery {mId, pageIndex, pageSize}: the member's points records, newest first */
	static StubServer.Reply scoreListQuery(Map<String, String> p) throws JSONException {
		return ofMember("scores", p, SCORE_KEYS);
	}

	/** Member/ExchangeListQuery {mId, pageIndex, pageSize}: the member's exchanges, newest first */
	static StubServer.Reply exchangeListQuery(Map<String, String> p) throws JSONException {
		return ofMember("exchanges", p, EXCHANGE_KEYS);
	}

	/** Member/ActivityListQuery {pageIndex, pageSize}: the VIP activities, newest first */
	static StubServer.Reply activityListQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(StubServer.page(points().getJSONArray("activities"), p),
				"ActId", "Name", "InputDate", "RichUrl"));
	}

	private static StubServer.Reply ofMember(String list, Map<String, String> p, String... keys) throws JSONException {
		if (balance(p.get("mId")) < 0)
			return StubServer.fail(StubServer.ERR_NO_USER);
		JSONArray all = points().getJSONArray(list);
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("MId").equals(p.get("mId")))
				mine.put(all.getJSONObject(i));
		return StubServer.ok(StubServer.pickAll(StubServer.page(mine, p), keys));
	}

	/** the small HTML page of a gift or an activity (shown in a WebView) */
	private static StubServer.Reply page(String list, String key, String id, String title) throws JSONException {
		JSONObject o = StubServer.find(points().getJSONArray(list), key, id);
		return StubServer.html(o == null ? "" : o.getString(title), "");
	}

	private static void prepend(JSONObject o, String key, JSONObject first) throws JSONException {
		JSONArray old = o.getJSONArray(key);
		JSONArray list = new JSONArray().put(first);
		for (int i = 0; i < old.length(); i++)
			list.put(old.get(i));
		o.put(key, list);
	}

	private static JSONObject points() {
		return StubServer.data("points");
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
