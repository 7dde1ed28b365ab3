// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	// the platforms a share can go to
	public static final String[] PLATFORMS = { "Wechat", "WechatMoments", "WechatFavorite", "SinaWeibo", "TencentWeibo",
			"QQ", "QZone", "Alipay" };

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
