// Stand-in for ShareSDK's ShareSDK entry class (not served by any registry): sets up the platforms the
// app shares to and hands them out by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** Sets up the platforms; calling it again keeps them. */
	public static synchronized void initSDK(Context context) {
		if (!platforms.isEmpty()) {
			return;
		}
		Platform[] all = { new Wechat(), new WechatMoments(), new WechatFavorite(), new SinaWeibo(), new QQ() };
		for (Platform p : all) {
			platforms.put(p.getName(), p);
		}
	}

	/** The platform of that name, or null if it is unknown or initSDK was not called. */
	public static synchronized Platform getPlatform(String name) {
		return platforms.get(name);
	}
}
