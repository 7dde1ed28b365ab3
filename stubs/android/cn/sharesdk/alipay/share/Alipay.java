// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
package cn.sharesdk.alipay.share;

public class Alipay {
	public static final String NAME = "Alipay";
}
