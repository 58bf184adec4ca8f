package com.evbemex.jctrans.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.model.ClientCase;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn5Logistic2Activity_;
import com.evbemex.jctrans.ui.activity.Btn5LogisticActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;
import com.evbemex.jctrans.view.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticServicesTest {

	static final String LOGISTIC = "http://app.freight-rates.example:8888/Logistic/";

	static Fragment page(Btn5Logistic2Activity_ a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void aServiceOfACategoryOpensItsIntroductionAndItsPagedCases() throws Exception {
		Btn5LogisticActivity_ home = Robolectric.buildActivity(Btn5LogisticActivity_.class).setup().get();
		final View grid = home.findViewById(R.id.listbady);
		AppTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
		assertTrue(AppTestSupport.shownTexts(grid).containsAll(java.util.Arrays.asList("海运", "空运", "特色服务", "客户案例")));

		((View) Steps.text(grid, "海运").getParent()).performClick();
		Steps.text(grid, "整箱运输").performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Btn5Logistic2Activity_.class.getName(), next.getComponent().getClassName());

		final Btn5Logistic2Activity_ detail = AppTestSupport.start(next);
		AppTestSupport.idleFor(100);
		assertEquals("整箱运输", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
		WebView intro = Steps.first(page(detail, 0).getView(), WebView.class);
		assertEquals(LOGISTIC + "ServiceDetailPage?serviceId=101&typeId=1", shadowOf(intro).getLastLoadedUrl());

		detail.findViewById(R.id.btn2).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv2B).getVisibility());
		View cases = page(detail, 1).getView();
		final ListView list = (ListView) cases.findViewById(R.id.list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		Steps.pullUp((PullToRefreshView) cases.findViewById(R.id.listParent), list);
		AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 11 + 1); // 11 cases and the end footer
		assertEquals("上海至长滩整箱出口案例", ((ClientCase.ClientCaseDate) list.getAdapter().getItem(10)).getCaseTitle());

		list.performItemClick(null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("/Logistic/CasePage?caseId=1"));
		assertEquals("上海至汉堡整箱出口案例", page.getStringExtra("title"));
	}
}
