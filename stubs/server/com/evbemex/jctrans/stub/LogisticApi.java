package com.evbemex.jctrans.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of logistics services, service search and client cases. */
class LogisticApi {

	static final String PAGES = "http://app.freight-rates.example:8888/Logistic/ServiceDetailPage?serviceId=";
	static final String[] PAGE_TITLES = { "介绍", "业务范围", "操作流程", "注意事项" };

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("Logistic/ServiceListQuery", LogisticApi::serviceListQuery);
		routes.put("Logistic/ServiceSearchListQuery", LogisticApi::serviceSearchListQuery);
		routes.put("Logistic/SubCategoryListQuery", LogisticApi::subCategoryListQuery);
		routes.put("Logistic/CaseListQuery", LogisticApi::caseListQuery);
		routes.put("Logistic/ServiceDetailPage", LogisticApi::serviceDetailPage);
		routes.put("Logistic/CasePage", LogisticApi::casePage);
	}

	/** Logistic/ServiceListQuery: every category (Name) with its services (ScopeList; the id under "ServieId") */
	static StubServer.Reply serviceListQuery(Map<String, String> p) throws JSONException {
		JSONArray cats = categories(), r = new JSONArray();
		for (int i = 0; i < cats.length(); i++) {
			JSONArray services = cats.getJSONObject(i).getJSONArray("services"), scope = new JSONArray();
			for (int j = 0; j < services.length(); j++) {
				JSONObject s = service(cats.getJSONObject(i), services.getJSONObject(j));
				scope.put(StubServer.obj("ServiceName", s.get("ServiceName"), "ServieId", s.get("ServiceId"),
						"UrlCaution", s.get("UrlCaution"), "UrlProcedure", s.get("UrlProcedure"),
						"UrlScope", s.get("UrlScope"), "UrlShort", s.get("UrlShort")));
			}
			r.put(StubServer.obj("Name", cats.getJSONObject(i).get("Name"), "ScopeList", scope));
		}
		return StubServer.ok(r);
	}

	/** Logistic/ServiceSearchListQuery {searchStr, pageIndex, pageSize}: the services whose name or text holds searchStr */
	static StubServer.Reply serviceSearchListQuery(Map<String, String> p) throws JSONException {
		String q = p.get("searchStr") == null ? "" : p.get("searchStr").trim().toLowerCase();
		JSONArray all = services(), found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (s.getString("ServiceName").toLowerCase().contains(q) || s.optString("Text").toLowerCase().contains(q))
				found.put(StubServer.pick(s, "CategoryId", "ServiceId", "CategoryName", "ServiceName", "UrlCaution",
						"UrlProcedure", "UrlScope", "UrlShort"));
		}
		return StubServer.ok(StubServer.page(found, p));
	}

	/** Logistic/SubCategoryListQuery: the services a case list can be filtered by */
	static StubServer.Reply subCategoryListQuery(Map<String, String> p) throws JSONException {
		return StubServer.ok(StubServer.pickAll(services(), "ServiceId", "ServiceName"));
	}

	/** Logistic/CaseListQuery {serviceId (0: all), pageIndex, pageSize}: the client cases of that service */
	static StubServer.Reply caseListQuery(Map<String, String> p) throws JSONException {
		int serviceId = p.get("serviceId") == null ? 0 : Integer.parseInt(p.get("serviceId").trim());
		JSONArray cases = StubServer.data("logistic").getJSONArray("cases"), all = services(), found = new JSONArray();
		for (int i = 0; i < cases.length(); i++) {
			JSONObject c = cases.getJSONObject(i);
			if (serviceId != 0 && c.getInt("ServiceId") != serviceId)
				continue;
			JSONObject s = StubServer.find(all, "ServiceId", String.valueOf(c.getInt("ServiceId")));
			found.put(StubServer.obj("CaseId", c.get("CaseId"), "CategoryName", s == null ? "" : s.get("CategoryName"),
					"CaseTitle", c.get("CaseTitle"), "CaseUrl", caseUrl(c.getInt("CaseId")), "PicUrl", c.get("PicUrl")));
		}
		return StubServer.ok(StubServer.page(found, p));
	}

	/** Logistic/ServiceDetailPage?serviceId=&typeId= (1 introduction .. 4 caution): a small web page */
	static StubServer.Reply serviceDetailPage(Map<String, String> p) throws JSONException {
		JSONObject s = StubServer.find(services(), "ServiceId", p.get("serviceId"));
		if (s == null)
			return null;
		int type = 1;
		try {
			type = Math.max(1, Math.min(4, Integer.parseInt(p.get("typeId"))));
		} catch (NumberFormatException e) {
		}
		return StubServer.html(s.getString("ServiceName") + " - " + PAGE_TITLES[type - 1], s.optString("Text"));
	}

	/** Logistic/CasePage?caseId=: a small web page */
	static StubServer.Reply casePage(Map<String, String> p) throws JSONException {
		JSONObject c = StubServer.find(StubServer.data("logistic").getJSONArray("cases"), "CaseId", p.get("caseId"));
		return c == null ? null : StubServer.html(c.getString("CaseTitle"), c.optString("Text"));
	}

	// ------------------------------------------------------------------ data

	private static JSONArray categories() throws JSONException {
		return StubServer.data("logistic").getJSONArray("categories");
	}

	/** every service with its category and page links */
	private static JSONArray services() throws JSONException {
		JSONArray cats = categories(), r = new JSONArray();
		for (int i = 0; i < cats.length(); i++) {
			JSONArray services = cats.getJSONObject(i).getJSONArray("services");
			for (int j = 0; j < services.length(); j++)
				r.put(service(cats.getJSONObject(i), services.getJSONObject(j)));
		}
		return r;
	}

	private static JSONObject service(JSONObject cat, JSONObject s) throws JSONException {
		String url = PAGES + s.getInt("ServiceId") + "&typeId=";
		return StubServer.obj("CategoryId", cat.get("CategoryId"), "CategoryName", cat.get("Name"),
				"ServiceId", s.get("ServiceId"), "ServiceName", s.get("ServiceName"), "Text", s.optString("Text"),
				"UrlShort", url + 1, "UrlScope", url + 2, "UrlProcedure", url + 3, "UrlCaution", url + 4);
	}

	private static String caseUrl(int caseId) {
		return "http://app.logistics-portal.example:8888/Logistic/CasePage?caseId=" + caseId;
	}
}
