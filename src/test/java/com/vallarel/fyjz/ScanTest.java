/*
 * Runs the scan flow: the fragment's scan() starts CaptureActivity for a result, and the test
 * feeds preview frames straight into the shadow camera's callback. A plain grey frame must leave
 * the result text empty and set no result. A frame that carries a QR code must show the decoded
 * text and return it under "result" with RESULT_OK.
 */
package com.vallarel.fyjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vallarel.client.zxing.CaptureActivity;
import com.vallarel.fyjz.fragment.IndexFragment;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void scanShowsAndReturnsDecodedTextAndWaitsOnEmptyFrame() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((IndexFragment) main.getFragmentManager().findFragmentById(R.id.fragment_container)).scan();
		// Runs posted work so the capture screen has been started before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// Reads the private camera field to reach the Camera the screen opened and drive its
		// preview callback.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		// Frames must have the preview size, because the decoder reads the buffer with these
		// dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		TextView txtResult = (TextView) capture.findViewById(R.id.txtResult);

		// A null text gives a frame with no code, which must leave the screen waiting.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertEquals("", txtResult.getText().toString());
		assertNull(shadowOf(capture).getResultIntent());

		String text = "fyjz scan 7f03";
		shadowOf(camera).invokePreviewCallback(frame(size, text));
		assertEquals(text, txtResult.getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("result"));
	}

	// NV21 preview frame: grey, with the QR code of text (if any) in its Y plane
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 holds a full Y plane plus interleaved VU at quarter resolution: 640×480 needs
		// 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 gives mid-grey luma and neutral chroma everywhere.
		Arrays.fill(nv21, (byte) 128);
		if (text != null) {
			// The code is scaled to fill the whole preview size.
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Only the Y plane is written: dark modules become 0 and light ones 255, while
					// the chroma stays 128.
					nv21[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return nv21;
	}
}
