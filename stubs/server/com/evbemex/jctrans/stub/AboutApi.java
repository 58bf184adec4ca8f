package com.evbemex.jctrans.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the About pages (company news, honours) and home's finance page. */
class AboutApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("AboutJc/NewsListQuery", AboutApi::newsList);
		// JCHonourFragment asks AboutUs/..., Constant names AboutJc/...: the same list
		routes.put("AboutUs/QualityGloryListQuery", AboutApi::qualityGloryList);
		routes.put("AboutJc/QualityGloryListQuery", AboutApi::qualityGloryList);
		routes.put("AboutJc/NewsDetailPage", AboutApi::newsDetailPage);
		routes.put("AboutJc/IntroductionPage", p -> page("pages", "IntroductionPage"));
		routes.put("AboutJc/ContractJcPage", p -> page("pages", "ContractJcPage"));
		routes.put("Finance/FinancePage", p -> page("finance", p.get("financeId")));
	}

	/** AboutJc/NewsListQuery {pageIndex, pageSize}: a page of NewsId, NewsTitle (empty past the end) */
	static StubServer.Reply newsList(Map<String, String> p) throws JSONException {
		JSONArray news = StubServer.data("about").getJSONArray("news");
		return StubServer.ok(StubServer.pickAll(StubServer.page(news, p), "NewsId", "NewsTitle"));
	}

	/** AboutUs/QualityGloryListQuery {catId, pageIndex, pageSize}: a page of that category's Title */
	static StubServer.Reply qualityGloryList(Map<String, String> p) throws JSONException {
		String catId = p.get("catId");
		if (catId == null || catId.isEmpty())
			return StubServer.fail(StubServer.ERR_PARAM);
		JSONArray all = StubServer.data("about").getJSONArray("honours");
		JSONArray cat = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (catId.equals(all.getJSONObject(i).optString("CatId")))
				cat.put(all.getJSONObject(i));
		return StubServer.ok(StubServer.pickAll(StubServer.page(cat, p), "Title"));
	}

	/** AboutJc/NewsDetailPage?newsId=: the article's web page */
	static StubServer.Reply newsDetailPage(Map<String, String> p) throws JSONException {
		JSONObject n = StubServer.find(StubServer.data("about").getJSONArray("news"), "NewsId", p.get("newsId"));
		return n == null ? null : StubServer.html(n.getString("NewsTitle"), n.getString("Content"));
	}

	/** a page of about.json: [title, text] under key in group (pages, finance by financeId), or null */
	static StubServer.Reply page(String group, String key) throws JSONException {
		JSONArray t = StubServer.data("about").getJSONObject(group).optJSONArray(key);
		return t == null ? null : StubServer.html(t.getString(0), t.getString(1));
	}
}
