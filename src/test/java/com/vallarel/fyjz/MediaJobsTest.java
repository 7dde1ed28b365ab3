/*
 * Drives each media job of the main screen through the JavaScript interface registered as "beikaa"
 * and checks where the result lands: the bytes stored under TestServer.ROOT, the javascript: URL
 * the WebView loaded last, or the screen started next. A typical test registers a fake MediaStore
 * provider with media(), calls the bridge, and answers the started screen with receiveResult. It
 * then polls with awaitCall or awaitStarted, because uploads and downloads finish on other threads
 * and only reach the page after the main looper runs. photoPaths and recorded take server paths
 * out of the page callback, and uploaded() reads those files back from the server folder.
 */
package com.vallarel.fyjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.vallarel.fyjz.album.Album;
import com.vallarel.fyjz.album.util.IntentConstants;
import com.vallarel.fyjz.album.view.ImageBucketChooseActivity;
import com.vallarel.fyjz.fragment.IndexFragment;
import com.vallarel.fyjz.gallery.GalleryAdapter;
import com.vallarel.fyjz.gallery.MianActivity;
import com.vallarel.fyjz.record.MediaRecordActivity;
import com.vallarel.fyjz.record.PlayRecordActivity;
import com.vallarel.fyjz.utils.SystemSettings;
import com.vallarel.fyjz.utils.UploadUtil;
import com.vallarel.fyjz.video.SurfaceActivity;
import com.vallarel.fyjz.video.VideoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

