/*
 * Drives RegisterActivity through its real views: each test types a name and a password into the
 * two fields and clicks the confirm button through submit. It then checks the toasts, the next
 * started activity, the application's login state and the saved preferences. setUp starts the
 * server through TestSupport before building the activity, so a submission has something to answer
 * it. Names get a System.nanoTime suffix, so every run registers a fresh account.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.utilities.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering an account: the new account is logged in, a taken name is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The application singleton; after a submission the tests read its isLoginFlag, its user info
	 * and its preferences.
	 */
	private UgApplication app;
	private Activity register;

	@Before
	public void setUp() {
		app = UgApplication.getInstance();
		// Started before the activity is built, so any request the activity sends finds the server
		// already running.
		TestSupport.startServer(app);
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void submit(String user, String password) {
		((EditText) register.findViewById(R.id.userName_reg)).setText(user);
		((EditText) register.findViewById(R.id.userPwd_reg)).setText(password);
		// Clicking the button runs the same handler a user's tap does, field checks included.
		register.findViewById(R.id.reg_comfirm_btn).performClick();
	}

	@Test
	public void newAccountIsLoggedInAndHomeOpens() {
		// The nanoTime suffix, e.g. "rg123456789", keeps the name unused across tests and runs.
		String name = "rg" + System.nanoTime();
		submit(name, "secret01");
		// The answer arrives asynchronously, so the test polls until the activity finishes, which
		// it must do on success.
		TestSupport.waitFor(register::isFinishing);

		assertEquals(RecommendActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.isLoginFlag);
		assertEquals(name, app.getUserInf().loginName);
		// LOGINNAME is the same key StartTest.later writes, so the registered name is what a later
		// launch logs in with.
		assertEquals(name, SystemUtil.getPreferenceData(app, "LOGINNAME", ""));
	}

	@Test
	public void fieldChecks() {
		// An empty name must fail before any request is sent, because the toast is read at once
		// with no waiting.
		submit("", "secret01");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// "12345" is five characters, one short of the six the check needs, so this time the
		// length toast shows.
		submit("rg" + System.nanoTime(), "12345");
		assertEquals("用户名或密码不能小于6位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void takenNameIsRefused() {
		String name = "rg" + System.nanoTime();
		// The same name is registered first with another password, so the server must refuse this
		// submission.
		LoginTest.register(name, "other01");
		submit(name, "secret01");

		// The refusal arrives asynchronously, so the test waits for its toast instead of asserting
		// it at once.
		TestSupport.waitFor(() -> "该账号已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, register.findViewById(R.id.reg_layout).getVisibility());
		assertFalse(register.isFinishing());
		assertFalse(app.isLoginFlag);
	}

	@Test
	public void touchingTheBackgroundWithNothingFocusedKeepsTheScreen() {
		View background = register.findViewById(R.id.register_linear);
		assertNull(register.getCurrentFocus());
		long t = SystemClock.uptimeMillis();
		// A touch near the bottom-left corner of the background, with the current uptime as both
		// down time and event time. With nothing focused, it must leave the screen open.
		background.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, background.getHeight() - 5, 0));
		assertFalse(register.isFinishing());
	}
}
