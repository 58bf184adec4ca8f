// Stand-in for ShareSDK's onekeyshare OnekeyShare (not served by any registry): collects a share and,
// on show, hands it to the chosen platform, whose outcome goes to the callback. This stand-in has no
// platform menu, edit page or login: the share goes straight to the platform set with setPlatform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private String title;
	private String text;
	private String url;
	private String platform;
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** No login step in this stand-in. */
	public void disableSSOWhenAuthorize() {
	}

	/** No menu or edit page in this stand-in, so no dialog either. */
	public void setDialogMode() {
	}

	/** No edit page in this stand-in: the share is sent as it is. */
	public void setSilent(boolean silent) {
	}

	public void show(Context context) {
		ShareSDK.initSDK(context);
		Platform plat = platform == null ? null : ShareSDK.getPlatform(platform);
		if (plat == null) {
			final PlatformActionListener l = callback;
			if (l != null) {
				final String name = platform;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						l.onError(null, Platform.ACTION_SHARE,
								new IllegalArgumentException("unknown platform: " + name));
					}
				});
			}
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setUrl(url);
		if (customizeCallback != null) {
			customizeCallback.onShare(plat, sp);
		}
		plat.setPlatformActionListener(callback);
		plat.share(sp);
	}
}
