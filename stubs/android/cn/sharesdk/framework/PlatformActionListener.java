// Stand-in for ShareSDK's PlatformActionListener (not served by any registry): what a platform reports
// back after a share.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	/** The share went through; res holds what was shared. */
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
