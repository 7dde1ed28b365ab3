/*
 * Polls the shared NotifyHandler once a second and posts a status code to it through
 * FileHelper.sendMsg until the download fails or completes. It posts -1 when the downloaded length
 * is -1, 0 while it is 0, 2 once a local path is set, and otherwise 1.
 */
package com.vallarel.fyjz.checkversion;

import android.content.Context;

public class NotifyThread extends Thread {
    private NotifyHandler mNotifyHandler;
    
    public NotifyThread(Context context,NotifyHandler pNotifyHandler) {
         mNotifyHandler = pNotifyHandler;
    }
    
    public void run() {
        while (true) {
            try {
                // -1: 失败, 0: 开始, 1: 下载中, 2: 完成
                if ( mNotifyHandler.getDownloadFileLength() == -1 ) {
                    FileHelper.sendMsg(-1, mNotifyHandler);    
                    return;
                }
                // The failure check comes first, and the local path is tested only after some
                // bytes have arrived.
                if ( mNotifyHandler.getDownloadFileLength() == 0 ) {
                    FileHelper.sendMsg(0, mNotifyHandler);    
                } else if ( mNotifyHandler.getLocalFilePath() != null ) {
                    FileHelper.sendMsg(2, mNotifyHandler);
                    return;
                } else {
                    FileHelper.sendMsg(1, mNotifyHandler);  
                }
                // An exception, including an interrupt during this sleep, is only printed, and
                // polling goes on.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();  
            }
        }   
    }   
}
