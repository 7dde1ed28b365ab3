/*
 * Covers the version check and the update download. A version.ini on the server, in the form
 * "version;apk url", decides whether the update dialog appears. DownloadThread writes the file
 * while NotifyThread reports into NotifyHandler, which shows progress in the text of notification
 * 100. The download is handed to the installer only when the archive's signatures match the app's.
 * The tests share files under TestServer.ROOT and SystemSettings.getFlPath().
 */
package com.vallarel.fyjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.vallarel.fyjz.checkversion.DownloadThread;
import com.vallarel.fyjz.checkversion.FileHelper;
import com.vallarel.fyjz.checkversion.NotifyHandler;
import com.vallarel.fyjz.checkversion.NotifyThread;
import com.vallarel.fyjz.utils.SystemSettings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Path relative to TestServer.ROOT, where the main screen's version check reads it.
	 */
	private static final String INI = "appService/banben/version.ini";
	private static final String APK = "appService/banben/fyjz.apk";

	@After
	public void removeVersionIni() {
		// Removed after each test, so a later start of the main screen in this JVM finds no
		// update.
		new File(TestServer.ROOT, INI).delete();
	}

	@Test
	public void newVersionDownloadsAndRejectsUnsignedFile() throws Exception {
		byte[] apk = "not an apk".getBytes("UTF-8");
		TestServer.put(APK, apk);
		// "9.9" is expected to count as newer, so the check offers an update pointing at the fake
		// APK.
		TestServer.put(INI, ("9.9;" + TestServer.url() + "/" + APK).getBytes("UTF-8"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The check runs in the background, so the test waits for the dialog to appear.
		assertTrue(TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		Button update = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.update_now), update.getText().toString());
		update.performClick();
		String failed = activity.getString(R.string.file_download_failed);
		// The bytes are not a signed archive, so installing is refused and the failure text shows,
		// while the downloaded file stays intact.
		assertTrue(TestServer.await(() -> failed.equals(progressText(activity))));
		assertArrayEquals(apk, Files.readAllBytes(new File(SystemSettings.getFlPath() + "fyjz.apk").toPath()));
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// The test expects "1.0" not to count as an update, so no dialog may appear.
		TestServer.put(INI, ("1.0;" + TestServer.url() + "/" + APK).getBytes("UTF-8"));
		Robolectric.setupActivity(MainActivity.class);
		// Waits up to 10 s on any thread whose class name ends in "$CheckVersion", so the check is
		// done before the assertion.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("$CheckVersion")) {
				thread.join(10000);
			}
		}
		// Delivers anything the check posted, which could otherwise show a dialog after the
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void installsOnlyArchiveSignedLikeApp() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		// A made-up signature set as the app's own.
		Signature[] signatures = { new Signature("0a0b0c") };
		pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
		File apk = new File(SystemSettings.getFlPath() + "fyjz.apk");
		// The handler is given the path of an existing, empty file.
		apk.createNewFile();
		NotifyHandler handler = new NotifyHandler(activity);
		handler.setLocalFilePath(apk.getPath());

		// The archive info reports a different signature, so the same file is refused.
		pm.setPackageArchiveInfo(apk.getPath(), archive(activity, new Signature("0d0e0f")));
		FileHelper.sendMsg(2, handler);
		shadowOf(Looper.getMainLooper()).idle();
		// No install screen may start, and the failure text must show.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.file_download_failed), progressText(activity));

		// With matching signatures, the same message must start an install view of the file with
		// the package-archive type and remove notification 100.
		pm.setPackageArchiveInfo(apk.getPath(), archive(activity, signatures));
		FileHelper.sendMsg(2, handler);
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNull(notifications(activity).getNotification(100));
	}

	@Test
	public void progressAndCompletionHoldForLargeOrUnsizedDownloads() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		NotifyHandler large = new NotifyHandler(activity);
		// 30 << 20 is 31457280 and 25 << 20 is 26214400; 26214400 × 100 is above
		// Integer.MAX_VALUE, and the expected 26214400 / 31457280 ≈ 0.833 gives "83%".
		large.setFilelength(30 << 20);
		large.setDownloadFileLength(25 << 20);
		FileHelper.sendMsg(1, large);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("83%", progressText(activity));

		// a server that sends no content length and pauses after the first part
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of 0 makes HttpServer send a chunked body with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("first ".getBytes());
			exchange.getResponseBody().flush();
			try {
				// The 1.5 s pause means the download sees a stall in the middle of the body.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.getResponseBody().write("second".getBytes());
			exchange.close();
		});
		server.start();
		// The app and the archive share signatures, so only the download itself can lead to
		// failure.
		Signature[] signatures = { new Signature("0a0b0c") };
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
		File apk = new File(SystemSettings.getFlPath() + "unsized.apk");
		pm.setPackageArchiveInfo(apk.getPath(), archive(activity, signatures));
		NotifyHandler handler = new NotifyHandler(activity);
		// Both threads share one handler: one downloads the file and the other reports its
		// progress.
		new DownloadThread(activity, handler, "http://127.0.0.1:" + server.getAddress().getPort() + "/unsized.apk").start();
		new NotifyThread(activity, handler).start();
		String failed = activity.getString(R.string.file_download_failed);
		// Stops as soon as either the install starts or the failure text shows.
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null || failed.equals(progressText(activity)));
		server.stop(0);
		assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());
		// The saved file must contain both parts, so the pause did not end the download.
		assertEquals("first second", new String(Files.readAllBytes(apk.toPath())));
	}

	/**
	 * Archive info with the app's own package name and the given signatures.
	 */
	private static PackageInfo archive(Context context, Signature... signatures) {
		PackageInfo info = new PackageInfo();
		info.packageName = context.getPackageName();
		info.signatures = signatures;
		return info;
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String progressText(Context context) {
		Notification notification = notifications(context).getNotification(100);
		// The RemoteViews are inflated to read the shown text; null means no notification 100 is
		// present.
		return notification == null ? null : ((TextView) notification.contentView.apply(context, null).findViewById(R.id.progresscounttv))
				.getText().toString();
	}

}
