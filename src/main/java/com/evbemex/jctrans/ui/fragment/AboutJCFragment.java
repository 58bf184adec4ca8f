/*
 * Builds the about screen from parallel arrays: each index gives a row's label, icon, target
 * activity and URL. Each row carries its index as its tag, and a click uses that index to launch
 * the activity class at that position, passing the URL and label as extras. Two text items ask
 * before copying a fixed string to the clipboard, and two image items open a picture activity with
 * a drawable id. The annotation framework injects the views before onCreateView, which sets up the
 * clipboard, builds the rows and shows the version.
 */
package com.evbemex.jctrans.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbemex.jctrans.R;
import com.evbemex.jctrans.ui.activity.PicActivity;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCAdviceActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCDynamicActivity_;
import com.evbemex.jctrans.ui.activity.Tab4AboutJCHonourActivity_;
import com.evbemex.jctrans.ui.activity.WebViewActivity_;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_myjc)
public class AboutJCFragment extends BaseFragment implements
		View.OnClickListener {
	LayoutInflater inflater;

	@ViewById
	LinearLayout list;
	@ViewById
	TextView version;
	/**
	 * Only each instance's class is used, to build the intent; WebViewActivity_ sits at both index
	 * 0 and index 3. Index i here, in urls, in dataStr and in dataPic must describe the same row.
	 */
	Activity[] activitys = { new WebViewActivity_(),
			new Tab4AboutJCDynamicActivity_(), new Tab4AboutJCHonourActivity_(),
			new WebViewActivity_(), new Tab4AboutJCAdviceActivity_() };

	/**
	 * Empty entries are still sent as the url extra.
	 */
	String[] urls = {
			"http://app.freight-portal.example:8888/AboutJc/IntroductionPage",// 公司简介
			"",// 公司动态
			"",// 资质荣誉
			"http://app.freight-portal.example:8888/AboutJc/ContractJcPage",// 联系我们
			"" // 投诉建议

	};

	/**
	 * Its length sets how many rows initList adds, so every other parallel array must be at least
	 * this long.
	 */
	String[] dataStr = { "公司简介", "公司动态", "资质荣誉", "联系我们", "投诉建议" };
	int[] dataPic = { R.drawable.about01, R.drawable.about02,
			R.drawable.about03, R.drawable.about04, R.drawable.about05 };
	List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ClipboardManager clip;

	@AfterViews
	void onCreateView() {
		inflater = LayoutInflater.from(getActivity());
		data.clear();
		clip = (ClipboardManager) getMainActivity()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		initList();
		// A versionName of "1.2", for example, shows as "v1.2".
		version.setText("v" + getVersion());
	}

	/**
	 * Reads versionName from the package manager and falls back to the version_name string
	 * resource on any exception.
	 */
	public String getVersion() {
		String versionName;
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = getString(R.string.version_name);
		}

		return versionName;
	}

	public void initList() {
		// Clearing first means a repeated call does not duplicate the rows.
		list.removeAllViews();
		for (int i = 0; i < dataStr.length; i++) {
			list.addView(getView(i));
		}
	}

	
	/**
	 * The tag is stored as a boxed Integer, and onClick casts it back, so it must stay an Integer.
	 */
	public View getView(int position) {
		View v = inflater.inflate(R.layout.my_jc, null);
		ImageView pic = (ImageView) v.findViewById(R.id.pic);
		TextView childText = (TextView) v.findViewById(R.id.childText);
		pic.setBackgroundResource(dataPic[position]);
		childText.setText(dataStr[position]);
		v.setTag(position);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		onItemClick((Integer) v.getTag());

	}

	public void onItemClick(int position) {
		// Position 1, for example, launches Tab4AboutJCDynamicActivity_ with an empty url and the
		// second label as its title.
		Intent intent = new Intent(getActivity(), activitys[position].getClass());
		intent.putExtra("url", urls[position]);
		intent.putExtra("title", dataStr[position]);
		// If the target activity is already in the task, the activities above it are finished and
		// it comes to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Click
	void jc_trans_text() {
		setDialog("DEMO_ACCOUNT");
	}

	@Click
	void jc_400_text() {
		setDialog("400-000-0000");
	}

	@Click
	void jc_trans() {
		showImageView(R.drawable.jc_trans_big);
	}

	@Click
	void jc_400() {
		showImageView(R.drawable.jc_400_big);
	}

	/**
	 * Shows a dialog with no title and one image, closed by touching outside it.
	 */
	private void showImageDialog() {
		final Dialog dialog = new Dialog(getActivity());
		ImageView view = new ImageView(getActivity());
		view.setImageResource(R.drawable.dialog_yunjia_img);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	void showImageView(int drawable) {
		Intent intent = new Intent(getActivity(), PicActivity.class);
		intent.putExtra("drawable", drawable);
		startActivity(intent);

	}

	/**
	 * The dialog cannot be cancelled by Back or by an outside touch, so only its buttons close it.
	 * Confirming copies txt through the clipboard manager that onCreateView sets up.
	 */
	void setDialog(final String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("是否复制" + txt + "到剪贴板");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog buttons dismiss the dialog by default, so there is no
						// explicit dismiss here.
						clip.setText(txt);

					}
				});

		AlertDialog my_dialog = builder.create();
		my_dialog.show();
	}
}
