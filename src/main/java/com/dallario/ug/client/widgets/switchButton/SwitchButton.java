package com.dallario.ug.client.widgets.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The settings on/off switch: a CheckBox drawn as a track with a thumb, the thumb on the right
 * and the track green when checked. Checking works as in any CompoundButton: a tap or
 * setChecked changes the state and tells the listener.
 */
public class SwitchButton extends CheckBox {

	private static final int TRACK_ON_COLOR = 0xFF4CD964;
	private static final int TRACK_OFF_COLOR = 0xFFBBBBBB;
	private static final int THUMB_COLOR = 0xFFFFFFFF;

	private final float trackWidth;
	private final float trackHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		trackWidth = 52 * density;
		trackHeight = 28 * density;
		setButtonDrawable((Drawable) null);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The thumb and track are drawn here, not by a state drawable, so redraw on every change.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = Math.round(trackWidth) + getPaddingLeft() + getPaddingRight();
		int height = Math.round(trackHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - trackWidth) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - trackHeight) / 2;
		float radius = trackHeight / 2;
		track.set(left, top, left + trackWidth, top + trackHeight);
		paint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		float thumbX = isChecked() ? track.right - radius : track.left + radius;
		paint.setColor(THUMB_COLOR);
		canvas.drawCircle(thumbX, track.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
