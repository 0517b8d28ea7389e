/*
 * Keeps a private copy of the previous touch event so that subclasses always receive a matching
 * pair to compare. Each call to onTouchEvent does one of three things: it passes the pair to
 * onMove, it sets a fresh copy as the baseline, or it drops the copy. The subclass only ever sees
 * moves where both events have the same number of pointers.
 */
package com.dalladex.RepublicDayFrames;

import android.view.MotionEvent;

/**
 * Follows the pointers of a gesture for the move, rotate and shove detectors. Each move is
 * compared with the event before it; a finger landing or lifting starts a new baseline, so the
 * photo does not jump.
 */
abstract class BaseGestureDetector {
    private MotionEvent mPrevEvent;

    /** Reports the change from prev to curr, which have the same pointers, to the listener. */
    protected abstract boolean onMove(MotionEvent prev, MotionEvent curr);

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // With no baseline, or with a different pointer count such as two before and one
                // now, onMove is skipped because the pointer indexes would not line up. The event
                // still becomes the next baseline.
                if (mPrevEvent != null && mPrevEvent.getPointerCount() == event.getPointerCount()) {
                    handled = onMove(mPrevEvent, event);
                }
                // MotionEvent.obtain copies the event, since the framework may reuse the object it
                // passed in once this call returns.
                setPrevEvent(MotionEvent.obtain(event));
                return handled;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                setPrevEvent(MotionEvent.obtain(event));
                return true;
            default:
                // Up, cancel, pointer up and any other action drop the baseline, so the first move
                // after them only records a new one and reports nothing.
                setPrevEvent(null);
                return true;
        }
    }

    private void setPrevEvent(MotionEvent event) {
        // The field owns its copy, so the old one goes back to the pool before it is replaced.
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
        }
        mPrevEvent = event;
    }
}
