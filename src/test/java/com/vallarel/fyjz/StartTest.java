/*
 * Starting the main screen must load the home page from the server, register the "beikaa"
 * interface on its WebView, and start FyjzService.
 */
package com.vallarel.fyjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsHomePageWithBridgeAndService() throws Exception {
		// The server is started first, and the loaded URL is expected under its address.
		String server = TestServer.url();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals(server + "/test/index.html", shadowOf(webView).getLastLoadedUrl());
		assertNotNull(shadowOf(webView).getJavascriptInterface("beikaa"));
		// The first service that the main screen started must be FyjzService.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(FyjzService.class.getName(), service.getComponent().getClassName());
		System.out.println("main screen loaded " + shadowOf(webView).getLastLoadedUrl());
	}
}
