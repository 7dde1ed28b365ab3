package com.vallarel.fyjz.album.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.vallarel.fyjz.R;
import com.vallarel.fyjz.album.model.ImageBucket;
import com.vallarel.fyjz.album.model.ImageItem;
import com.vallarel.fyjz.album.util.CustomConstants;
import com.vallarel.fyjz.album.util.IntentConstants;
import com.vallarel.fyjz.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

// 手机相册列表, 选中相册后多选其中的图片, 完成时广播 fyjz.transferAlbum
public class ImageBucketChooseActivity extends Activity {
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	private ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
	private ListView listView;
	private GridView gridView;
	private int maxSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		maxSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);
		loadBuckets();
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			names.add(bucket.bucketName + " (" + bucket.count + ")");
		}
		listView = (ListView) findViewById(R.id.listview);
		gridView = (GridView) findViewById(R.id.gridview);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showImages(buckets.get(position).imageList);
			}
		});
		findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("fyjz.transferAlbum");
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, chosen);
				sendBroadcast(intent);
				finish();
			}
		});
	}

	private void loadBuckets() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return;
		}
		LinkedHashMap<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			ImageBucket bucket = map.get(cursor.getString(2));
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cursor.getString(2);
				bucket.imageList = new ArrayList<ImageItem>();
				map.put(bucket.bucketName, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			bucket.imageList.add(item);
			bucket.count++;
		}
		cursor.close();
		buckets.addAll(map.values());
	}

	private void showImages(final List<ImageItem> images) {
		final BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return images.size();
			}

			public Object getItem(int position) {
				return images.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView == null ? new ImageView(ImageBucketChooseActivity.this) : (ImageView) convertView;
				imageView.setImageBitmap(BitmapUtils.getLocBitmapAndResize(images.get(position).sourcePath, 200));
				imageView.setAlpha(images.get(position).isSelected ? 0.4f : 1f);
				return imageView;
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				if (!item.isSelected && chosen.size() >= maxSize) {
					Toast.makeText(ImageBucketChooseActivity.this, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					chosen.add(item);
				} else {
					chosen.remove(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			return;
		}
		super.onBackPressed();
	}
}
