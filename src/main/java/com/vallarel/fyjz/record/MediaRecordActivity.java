package com.vallarel.fyjz.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.vallarel.fyjz.R;
import com.vallarel.fyjz.utils.SystemSettings;

import java.io.IOException;

// 录音: 点击开始, 再点击结束并返回录音文件路径 recordFilePath
public class MediaRecordActivity extends Activity {
	private MediaRecorder recorder;
	private String recordFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordactivity);
		final ImageView button = (ImageView) findViewById(R.id.playimgview);
		button.setImageResource(R.drawable.startrecord);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordFilePath == null) {
					startRecord();
					button.setImageResource(R.drawable.stoprecord);
				} else {
					stopRecord();
					setResult(RESULT_OK, new Intent().putExtra("recordFilePath", recordFilePath));
					finish();
				}
			}
		});
	}

	private void startRecord() {
		recordFilePath = SystemSettings.getHzflRecordPath() + "/" + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(recordFilePath);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopRecord() {
		recorder.stop();
		recorder.release();
		recorder = null;
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.release();
		}
		super.onDestroy();
	}
}
