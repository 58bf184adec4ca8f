package com.evbemex.jctrans.rates;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbemex.jctrans.AppTestSupport;
import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.model.Station;
import com.evbemex.jctrans.stub.StubServer;
import com.evbemex.jctrans.ui.activity.Btn2RatesSearchActivity_;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps of the rates tests: the place search as a user drives it. */
final class RatesSteps {

	/** opens the place search as the rates screen does (ratetype, station 1 = origin, 2 = destination) */
	static Activity openSearch(String type, int station) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Btn2RatesSearchActivity_.class)
				.putExtra("ratetype", type).putExtra("station", station);
		return Robolectric.buildActivity(Btn2RatesSearchActivity_.class, intent).setup().get();
	}

	/** types a text into the search box and waits for the list of places that it finds (or the no-result panel) */
	static ListView type(Activity search, String text) {
		((EditText) search.findViewById(R.id.search)).setText(text);
		// listParent is checked for null before use. The wait ends on either rows or the no-result
		// panel, so a text with no match does not time out.
		AppTestSupport.waitFor(() -> search.findViewById(R.id.listParent) != null
				&& (items(list(search)) > 0 || search.findViewById(R.id.noResult).getVisibility() == View.VISIBLE));
		return list(search);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	/** the number of rows of a list, without its end-of-list picture */
	static int items(ListView list) {
		ListAdapter a = list.getAdapter();
		// Once a footer is added, ListView wraps the adapter. It is unwrapped so the footer is not
		// counted as a row.
		if (a instanceof HeaderViewListAdapter)
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		// Before the first load there is no adapter, and that counts as 0 rows.
		return a == null ? 0 : a.getCount();
	}

	/** the texts each row of the list shows (scrolled away or not), joined by spaces */
	static List<String> rows(ListView list) {
		// Pending main-thread work is run first, so the rows read include the latest update.
		AppTestSupport.idleFor(10);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < items(list); i++)
			rows.add(String.join(" ", AppTestSupport.shownTexts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	/** taps the row at this position (it must be shown) */
	static void tap(ListView list, int position) {
		// getChildAt indexes only the shown children. A position that is not shown gives null
		// here.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppTestSupport.idleFor(10);
	}

	/** the places a list of places lists (its adapter's items, shown or scrolled away), by Chinese name */
	static List<String> places(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < items(list); i++)
			names.add(((Station.StationData) list.getAdapter().getItem(i)).getCityNameChn());
		return names;
	}

	/** searches a place and picks the first one found; waits until the stand-in has counted the pick */
	static Activity pick(String type, int station, String text) {
		Activity search = openSearch(type, station);
		// The count is taken before the tap, so picks made by earlier steps do not matter.
		int before = count(text);
		tap(type(search, text), 0);
		AppTestSupport.waitFor(() -> count(text) == before + 1);
		return search;
	}

	/** how often the stand-in has counted picks of that place (PriceTrans/AddPortCount) */
	static int count(String portCN) {
		try {
			JSONObject o = StubServer.find(StubServer.data("rates").getJSONArray("portCounts"), "PortCN", portCN);
			// A place that has never been picked has no entry and counts as 0.
			return o == null ? 0 : o.getInt("Count");
		} catch (JSONException e) {
			// Malformed stub data fails the test instead of being returned as a count.
			throw new AssertionError(e);
		}
	}

	/** the place histories live in the app's database, a new one each test, but SqlHelper keeps the one it opened:
	 * close it, so that the next use opens this test's database */
	static void closeDatabase() {
		SqlHelper.getInstance(RuntimeEnvironment.getApplication()).close();
	}
}
