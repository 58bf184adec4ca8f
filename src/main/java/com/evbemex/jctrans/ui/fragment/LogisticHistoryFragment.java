/*
 * Shows saved logistics search strings from SqlHelper and clears them after a confirmation.
 * Tapping one puts a LogisticSearchFragment into the logistic_search_bady container, with the
 * tapped string as its searchStr argument.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.db.SqlHelper;
import com.evbemex.jctrans.ui.adatper.LogisticHistoryAdapter;
import com.evbemex.jctrans.util.Utils;
import com.evbemex.jctrans.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.btn5logistichistory)
public class LogisticHistoryFragment extends BaseFragment {

	@ViewById PullToRefreshView listParent;
	@ViewById ListView list;
	LogisticHistoryAdapter adapter;

	@Click void delete() {
		// With an empty history the click does nothing and no dialog is shown.
		if (adapter.getCount() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false);
			builder.setTitle("提示");
			builder.setMessage("是否清空历史记录");
			// The negative button does the delete; the history is then read back from the database
			// and a new adapter built, so the list shows what is left there.
			builder.setNegativeButton("清除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SqlHelper.getInstance(getActivity()).deleteLogistic();
					listStrs = SqlHelper.getInstance(getActivity()).getLogisticHis();
					adapter = new LogisticHistoryAdapter(listStrs, getActivity());
					list.setAdapter(adapter);
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Reassigned together with each new adapter; the item click reads this field, so positions
	 * index the list the current adapter was built from.
	 */
	List<String> listStrs = new ArrayList<String>();

	@AfterViews void onCreateView() {
		// replaceFragment uses fm, so it depends on this having run first.
		fm = getActivity().getSupportFragmentManager();
		listParent.setEnablePullLoadMoreDataStatus(false);
		listParent.setEnablePullTorefresh(false);

		listStrs = SqlHelper.getInstance(getActivity()).getLogisticHis();
		adapter = new LogisticHistoryAdapter(listStrs, getActivity());
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Utils.softInput(getActivity(), list);

				BaseFragment fsearch = LogisticSearchFragment_.builder().build();
				Bundle bundle = new Bundle();
				bundle.putString("searchStr", listStrs.get(position));
				fsearch.setArguments(bundle);

				replaceFragment(fsearch);
			}
		});
	}

	private FragmentManager fm;
	private FragmentTransaction ft;
	public void replaceFragment(BaseFragment f) {
		ft = fm.beginTransaction();
		// replace removes whatever sits in the container, including this fragment, and nothing is
		// added to the back stack.
		ft.replace(R.id.logistic_search_bady, f);
		ft.commit();
	}
}
