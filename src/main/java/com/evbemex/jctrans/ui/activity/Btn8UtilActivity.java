/*
 * Lists the utility tools named in the string array R.array.utils and starts a screen for the
 * tapped row, chosen by its position. Pull-to-refresh and load-more are both switched off, so the
 * list stays a fixed menu.
 */
package com.evbemex.jctrans.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.adatper.Btn8UtilAdapter;
import com.evbemex.jctrans.view.PullToRefreshView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.btn8_util_a)
public class Btn8UtilActivity extends BaseActivity {
	@ViewById ListView list;
	@ViewById
	PullToRefreshView listParent;
	@AfterViews
	void onCreateView() {
		listParent.setEnablePullLoadMoreDataStatus(false);
		listParent.setEnablePullTorefresh(false);
		array = getResources().getStringArray(R.array.utils);
		// utils_value is read at the same positions as utils, so the two arrays must line up index
		// by index.
		arrayValue = getResources().getIntArray(R.array.utils_value);
		adapter = new Btn8UtilAdapter(array, this);
		list.setAdapter(adapter);
	}

	private Btn8UtilAdapter adapter;
	private String[] array;
	private int[] arrayValue;

	@ItemClick
	void list(int post) {
		// Positions 0–3 open Btn8UtilChildActivity_ with the matching utils_value entry. Positions
		// 4, 5 and 7 open UtilJZYSActivity_ titled with the row's name. Position 6 opens a web
		// page, and 8–11 open dedicated tools. Any other position does nothing.
		switch (post) {
		case 8:// 计算器
			Intent intent = new Intent(this, CalculatorActivity.class);
			startActivity(intent);
			break;
		case 9://时钟
			ClockActivity_.intent(this).start();
			break;
		case 10://汇率
			CurrencyActivity_.intent(this).start();
			break;
		case 11://单位换算
			UnitConversionActivity_.intent(this).start();
			break;
		case 6:
			Intent intent3 = new Intent(this, WebViewActivity_.class);
			intent3.putExtra("title", array[post]);
			intent3.putExtra("url", "http://app.freight.example:8888/static/mysy.html");
			startActivity(intent3);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
		
			Intent intent1 = new Intent(this, Btn8UtilChildActivity_.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
			// child screen in the task, so the child screen is brought back instead of stacked
			// again.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("util", arrayValue[post]);
			intent1.putExtra("title", array[post]);

			startActivity(intent1);
			break;
		case 4:
		case 5:
		case 7:
			UtilJZYSActivity_.intent(this).title(array[post]).start();
			break;

		default:
			break;
		}

	}

	@Click
	void back() {
		finish();
	}

}
