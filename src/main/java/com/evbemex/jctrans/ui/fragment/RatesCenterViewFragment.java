/*
 * Lets the user pick a start and an end station for a rate search, each through
 * Btn2RatesSearchActivity_ opened for a result, and keeps their ids. The search button opens
 * Btn2RatesResultActivity_ only when both ids are set. Otherwise it shows an alert dialog. -1
 * marks a station that has not been chosen, and a station change from the host resets both to that
 * value.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.Btn2RatesResultActivity_;
import com.evbemex.jctrans.ui.activity.Btn2RatesSearchActivity_;
import com.evbemex.jctrans.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.rates_centershowview)
public class RatesCenterViewFragment extends BaseFragment {
	private static final String tag = "RatesCenterViewFragment";
	@ViewById
	TextView startStr, endStr, btnSearch;
	/**
	 * -1 means no station has been chosen yet.
	 */
	int startId = -1, endId = -1;

	@AfterViews
	void onCreateView() {
		getData();
	}

	@Override
	public void onChangeStationListener() {
		super.onChangeStationListener();

		// Clears the chosen stations so the search check fails until both are picked again.
		startId = endId = -1;
		startStr.setText("");
		endStr.setText("");
	}

	private void getData() {
		// Arguments can preselect stations, and any missing id stays -1.
		startId = getArguments().getInt("startId", -1);
		endId = getArguments().getInt("endId", -1);
		LogUtil.d(tag, "startId:" + startId);
		LogUtil.d(tag, "endId:" + endId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not on the request code. 0 fills the start station and 1 fills
		// the end. Null data leaves both as they were.
		if (data != null) {
			switch (resultCode) {
			case 0:
				startStr.setText(data.getStringExtra("start"));
				startId = data.getIntExtra("startId", -1);
				break;
			case 1:
				endStr.setText(data.getStringExtra("end"));
				endId = data.getIntExtra("endId", -1);
				break;
			default:
				break;
			}
		}
	}

	@Click({ R.id.startStr, R.id.endStr, R.id.btnSearch })
	void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.startStr:
			intent = new Intent();
			intent.setClass(getRatesActivity(), Btn2RatesSearchActivity_.class);
			// "station" 1 asks for a start station and 2 for an end station. The same rate type
			// goes to both the search and the results activity.
			intent.putExtra("ratetype", getRatesActivity().getRateType());
			intent.putExtra("station", 1).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
			break;
		case R.id.endStr:
			intent = new Intent();
			intent.setClass(getRatesActivity(), Btn2RatesSearchActivity_.class);
			intent.putExtra("ratetype", getRatesActivity().getRateType());
			intent.putExtra("station", 2).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1);
			break;
		case R.id.btnSearch:
			// Both ids must be set. For example, startId 5 with endId -1 shows the alert instead
			// of searching.
			if (startId == -1 || endId == -1) {
				AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
				ab.setTitle("提示").setNegativeButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).setMessage("请选择起始地或目的地").show();
			} else {
				intent = new Intent(getRatesActivity(),
						Btn2RatesResultActivity_.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra("startId", startId).putExtra("endId", endId)
						.putExtra("ratetype", getRatesActivity().getRateType())
						.putExtra("start", startStr.getText().toString())
						.putExtra("end", endStr.getText().toString());
				startActivity(intent);
			}
			break;
		}
	}
}
