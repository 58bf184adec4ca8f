package com.evbemex.jctrans.stub;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in of the JCtrans API server: the endpoints of the About pages (company news, honours). */
class AboutApi {

	static void register(Map<String, StubServer.Endpoint> routes) {
		routes.put("AboutJc/NewsListQuery", AboutApi::newsList);
		// JCHonourFragment asks AboutUs/..., Constant names AboutJc/...: the same list
		routes.put("AboutUs/QualityGloryListQuery", AboutApi::qualityGloryList);
		routes.put("AboutJc/QualityGloryListQuery", AboutApi::qualityGloryList);
		routes.put("AboutJc/NewsDetailPage", AboutApi::newsDetailPage);
		routes.put("AboutJc/IntroductionPage", p -> page("IntroductionPage"));
		routes.put("AboutJc/ContractJcPage", p -> page("ContractJcPage"));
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
		return n == null ? null : html(n.getString("NewsTitle"), n.getString("Content"));
	}

	/** a static About page: [title, text] */
	static StubServer.Reply page(String name) throws JSONException {
		JSONArray t = StubServer.data("about").getJSONObject("pages").getJSONArray(name);
		return html(t.getString(0), t.getString(1));
	}

	private static StubServer.Reply html(String title, String text) {
		return StubServer.bytes("text/html; charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}
}
