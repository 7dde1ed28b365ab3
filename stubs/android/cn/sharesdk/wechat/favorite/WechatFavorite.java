// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
