package com.dallario.ug.client.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * Test helper: draws a dot indicator and tells which of its dots has the given colour.
 */
final class DotRow {

	private DotRow() {
	}

	/**
	 * Index of the dot, counted from the left along the middle row of pixels, whose centre has
	 * the colour; -1 when none has.
	 */
	static int indexOfDot(View indicator, int color) {
		indicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));

		int y = bitmap.getHeight() / 2;
		int dot = -1;
		int x = 0;
		while (x < bitmap.getWidth()) {
			if (Color.alpha(bitmap.getPixel(x, y)) == 0) {
				x++;
				continue;
			}
			int start = x;
			while (x < bitmap.getWidth() && Color.alpha(bitmap.getPixel(x, y)) != 0) {
				x++;
			}
			dot++;
			if (bitmap.getPixel((start + x - 1) / 2, y) == color) {
				return dot;
			}
		}
		return -1;
	}
}
