/*
 * Offers an attachment chooser dialog and a direct camera capture that start the camera, the
 * gallery or the image-bucket chooser, then turns the matching activity results into background
 * uploads. The static mCurrentPhotoFile carries the camera target from takePhoto or the dialog
 * into onActivityResult, so capture and result handling both go through this class. Each upload
 * shows a modal ProgressDialog on the calling activity and hands the file, a type string, the
 * WebView and that dialog to an UploadFileThread, which dismisses the dialog and reports to the
 * page.
 */
package com.vallarel.fyjz.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.vallarel.fyjz.R;
import com.vallarel.fyjz.album.model.ImageItem;
import com.vallarel.fyjz.album.util.CustomConstants;
import com.vallarel.fyjz.album.util.IntentConstants;
import com.vallarel.fyjz.album.view.ImageBucketChooseActivity;
import com.vallarel.fyjz.utils.BitmapUtils;
import com.vallarel.fyjz.utils.Constant;
import com.vallarel.fyjz.utils.SystemSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Album {
	/* 用来标识请求照相功能的activity */
	public static final int CAMERA_WITH_DATA = 1;

	/* 用来标识请求gallery的activity */
	public static final int PHOTO_PICKED_WITH_DATA = 2;

	/* 用来标识截取照片的activity */
	public static final int doCropPhoto_WITH_DATA = 3;
	
	public static final int doRecord_WITH_DATA = 4;
	
	public static final int video_WITH_DATA = 5;

	/* 拍照的照片存储位置 */
	public static File mCurrentPhotoFile;// 照相机拍照得到的图片

	public static List<ImageItem> imgDataList = new ArrayList<ImageItem>();  
	
	/**
	 * Static, so it is shared by every Album instance; each branch of onActivityResult writes it
	 * just before starting an upload thread.
	 */
	private static String uploadType = "";
	private static final String RequestURL = "http://"+ Constant.path +"/appService/upload.jsp";
	private static final String recordRequestURL = "http://"+ Constant.path +"/appService/yyupload.jsp";
	private File uploadFile;
	private String savePath;
	ProgressDialog progress;
	StringBuffer sb = new StringBuffer();
	private WebView webView;
	
	/**
	 * 传递至合同的附件
	 * @param activity
	 */
	public static void transferAlbum(final Activity activity) {
		// Wraps the activity in Theme_Light so the dialog and its list items are light whatever
		// theme the activity uses.
		Context mContext = new ContextThemeWrapper(activity,
				android.R.style.Theme_Light);
		String title = activity.getString(R.string.attachToContact);
		String cancel = "取消";
		// The index of each entry is the which value handled in the click switch below: 0 takes a
		// photo, 1 opens the bucket chooser, 2 opens the system gallery.
		String[] choices = new String[3];
		choices[0] = activity.getString(R.string.take_photo);// 拍照
		choices[1] = activity.getString(R.string.pick_photo);// 从相册中选择
		choices[2] = activity.getString(R.string.transAlbum);// 发送相册
		final ListAdapter adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		// A checked item of -1 means nothing is preselected; each tap dismisses the dialog before
		// starting the chosen activity.
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							final File takePhotoPath = new File(SystemSettings.getHzflCameraPath());
							mCurrentPhotoFile = new File(takePhotoPath,TransferAlbum.getPhotoFileName());
							
							TransferAlbum.doTakePhoto(activity, mCurrentPhotoFile,CAMERA_WITH_DATA);// 用户点击了从照相机获取
							
							break;
						case 1:
							Intent intent = new Intent(activity, ImageBucketChooseActivity.class);  
				    		// Passes MAX_IMAGE_SIZE (9) as the number of images that may still be
				    		// added; startActivity is used, so no result for this choice comes
				    		// back through onActivityResult.
				    		intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,CustomConstants.MAX_IMAGE_SIZE);  
				    		activity.startActivity(intent);
							
							break;
						case 2:
							// The gallery result returns with PHOTO_PICKED_WITH_DATA and is
							// uploaded in onActivityResult.
							TransferAlbum.doPickPhotoFromGallery(activity,PHOTO_PICKED_WITH_DATA);// 从相册中去获取
							break;
						}
					}
					
				});
		builder.setNegativeButton(cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
                           
					}
				});
		builder.create().show();

	}
	
	/**
	 * The WebView is handed to every upload thread, which reports results by loading javascript:
	 * URLs into it.
	 */
	public Album(WebView webView) {
		super();
		this.webView = webView;
	}
	
	
	/**
	 * Same capture as choice 0 of the dialog, without the dialog; the result arrives as
	 * CAMERA_WITH_DATA.
	 */
	public static void takePhoto(final Activity activity) {
		
			final File takePhotoPath = new File(SystemSettings.getHzflCameraPath());
			mCurrentPhotoFile = new File(takePhotoPath,TransferAlbum.getPhotoFileName());
			
			TransferAlbum.doTakePhoto(activity, mCurrentPhotoFile,CAMERA_WITH_DATA);// 用户点击了从照相机获取
	}
	
	/**
	 * Dispatches on requestCode alone and does not read resultCode; the camera branch relies on
	 * the target file existing, and the other branches on data being non-null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity){
		
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			// If the capture produced no file, no dialog is shown and nothing is uploaded.
			if(mCurrentPhotoFile != null && mCurrentPhotoFile.exists()){
				progress = ProgressDialog.show(activity, "", "正在上传图片...", true, false);
				// Loads the photo through BitmapUtils with a size argument of 800, then writes the
				// bitmap back over the original as PNG, so the uploaded file is the reloaded image
				// rather than the camera's own output.
				Bitmap photo = BitmapUtils
						.getLocBitmapAndResize(mCurrentPhotoFile.getAbsolutePath(), 800);
				if (photo != null) {
					uploadFile = mCurrentPhotoFile;
					uploadType = "camera";
					try {
						// The file already exists at this point, so this returns false and the
						// stream below overwrites it.
						uploadFile.createNewFile();
					    FileOutputStream outStream = new FileOutputStream(uploadFile);
				        photo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					    outStream.close();
	        		    new Thread(new UploadFileThread(uploadFile,uploadType,webView,progress)).start();
					} catch (IOException e) {
						e.printStackTrace();
						// No thread is started on a write failure, so the dialog must be dismissed
						// here or it would stay on screen.
						progress.dismiss();
					}
					
				} else {
					progress.dismiss();
				}
			}
			
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (data != null) {
				progress = ProgressDialog.show(activity, "", "正在上传图片...", true, false);

				Uri uri = data.getData();
				// Gallery picks use the "camera" type, so they go to the same image endpoint and
				// the same page callback as photos.
				uploadType = "camera";
				
				String path = TransferAlbum.uriTofilePath(uri,activity);
				uploadFile = new File(path);
				new Thread(new UploadFileThread(uploadFile,uploadType,webView,progress)).start();
				
			}
			break;
			
		case doRecord_WITH_DATA:	
			if (data != null) {
				progress = ProgressDialog.show(activity, "", "正在上传语音...", true, false);

				String recordFilePath = data
						.getStringExtra("recordFilePath");
				uploadType = "record";

				if (recordFilePath != null) {

					uploadFile = new File(recordFilePath);
				}
				new Thread(new UploadFileThread(uploadFile,uploadType,webView,progress)).start();
				
			}
			break;	
		case video_WITH_DATA:	
			if (data != null) {
				progress = ProgressDialog.show(activity, "", "正在上传视频...", true, false);

				String videoFilePath = data
						.getStringExtra("videoFile");
				uploadType = "video";

				if (videoFilePath != null) {

					uploadFile = new File(videoFilePath);
				}
				new Thread(new UploadFileThread(uploadFile,uploadType,webView,progress)).start();
			}
			break;	
		}
		
	}
	
	
}
