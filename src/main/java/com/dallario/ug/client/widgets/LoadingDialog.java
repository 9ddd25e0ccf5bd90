/*
 * A dialog that inflates the loading layout in its constructor and keeps a reference to the text
 * view. Because of that, updateStatusText can change the message at any time after construction.
 */
package com.dallario.ug.client.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dallario.ug.client.ui.R;

/**
 * Progress dialog shown while a task runs. It stays cancelable, so BACK reaches the key listener
 * the screen sets and then cancels the dialog.
 */
public class LoadingDialog extends Dialog {

	private TextView loadingText;

	public LoadingDialog(Context context, int theme) {
		// The theme id goes straight to Dialog and sets the window style.
		super(context, theme);
		setContentView(R.layout.loading_dialog);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	/**
	 * Sets the text under the progress wheel; it may be called whether or not the dialog shows.
	 */
	public void updateStatusText(String text) {
		loadingText.setText(text);
	}
}
