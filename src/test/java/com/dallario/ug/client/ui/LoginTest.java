/*
 * Tests LoginActivity against the local server. setUp registers a new account named from nanoTime
 * through SystemService.Register, sending a Base64 password as the register screen does, and
 * tearDown clears the forced third-party account. submit fills both fields and clicks login.
 * Results arrive asynchronously, so tests poll isFinishing or the toast. The cases cover: a
 * first-start login that opens home and stores the user; a login asked for by another screen,
 * which returns RESULT_OK; the form checks; the back key of the loading dialog; the back and
 * register buttons; and third-party sign-in through UMSocialService.setAccountForTest, including
 * its failures.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.SystemUtil;
import com.renn.rennsdk.http.HttpRequest;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login with an account, the form's checks, and third-party login through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private UgApplication app;
	private String name;

	@Before
	public void setUp() {
		app = UgApplication.getInstance();
		TestSupport.startServer(app);
		// nanoTime makes the name differ on each run, so each test registers a new account.
		name = "lg" + System.nanoTime();
		register(name, "secret01");
	}

	@After
	public void tearDown() {
		UMSocialService.setAccountForTest(null, null, null, null);
	}

	/** Registers an account at the server stand-in as the register screen's request does. */
	public static void register(String name, String password) {
		UserData data = new UserData();
		data.setUserAccount(name);
		// The password is sent Base64-encoded, and the first-start test later expects the same
		// encoding stored under PASSWORD.
		data.setUserPswd(HttpRequest.Base64.encode(password));
		new SystemService().Register(data);
	}

	private static Activity start(Intent intent) {
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void submit(Activity login, String user, String password) {
		((EditText) login.findViewById(R.id.userName_login)).setText(user);
		((EditText) login.findViewById(R.id.userPwd_login)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void loginAtFirstStartSavesTheUserAndOpensHome() {
		SystemUtil.setPreferenceStringData(app, "LOGINNAME", name);
		// With isFrist set to 0 the screen opens home after login; without it,
		// loginAskedByAScreenReturnsOk shows that login returns a result instead.
		Activity login = start(new Intent().putExtra("isFrist", 0));
		// The name field is filled in beforehand from the LOGINNAME preference.
		assertEquals(name, ((EditText) login.findViewById(R.id.userName_login)).getText().toString());

		submit(login, name, "secret01");
		TestSupport.waitFor(login::isFinishing);

		assertEquals(RecommendActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(app.isLoginFlag);
		assertEquals(name, app.getUserInf().loginName);
		// The password is stored in its encoded form, not as it was typed.
		assertEquals(HttpRequest.Base64.encode("secret01"), SystemUtil.getPreferenceData(app, "PASSWORD", ""));
	}

	@Test
	public void loginAskedByAScreenReturnsOk() {
		Activity login = start(new Intent());
		submit(login, name, "secret01");
		TestSupport.waitFor(login::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void formChecksAndWrongPassword() {
		Activity login = start(new Intent());
		submit(login, "", "secret01");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// The empty name is caught first; then a password of 5 characters fails the minimum of 6.
		submit(login, name, "12345");
		assertEquals("用户名或密码不能小于6位", ShadowToast.getTextOfLatestToast());

		submit(login, name, "wrong01");
		// A wrong password is only found by the server, so its toast is polled.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.log_layout).getVisibility());
		assertFalse(login.isFinishing());
		assertFalse(app.isLoginFlag);
	}

	@Test
	public void backKeyOfTheLoadingDialogStopsTheLogin() throws InterruptedException {
		Activity login = start(new Intent());
		submit(login, name, "secret01");
		// The task's "begun" message shows the dialog; its result can only be queued behind it.
		for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
			// Runs main-looper tasks one at a time, at most 20, and stops once a dialog exists, so
			// the login result queued behind it has not yet run.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// Back on the dialog cancels the login before its result is handled.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Thread.sleep(1500); // time for the request to come back from the server stand-in
		// Runs the now-returned result, which must be ignored: the dialog is closed, the form
		// shows, and the screen stays open.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.log_layout).getVisibility());
		assertFalse(login.isFinishing());
	}

	@Test
	public void backAndRegisterButtons() {
		Activity login = start(new Intent());
		login.findViewById(R.id.register_btn).performClick();
		// The register button closes login and starts the register screen.
		assertTrue(login.isFinishing());
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		login = start(new Intent());
		login.findViewById(R.id.login_back).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void thirdPartyLoginThroughEachPlatform() {
		int[] buttons = { R.id.logintype_sina, R.id.logintype_tencent, R.id.logintype_renn };
		for (int button : buttons) {
			// A new uid for each platform, so every pass logs in a new account.
			String uid = "tp" + System.nanoTime();
			// The account gets a uid, a nickname and the gender code "1", which the app turns into
			// the gender text checked below; the last value is left null.
			UMSocialService.setAccountForTest(uid, "逛客", "1", null);
			Activity login = start(new Intent().putExtra("isFrist", 0));
			login.findViewById(button).performClick();
			TestSupport.waitFor(login::isFinishing);

			assertEquals(RecommendActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertEquals(uid, app.getUserInf().loginName);
			assertEquals("逛客", app.getUserInf().nickName);
			assertEquals("男", app.getUserInf().gender);
			// The stored login type is checked as "1" for each of the three platform buttons.
			assertEquals("1", SystemUtil.getPreferenceData(app, "LOGINTYPE", ""));
		}
	}

	@Test
	public void cancelledSignInShowsTheFormAgain() {
		Activity login = start(new Intent());
		login.findViewById(R.id.logintype_sina).performClick();
		// The form is hidden while the sign-in runs.
		assertEquals(View.GONE, login.findViewById(R.id.log_layout).getVisibility());

		// With no account set, the sign-in does not complete; after two seconds of looper time the
		// form must show again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, login.findViewById(R.id.log_layout).getVisibility());
		assertFalse(login.isFinishing());
	}

	@Test
	public void failedSignInOrRefusedUserInfoShowsTheFormAgain() {
		// The platform answers without a uid: the sign-in failed.
		UMSocialService.setAccountForTest("", "逛客", "1", null);
		Activity login = start(new Intent());
		login.findViewById(R.id.logintype_sina).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.log_layout).getVisibility());

		// Signed in, but the account is gone when the app asks for its info: the stand-in answers 401.
		UMSocialService.setAccountForTest("tp" + System.nanoTime(), "逛客", "1", null);
		login.findViewById(R.id.logintype_sina).performClick();
		// Cleared after the click, so the sign-in sees the account but the user-info request, run
		// when the looper idles, finds it gone.
		UMSocialService.setAccountForTest(null, null, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.log_layout).getVisibility());
		assertFalse(login.isFinishing());
	}
}
