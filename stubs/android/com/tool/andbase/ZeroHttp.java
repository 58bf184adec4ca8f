// Stand-in for the com.tool.andbase download library's ZeroHttp (not served by any registry): downloads
// a URL to a file on its own thread and hands the file or the failure to an AjaxCallBack on the main looper.
package com.tool.andbase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.tool.andbase.http.AjaxCallBack;

/**
 * 简单的 HTTP 下载: 在子线程下载到文件, 结果回调到主线程
 */
public class ZeroHttp {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread() {
			@Override
			public void run() {
				final File file = new File(target);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						fail(callBack, null, code, "HTTP " + code);
						return;
					}
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					file.delete();
					fail(callBack, e, 0, e.getMessage());
				}
			}
		}.start();
	}

	private void fail(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
