/*
 * Contract for a touch detector that reports its scaling state and notifies a gesture listener.
 */
package com.dallario.ug.client.widgets.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
