package com.vallarel.fyjz.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vallarel.fyjz.utils.BitmapUtils;

// 显示 imagesPath 中的本地图片
public class GalleryAdapter extends BaseAdapter {
	public static String[] imagesPath;
	private Context context;

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return imagesPath.length;
	}

	@Override
	public Object getItem(int position) {
		return imagesPath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageBitmap(BitmapUtils.getLocBitmapAndResize(imagesPath[position], 800));
		imageView.setAdjustViewBounds(true);
		return imageView;
	}
}
