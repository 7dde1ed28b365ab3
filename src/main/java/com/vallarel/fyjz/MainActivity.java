package com.vallarel.fyjz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vallarel.fyjz.fragment.BaseFragment;
import com.vallarel.fyjz.fragment.IndexFragment;

public class MainActivity extends Activity {
	private BaseFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragment = new IndexFragment();
		getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		startService(new Intent(this, FyjzService.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && WebViewClient.isBackState()) {
			// 子页面: 由页面处理返回
			fragment.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
