// Stand-in for the ShareSDK sharing service (not rebuilt): a plain replacement that lets the app run.
// share() only logs what it was asked to share (tag "ShareSDK").
package cn.sharesdk.framework;

import android.util.Log;

import java.util.TreeMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		Log.i("ShareSDK", name + " share " + params.values);
	}

	public static class ShareParams {
		final TreeMap<String, Object> values = new TreeMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
