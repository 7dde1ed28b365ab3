/*
 * Hosts the app's main WebView page and lets its JavaScript drive native features through the
 * methods exposed under the name beikaa: date-time picking, dialing, device id, QR scanning, photo
 * and album upload, audio and video recording, media playback, login, logout, GPS and sharing.
 * Most bridge calls post their work to mHandler so dialogs and activities start on the UI thread,
 * then hand results back by loading javascript: URLs into the same WebView. Album uploads arrive
 * through a broadcast receiver that is registered in onCreate and unregistered in onDestroy. Media
 * taps download files on worker threads that share the progress, clickType and mediaFileUrl
 * fields, so one download should finish before the next tap. A background thread compares the
 * server's version string with the installed one and offers an update.
 */
package com.vallarel.fyjz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.alipay.share.Alipay;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.vallarel.client.zxing.CaptureActivity;
import com.vallarel.fyjz.FyjzService;
import com.vallarel.fyjz.HttpClientUtil;
import com.vallarel.fyjz.LoginActivity;
import com.vallarel.fyjz.MyWebChromeClient;
import com.vallarel.fyjz.R;
import com.vallarel.fyjz.WebViewClient;
import com.vallarel.fyjz.album.Album;
import com.vallarel.fyjz.album.UploadFileThread;
import com.vallarel.fyjz.album.model.ImageItem;
import com.vallarel.fyjz.album.util.IntentConstants;
import com.vallarel.fyjz.checkversion.DownloadThread;
import com.vallarel.fyjz.checkversion.FileHelper;
import com.vallarel.fyjz.checkversion.NotifyHandler;
import com.vallarel.fyjz.checkversion.NotifyThread;
import com.vallarel.fyjz.common.CustomProgressDialog;
import com.vallarel.fyjz.common.GIFView;
import com.vallarel.fyjz.gallery.GalleryAdapter;
import com.vallarel.fyjz.gallery.MianActivity;
import com.vallarel.fyjz.record.MediaRecordActivity;
import com.vallarel.fyjz.record.PlayRecordActivity;
import com.vallarel.fyjz.scrollerpicker.SelectBirthday;
import com.vallarel.fyjz.utils.Constant;
import com.vallarel.fyjz.utils.GpsUtils;
import com.vallarel.fyjz.utils.NetworkStatus;
import com.vallarel.fyjz.utils.SystemSettings;
import com.vallarel.fyjz.utils.UploadUtil;
import com.vallarel.fyjz.video.SurfaceActivity;
import com.vallarel.fyjz.video.VideoActivity;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class IndexFragment extends BaseFragment implements PlatformActionListener {
	private SwipeRefreshLayout swipeLayout;
	private int clickcount=0;
	private ImageView goback;
	private ImageView setuser;
	private TextView title_text;
	/**
	 * Created with the fragment, so posted runnables run on the thread that built it, which is the
	 * UI thread for a fragment.
	 */
	private Handler mHandler=new Handler();
	private String mainHomeLocalUrl = "file:///android_asset/test/index.html";
	private String mainHomeFwqUrl = "http://"+Constant.path+"/test/index.html"; 
	/**
	 * Picks the server page only when Constant.type is exactly "fwq"; any other value falls back
	 * to the page bundled in assets.
	 */
	private String mainHomeUrl = (Constant.type.equals("fwq"))?mainHomeFwqUrl:mainHomeLocalUrl;
	private static final String updateIniUrl= "http://"+Constant.path+"/appService/banben/version.ini";
	protected WebView webView ;
	SelectBirthday birth;  
	WheelMain wheelMain;
	private boolean isShowProgressDialog = false;
	/**
	 * Lives for the whole fragment so the instance unregistered in onDestroy is the same one
	 * registered in onCreate.
	 */
	private TransferAlbumReceiver albumReceiver = new TransferAlbumReceiver();
	private Dialog mLoading;
	private String clickType = "";
	long intervalTime;
	long longPressTime;
	float x1 = 0.0F;
	float y1 = 0.0F;
	float x2 = 0.0F;
	float y2 = 0.0F;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter albumFilter = new IntentFilter();
		albumFilter.addAction("fyjz.transferAlbum");
		// Must pair with the unregister in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().registerReceiver(albumReceiver, albumFilter);
	}
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(albumReceiver);
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_template, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title_text=(TextView)getActivity().findViewById(R.id.title_text_index);
		goback=(ImageView)getActivity().findViewById(R.id.goback);
		setuser=(ImageView)getActivity().findViewById(R.id.setuser);
		// The views come from the activity's layout rather than this fragment's inflated view, so
		// they must be present there once onActivityCreated runs.
		webView=(WebView) getActivity().findViewById(R.id.webview);
		setuser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header button only asks the page to run its own setUser() function; the
				// native side keeps no user state here.
				webView.loadUrl("javascript:setUser()");
			}
		});
		
		WebSettings ws= webView.getSettings();
		ws.setJavaScriptEnabled(true);  
		ws.setBuiltInZoomControls(false);  
		ws.setJavaScriptCanOpenWindowsAutomatically(true); //同样的方式解决js的window.open被禁无效问题  

		   
        webView.setWebViewClient(new WebViewClient(goback,mainHomeUrl,title_text,loadingDialogHandler,setuser,swipeLayout,getActivity()));  
        webView.setWebChromeClient(new MyWebChromeClient(title_text,swipeLayout)); 
        // Exposes this fragment to page scripts as window.beikaa; on Android 4.2 and later only
        // methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this, "beikaa");
        webView.loadUrl(mainHomeUrl);
        //checkVersion
        if(NetworkStatus.getNetWorkStatus(getActivity()) > 0){
			new CheckVersion().start();
		}
        //注册分享工具SDK
        ShareSDK.initSDK(getActivity());
        
	}
	
	// 加载自定义的等待动画
	public Dialog createLoadingDialog(Context context) {
	 
	View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);// 得到加载view
	LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
	
	ImageView view = (ImageView) v.findViewById(R.id.img);
	 
	// 加载动画
	Animation animation = AnimationUtils.loadAnimation(context,
	R.anim.cirle);
	
	animation.setInterpolator(new LinearInterpolator());
	GIFView gifView=new GIFView(getActivity());
	gifView.setGIFResource(R.drawable.progresslogo1);
	
	// 创建自定义样式的Dialog
	Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
	// The dialog's content is the inner dialog_view layout, sized to wrap its contents under the
	// loading_dialog style.
	loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
	 
	LinearLayout.LayoutParams.WRAP_CONTENT,
	LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
	return loadingDialog;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("++++++++++++++ start +++++++++++++++++");
	}
	@Override
	public void onTabChange() {
	}
	
	@JavascriptInterface 
	public void showTime(final String textid) {
		// Bridge calls arrive on a WebView background thread, so the dialog is built inside a
		// runnable posted to the UI thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		
		View timepickerview=LayoutInflater.from(getActivity()).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March is passed as 2; initDateTimePicker receives the
		// raw value.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day,hour,minute);
		
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.dialog);
		builder.create();
		builder.setView(timepickerview)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the picked time and the caller's element id back to the page's setTime(),
				// so the page knows which field to fill.
				String loadurl = "javascript:setTime('" + wheelMain.getTime()+"','"+textid+"')";
				webView.loadUrl(loadurl);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setTitle("选择时间");
		builder.show();
			}
		});
	}
	
	@JavascriptInterface
    public void cellPhone(String phone){
	    // ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
	    // user confirms.
	    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
	

    
	/**
	 * 获取终端Imei，Web页面提交给服务器作为唯一标识
	 */
	@JavascriptInterface
	public void getIMEIVal(){
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);  
		String imei = telephonyManager.getDeviceId();
		// The device id returned by TelephonyManager is passed back to the page through its
		// setIMEIVal() function.
		webView.loadUrl("javascript:setIMEIVal('" + imei+"')");
	}
	@Override
	public void goBack() {
		// Back navigation is delegated to the page's goback() script, which decides what going
		// back means there.
		webView.loadUrl("javascript:goback()");
	}
	
	
	//==============二维码扫描========================
	@JavascriptInterface
	public void scan(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Started from the activity with request code 1, so the scan result is delivered
				// to the activity's onActivityResult.
				getActivity().startActivityForResult(new Intent(getActivity(),
	                    CaptureActivity.class), 1);
			}
		});    
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whatever its request code, is passed to a new Album bound to the WebView,
		// which receives the codes to tell scans, photos, videos and recordings apart.
		new Album(webView).onActivityResult(requestCode, resultCode, data, getActivity());
	}

	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@JavascriptInterface
	  public void afreshLoad(final String loadUrl){
		  // Loads the URL only when WebViewClient.isAppUrl accepts it; any other URL is ignored
		  // without a reply to the page.
		  if(WebViewClient.isAppUrl(loadUrl)){
			  webView.loadUrl(loadUrl);
		  }
	  }
	  
	  /**
	   * 拍照
	   */
	  @JavascriptInterface
	  public void takePhoto(){
		  Album.takePhoto(getActivity());
	  }
	  
	  /**
	   * Static, so the last received image list is shared by every instance and survives until the
	   * next album broadcast replaces it.
	   */
	  public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	  @JavascriptInterface
	  public void transferAlbum(){
			Album.transferAlbum(getActivity());
	  }
	
	  ProgressDialog progress;
	  private static String uploadType = "";
	  public class TransferAlbumReceiver extends BroadcastReceiver {
	
	    @Override
	    public void onReceive(Context context, Intent intent) {
			// Shown as indeterminate and non-cancelable; the dialog is handed to UploadFileThread
			// along with the list.
			progress = ProgressDialog.show(getActivity(), "", "正在上传图片...", true, false);
			
	      List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
	      // When the broadcast carries no list, the previous mDataList is uploaded again.
	      if (incomingDataList != null)
	        mDataList = incomingDataList;
	
	      uploadType = "album";
	      new Thread(new UploadFileThread(mDataList,uploadType,webView,progress)).start();
	
	    }
	
	  }
	  
	  //----- 视频 ----------
	  @JavascriptInterface
	  public void toRecVideo(){
		  // The result comes back through the activity under Album.video_WITH_DATA and is then
		  // routed to Album.
		  getActivity().startActivityForResult(new Intent(getActivity(), VideoActivity.class),Album.video_WITH_DATA);
	  }

	  
	//录音页面
	  @JavascriptInterface
	  public void gotorecord(){
		  Intent intent = new Intent(getActivity(), MediaRecordActivity.class);
		    getActivity().startActivityForResult(intent, Album.doRecord_WITH_DATA);
	  }
	   
	  
	  Runnable downFileThread =new Runnable() {

		@Override
		public void run() {
			// Sized and filled in the same order as downFileList, so the gallery shows images in
			// the order the page listed them.
			String[] imagePath = new String[downFileList.size()];  
			for(int i=0;i<downFileList.size();i++){
				String path = SystemSettings.getHzflImagesPath();
				String fileName=downFileList.get(i);
				// Keeps only the text after the last slash, e.g. "p/img/a.jpg" becomes "a.jpg",
				// saved under the images folder.
				fileName=fileName.substring(fileName.lastIndexOf("/")+1);
				String savePath  = path+"/"+fileName;
				File file=new File(savePath);
				// A file already on disk with that name is reused instead of downloaded again;
				// otherwise DownFile's return value replaces the planned path.
				if(!file.exists()){
					savePath=UploadUtil.DownFile(downFileList.get(i) ,savePath);
				}
				imagePath[i] = savePath;
			}
			progress.dismiss();
			// The paths go to the gallery through a static field that MianActivity's adapter reads
			// when it opens.
			GalleryAdapter.imagesPath = imagePath;
			Intent intent = new Intent(getActivity(),MianActivity.class);
			getActivity().startActivity(intent);
		}
		  
	  };
	private List<String> downFileList;
	  //点击图片
	  @JavascriptInterface
	  public void clickimg(final String fileListstr){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		  // A null or empty string does nothing, and no progress dialog is shown.
		  if(fileListstr!=null && !fileListstr.equals("")){
			  progress = ProgressDialog.show(getActivity(), "", "正在获取图片信息...", true, false);
			  String[] imgList = fileListstr.split(",");
			  //显示照片
			  downFileList=new ArrayList<String>();
			  // Starts at index 1 because segment 0 is a shared prefix, e.g. "p/,a.jpg,b.jpg"
			  // yields "p/a.jpg" and "p/b.jpg"; a string with one segment gives an empty gallery.
			  for(int i=1;i<=imgList.length-1;i++){
				  downFileList.add(imgList[0]+imgList[i]);
			  }
			  new Thread(downFileThread).start();
		    }
			}
		});
	  }
	  
	  private String savePath;
	  private String mediaFileUrl;
	  Runnable downRecordFileThread =new Runnable() {

			@Override
			public void run() {
				String fileName=mediaFileUrl.substring(mediaFileUrl.lastIndexOf("/")+1);
				String path="";
				// Only "voice" and "video" choose a folder; any other clickType leaves path empty
				// and the file lands at "/" plus its name.
				if(clickType.equals("voice")){
					path = SystemSettings.getHzflRecordPath();
				}else if(clickType.equals("video")){
					path = SystemSettings.getHzflVideoPath();
				}
				savePath  = path+"/"+fileName;
				File file =new File(savePath);
				if(!file.exists()){
					savePath=UploadUtil.DownFile(mediaFileUrl,savePath);
				}
				progress.dismiss();
				// A null or "0" path from DownFile is treated as a failed download, and no player
				// opens after the dialog closes.
				if(savePath != null && !savePath.equals("0")){
					if(clickType.equals("voice")){
						// The recording is handed to PlayRecordActivity through its static
						// audioFile field, while the video path travels as an intent extra.
						PlayRecordActivity.audioFile = new File(savePath);
						Intent intent = new Intent(getActivity(),PlayRecordActivity.class);
						getActivity().startActivity(intent);
					}else if(clickType.equals("video")){
						Intent intent = new Intent(getActivity(),SurfaceActivity.class);
						intent.putExtra("videoPath",savePath);
						getActivity().startActivity(intent);
					}
					
				}
			}
			  
		  };
	
		  //点击录音
		  @JavascriptInterface
		  public void clickvoice(final String recordFilePath){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
			  progress = ProgressDialog.show(getActivity(), "", "正在获取录音信息...", true, false);
			  clickType = "voice";
			  // Needs at least two comma-separated parts, else index 1 throws; "p/,r.amr" gives
			  // "p/r.amr" and any parts after the second are dropped.
			  mediaFileUrl =recordFilePath.split(",")[0]+recordFilePath.split(",")[1];
			  new Thread(downRecordFileThread).start();
				}
			});
		  }
		  
		  @JavascriptInterface
		  public void clickvideo(final String videoPath){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
			  progress = ProgressDialog.show(getActivity(), "", "正在获视频音信息...", true, false);
			  // Sets the shared clickType that downRecordFileThread reads to pick the video folder
			  // and SurfaceActivity.
			  clickType = "video";
			  mediaFileUrl =videoPath.split(",")[0]+videoPath.split(",")[1];
			  new Thread(downRecordFileThread).start();
				}
			});
		  }
	
	  //退出登录
	  @JavascriptInterface
	  public void exitToLogin(){
		  //点击登出时,主动停止service服务
		  getActivity().stopService(new Intent(getActivity(), FyjzService.class));
		  // The service is stopped before the login screen opens, so it is not left running after
		  // logout.
		  startActivity(new Intent(getActivity(),LoginActivity.class));
	  }
	  
	  //设置并获取登入参数
	  @JavascriptInterface
	  public void onLoginClick(String PUID,String PUSERTYPE,String PUSERNAME,String PPHONE,String username,String password){
		  // Identity values go into static fields on FyjzService, so any code reading them sees
		  // the latest login.
		  FyjzService.PUID = PUID;
		  FyjzService.PUSERTYPE = PUSERTYPE;
		  FyjzService.PUSERNAME = PUSERNAME;
		  FyjzService.PPHONE = PPHONE;
		  // Reloading the home page lets it render with the newly stored identity.
		  webView.loadUrl(mainHomeUrl);
		  //save用户信息
		  saveUserMsg(username,password);
	  }
	  
	  @JavascriptInterface
	  public void getGps(){
		  // Gives GpsUtils the WebView and the location held in FyjzService.sendGpsLocation to
		  // report back to the page.
		  GpsUtils.updateView(webView,FyjzService.sendGpsLocation);
	  }
	  
	  public void saveUserMsg(String username,String password){
		  // Both keys are written in one commit, replacing any earlier values in the "fy96345"
		  // preferences file.
		  SharedPreferences spf = getActivity().getSharedPreferences("fy96345",Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = spf.edit();
		  editor.putString("username", username);
		  editor.putString("password", password);
		  // commit() writes synchronously and returns only after the disk write completes.
		  editor.commit();
	  }
	  
	  private static Platform platform;
	  private static String appLogoUrl="http://203.0.113.10:8086/test/static/images/asfylogo.png";
	  /**
	   * Computed once when the class loads, from the images folder SystemSettings reports at that
	   * moment.
	   */
	  private static String appLogoLocalUrl = SystemSettings.getHzflImagesPath()+"/appLogo.png";
	  public static void showShare1(final Activity activity, final String url,final String title) {
		  ShareSDK.initSDK(activity);
	        OnekeyShare oks = new OnekeyShare();
	        //关闭sso授权
	        oks.disableSSOWhenAuthorize(); 
	        
	         // Two platforms are hidden from the share grid, so users cannot pick them.
	         oks.addHiddenPlatform(Alipay.NAME);
	        oks.addHiddenPlatform(TencentWeibo.NAME);
	         oks.setTitle("爱尚富阳，爱上生活！");
	         oks.setTitleUrl(url);
	         oks.setText(title);
	         oks.setImageUrl(appLogoUrl);
	         oks.setImagePath(appLogoLocalUrl);
	        oks.setUrl(url);
	         oks.setComment("我是测试评论文本");
	         oks.setSite(activity.getString(R.string.app_name));
	        oks.setSiteUrl(url);
	        // Rewrites the share per target: the three WeChat targets share as a web page, Sina
	        // Weibo puts title and URL into one text line, and QQ and QZone get title, link, site
	        // and image.
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {  
	        	 
                @Override
                public void onShare(Platform platform,  
                        Platform.ShareParams paramsToShare) {
                	// 微信好友、朋友圈或收藏
                	if (platform.getName().equals(Wechat.NAME) || platform.getName().equals("WechatMoments") || platform.getName().equals(WechatFavorite.NAME)) {
                        paramsToShare.setTitle("爱尚富阳，爱上生活！");
                        paramsToShare.setText(title);
                        paramsToShare.setUrl(url);
                        paramsToShare.setImageUrl(appLogoUrl);  
                        paramsToShare.setShareType(Platform.SHARE_WEBPAGE);  
                        platform=ShareSDK.getPlatform(platform.getName()); 
                    }else if (platform.getName().equals(SinaWeibo.NAME)) {// 新浪微博平台分享 
                    	paramsToShare.setText("爱尚富阳，爱上生活！"+title+":"+url);  
                    	paramsToShare.setImageUrl(appLogoUrl);
                    	paramsToShare.setImagePath(appLogoLocalUrl);
                    	platform=ShareSDK.getPlatform(SinaWeibo.NAME); 
					}else if (platform.getName().equals(QQ.NAME) || platform.getName().equals(QZone.NAME)) {// qq好友或者空间
						paramsToShare.setTitle("爱尚富阳，爱上生活！");
						        paramsToShare.setTitleUrl(url);
						        paramsToShare.setText(title);
						paramsToShare.setImageUrl(appLogoUrl);
						paramsToShare.setImagePath(appLogoLocalUrl);
						paramsToShare.setSite(activity.getString(R.string.app_name));
				        paramsToShare.setSiteUrl(url);
					} 
                	// Every target reaches this call, including those no branch matched, which
                	// share with the defaults set on oks.
                	platform.share(paramsToShare);
                }
	        });
	        
	        oks.setSilent(false);

	        // 启动分享
	        oks.show(activity);
	}
	/**
	 * 调用第三方sharesdk分享
	 */
	public static void showShare(Activity activity, final String url,final String title) {
		ShareSDK.initSDK(activity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        
         // Unlike showShare1 there is no per-platform callback, so every target receives these
         // same fields and only Alipay is hidden.
         oks.addHiddenPlatform(Alipay.NAME);
         oks.setTitle("爱尚富阳，爱上生活！");
         oks.setTitleUrl(url);
         // Uses a different local image file name from appLogoLocalUrl.
         oks.setImagePath(SystemSettings.getHzflImagesPath()+"/appligo.jpg");
         oks.setImageUrl(appLogoUrl);
        oks.setText(title);
        oks.setUrl(url);
         oks.setComment("我是测试评论文本");
         oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(url);
        
        // 启动分享GUI
        oks.setSilent(false);
        oks.show(activity);
	}

	@Override
	public void onCancel(Platform plat, int action) {
		
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> data) {
		
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		// arg1 2 is the failure code that handleMessage maps to its failure texts; arg2 carries
		// the action and obj the throwable.
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
	}
	
	 
		public boolean handleMessage(Message msg) {
			String text = "";
			// arg1 selects the toast: 1 is success, 2 failure and 3 cancel; any other value shows
			// an empty toast.
			switch (msg.arg1) {
			case 1:{
				//成功
				Platform plat = (Platform) msg.obj;
				// text is still empty here, so the message ends with "completed at " and no time.
				text = plat.getName() + " completed at " + text;
				
			}
				break;
			case 2:{
				//失败
				if("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
					text = "WechatClientNotExistException" ;
				}else if("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
					text = "WechatTimelineNotSupportedException" ;
				}else {
					text = "分享失败" ;
				}
			}
				
				break;
			case 3:{
				//取消
				Platform plat = (Platform) msg.obj;
				text = plat.getName() + " canceled at " + text;
				
			}
				break;
			}
			Toast.makeText(getActivity(),text, Toast.LENGTH_LONG).show();
			 return false;
		}
	
	//=======检查更新======
	class CheckVersion extends Thread{
    	/**
    	 * Built in the CheckVersion constructor, which runs on the UI thread in onActivityCreated,
    	 * so the posted dialog code runs there.
    	 */
    	private Handler handler = new Handler();
    	private String version;
    	private String result;
    	private String url;
		public CheckVersion(){
		}
		@Override
		public void run(){
			try{
				// The reply is expected as "version;url", e.g. "2.0;x" gives version "2.0" and url
				// "x"; a reply without a semicolon throws at index 1 and the catch ends the check
				// with no dialog.
				result = HttpClientUtil.get(updateIniUrl);
				if(result != null && !result.equals("")){
					String[] versionAndUrl = result.split(";");
					version = versionAndUrl[0];
					url = versionAndUrl[1];
				}
				handler.post(new Runnable(){
					@Override
					public void run() {
						String versionName=null;
						try {
							versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e1) {
							e1.printStackTrace();
						}
						// Any version string that differs from the installed versionName triggers
						// the dialog, whether it is newer or older; an empty or missing reply
						// leaves version null and shows nothing.
						if(version != null && !version.equals(versionName)){
							final AlertDialog updateDialog = new AlertDialog.Builder(getActivity()).create();
							updateDialog.setTitle(getString(R.string.version_release));
							updateDialog.setButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									NotifyHandler notifyHandler = new NotifyHandler(getActivity());
									// Sends message 0 to the notification handler before the
									// download and notification threads start.
									FileHelper.sendMsg(0, notifyHandler);
									new DownloadThread(getActivity(),notifyHandler,url).start();
									new NotifyThread(getActivity(), notifyHandler).start();
									updateDialog.cancel();
									
								}
							});
							updateDialog.setButton2(getString(R.string.remind_me_later), new DialogInterface.OnClickListener() {
					             @Override
					             public void onClick(DialogInterface dialog, int which) {
					            	 updateDialog.cancel();
					             }
					        });
							updateDialog.show();
					    }
						
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }
	/**
	 * Message 0 shows the custom loading dialog only when isShowProgressDialog is set, then clears
	 * the flag so repeated 0 messages add no second dialog; message 1 dismisses the last one
	 * created.
	 */
	private Handler loadingDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				//判断是否需要显示dialog
				if(isShowProgressDialog){
					mLoading = CustomProgressDialog.createDialog(getActivity());
					mLoading.show();
					isShowProgressDialog = false;
				}
			}else if(msg.what == 1){
				if(mLoading != null)
					mLoading.dismiss();
			}
		}
	};
	/**
	 * Formats dates as a four-digit year, two-digit month and two-digit day joined by hyphens.
	 */
	DateFormat dateFormat =   new  SimpleDateFormat( "yyyy-MM-dd");
	
}
