/*
 * Checks page tools the main fragment offers besides media. The date-time picker must report the
 * chosen time back through a javascript: URL. The share menu behind the setuser button is checked
 * through the one log line each share writes. The two loading dialogs must hold their layouts.
 * setUp starts the server and the main screen and keeps its fragment and WebView for the tests.
 */
package com.vallarel.fyjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.vallarel.fyjz.common.CustomProgressDialog;
import com.vallarel.fyjz.fragment.IndexFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageToolsTest {
	private MainActivity activity;
	private IndexFragment fragment;
	private WebView webView;

	@Before
	public void setUp() throws Exception {
		// The returned URL is not needed; the call only makes sure the server runs before the main
		// screen loads its page.
		TestServer.url();
		activity = Robolectric.setupActivity(MainActivity.class);
		fragment = (IndexFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
		webView = (WebView) activity.findViewById(R.id.webview);
	}

	private NumberPicker picker(AlertDialog dialog, int id) {
		return (NumberPicker) dialog.findViewById(id);
	}

	@Test
	public void timePickerSendsChosenTime() {
		// "t1" is echoed back to the page as the second argument of setTime.
		fragment.showTime("t1");
		// Runs posted work so the dialog is showing before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker(dialog, R.id.year).getValue());
		// Calendar.MONTH counts from 0 while the picker shows months from 1.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, picker(dialog, R.id.month).getValue());
		picker(dialog, R.id.year).setValue(2024);
		picker(dialog, R.id.month).setValue(2);
		picker(dialog, R.id.day).setValue(9);
		picker(dialog, R.id.hour).setValue(8);
		picker(dialog, R.id.min).setValue(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Every field is zero-padded: month 2, day 9, hour 8, minute 5 give "2024-02-09 08:05".
		assertEquals("javascript:setTime('2024-02-09 08:05','t1')", shadowOf(webView).getLastLoadedUrl());
	}

	private String share(String platform) {
		activity.findViewById(R.id.setuser).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(list).getItems());
		// The log is cleared before the click, so exactly one new share line can be found.
		ShadowLog.clear();
		// Items are looked up by their label, so the test does not depend on the order of the
		// menu.
		shadowOf(list).clickOnItem(items.indexOf(platform));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
		assertEquals(1, logs.size());
		return logs.get(0).msg;
	}

	@Test
	public void sharePageToChosenPlatform() throws Exception {
		String url = TestServer.url() + "/test/wytp_wdzp.html";
		webView.loadUrl(url);
		// The shadow WebView loads nothing, so the client's page-finished callback is called by
		// hand before the title is read.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		String title = webView.getTitle();

		String wechat = share("Wechat");
		assertTrue(wechat, wechat.startsWith("Wechat share "));
		assertTrue(wechat, wechat.contains("title=爱尚富阳，爱上生活！"));
		// The share text is the page title, and the share URL is the page URL.
		assertTrue(wechat, wechat.contains("text=" + title));
		assertTrue(wechat, wechat.contains("url=" + url));

		String qq = share("QQ");
		// The second platform also gets the app name as site and the page URL as siteUrl.
		assertTrue(qq, qq.contains("site=" + activity.getString(R.string.app_name)));
		assertTrue(qq, qq.contains("siteUrl=" + url));
	}

	@Test
	public void loadingDialogsHoldTheirLayouts() {
		Dialog loading = fragment.createLoadingDialog(activity);
		assertNotNull(loading.findViewById(R.id.dialog_view));
		assertNotNull(loading.findViewById(R.id.img));

		Dialog progress = CustomProgressDialog.createDialog(activity);
		// The image in the progress dialog must already have an animation set when the dialog is
		// created.
		assertNotNull(progress.findViewById(R.id.loadingImageView).getAnimation());
	}
}
