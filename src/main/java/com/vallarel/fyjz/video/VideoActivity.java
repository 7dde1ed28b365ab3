package com.vallarel.fyjz.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.vallarel.fyjz.R;
import com.vallarel.fyjz.utils.SystemSettings;

import java.io.IOException;

// 录像: 点击开始, 再点击结束并返回录像文件路径 videoFile
public class VideoActivity extends Activity {
	private Camera camera;
	private MediaRecorder recorder;
	private String videoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		final Button button = (Button) findViewById(R.id.shoot_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoFile == null) {
					startRecord(surfaceView);
					button.setText("停止");
				} else {
					release();
					setResult(RESULT_OK, new Intent().putExtra("videoFile", videoFile));
					finish();
				}
			}
		});
	}

	private void startRecord(SurfaceView surfaceView) {
		videoFile = SystemSettings.getHzflVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
		camera = Camera.open();
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setOutputFile(videoFile);
		recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void release() {
		recorder.stop();
		recorder.release();
		recorder = null;
		camera.lock();
		camera.release();
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.release();
			camera.release();
		}
		super.onDestroy();
	}
}
