// Stand-in for ShareSDK's onekeyshare ShareContentCustomizeCallback (not served by any registry): lets the
// app change the share for the platform just before it is sent.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
