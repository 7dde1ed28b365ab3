/*
 * Uploads either one file or every file in a list of album images through UploadUtil on a
 * background thread, choosing the server endpoint from a type string. It then dismisses the given
 * progress dialog and passes the returned server path or paths to a JavaScript function in the
 * WebView. "album" and "camera" results go to setShowPhotoPath as a comma-terminated list,
 * "record" goes to setRecordPath and "video" goes to setVideoPath. uploadType and imgDataList are
 * static, so each constructor call overwrites them for all instances. A null or empty type does
 * nothing, and the dialog then stays shown.
 */
package com.vallarel.fyjz.album;

import android.app.ProgressDialog;
import android.webkit.WebView;

import com.vallarel.fyjz.album.model.ImageItem;
import com.vallarel.fyjz.utils.Constant;
import com.vallarel.fyjz.utils.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileThread extends Thread{
	
	public static List<ImageItem> imgDataList = new ArrayList<ImageItem>();  
	private static String uploadType = "";
	private static final String RequestURL = "http://"+ Constant.path +"/appService/upload.jsp";
	private static final String recordRequestURL = "http://"+ Constant.path +"/appService/yyupload.jsp";
	private static final String videoRequestURL = "http://"+ Constant.path +"/appService/videoupload.jsp";	
	private File uploadFile;
	private String savePath;
	ProgressDialog progress;
	private WebView webView;
	
	public UploadFileThread(List<ImageItem> mDataList, String uploadType,WebView webView,ProgressDialog progress) {
		super();
		this.uploadType = uploadType;
		this.imgDataList = mDataList;
		this.webView=webView;
		this.progress=progress;
	}

	public UploadFileThread(File uploadFile, String uploadType,WebView webView,ProgressDialog progress) {
		super();
		this.uploadType = uploadType;
		this.uploadFile = uploadFile;
		this.webView=webView;
		
		this.progress=progress;
	}


	public void run(){
		// Any type other than the four handled below also falls through without dismissing the
		// dialog.
		if (uploadType != null && !uploadType.equals("")) {
			StringBuffer sb = new StringBuffer();

			if (uploadType.equals("album")) {
				// Images whose source file no longer exists are skipped, so three items with one
				// missing yield "a,b," with only two paths.
				for (ImageItem image : imgDataList) {

					uploadFile = new File(image.sourcePath);
					if (uploadFile.exists()) {
						savePath = UploadUtil.uploadFile(uploadFile,RequestURL);
						sb.append(savePath).append(",");
					}
				}

				progress.dismiss();
				String resultData = "javascript:setShowPhotoPath('"
					+ sb.toString() + "')";

				webView.loadUrl(resultData);

			} else if (uploadType.equals("camera")) {
				savePath = UploadUtil.uploadFile(uploadFile, RequestURL);
				// A single photo still gets a trailing comma, for example "path,", matching the
				// list format of the album case.
				sb.append(savePath).append(",");

				progress.dismiss();
				String resultData = "javascript:setShowPhotoPath('"
					+ sb.toString() + "')";

				webView.loadUrl(resultData);
			} else if (uploadType.equals("record")) {//传递语音文件
				savePath = UploadUtil.uploadFile(uploadFile, recordRequestURL);

				progress.dismiss();

				// The saved path is inserted into a single-quoted JavaScript string without
				// escaping.
				String resultData = "javascript:setRecordPath('"
					+ savePath + "')";
				webView.loadUrl(resultData);

			}else if(uploadType.equals("video")){//传递视频录像文件
				savePath = UploadUtil.uploadFile(uploadFile, videoRequestURL);

				progress.dismiss();

				String resultData = "javascript:setVideoPath('"
					+ savePath + "')";
				webView.loadUrl(resultData);				
			}

		}

	}
	
}
