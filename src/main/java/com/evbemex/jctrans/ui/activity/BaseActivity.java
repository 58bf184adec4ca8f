/*
 * Base screen that lazily builds one loading dialog and reuses it; leftClick finishes the activity
 * and rightClick does nothing unless a subclass overrides it.
 */
package com.evbemex.jctrans.ui.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类: 加载对话框, 标题栏的左右按钮
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog progressDialog;

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		// Skipped while the activity is finishing, since showing a dialog for a closing window can
		// fail.
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	/** 没有显示时也可调用, 也可在子线程调用 */
	public void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void leftClick() {
		finish();
	}

	public void rightClick() {
	}
}
