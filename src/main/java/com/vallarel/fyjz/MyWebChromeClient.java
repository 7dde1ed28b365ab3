package com.vallarel.fyjz;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class MyWebChromeClient extends WebChromeClient {
	private TextView titleText;
	private SwipeRefreshLayout swipeLayout;

	public MyWebChromeClient(TextView titleText, SwipeRefreshLayout swipeLayout) {
		this.titleText = titleText;
		this.swipeLayout = swipeLayout;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100 && swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}
}
