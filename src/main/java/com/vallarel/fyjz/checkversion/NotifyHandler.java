/*
 * Turns status codes -1, 0, 1 and 2 into updates of one ongoing download notification, running on
 * the Looper of the thread that created it. The total length, the bytes so far and the local file
 * path are written by DownloadThread and read by NotifyThread through volatile fields, and the
 * handler reads the same fields when it draws progress. On code 2 it opens the installer for the
 * downloaded APK only when its package name and signature set match the running app. Otherwise it
 * shows the failure text, as for code -1. An optional View is re-enabled once the download ends
 * either way.
 */
package com.vallarel.fyjz.checkversion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.vallarel.fyjz.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;

public class NotifyHandler extends Handler  { 
     /**
      * One fixed id, so every update replaces the same notification instead of adding a new one.
      */
     private final int NotificationID = 100;
     private Context mContext;
     private volatile String localFilePath;
     private View view;
     private volatile int downloadFileLength;
     private volatile int filelength;
     
     Notification notification;
     NotificationManager manager;
     
     public NotifyHandler(Context pContext) {
         super();
         mContext = pContext;
         notification = new Notification(R.drawable.ic_download, mContext.getString(R.string.download_file),
                System.currentTimeMillis());
         manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
         // FLAG_NO_CLEAR keeps the notification from being cleared while the download runs; the
         // failure paths switch it to FLAG_AUTO_CANCEL.
         notification.flags = Notification.FLAG_NO_CLEAR;
         notification.contentView = new RemoteViews(mContext
                .getApplicationContext().getPackageName(),
                R.layout.notifyprogresslayout);
         notification.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }
     
     public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
    
    
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
    
    
    public int getDownloadFileLength() {
        return downloadFileLength;
    }

    public void setDownloadFileLength(int downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }
    
    
    public int getFilelength() {
        return filelength;
    }

    public void setFilelength(int filelength) {
        this.filelength = filelength;
    }

    @Override  
    public void handleMessage(Message msg){
        // Updates are skipped if the handler's thread has been interrupted, but
        // super.handleMessage is still called below.
        if ( !Thread.currentThread().isInterrupted() ) {
        int percent;
        String percentStr;
        switch (msg.what) { 
               case -1:{
                   notification.flags = Notification.FLAG_AUTO_CANCEL;
                   // Hides the progress bar through RemoteViews.setInt so that only the failure
                   // text is left.
                   notification.contentView.setInt(R.id.pb, "setVisibility", View.GONE);
                   notification.contentView.setTextViewText(R.id.progresscounttv,mContext.getString(R.string.file_download_failed));
                   manager.notify(NotificationID, notification);
                   if ( view != null ) {
                       view.setEnabled(true);
                   }
                   break;
               }
               case 0: {
                   // Code 0 means no bytes have arrived yet, so the text is fixed at 0% and no
                   // division is done.
                   notification.contentView.setProgressBar(R.id.pb,filelength,downloadFileLength ,false);
                   notification.contentView.setTextViewText(R.id.progresscounttv, "0%");
                   notification.contentView.setTextViewText(R.id.appname, mContext.getString(R.string.app_name));
                   manager.notify(NotificationID, notification);
                   break;
               }
               case 1: {
                   //发送下载进度信息  
                   notification.contentView.setProgressBar(R.id.pb,filelength,downloadFileLength ,false);
                   // The product is taken in long so large files do not overflow int: 30,000,000
                   // bytes times 100 exceeds 2,147,483,647. For example, 512,000 of 2,048,000
                   // bytes gives 25; filelength must be non-zero here.
                   percent = (int) ((downloadFileLength*100L) / filelength);
                   percentStr = percent + "%";
                   notification.contentView.setTextViewText(R.id.progresscounttv, percentStr);
                   // Appends the total size as formatted by getSize, for example "(1.5M)", after
                   // the app name.
                   notification.contentView.setTextViewText(R.id.appname, mContext.getString(R.string.app_name) + "(" + getSize(filelength) + ")");
                   manager.notify(NotificationID, notification);
                   break;
               }
               case 2: {
                   //下载完成，会自取取消通知条，并跳转安装界面
                   if ( !isSignedAsInstalledApp(localFilePath) ) {
                       notification.flags = Notification.FLAG_AUTO_CANCEL;
                       notification.contentView.setInt(R.id.pb, "setVisibility", View.GONE);
                       notification.contentView.setTextViewText(R.id.progresscounttv,mContext.getString(R.string.file_download_failed));
                       manager.notify(NotificationID, notification);
                       if ( view != null ) {
                           view.setEnabled(true);
                       }
                       break;
                   }
                   notification.contentView.setInt(R.id.pb, "setVisibility", View.GONE);
                   notification.contentView.setTextViewText(R.id.progresscounttv,mContext.getString(R.string.file_download_success));
                   manager.notify(NotificationID, notification);
                   // The success text is posted and then the notification is removed at once,
                   // before the installer opens.
                   manager.cancel(NotificationID);
                   Intent installintent = new Intent(Intent.ACTION_VIEW);
                   // The installer is launched from the handler's Context with a file Uri and the
                   // APK MIME type.
                   installintent.setDataAndType(Uri.fromFile(new File(localFilePath)),"application/vnd.android.package-archive");
                   mContext.startActivity(installintent);
                   if ( view != null ) {
                       view.setEnabled(true);
                   }
               }
           }
        }
        super.handleMessage(msg);
    }
    
    /**
     * Returns true only when the archive parses, both packages have at least one signature, the
     * archive's package name equals this app's, and the two signature sets are equal; any
     * exception gives false.
     */
    private boolean isSignedAsInstalledApp(String archivePath) {
        if ( archivePath == null ) {
            return false;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if ( archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0 ) {
                return false;
            }
            if ( !mContext.getPackageName().equals(archive.packageName) ) {
                return false;
            }
            // Wrapping both arrays in HashSets compares them with signature equality while
            // ignoring order and duplicates.
            return new HashSet<Object>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Object>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Chooses the unit with thresholds of 1024 and 1048576 bytes and rounds half up to two
     * decimals: 1,572,864 gives "1.5M", 2048 gives "2.0K", 500 gives "500B".
     */
    private String getSize(long fileLength) {
        String fileSize = "";
        if ( fileLength >= 1024*1024 ) {
            double f = fileLength / (1024*1024.0);
            BigDecimal bg = new BigDecimal(f);
            // doubleValue drops trailing zeros, so a rounded 1.50 prints as 1.5.
            f = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            fileSize = f + "M";
        } else if (fileLength < 1024*1024 && fileLength >= 1024) {
            double f = fileLength / 1024.0;
            BigDecimal bg = new BigDecimal(f);
            f = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            fileSize = f + "K";
        } else if (fileLength < 1024) {
            fileSize = fileLength + "B";
        }
        return fileSize;
    }
}
