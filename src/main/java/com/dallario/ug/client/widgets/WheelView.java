package com.dallario.ug.client.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of the adapter's items with the current item in its middle band. Dragging
 * turns it; on release it settles on the nearest item. The current item starts at 0.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int BACKGROUND_COLOR = 0xFFF2F2F2;
	private static final int CENTER_BAND_COLOR = 0xFFCCE0FF;

	private WheelAdapter adapter;
	private int currentItem = 0;

	private final int itemHeight;
	private final Paint textPaint;
	private final Paint bandPaint;
	// Pixels the items are drawn away from their rest place while a finger drags them.
	private float scrollOffset = 0;
	private float lastTouchY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = Math.round(36 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
		bandPaint.setColor(CENTER_BAND_COLOR);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
		int width = Math.round(textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND_COLOR);
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		if (adapter == null) {
			return;
		}
		float textCenter = (textPaint.descent() + textPaint.ascent()) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				float y = centerY + i * itemHeight + scrollOffset;
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - textCenter, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// The popup and its parents must not take the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// Whole items dragged past become the current item; dragging up moves forward.
			int steps = (int) (scrollOffset / itemHeight);
			int newItem = clamp(currentItem - steps);
			scrollOffset -= (currentItem - newItem) * itemHeight;
			currentItem = newItem;
			if ((currentItem == 0 && scrollOffset > 0)
					|| (currentItem == adapter.getItemsCount() - 1 && scrollOffset < 0)) {
				scrollOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			currentItem = clamp(currentItem - Math.round(scrollOffset / itemHeight));
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private int clamp(int item) {
		return Math.max(0, Math.min(adapter.getItemsCount() - 1, item));
	}
}
