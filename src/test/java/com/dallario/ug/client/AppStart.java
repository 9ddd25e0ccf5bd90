package com.dallario.ug.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallario.ug.client.entities.UserData;
import com.dallario.ug.client.service.SystemService;
import com.dallario.ug.client.utilities.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ugserver.UgServer;

/**
 * The start command (see README): starts the app as a tap on its launcher icon does, with
 * Robolectric as the Android host. It starts the server stand-ins, points the app's "IP" setting
 * at this machine, starts the manifest's launcher activity and follows the activities the app
 * starts, printing each screen's activity and visible texts and writing a PNG of it to
 * target/screens/. It ends on the first screen that waits for the user.
 * With -Dstart.account=name:password the app starts as a later launch with that saved account
 * (the account is registered at the server stand-in and the guide counts as seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * How long settle() keeps running the looper with no new activity before it treats the screen
	 * as waiting for the user: 4000 ms of real time, checked in rounds of 100 ms, so at most about
	 * 40 rounds.
	 */
	private static final long QUIET_MILLIS = 4000;

	@Test
	public void start() throws Exception {
		UgServer.start();
		// Robolectric's media player plays a raw sound once it knows its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Application app = RuntimeEnvironment.getApplication();
		SystemUtil.setPreferenceStringData(app, "IP", "127.0.0.1");
		// The empty default means no account. Only a value with a colon counts, and it is split at
		// the first colon, so "ann:pa:ss" gives name "ann" and password "pa:ss".
		String account = System.getProperty("start.account", "");
		if (account.contains(":")) {
			saveAccount(app, account.substring(0, account.indexOf(':')),
					account.substring(account.indexOf(':') + 1));
		}
		// The package manager's launch intent names the manifest's launcher activity; if it is
		// null, the loop below never runs.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The path is relative to the working directory, and mkdirs() leaves an existing directory
		// as it is.
		File dir = new File("target/screens");
		dir.mkdirs();
		// Each round builds the activity the current intent names. n numbers the pictures from 01,
		// so "01-<simple name>.png" and the files after it sort in start order.
		for (int n = 1; intent != null; n++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, post-create, resume and visible, so the window is
			// attached and shown before settle() runs its timers.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// The screen is pictured after settle(), so its timers and animations have run. The
			// returned intent names the next screen, or is null once nothing starts within
			// QUIET_MILLIS.
			intent = settle();
			show(activity, new File(dir, String.format("%02d-%s.png", n, cls.getSimpleName())));
		}
	}

	/** Runs the main looper until the app starts another activity, or nothing happens for a while. */
	private static Intent settle() throws Exception {
		// The deadline is fixed once per call in real time; a started activity only ends the wait
		// early by being returned.
		long end = System.currentTimeMillis() + QUIET_MILLIS;
		while (System.currentTimeMillis() < end) {
			// The app's clock follows the real one, so its animations and timers run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity() takes the intent off Robolectric's queue, so each start is
			// seen once. An intent with no component is consumed and dropped, since the loop needs
			// a class name.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			// Robolectric records service starts without running them, so this runs at most one
			// queued start per round.
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				startService(service);
			}
			Thread.sleep(100);
		}
		// Null tells start() that the screen went quiet, and the loop ends.
		return null;
	}

	/** Starts a service the app asked for, as the host would. */
	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) throws Exception {
		// The manifest's service entry gives the class for the recorded intent, which may name
		// only an action and package.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
		// create() and then a single onStartCommand with flags 0 and start id 1, as for a first
		// start. The service is never destroyed here.
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		System.out.println("   service started: " + cls.getName());
	}

	/**
	 * Lays out the decor view at the display size, prints the activity class with its visible
	 * texts, and writes the last drawn frame to png.
	 */
	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getResources().getDisplayMetrics().widthPixels;
		int height = root.getResources().getDisplayMetrics().heightPixels;
		// Measuring and laying out by hand at exactly the display size gives every view its
		// bounds. collectTexts() needs these for visible rectangles, and the bitmap needs them to
		// be filled.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println("== " + activity.getClass().getName() + "  " + texts);
		// Full display size in ARGB_8888. draw() clears the bitmap before each frame, so only the
		// last frame is saved.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A first frame starts the screen's animations, a second one ends them; the picture is the
		// frame after.
		draw(root, bitmap);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		draw(root, bitmap);
		draw(root, bitmap);
		// The quality value 100 is ignored for PNG, which is lossless.
		OutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screen: " + png.getPath());
	}

	/** Draws a frame as the window would, at the app's current time (what its animations read). */
	private static void draw(View root, Bitmap bitmap) throws Exception {
		// mAttachInfo is a hidden View field that the window attach from setup() fills in. Views
		// read their frame time from its mDrawingTime, so setting it to uptimeMillis() lets
		// animations advance to the clock that idleFor() moved.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = attachInfo.get(root);
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		// Clearing to transparent stops pixels from the previous frame from showing where views
		// draw nothing.
		bitmap.eraseColor(Color.TRANSPARENT);
		root.draw(new Canvas(bitmap));
	}

	/**
	 * Walks depth first in child order, so texts come out in view-tree order. A view that is not
	 * shown, or has no visible rectangle after layout, is skipped together with all its children,
	 * and empty texts are left out.
	 */
	private static void collectTexts(View view, List<String> texts) {
		// isShown() requires this view and all its ancestors to be visible. getGlobalVisibleRect()
		// is false when the view is clipped to nothing, for example at zero size or off screen.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Registers the account at the server stand-in and saves it as the app does after a login. */
	private static void saveAccount(Application app, String name, String password) throws Exception {
		String pwd = com.renn.rennsdk.http.HttpRequest.Base64.encode(password);
		UserData user = new UserData();
		user.setUserAccount(name);
		user.setUserPswd(pwd);
		new SystemService().Register(user);
		SystemUtil.setPreferenceStringData(app, "LOGINNAME", name);
		SystemUtil.setPreferenceStringData(app, "PASSWORD", pwd);
		// commit() writes synchronously, so the flag is stored before the launcher activity is
		// built.
		app.getSharedPreferences("UG", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
	}
}
