package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.service.SystemService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renn.rennsdk.http.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/** The QR scanner, reached from the side menu's scan item after a login. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	private CaptureActivity capture;
	private Camera device;
	private ShadowCamera camera;

	/** Taps the scan item, logs in as a new user on the login screen it opens, and opens the scanner. */
	private void openAfterLogin(String name) {
		RecommendActivity home = SideMenu.home();
		UserData account = new UserData();
		account.setUserAccount(name);
		account.setUserPswd(HttpRequest.Base64.encode("secret01"));
		account.setUdid(name);
		new SystemService().Register(account);
		Intent loginIntent = SideMenu.tap(home, R.id.menu_code_layout, LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.userName_login)).setText(name);
		((EditText) login.findViewById(R.id.userPwd_login)).setText("secret01");
		login.findViewById(R.id.login_btn).performClick();
		// The login completes on a background round trip, after which the screen finishes, so the
		// test waits for isFinishing().
		TestSupport.waitFor(login::isFinishing);
		// Robolectric does not deliver activity results on its own; receiveResult() passes the
		// login's result code to home, which then starts the scanner.
		shadowOf(home).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
		capture = Robolectric.buildActivity(CaptureActivity.class, SideMenu.started(home, CaptureActivity.class)).setup().get();
		// Robolectric's camera hands out no opened instance, so the test takes the scanner's own.
		device = ReflectionHelpers.getField(capture, "mCamera");
		camera = shadowOf(device);
	}

	/** A preview frame in NV21 at the preview size, white, with the text's QR code in it if any. */
	private byte[] frame(String text) throws Exception {
		// The frame must match the preview size the scanner set, because it reads w*h luminance
		// bytes from it.
		Camera.Size size = device.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// A null text gives a BitMatrix with no modules set, so the frame is plain white.
		BitMatrix code = text == null ? new BitMatrix(w, h) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes; 640x480, for
		// example, gives 307200 + 153600 = 460800. 0x80 is neutral chroma, so the image has no
		// colour.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 0x80);
		for (int i = 0; i < w * h; i++) {
			// Row-major order: byte i is pixel (i % w, i / w), a set module is black (0) and every
			// other pixel is white (0xFF).
			nv21[i] = code.get(i % w, i / w) ? 0 : (byte) 0xFF;
		}
		return nv21;
	}

	private String answer() {
		// The reply arrives from a background request, so the looper is spun until the dialog is
		// showing.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting until the dialog is hidden means the test's next step starts with no dialog
		// open.
		TestSupport.waitFor(() -> !dialog.isShowing());
		return message;
	}

	@Test
	public void aScannedCodeIsAnsweredByTheServer() throws Exception {
		openAfterLogin("scanner01");

		camera.invokePreviewCallback(frame("UG-COUPON-001"));
		assertEquals("恭喜您获得光谷广场购物中心满200减50优惠券一张", answer());
		SideMenu.back(capture, R.id.code_back_btn);
	}

	@Test
	public void aFrameWithNoCodeDoesNothing() throws Exception {
		openAfterLogin("scanner02");

		// The latest dialog is remembered; if it is still the same after the blank frame, no
		// dialog appeared.
		Dialog before = ShadowDialog.getLatestDialog();
		camera.invokePreviewCallback(frame(null));
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing was sent: no waiting dialog, no answer.
		assertSame(before, ShadowDialog.getLatestDialog());

		// The same scanner must still answer a code sent after a frame that held none.
		camera.invokePreviewCallback(frame("UG-MER-305"));
		assertEquals("优品服饰：全场八折，活动时间2013-10-01至2013-10-07", answer());
	}
}
