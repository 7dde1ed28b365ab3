// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> data);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
