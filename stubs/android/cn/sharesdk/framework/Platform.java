// Stand-in for ShareSDK's Platform (not served by any registry): one social platform that takes a share
// and reports the outcome to its listener on the main thread. No social network is reached: a share
// with content is taken as sent, a share without content is refused.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {

	/** The action reported to the listener for a share. */
	public static final int ACTION_SHARE = 9;
	/** Share type: a web page (needs a url). */
	public static final int SHARE_WEBPAGE = 4;

	private final String name;
	private PlatformActionListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public void share(ShareParams sp) {
		final PlatformActionListener l = listener;
		final Throwable error;
		final HashMap<String, Object> res = new HashMap<String, Object>();
		if (sp == null) {
			error = new IllegalArgumentException("nothing to share");
		} else if (sp.shareType == SHARE_WEBPAGE && TextUtils.isEmpty(sp.url)) {
			error = new IllegalArgumentException("a web page share needs a url");
		} else if (TextUtils.isEmpty(sp.text) && TextUtils.isEmpty(sp.url) && sp.imageData == null) {
			error = new IllegalArgumentException("nothing to share");
		} else {
			error = null;
			res.put("platform", name);
			res.put("title", sp.title);
			res.put("text", sp.text);
			res.put("url", sp.url);
			res.put("shareType", sp.shareType);
			res.put("hasImage", sp.imageData != null);
		}
		if (l == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					l.onError(Platform.this, ACTION_SHARE, error);
				} else {
					l.onComplete(Platform.this, ACTION_SHARE, res);
				}
			}
		});
	}

	/** What is shared. */
	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private int shareType;
		private Bitmap imageData;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
