package com.vallarel.fyjz.checkversion;

import android.os.Handler;

public class FileHelper {

	// 向 handler 发送消息 what (-1: 失败, 0: 开始, 1: 下载中, 2: 完成)
	public static void sendMsg(int what, Handler handler) {
		handler.sendEmptyMessage(what);
	}
}
