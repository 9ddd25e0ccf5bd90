/*
 * Exercises the profile screen (ModifyUserInfoActivity) for a fresh account. setUp registers the
 * account over HTTP, logs in through LoginActivity and opens the profile. Tests change the
 * nickname, gender, password and head image, log out, and end the session on the server without
 * the app's knowledge to check that edits log in again with the saved credentials. login,
 * chooseGender and changePassword drive the real screens. click works the profile's popup window,
 * uploadedHeadImage waits for an upload, server calls the interface directly, and MediaStandIn
 * answers the media provider call a camera intent needs.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.UgApplication;
import com.dallario.ug.client.utilities.SystemUtil;
import com.renn.rennsdk.http.HttpRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** The profile screen (ModifyUserInfoActivity) and what it opens, for a user logged in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
// pictures decoded for real, as on a device (Robolectric's legacy graphics make up a bitmap from any stream)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	private UgApplication app;
	private String name;
	private ModifyUserInfoActivity profile;

	@Before
	public void setUp() throws Exception {
		app = (UgApplication) RuntimeEnvironment.getApplication();
		TestSupport.startServer(app);
		// nanoTime gives each test its own account name.
		name = "prof" + System.nanoTime();
		server("register?regName=" + name + "&regPwd=" + HttpRequest.Base64.encode("secret01"));
		// A failed login fails setUp here, instead of later tests failing in confusing ways.
		assertTrue(login("secret01"));
		profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
	}

	@Test
	public void showsTheUserAndChangesTheNickname() {
		assertEquals(name, text(R.id.user_account_text));
		assertEquals(name, text(R.id.user_nickname_text));
		profile.findViewById(R.id.nickname_layout).performClick();
		// The result intent carries the current nickname as the "nickname" extra.
		IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(name, next.intent.getStringExtra("nickname"));
		ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, next.intent).setup().get();
		EditText edit = (EditText) nick.findViewById(R.id.modify_nickname_edit);
		// An empty nickname is refused with a toast, and the screen stays open.
		edit.setText("");
		nick.findViewById(R.id.modify_nickname_fsh).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("小明");
		nick.findViewById(R.id.modify_nickname_fsh).performClick();
		TestSupport.waitFor(nick::isFinishing);
		// Even with a cancelled result, the profile shows the new nickname.
		shadowOf(profile).receiveResult(next.intent, Activity.RESULT_CANCELED, null);
		assertEquals("小明", text(R.id.user_nickname_text));
		// Logging in again fetches the user's info from the server, which proves the nickname was
		// stored there.
		assertTrue(login("secret01"));
		assertEquals("小明", app.getUserInf().nickName);
		profile.findViewById(R.id.modify_back_btn).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void changesTheGender() {
		chooseGender(R.id.gender_woman_btn, "女");
		assertTrue(login("secret01"));
		assertEquals("女", app.getUserInf().gender);
	}

	@Test
	public void changesThePassword() {
		profile.findViewById(R.id.pwd_layout).performClick();
		ModifyUserPwdActivity pwd = Robolectric.buildActivity(ModifyUserPwdActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		pwd.findViewById(R.id.modify_pwd_fsh).performClick();
		// An empty form is refused before any request is made.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// A wrong old password fails at the server and leaves the screen open for another try.
		changePassword(pwd, "wrong01", "secret02");
		TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		changePassword(pwd, "secret01", "secret02");
		TestSupport.waitFor(pwd::isFinishing);
		// The saved PASSWORD preference is updated to the Base64 of the new password.
		assertEquals(HttpRequest.Base64.encode("secret02"), SystemUtil.getPreferenceData(app, "PASSWORD", ""));
		assertFalse(login("secret01"));
		assertTrue(login("secret02"));
	}

	@Test
	public void uploadsAPickedHeadImage() throws Exception {
		profile.findViewById(R.id.headimg_layout).performClick();
		click(R.id.btn_pick_photo);
		IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File png = File.createTempFile("head", ".png");
		// A real 12×8 PNG in a temp file. NATIVE graphics decode it, so the upload sends a genuine
		// image.
		ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		// The pick result carries the file: URI as its data.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		String url = uploadedHeadImage();
		assertTrue(login("secret01"));
		assertEquals(url, app.getUserInf().headImage);
	}

	@Test
	public void logsOut() throws Exception {
		// Read before logging out, to show afterwards that this session was ended.
		String session = app.getUserInf().sessionID;
		profile.findViewById(R.id.exit_login_btn).performClick();
		click(R.id.exit_cancel_btn);
		assertFalse(profile.isFinishing());
		profile.findViewById(R.id.exit_login_btn).performClick();
		click(R.id.exit_confirm_btn);
		TestSupport.waitFor(profile::isFinishing);
		assertFalse(app.isLoginFlag);
		// The default "x" tells a cleared password ("") apart from a missing key.
		assertEquals("", SystemUtil.getPreferenceData(app, "PASSWORD", "x"));
		// The login name is kept after logging out.
		assertEquals(name, SystemUtil.getPreferenceData(app, "LOGINNAME", ""));
		// the session has ended at the server
		assertTrue(server("modifyInfo?gender=x&userID=" + app.getUserInf().userID + "&sessionID=" + session).contains("-2"));
	}

	@Test
	public void anEndedSessionLogsInAgainAndRetries() throws Exception {
		// Calling logout on the server with the current session ends it behind the app; each later
		// edit must first log in again.
		String endSession = "logout?sessionID=" + app.getUserInf().sessionID;
		ShadowToast.reset();
		server(endSession);
		chooseGender(R.id.gender_man_btn, "男");

		server(endSession);
		// Registers MediaStandIn under MediaStore.AUTHORITY, so preparing the camera intent can
		// resolve its output file.
		Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
		profile.findViewById(R.id.headimg_layout).performClick();
		click(R.id.btn_take_photo);
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera: it writes an 8×8 PNG to the EXTRA_OUTPUT path, and the result below
		// carries no data because the file is the result.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		uploadedHeadImage();

		server(endSession);
		profile.findViewById(R.id.pwd_layout).performClick();
		ModifyUserPwdActivity pwd = Robolectric.buildActivity(ModifyUserPwdActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		changePassword(pwd, "secret01", "secret03");
		TestSupport.waitFor(pwd::isFinishing);
		// only the retry's outcome is reported, no "修改失败" before it
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(login("secret03"));
		assertEquals("男", app.getUserInf().gender);
	}

	@Test
	public void anEndedSessionWithNoSavedAccountOrAWrongSavedPasswordSaysItFailed() throws Exception {
		server("logout?sessionID=" + app.getUserInf().sessionID);
		// The first pass clears both the name and the password. The second keeps the real name
		// with a wrong password, so both re-logins fail.
		for (String saved : new String[] { "", name }) {
			SystemUtil.setPreferenceStringData(app, "LOGINNAME", saved);
			SystemUtil.setPreferenceStringData(app, "PASSWORD", saved.isEmpty() ? "" : HttpRequest.Base64.encode("wrong01"));
			ShadowToast.reset();
			profile.findViewById(R.id.gender_layout).performClick();
			click(R.id.gender_woman_btn);
			TestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
			// The gender text stays unchanged after the failure.
			assertFalse("女".equals(text(R.id.user_gender_text)));
		}
	}

	/** Logs in on the login screen; false when it says the name or password is wrong. */
	private boolean login(String password) {
		// Cleared so that a toast from earlier is not taken as this login's answer.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.userName_login)).setText(name);
		((EditText) login.findViewById(R.id.userPwd_login)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Ends on either outcome: the screen finishing means success, and a toast means refusal.
		TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login.isFinishing();
	}

	private void chooseGender(int button, String gender) {
		profile.findViewById(R.id.gender_layout).performClick();
		click(button);
		TestSupport.waitFor(() -> gender.equals(text(R.id.user_gender_text)));
	}

	private static void changePassword(ModifyUserPwdActivity pwd, String oldPwd, String newPwd) {
		((EditText) pwd.findViewById(R.id.modify_pwd_oldedit)).setText(oldPwd);
		((EditText) pwd.findViewById(R.id.modify_pwd_newedit)).setText(newPwd);
		pwd.findViewById(R.id.modify_pwd_fsh).performClick();
	}

	/** Waits for the uploaded head image on the screen; checks the server serves it; returns its URL. */
	private String uploadedHeadImage() throws Exception {
		ImageView head = (ImageView) profile.findViewById(R.id.user_head_img);
		// Waits for both a decoded bitmap on screen and the user's headImage URL under the
		// server's upload path.
		TestSupport.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& app.getUserInf().headImage.startsWith("http://127.0.0.1:81/UGServer/upload/"));
		String url = app.getUserInf().headImage;
		InputStream in = new URL(url).openStream();
		// Reading one byte shows the server serves a non-empty body at that URL.
		assertTrue(in.read() >= 0);
		in.close();
		return url;
	}

	/** Clicks a button of the popup window the screen shows. */
	private void click(int button) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// The popup must be showing before the click and dismissed after it.
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		assertFalse(popup.isShowing());
	}

	private String text(int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric has no media provider; on a device Intent.migrateExtraStreamToClipData has the
	 * camera's output file scanned by it before the camera starts. This one answers with the file.
	 */
	public static class MediaStandIn extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers any method with a Bundle whose EXTRA_STREAM is a file: URI of the path in
			// arg. The other provider methods do nothing.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String server(String call) throws Exception {
		try (Scanner in = new Scanner(new URL("http://127.0.0.1:81/UGServer/interface/" + call).openStream(), "UTF-8")) {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// body as one token.
			return in.useDelimiter("\\A").next();
		}
	}
}
