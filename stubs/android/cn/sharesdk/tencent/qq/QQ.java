// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.tencent.qq;

public class QQ {
	public static final String NAME = "QQ";
}
