package com.dallario.ug.client.widgets.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.dallario.ug.client.widgets.photoview.gestures.GestureDetector;
import com.dallario.ug.client.widgets.photoview.gestures.OnGestureListener;
import com.dallario.ug.client.widgets.photoview.gestures.ScaleDragDetector;

/**
 * An ImageView whose image fits the view and can be pinched to zoom (1x to 3x) and dragged or
 * flung to pan, never beyond its edges. While the image is not zoomed, or a drag pushes it
 * against its left or right edge, the parent (a ViewPager) may take the drag to turn the page.
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MAX_SCALE = 3.0f;

	// baseMatrix fits the image to the view; suppMatrix holds the user's zoom and pan on top.
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	private final GestureDetector gestureDetector;
	private final OverScroller scroller;
	private int flingX;
	private int flingY;
	private final Runnable flingStep = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				suppMatrix.postTranslate(flingX - x, flingY - y);
				applyMatrix();
				flingX = x;
				flingY = y;
				postOnAnimation(this);
			}
		}
	};

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scroller = new OverScroller(context);
		gestureDetector = new ScaleDragDetector(context);
		gestureDetector.setOnGestureListener(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor may set android:src before this class's fields exist.
		if (gestureDetector != null) {
			resetZoom();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			resetZoom();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			// Keep the gesture until onDrag finds the image at an edge.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (gestureDetector.isScaling()) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();

		RectF rect = getDisplayRect();
		float viewWidth = getContentWidth();
		// Half a pixel of slack absorbs rounding in the matrix arithmetic.
		boolean atLeft = rect.left >= -0.5f;
		boolean atRight = rect.right <= viewWidth + 0.5f;
		if ((atLeft && atRight) || (atLeft && dx >= 1f) || (atRight && dx <= -1f)) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		int viewWidth = getContentWidth();
		int viewHeight = getContentHeight();
		// Scroll positions are the distance of the view's left/top edge into the image.
		int startLeft = Math.round(-rect.left);
		int startTop = Math.round(-rect.top);
		int maxX = rect.width() > viewWidth ? Math.round(rect.width() - viewWidth) : startLeft;
		int minX = rect.width() > viewWidth ? 0 : startLeft;
		int maxY = rect.height() > viewHeight ? Math.round(rect.height() - viewHeight) : startTop;
		int minY = rect.height() > viewHeight ? 0 : startTop;
		flingX = startLeft;
		flingY = startTop;
		scroller.fling(startLeft, startTop, Math.round(-velocityX), Math.round(-velocityY), minX, maxX, minY, maxY);
		removeCallbacks(flingStep);
		postOnAnimation(flingStep);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
		suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}

	/**
	 * The user's zoom on top of the fitted image, 1 when not zoomed.
	 */
	private float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	private int getContentWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getContentHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * Drops the zoom and pan and fits the image to the view again.
	 */
	private void resetZoom() {
		Drawable drawable = getDrawable();
		int viewWidth = getContentWidth();
		int viewHeight = getContentHeight();
		baseMatrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
				&& viewWidth > 0 && viewHeight > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		applyMatrix();
	}

	/**
	 * Image bounds in view content coordinates under the current matrices.
	 */
	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (drawable == null) {
			displayRect.setEmpty();
		} else {
			displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(displayRect);
		}
		return displayRect;
	}

	/**
	 * Keeps the image inside the view (centred on an axis where it is smaller than the view),
	 * then shows it.
	 */
	private void applyMatrix() {
		RectF rect = getDisplayRect();
		int viewWidth = getContentWidth();
		int viewHeight = getContentHeight();
		float deltaX = 0;
		float deltaY = 0;
		if (rect.width() <= viewWidth) {
			deltaX = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			deltaY = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
