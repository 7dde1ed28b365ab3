package com.vallarel.fyjz.utils;

import android.os.Environment;

import java.io.File;

public class SystemSettings {

	public static String getFlPath() {
		return dir("") + "/";
	}

	public static String getHzflImagesPath() {
		return dir("images");
	}

	public static String getHzflRecordPath() {
		return dir("record");
	}

	public static String getHzflVideoPath() {
		return dir("video");
	}

	public static String getHzflCameraPath() {
		return dir("camera");
	}

	// 外部存储下的 hzfl 目录, 不存在时创建
	private static String dir(String name) {
		File file = new File(new File(Environment.getExternalStorageDirectory(), "hzfl"), name);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
}
