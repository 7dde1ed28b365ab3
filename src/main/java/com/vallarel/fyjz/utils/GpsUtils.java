package com.vallarel.fyjz.utils;

import android.location.Location;
import android.webkit.WebView;

public class GpsUtils {

	// 把用户当前位置(经度, 纬度)发送到页面
	public static void updateView(WebView webView, Location location) {
		if (location == null) {
			return;
		}
		webView.loadUrl("javascript:setGps('" + location.getLongitude() + "','" + location.getLatitude() + "')");
	}
}
