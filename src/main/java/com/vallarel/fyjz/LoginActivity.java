package com.vallarel.fyjz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallarel.fyjz.utils.Constant;

@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends Activity {
	private String loginUrl = Constant.type.equals("fwq") ? "http://" + Constant.path + "/test/login.html"
			: "file:///android_asset/test/login.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new android.webkit.WebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient((TextView) findViewById(R.id.title), null));
		webView.addJavascriptInterface(this, "beikaa");
		webView.loadUrl(loginUrl);
	}

	//设置登入参数, 保存用户信息后进入主页
	@JavascriptInterface
	public void onLoginClick(String PUID, String PUSERTYPE, String PUSERNAME, String PPHONE, String username, String password) {
		FyjzService.PUID = PUID;
		FyjzService.PUSERTYPE = PUSERTYPE;
		FyjzService.PUSERNAME = PUSERNAME;
		FyjzService.PPHONE = PPHONE;
		getSharedPreferences("fy96345", MODE_PRIVATE).edit().putString("username", username)
				.putString("password", password).commit();
		startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
}
