/*
 * Shows a LoadingDialog with the app's loading style and checks that a back key press, dispatched
 * to the dialog, reaches a key listener set on it.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dallario.ug.client.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	private LoadingDialog dialog;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new LoadingDialog(activity, R.style.LoadingDialogStyle);
	}

	@Test
	public void backReachesTheScreensKeyListener() {
		// A one-element array, so the anonymous listener can count presses.
		final int[] backs = new int[1];
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
				// Only back presses going down are counted, so any other key event leaves the
				// count alone.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					backs[0]++;
				}
				// Returning false leaves the event unconsumed, so the dialog's own handling still
				// runs.
				return false;
			}
		});
		// Shown first, so the key is dispatched to a dialog on screen.
		dialog.show();

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals(1, backs[0]);
	}
}
