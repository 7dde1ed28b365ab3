package com.vallarel.fyjz.record;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallarel.fyjz.R;

import java.io.IOException;

// 播放录音 audioFile, 点击图标重新播放
public class PlayRecordActivity extends Activity {
	public static java.io.File audioFile;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordactivity);
		ImageView button = (ImageView) findViewById(R.id.playimgview);
		button.setImageResource(R.drawable.playrecord);
		player = new MediaPlayer();
		try {
			player.setDataSource(audioFile.getAbsolutePath());
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.seekTo(0);
				player.start();
			}
		});
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
