package com.evbemex.jctrans.stub;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of orders, order tracking and coupons (data: orders.json). */
class OrderApi {

	/** status code (statusId) -> the name a job row shows */
	static final String[][] STATUS = { { "00", "新工作号" }, { "10", "舱位确认" }, { "19", "已到货" }, { "40", "操作完成" },
			{ "50", "提交结算" }, { "55", "提交内审" }, { "60", "内审通过" }, { "70", "关闭" } };

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Member/JobListQuery", OrderApi::jobListQuery);
		routes.put("Member/JobDetailQuery", OrderApi::jobDetailQuery);
		routes.put("Member/JobQuery", OrderApi::jobQuery);
		routes.put("Member/CouponListQuery", OrderApi::couponListQuery);
		routes.put("Member/CheckOutCoupon", OrderApi::checkOutCoupon);
	}

	/** Member/JobListQuery {mId, str, pageIndex, pageSize, endStation, innerType, statusId}: the member's jobs, newest
	 * first; str is part of the job or master number, endStation part of the destination, innerType the business type,
	 * statusId the status code ("" or missing: any) */
	static StubServer.Reply jobListQuery(Map<String, String> p) throws JSONException {
		if (!isMember(p.get("mId")))
			return StubServer.fail(StubServer.ERR_NO_USER);
		String str = arg(p, "str").toUpperCase(), end = arg(p, "endStation");
		String type = arg(p, "innerType"), status = arg(p, "statusId");
		JSONArray jobs = data("jobs"), found = new JSONArray();
		for (int i = 0; i < jobs.length(); i++) {
			JSONObject j = jobs.getJSONObject(i);
			if (j.getString("MId").equals(p.get("mId"))
					&& (j.getString("JobNo").toUpperCase().contains(str) || j.getString("MasterNo").toUpperCase().contains(str))
					&& j.getString("EndStation").contains(end) && (type.isEmpty() || j.getString("JobType").equals(type))
					&& (status.isEmpty() || j.getString("StatusId").equals(status)))
				found.put(row(j));
		}
		return StubServer.ok(StubServer.page(found, p));
	}

	/** Member/JobDetailQuery {jobId}: the job's tracking nodes in time order */
	static StubServer.Reply jobDetailQuery(Map<String, String> p) throws JSONException {
		JSONObject j = StubServer.find(data("jobs"), "JobId", p.get("jobId"));
		if (j == null)
			return StubServer.fail(StubServer.ERR_PARAM);
		JSONArray nodes = j.getJSONArray("Nodes"), r = new JSONArray();
		for (int i = 0; i < nodes.length(); i++)
			r.put(StubServer.pick(nodes.getJSONObject(i), "PointName", "OpDate").put("JobId", j.getLong("JobId")));
		return StubServer.ok(r);
	}

	/** Member/JobQuery {jobNo}: cargo tracking, anyone's job by its number ([] if there is none) */
	static StubServer.Reply jobQuery(Map<String, String> p) throws JSONException {
		JSONObject j = StubServer.find(data("jobs"), "JobNo", arg(p, "jobNo").trim());
		return StubServer.ok(j == null ? new JSONArray() : new JSONArray().put(row(j)));
	}

	/** Member/CouponListQuery {mId, pageIndex, pageSize}: the member's coupons; a usable one past its end date is expired */
	static StubServer.Reply couponListQuery(Map<String, String> p) throws JSONException {
		if (!isMember(p.get("mId")))
			return StubServer.fail(StubServer.ERR_NO_USER);
		JSONArray coupons = data("coupons"), found = new JSONArray();
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject c = coupons.getJSONObject(i);
			if (c.getString("MId").equals(p.get("mId"))) {
				JSONObject r = StubServer.pick(c, "CouponCode", "RealValue", "StartDate", "EndDate", "Memo", "CouponState", "JobNo");
				if (c.getInt("CouponState") == 0 && today().compareTo(c.getString("EndDate")) > 0)
					r.put("CouponState", 4);
				found.put(r);
			}
		}
		return StubServer.ok(StubServer.page(found, p));
	}

	/** Member/CheckOutCoupon {mId, couponCode, jobNo}: uses the member's usable coupon, in its dates, on the member's
	 * job: the coupon's state becomes 1 (use requested) and its JobNo that job */
	static StubServer.Reply checkOutCoupon(Map<String, String> p) throws JSONException {
		if (!isMember(p.get("mId")))
			return StubServer.fail(StubServer.ERR_NO_USER);
		JSONObject c = StubServer.find(data("coupons"), "CouponCode", p.get("couponCode"));
		JSONObject j = StubServer.find(data("jobs"), "JobNo", p.get("jobNo"));
		String today = today();
		if (c == null || !c.getString("MId").equals(p.get("mId")) || c.getInt("CouponState") != 0
				|| today.compareTo(c.getString("StartDate")) < 0 || today.compareTo(c.getString("EndDate")) > 0
				|| j == null || !j.getString("MId").equals(p.get("mId")))
			return StubServer.fail(StubServer.ERR_PARAM);
		c.put("CouponState", 1);
		c.put("JobNo", j.getString("JobNo"));
		return StubServer.ok("优惠券 " + c.getString("CouponCode") + " 已申请用于工作号 " + j.getString("JobNo") + "，请等待处理");
	}

	/** a job as the list answers it: the keys JsonUtils.paraseTab3OD reads, Status by name */
	private static JSONObject row(JSONObject j) throws JSONException {
		JSONObject r = StubServer.pick(j, "JobId", "JobNo", "JobType", "StartStation", "EndStation", "JobDate", "PkgNum",
				"Measurement", "GrossWeight", "ChargeableWeight", "MasterNo");
		for (String[] s : STATUS)
			if (s[0].equals(j.getString("StatusId")))
				r.put("Status", s[1]);
		return r;
	}

	private static boolean isMember(String mId) throws JSONException {
		return StubServer.find(StubServer.data("members").getJSONArray("members"), "MId", mId) != null;
	}

	private static JSONArray data(String list) throws JSONException {
		return StubServer.data("orders").getJSONArray(list);
	}

	private static String arg(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key).trim();
	}

	private static String today() {
		return LocalDate.now().toString();
	}
}
