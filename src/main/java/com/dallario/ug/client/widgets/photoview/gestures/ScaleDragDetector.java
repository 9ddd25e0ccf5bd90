package com.dallario.ug.client.widgets.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Recognises pinches (through the framework's ScaleGestureDetector), drags and flings. A drag
 * follows the mean point of the fingers down, so adding or lifting a finger makes no jump.
 */
public class ScaleDragDetector implements GestureDetector {

	private final ScaleGestureDetector scaleDetector;
	private final float touchSlop;
	private final float minimumVelocity;

	private OnGestureListener listener;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private float lastTouchX;
	private float lastTouchY;

	public ScaleDragDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);

		int action = ev.getActionMasked();
		int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
		float sumX = 0;
		float sumY = 0;
		int pointers = 0;
		for (int i = 0; i < ev.getPointerCount(); i++) {
			if (i != skipIndex) {
				sumX += ev.getX(i);
				sumY += ev.getY(i);
				pointers++;
			}
		}
		float x = sumX / pointers;
		float y = sumY / pointers;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			lastTouchX = x;
			lastTouchY = y;
			isDragging = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			lastTouchX = x;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastTouchX;
			float dy = y - lastTouchY;
			if (!isDragging) {
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				listener.onDrag(dx, dy);
				lastTouchX = x;
				lastTouchY = y;
			}
			if (velocityTracker != null) {
				velocityTracker.addMovement(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null) {
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float velocityY = velocityTracker.getYVelocity();
				if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minimumVelocity) {
					listener.onFling(lastTouchX, lastTouchY, velocityX, velocityY);
				}
			}
			endGesture();
			break;
		case MotionEvent.ACTION_CANCEL:
			endGesture();
			break;
		}
		return true;
	}

	private void endGesture() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
		isDragging = false;
	}
}
