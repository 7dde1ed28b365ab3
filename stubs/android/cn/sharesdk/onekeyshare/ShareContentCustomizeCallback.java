// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
