// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
