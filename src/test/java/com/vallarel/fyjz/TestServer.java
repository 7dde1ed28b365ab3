package com.vallarel.fyjz;

import com.vallarel.fyjz.utils.Constant;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

// Starts the server stand-in once per JVM on the address fyjz.path names; files go under fyjz.serverRoot.
public class TestServer {
	public static final File ROOT = new File(System.getProperty("fyjz.serverRoot", "target/server-root"));

	public static String url() throws IOException {
		ROOT.mkdirs();
		try {
			AppServer.start(ROOT, Integer.parseInt(Constant.path.substring(Constant.path.indexOf(':') + 1)));
		} catch (BindException alreadyRunning) {
			// started by an earlier test class of this JVM
		}
		return "http://" + Constant.path;
	}

	public static File put(String path, byte[] content) throws IOException {
		File file = new File(ROOT, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	// idles the main looper until done, for up to 10 s (the server's answers come on other threads)
	public static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
