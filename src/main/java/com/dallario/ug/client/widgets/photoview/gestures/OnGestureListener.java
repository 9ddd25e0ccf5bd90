/*
 * Receives drag deltas, fling start points and velocities, and scale factors with their focus
 * points.
 */
package com.dallario.ug.client.widgets.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
