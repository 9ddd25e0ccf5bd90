/*
 * Tests the about screen's three pages through the SideMenu helper. page() opens the about screen
 * from the side menu, builds the page its row starts, presses the about screen's back button and
 * returns the page for checking. Each test ends by pressing the page's own back button.
 */
package com.dallario.ug.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about pages, reached from the side menu's about item. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/** Opens the about screen from the side menu, the page its row starts, and goes back from the about screen. */
	private static <T extends Activity> T page(int rowId, Class<T> cls) {
		AboutUsActivity about = SideMenu.open(R.id.menu_about_layout, AboutUsActivity.class);
		// tap() returns the intent the row starts, which Robolectric records rather than runs, and
		// the page is built from it.
		T page = Robolectric.buildActivity(cls, SideMenu.tap(about, rowId, cls)).setup().get();
		SideMenu.back(about, R.id.au_back_btn);
		return page;
	}

	@Test
	public void contactShowsTheVersionAndDialsTheServiceNumber() throws Exception {
		ContactActivity contact = page(R.id.more_copyright_about_btn, ContactActivity.class);
		// The expected text is built from the package's versionName, so the test does not depend
		// on a fixed version.
		String version = contact.getPackageManager().getPackageInfo(contact.getPackageName(), 0).versionName;
		assertEquals("优逛V" + version, ((TextView) contact.findViewById(R.id.versionTv)).getText().toString());

		// ACTION_DIAL only opens the dialer with the number; it places no call.
		contact.findViewById(R.id.phone_layout).performClick();

		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-87654321", dial.getDataString());
		SideMenu.back(contact, R.id.contact_back);
	}

	@Test
	public void copyrightShowsTheIntroductionAndCopyright() {
		CopyRightActivity copyright = page(R.id.more_copyright_conn_btn, CopyRightActivity.class);

		// Introduction, a blank line, then the two company lines separated by a newline.
		assertEquals(copyright.getString(R.string.copyright_introduce) + "\n\n" + copyright.getString(R.string.copyright_company_name_below1)
				+ "\n" + copyright.getString(R.string.copyright_company_name_below2),
				((TextView) copyright.findViewById(R.id.introduce_contentTv)).getText().toString());
		SideMenu.back(copyright, R.id.about_detail_backBtn);
	}

	@Test
	public void helpCenterShowsTheHelpPageShippedWithTheApp() throws Exception {
		HelpCenterActivity help = page(R.id.help_center, HelpCenterActivity.class);

		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.help_web)).getLastLoadedUrl());
		// Opening the asset fails if help.html is not packaged; close() releases the stream at
		// once.
		help.getAssets().open("help.html").close();
		SideMenu.back(help, R.id.help_center_back);
	}
}
