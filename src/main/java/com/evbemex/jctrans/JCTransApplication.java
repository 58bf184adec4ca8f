/*
 * Keeps the running Application in a static field set in onCreate and starts the image loader with
 * default settings; getInstance returns null until onCreate has run.
 */
package com.evbemex.jctrans;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class JCTransApplication extends Application {

	private static JCTransApplication instance;

	public static JCTransApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void showToast(final String msg) {
		// Posting to the main looper lets callers on any thread show a toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
