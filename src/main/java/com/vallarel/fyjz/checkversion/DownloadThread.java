/*
 * Downloads one URL to a file under SystemSettings.getFlPath(), named after the last path segment,
 * copying it in 1 KB chunks. It reports to a NotifyHandler only through setters: the total length
 * at the start, the running byte count after each chunk, the local path at the end, and -1 as the
 * downloaded length on any failure. NotifyThread polls those values to update the notification, so
 * the local path must be set only after the whole body is copied.
 */
package com.vallarel.fyjz.checkversion;

import android.content.Context;

import com.vallarel.fyjz.utils.SystemSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread extends Thread {
    private NotifyHandler mNotifyHandler;
    private OutputStream outputStream;
    private InputStream inputStream;
    private URLConnection connection ;
    private String url;
    /**
     * A running total of the bytes written; every chunk raises it and it is pushed to the handler
     * each time.
     */
    private int downloadFileLength;
    private int fileLength;

    public DownloadThread(Context context, NotifyHandler pNotifyHandler, String url) {
        mNotifyHandler = pNotifyHandler;
        this.url = url;
    }

    public void run() {
        DownFile(url);
    }

    private void DownFile(String urlString) {
        try {
            URL url = new URL(urlString);
            connection = url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if ( connection.getReadTimeout() == 15 ) {
                mNotifyHandler.setDownloadFileLength(-1);
                return;
            }
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            mNotifyHandler.setDownloadFileLength(-1);
            return;
        }
        
        // Takes everything after the last slash, so ".../files/app.apk" is saved as "app.apk".
        String fileName = urlString.substring(urlString.lastIndexOf("/")+1);                                                    
        final String savePath = SystemSettings.getFlPath() + fileName;

        File file = new File(savePath);
        // An existing file is kept here; the FileOutputStream below truncates it before writing.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                mNotifyHandler.setDownloadFileLength(-1);
                return;
            }
        }
        
        try{
            outputStream = new FileOutputStream(file);
            // getContentLength returns -1 when the server sends no length, and that value is
            // passed to the handler unchanged.
            fileLength = connection.getContentLength();
            byte[] buffer = new byte[1024];
            int len;
            mNotifyHandler.setFilelength(fileLength);
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadFileLength += len;
                mNotifyHandler.setDownloadFileLength(downloadFileLength);
            }
            // Setting the path is what makes NotifyThread post the completion code 2, so it comes
            // only after the read loop has ended.
            mNotifyHandler.setLocalFilePath(savePath);
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }catch(Exception e){
            e.printStackTrace();
            // Any failure during the copy marks the download failed with -1, even after some bytes
            // were written.
            mNotifyHandler.setDownloadFileLength(-1);
        }
        
    }
}
