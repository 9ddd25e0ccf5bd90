/*
 * Draws a centred row of dots, sized from the screen density, and highlights the dot at
 * currentPosition. setCount changes the row width, so it asks for a new layout as well as a
 * redraw; setCurrentPosition only redraws. onMeasure and onDraw both use rowWidth, so the measured
 * size and the drawn row agree.
 */
package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of count dots with the dot at the current position highlighted.
 */
public class CustomIndicator extends View {

	private static final int NORMAL_COLOR = 0xFF888888;
	private static final int SELECTED_COLOR = 0xFFFFFFFF;

	private int count = 0;
	private int currentPosition = 0;
	private final float radius;
	private final float margin;
	private final Paint normalPaint;
	private final Paint selectedPaint;

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 this gives a radius of 8 px and a gap of 16 px.
		radius = 4 * density;
		margin = 8 * density;
		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setColor(NORMAL_COLOR);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(SELECTED_COLOR);
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
		invalidate();
	}

	private float rowWidth() {
		// For example, 3 dots at density 2 take 3*16 + 2*16 = 80 px; there is always one gap fewer
		// than there are dots.
		return count == 0 ? 0 : count * 2 * radius + (count - 1) * margin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Adds one extra pixel on each axis on top of the dots and the padding.
		int width = Math.round(rowWidth()) + getPaddingLeft() + getPaddingRight() + 1;
		int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the row in the padded area: 80 px of dots in 100 px of content gives left =
		// paddingLeft + 10.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth()) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			// Each step moves one diameter plus one gap, so at density 2 dot 1 is centred at left
			// + 8 + 24 = left + 32.
			float cx = left + radius + i * (2 * radius + margin);
			// A position outside 0..count-1 leaves every dot in the normal colour.
			canvas.drawCircle(cx, cy, radius, i == currentPosition ? selectedPaint : normalPaint);
		}
	}
}
