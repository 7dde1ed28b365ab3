package com.vallarel.fyjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.fyjz.fragment.IndexFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private String server;
	private MainActivity activity;
	private IndexFragment fragment;
	private WebView webView;
	private android.webkit.WebViewClient client;

	@Before
	public void setUp() throws Exception {
		server = TestServer.url();
		activity = Robolectric.setupActivity(MainActivity.class);
		fragment = (IndexFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
		webView = (WebView) activity.findViewById(R.id.webview);
		client = shadowOf(webView).getWebViewClient();
	}

	private String lastUrl() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	private void load(String url) {
		client.onPageStarted(webView, url, null);
		client.onPageFinished(webView, url);
	}

	private ImageView view(int id) {
		return (ImageView) activity.findViewById(id);
	}

	@Test
	public void titleBarFollowsThePage() {
		TextView title = (TextView) activity.findViewById(R.id.title_text_index);
		String pageTitle = webView.getTitle();
		load(server + "/test/index.html");
		assertEquals(R.drawable.homesearch, shadowOf(view(R.id.goback).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, view(R.id.setuser).getVisibility());
		assertEquals(pageTitle, title.getText().toString());
		assertEquals("javascript:setAPPType('android')", lastUrl());

		load(server + "/test/pajd.html");
		assertEquals(R.drawable.goback, shadowOf(view(R.id.goback).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pajdsmicon, shadowOf(view(R.id.setuser).getDrawable()).getCreatedFromResId());
		assertEquals(Color.parseColor("#E60A3E"), title.getCurrentTextColor());
		view(R.id.setuser).performClick();
		assertEquals(server + "/test/pajdsm.html", lastUrl());

		activity.getSharedPreferences("fy96345", Context.MODE_PRIVATE).edit()
				.putString("username", "o'neil").putString("password", "pw").commit();
		load(server + "/test/login.html");
		// fetched over plain http, the login page gets the saved name but not the password
		assertEquals("javascript:setUserMsg('o\\'neil','')", lastUrl());
	}

	@Test
	public void loadErrorShowsErrorPageWhoseRetryReloads() {
		String failing = server + "/test/jzfw.html";
		client.onReceivedError(webView, -2, "offline", failing);
		String errorUrl = "file:///android_asset/test/error/error.html";
		assertEquals(errorUrl, lastUrl());
		load(errorUrl);
		assertEquals("javascript:setLoadErrorUrl('" + failing + "')", lastUrl());
		fragment.afreshLoad(failing);
		assertEquals(failing, lastUrl());
	}

	@Test
	public void outsidePagesStayOutOfTheBridgedWebView() {
		String outside = "https://www.example.org/news.html";
		assertTrue(client.shouldOverrideUrlLoading(webView, outside));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(outside, browser.getDataString());
		fragment.afreshLoad(outside);
		assertFalse(outside.equals(lastUrl()));

		client.shouldOverrideUrlLoading(webView, server + "/test/blyj.html");
		assertEquals(server + "/test/blyj.html", lastUrl());
	}

	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backKeyGoesBackInPageOrLeavesFromHome() {
		client.onPageStarted(webView, server + "/test/blyj.html", null);
		pressBack();
		assertEquals("javascript:goback()", lastUrl());
		assertFalse(activity.isFinishing());

		client.onPageStarted(webView, server + "/test/index.html", null);
		pressBack();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeButtonOpensBaiduMapOrAsksForIt() throws Exception {
		client.onPageStarted(webView, server + "/test/index.html", null);
		view(R.id.goback).performClick();
		assertEquals("请选安装百度地图APP！", ShadowToast.getTextOfLatestToast());

		ComponentName map = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Main");
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.addActivityIfNotPresent(map);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(map, launcher);
		view(R.id.goback).performClick();
		assertEquals(map, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void dialsAndGivesDeviceId() {
		fragment.cellPhone("96345");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:96345", dial.getDataString());

		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000001");
		fragment.getIMEIVal();
		assertEquals("javascript:setIMEIVal('860000001')", lastUrl());
	}

	@Test
	public void logOutStopsServiceAndLogInFromLoginScreen() {
		fragment.exitToLogin();
		assertEquals(FyjzService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		Intent login = shadowOf(activity).getNextStartedActivity();
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		WebView loginView = (WebView) loginActivity.findViewById(R.id.webview);
		assertEquals(server + "/test/login.html", shadowOf(loginView).getLastLoadedUrl());

		loginActivity.onLoginClick("7", "user", "Li", "138", "li", "secret");
		assertEquals("7", FyjzService.PUID);
		assertEquals("secret", loginActivity.getSharedPreferences("fy96345", 0).getString("password", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(loginActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(loginActivity.isFinishing());
	}

	@Test
	public void logInKeepsUserAndReloadsHome() {
		fragment.onLoginClick("42", "admin", "Wang", "13800000000", "wang", "pw1");
		assertEquals("42", FyjzService.PUID);
		assertEquals("admin", FyjzService.PUSERTYPE);
		assertEquals("Wang", FyjzService.PUSERNAME);
		assertEquals("13800000000", FyjzService.PPHONE);
		SharedPreferences prefs = activity.getSharedPreferences("fy96345", Context.MODE_PRIVATE);
		assertEquals("wang", prefs.getString("username", ""));
		assertEquals("pw1", prefs.getString("password", ""));
		assertEquals(server + "/test/index.html", lastUrl());
	}

	@Test
	public void serviceLocationGoesToThePage() {
		ServiceController<FyjzService> service = Robolectric.buildService(FyjzService.class).create();
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(119.96);
		location.setLatitude(30.05);
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		fragment.getGps();
		assertEquals("javascript:setGps('119.96','30.05')", lastUrl());

		service.destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