// Camera, album, recording and playback jobs: from the bridge "beikaa" of the main screen to the server stand-in and back to the page
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
	/**
	 * Content URI the fake provider treats as "every row"; one row is this URI with its _id
	 * appended.
	 */
	private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private String server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestServer.url();
		// setup() creates, starts and resumes the screen, so the WebView and its "beikaa"
		// interface exist before bridge() looks them up.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void takePhotoUploadsResizedPhoto() throws Exception {
		// The provider starts empty, so the camera output URI can only resolve to a file that is
		// added after the camera starts.
		media();
		bridge().takePhoto();
		// Removes the launched intent from the queue; receiveResult needs this same intent to
		// route the result back to the requester.
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// the camera writes where EXTRA_OUTPUT points (a MediaStore uri that Android made of the file uri)
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The _data column turns the output URI into a real path; no camera runs, so the test
		// writes the 1600×1200 PNG there itself.
		Cursor file = activity.getContentResolver().query(output, new String[] { "_data" }, null, null, null);
		assertTrue(file.moveToFirst());
		write(new File(file.getString(0)), png(1600, 1200));
		// Null data: the result depends only on the file already written at the output path.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The page gets one path per photo, each followed by a comma.
		String[] paths = photoPaths();
		assertEquals(1, paths.length);
		byte[] photo = uploaded(paths[0]);
		Bitmap resized = BitmapFactory.decodeByteArray(photo, 0, photo.length);
		// The expected size is half of each side of the 1600×1200 source, which keeps the 4:3
		// ratio.
		assertEquals(800, resized.getWidth());
		assertEquals(600, resized.getHeight());
	}

	@Test
	public void albumUploadsPicturesChosenInOneBucket() throws Exception {
		// a and b sit in the same folder, so they share the bucket "Camera"; c is alone in
		// "Other".
		File a = picture("Camera/a.png"), b = picture("Camera/b.png");
		// The order of the arguments sets the _id values: c is 1, a is 2, b is 3.
		media(picture("Other/c.png"), a, b);
		bridge().transferAlbum();
		// The second entry of the choice dialog opens the bucket chooser that the next line
		// builds.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The chooser is built from the intent the main screen started, so the extras the bridge
		// set reach it.
		Activity chooser = Robolectric.buildActivity(ImageBucketChooseActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// Position 1 must be the bucket that holds a and b, since the byte checks below expect
		// exactly those two.
		chooser.<ListView>findViewById(R.id.listview).performItemClick(null, 1, 1);
		GridView grid = chooser.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// Finishing hands the selection back to the main screen, which uploads it and reports the
		// paths to the page.
		chooser.findViewById(R.id.finish_btn).performClick();
		String[] paths = photoPaths();
		assertEquals(2, paths.length);
		// The server paths are expected in the order a, then b.
		assertArrayEquals(bytes(a), uploaded(paths[0]));
		assertArrayEquals(bytes(b), uploaded(paths[1]));
	}

	@Test
	public void albumChoiceStopsAtTheAllowedCount() throws Exception {
		media(picture("Camera/d.png"), picture("Camera/e.png"));
		// An allowed count of 1 caps the selection at one picture.
		Intent start = new Intent(activity, ImageBucketChooseActivity.class).putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, 1);
		Activity chooser = Robolectric.buildActivity(ImageBucketChooseActivity.class, start).setup().get();
		// Both pictures are in the "Camera" folder, so the list has a single bucket, at position
		// 0.
		chooser.<ListView>findViewById(R.id.listview).performItemClick(null, 0, 0);
		GridView grid = chooser.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		// The second grid click goes past the cap, so a limit toast is shown instead of adding the
		// picture.
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		chooser.findViewById(R.id.finish_btn).performClick();
		// The chooser sends its choice as a broadcast, so the newest broadcast carries the list; a
		// size of 1 shows the second click was refused.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		List<?> chosen = (List<?>) sent.get(sent.size() - 1).getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		assertEquals(1, chosen.size());
	}

	@Test
	public void galleryPickUploadsChosenPicture() throws Exception {
		File picked = picture("Pictures/g.png");
		media(picture("Pictures/f.png"), picked);
		bridge().transferAlbum();
		// The third entry of the choice dialog opens the system picker with ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// _id 2 is g.png because f.png was passed first; the provider resolves this URI through
		// the last segment of its path.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(IMAGES, 2)));
		String[] paths = photoPaths();
		assertEquals(1, paths.length);
		assertArrayEquals(bytes(picked), uploaded(paths[0]));
	}

	@Test
	public void recordedVideoIsUploaded() throws Exception {
		bridge().toRecVideo();
		// The result intent carries the path under "videoFile", and the page must be called with
		// setVideoPath.
		recorded(VideoActivity.class, "videoFile", SystemSettings.getHzflVideoPath() + "/v.mp4", "setVideoPath");
	}

	@Test
	public void recordedVoiceIsUploaded() throws Exception {
		bridge().gotorecord();
		// Same as the video case, with the extra "recordFilePath" and the page function
		// setRecordPath.
		recorded(MediaRecordActivity.class, "recordFilePath", SystemSettings.getHzflRecordPath() + "/r.amr", "setRecordPath");
	}

	@Test
	public void clickimgDownloadsPicturesIntoGallery() throws Exception {
		byte[] a = png(40, 30), b = png(30, 40);
		TestServer.put("/pics/j14a.png", a);
		TestServer.put("/pics/j14b.png", b);
		// The argument is comma-separated: the base URL first, then one or more paths under it.
		bridge().clickimg(server + ",/pics/j14a.png,/pics/j14b.png");
		Intent gallery = awaitStarted(MianActivity.class);
		String dir = SystemSettings.getHzflImagesPath();
		// GalleryAdapter.imagesPath is static; it must list the local copies in the order they
		// were requested.
		assertArrayEquals(new String[] { dir + "/j14a.png", dir + "/j14b.png" }, GalleryAdapter.imagesPath);
		assertArrayEquals(a, bytes(new File(dir, "j14a.png")));
		assertArrayEquals(b, bytes(new File(dir, "j14b.png")));
		// The gallery screen is built from the started intent and must show both downloaded
		// pictures.
		Activity shown = Robolectric.buildActivity(MianActivity.class, gallery).setup().get();
		assertEquals(2, shown.<Gallery>findViewById(R.id.mygallery).getCount());
	}

	@Test
	public void clickvoiceDownloadsAndPlaysRecord() throws Exception {
		TestServer.put("/rec/j15.amr", "amr".getBytes());
		bridge().clickvoice(server + ",/rec/j15.amr");
		Intent play = awaitStarted(PlayRecordActivity.class);
		File local = new File(SystemSettings.getHzflRecordPath(), "j15.amr");
		assertArrayEquals("amr".getBytes(), bytes(local));
		DataSource source = DataSource.toDataSource(local.getAbsolutePath());
		// Registers a length of 1000 ms for this data source, so the shadow player accepts the
		// source instead of rejecting an unknown one.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// A one-element array holds the shadow that is created inside the screen, since a lambda
		// cannot assign a local variable.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		Robolectric.buildActivity(PlayRecordActivity.class, play).setup();
		// The player must be given the downloaded local file, not the server URL, and must have
		// started.
		assertEquals(source, player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
	}

	@Test
	public void clickvideoDownloadsAndPlaysVideo() throws Exception {
		TestServer.put("/vid/j16.mp4", "mp4".getBytes());
		bridge().clickvideo(server + ",/vid/j16.mp4");
		Intent play = awaitStarted(SurfaceActivity.class);
		String local = SystemSettings.getHzflVideoPath() + "/j16.mp4";
		assertArrayEquals("mp4".getBytes(), bytes(new File(local)));
		Activity screen = Robolectric.buildActivity(SurfaceActivity.class, play).setup().get();
		ShadowVideoView view = shadowOf(screen.<VideoView>findViewById(R.id.videoView));
		assertEquals(local, view.getVideoPath());
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
	}

	@Test
	public void failedPhotoOrDownloadClosesTheProgressDialog() throws Exception {
		media();
		bridge().takePhoto();
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// With invalid data not allowed, BitmapFactory returns null for these bytes, so photo
		// processing takes its failure path.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Album.mCurrentPhotoFile is the file the camera result is read from; here it holds bytes
		// that are not an image.
		write(Album.mCurrentPhotoFile, "not a picture".getBytes());
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Dialog photo = ShadowDialog.getLatestDialog();
		assertFalse(photo.isShowing());

		bridge().clickvoice(server + ",/rec/missing.amr");
		// The missing file makes the download fail on a worker thread; the check waits for a newer
		// dialog than the photo one, and for that dialog to be closed.
		assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != photo && !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void downFileOfMissingFileAnswersZero() throws Exception {
		File save = new File(SystemSettings.getHzflImagesPath(), "missing.png");
		// A path the server lacks must answer "0" and leave no file behind.
		assertEquals("0", UploadUtil.DownFile(server + "/pics/missing.png", save.getPath()));
		assertFalse(save.exists());
	}

	private IndexFragment bridge() {
		// The registered interface object is the fragment itself, so tests call bridge methods on
		// it directly without going through page script.
		return (IndexFragment) shadowOf(activity.<WebView>findViewById(R.id.webview)).getJavascriptInterface("beikaa");
	}

	// the recorder screen answers the file at path; the page must get its path on the server
	private void recorded(Class<?> recorder, String extra, String path, String function) throws Exception {
		// The recorder screen must be the one the bridge started for a result.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(recorder.getName(), started.intent.getComponent().getClassName());
		// The file's content is its own path, which gives each recorder test its own bytes to
		// compare.
		File file = write(new File(path), path.getBytes());
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(extra, path));
		// The page function receives a path relative to TestServer.ROOT, and the file stored there
		// must match the local recording.
		assertArrayEquals(bytes(file), uploaded(awaitCall(function)));
	}

	private String[] photoPaths() throws Exception {
		String paths = awaitCall("setShowPhotoPath");
		assertTrue(paths, paths.endsWith(","));
		return paths.split(",");
	}

	private String awaitCall(String function) throws Exception {
		// For example "javascript:setShowPhotoPath('"; only URLs loaded for this function count.
		String prefix = "javascript:" + function + "('";
		ShadowWebView webView = shadowOf(activity.<WebView>findViewById(R.id.webview));
		// String.valueOf covers a null URL before anything has loaded; if the wait times out, the
		// assertion below reports the last URL.
		TestServer.await(() -> String.valueOf(webView.getLastLoadedUrl()).startsWith(prefix));
		String url = webView.getLastLoadedUrl();
		assertTrue("page not told: " + url, url.startsWith(prefix) && url.endsWith("')"));
		// Strips the prefix and the closing "')": "javascript:f('a,b,')" gives "a,b,".
		return url.substring(prefix.length(), url.length() - 2);
	}

	private Intent awaitStarted(Class<?> screen) throws Exception {
		// Peeking leaves the intent queued, so the next line can still take it.
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A missing intent gives a failed comparison with null rather than a NullPointerException.
		assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
		return intent;
	}

	private static byte[] uploaded(String path) throws Exception {
		// Page paths are relative to the server folder.
		File file = new File(TestServer.ROOT, path);
		assertTrue("not on the server: " + path, file.isFile());
		return bytes(file);
	}

	// the phone's MediaStore: _id from 1, bucket = folder; the uri of one _id gives its row; a scan adds the file
	private static void media(File... pictures) {
		// A mutable copy, so call() can append files; the _id of each file is its list index plus
		// one.
		List<File> all = new ArrayList<File>(Arrays.asList(pictures));
		ContentProvider provider = new ContentProvider() {
			// Appends the scanned path and answers its URI; with two pictures already present, the
			// new file gets _id 3.
			public Bundle call(String method, String path, Bundle extras) {
				all.add(new File(path));
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(IMAGES, all.size()));
				return out;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				for (int id = 1; id <= all.size(); id++) {
					// The plain images URI matches every row; any other URI matches the row whose
					// _id equals its last path segment, compared as text.
					if (uri.equals(IMAGES) || uri.getLastPathSegment().equals("" + id)) {
						File file = all.get(id - 1);
						// Values for _id, _data and bucket_display_name, where the bucket is the
						// name of the parent folder.
						List<Object> row = Arrays.asList(id, file.getPath(), file.getParentFile().getName());
						MatrixCursor.RowBuilder values = cursor.newRow();
						for (String column : projection) {
							// Each requested column takes the value at the position of its name in
							// the three known names.
							values.add(row.get(Arrays.asList("_id", "_data", "bucket_display_name").indexOf(column)));
						}
					}
				}
				return cursor;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String selection, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		// The authority "media" is the MediaStore authority, so resolver calls on MediaStore URIs
		// reach this provider once it is registered.
		info.authority = "media";
		provider.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal("media", provider);
	}

	private static File picture(String name) throws Exception {
		// A 60×40 PNG under external storage; the first folder in name becomes its bucket.
		return write(new File(Environment.getExternalStorageDirectory(), name), png(60, 40));
	}

	private static File write(File file, byte[] content) throws Exception {
		// Creates any missing folders first and returns the file, so calls can be chained.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static byte[] bytes(File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}
}
