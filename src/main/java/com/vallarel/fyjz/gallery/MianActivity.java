package com.vallarel.fyjz.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import com.vallarel.fyjz.R;

// 图片浏览
public class MianActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallry_main);
		((Gallery) findViewById(R.id.mygallery)).setAdapter(new GalleryAdapter(this));
	}
}
