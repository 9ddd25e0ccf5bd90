/*
 * Opens SettingActivity the way a user does, through SideMenu.open from the home screen's menu.
 * Each test then clicks rows and checks files, image caches, preferences, toasts, dialogs and
 * popup content. The update check is steered by UmengUpdateAgent.setNewestVersionForTest, and the
 * @After hook sets it back to null so one test's newer version cannot reach another. Tests that
 * reopen the screen show that choices persist through preferences, not through activity state.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallario.ug.client.TestSupport;
import com.dallario.ug.client.utilities.SystemUtil;
import com.dallario.ug.client.widgets.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen, reached from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * Every call builds a fresh home screen and a fresh settings activity.
	 */
	private SettingActivity open() {
		return SideMenu.open(R.id.menu_setting_layout, SettingActivity.class);
	}

	@After
	public void newestVersionBack() {
		UmengUpdateAgent.setNewestVersionForTest(null);
	}

	@Test
	public void clearCacheEmptiesTheAppAndImageCaches() throws Exception {
		SettingActivity setting = open();
		// An empty file in the app's cache directory, which the clear must delete.
		File cached = new File(setting.getCacheDir(), "page.tmp");
		new FileOutputStream(cached).close();
		ImageLoader loader = ImageLoader.getInstance();
		// One entry goes into ImageLoader's memory cache and one empty file goes where its disc
		// cache maps key "b". The cache directory may not exist yet, hence the mkdirs.
		loader.getMemoryCache().put("a_4x4", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File image = loader.getDiscCache().get("b");
		image.getParentFile().mkdirs();
		new FileOutputStream(image).close();

		setting.findViewById(R.id.cache_clear_layout).performClick();

		assertFalse(cached.exists());
		assertFalse(image.exists());
		assertNull(loader.getMemoryCache().get("a_4x4"));
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		// The test also checks that the back button closes the screen.
		SideMenu.back(setting, R.id.setting_backBtn);
	}

	// The update stand-in answers only 0 (a newer version) and 1 (none): the SDK's "no wifi" (2)
	// and "time out" (3) come from its server, which the stand-in does not have.
	@Test
	public void updateCheckAnswersNoUpdateOrShowsTheUpdateDialog() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.new_version_layout).performClick();
		// With no newest version set, the check must report the up-to-date toast and show no
		// dialog.
		TestSupport.waitFor(() -> "当前为最新版本 !".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The newest version is set one above the installed versionCode (installed 5 gives 6), so
		// the check must find an update and show the dialog whose title is checked.
		UmengUpdateAgent.setNewestVersionForTest(setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionCode + 1);
		setting.findViewById(R.id.new_version_layout).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void notifySwitchAndItsRowAreKept() {
		SettingActivity setting = open();
		// Clicking the checkbox must write NOTIFYON as false and disable the hours row.
		setting.findViewById(R.id.setting_notify_checkbox).performClick();

		assertFalse(SystemUtil.getPreferenceData(setting, "NOTIFYON", true));
		assertFalse(setting.findViewById(R.id.notify_time_layout).isEnabled());

		// The reopened screen reads the checkbox back from the preference. This time the whole row
		// is clicked, not the checkbox, and it must turn notifications back on.
		setting = open();
		CheckBox notify = (CheckBox) setting.findViewById(R.id.setting_notify_checkbox);
		assertFalse(notify.isChecked());
		setting.findViewById(R.id.notify_onoff_layout).performClick();

		assertTrue(notify.isChecked());
		assertTrue(SystemUtil.getPreferenceData(setting, "NOTIFYON", false));
		assertTrue(setting.findViewById(R.id.notify_time_layout).isEnabled());
	}

	@Test
	public void notifyHoursComeFromTheWheels() {
		SettingActivity setting = open();
		// The hours shown when nothing has been saved.
		assertEquals("8:00~18:00", ((TextView) setting.findViewById(R.id.receive_time)).getText().toString());

		setting.findViewById(R.id.notify_time_layout).performClick();
		// The hours picker is a PopupWindow; its content view holds the two wheels and the confirm
		// button.
		View hours = shadowOf(setting.getApplication()).getLatestPopupWindow().getContentView();
		turn((WheelView) hours.findViewById(R.id.start_hour), 9);
		turn((WheelView) hours.findViewById(R.id.end_hour), 21);
		hours.findViewById(R.id.time_select_confirm_btn).performClick();

		// The start hour is saved as a plain number string; the label on a newly opened screen
		// must show both chosen hours.
		assertEquals("9", SystemUtil.getPreferenceData(setting, "NOTIFYSTARTTIME", ""));
		assertEquals("9:00~21:00", ((TextView) open().findViewById(R.id.receive_time)).getText().toString());
	}

	/** Drags the wheel up by the given number of items. */
	private static void turn(WheelView wheel, int items) {
		// The distance in pixels takes 36 dp per item; for example, 9 items at density 1.5 give 9
		// × 36 × 1.5 = 486 px.
		float up = items * 36 * wheel.getResources().getDisplayMetrics().density;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// Down at y = 1000, then move and up at 1000 - up, so the finger travels upward by up
			// pixels at a fixed x of 20.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20, action == MotionEvent.ACTION_DOWN ? 1000 : 1000 - up, 0));
		}
	}
}
