/*
 * Lays out a PhotoView at 200×200 with a 200×100 drawable and checks its image matrix after direct
 * scale and drag calls and after real touch events. Native graphics mode makes Matrix do real
 * arithmetic, so the expected values can be worked out by hand. matrixValue reads one of the
 * matrix's nine entries.
 */
package com.dallario.ug.client.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.dallario.ug.client.widgets.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {

	/**
	 * Tolerance for comparing float matrix entries.
	 */
	private static final float DELTA = 0.01f;

	private PhotoView photoView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		photoView = new PhotoView(activity, null);
		// A parent lets the view be measured and laid out as a child.
		parent.addView(photoView);
		// A 200x100 image in a 200x200 view fits at scale 1, centred vertically.
		GradientDrawable image = new GradientDrawable();
		image.setSize(200, 100);
		photoView.setImageDrawable(image);
		parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		parent.layout(0, 0, 200, 200);
	}

	private float matrixValue(int index) {
		float[] values = new float[9];
		// getValues fills nine floats, which the Matrix index constants address.
		photoView.getImageMatrix().getValues(values);
		return values[index];
	}

	@Test
	public void imageFitsTheViewAtFirst() {
		assertEquals(1f, matrixValue(Matrix.MSCALE_X), DELTA);
		assertEquals(0f, matrixValue(Matrix.MTRANS_X), DELTA);
		// The vertical offset is (200 - 100) / 2 = 50.
		assertEquals(50f, matrixValue(Matrix.MTRANS_Y), DELTA);
	}

	@Test
	public void pinchZoomsAroundTheFingersBetweenOneAndThreeTimes() {
		// Scaling by 2 about x = 100 keeps that point fixed: 100 = 2 × 100 + t gives t = -100.
		photoView.onScale(2f, 100, 100);
		assertEquals(2f, matrixValue(Matrix.MSCALE_X), DELTA);
		assertEquals(-100f, matrixValue(Matrix.MTRANS_X), DELTA);

		// 2 × 10 = 20 is above the maximum, so the scale must be clamped to 3.
		photoView.onScale(10f, 100, 100);
		assertEquals(3f, matrixValue(Matrix.MSCALE_X), DELTA);

		// 3 × 0.01 is below the minimum, so the scale must be clamped to 1.
		photoView.onScale(0.01f, 100, 100);
		assertEquals(1f, matrixValue(Matrix.MSCALE_X), DELTA);
	}

	@Test
	public void dragPansAZoomedImageButNotPastItsEdges() {
		photoView.onScale(2f, 100, 100);

		// Starting from -100, a drag of +50 gives -50.
		photoView.onDrag(50, 0);
		assertEquals(-50f, matrixValue(Matrix.MTRANS_X), DELTA);

		// -50 + 500 would leave blank space at the left, so the offset must stop at 0, with the
		// image's left edge on the view's left edge.
		photoView.onDrag(500, 0);
		assertEquals(0f, matrixValue(Matrix.MTRANS_X), DELTA);
	}

	@Test
	public void fingerDragPansTheZoomedImage() {
		photoView.onScale(2f, 100, 100);

		// Slow moves, so the lift is no fling.
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The finger moves 40 px left per step, 80 px in all, one second apart.
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 60, 100, 0));
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 20, 100, 0));
		photoView.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 20, 100, 0));

		// -100 - 80 = -180, which lies inside the limit of 200 - 400 = -200 for a 400 px wide
		// image.
		assertEquals(-180f, matrixValue(Matrix.MTRANS_X), DELTA);
	}
}
