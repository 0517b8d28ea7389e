/*
 * Takes the event pairs from BaseGestureDetector and compares each pointer's height across the
 * pair. It calls the listener only when both pointers moved the same way; the listener reads the
 * mean change through getShovePixelsDelta.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.view.MotionEvent;

/**
 * With two pointers down moving up or down together, reports the change in pixels of their mean
 * height since the previous event.
 */
public class ShoveGestureDetector extends BaseGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            return true;
        }
    }

    private final OnShoveGestureListener mListener;
    private float mShovePixelsDelta;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onMove(MotionEvent prev, MotionEvent curr) {
        // Any other pointer count reports nothing and leaves the last delta unchanged.
        if (curr.getPointerCount() != 2) {
            return false;
        }
        float firstDelta = curr.getY(0) - prev.getY(0);
        float secondDelta = curr.getY(1) - prev.getY(1);
        // A product of zero or less means one finger stayed still or the two moved in opposite
        // directions, as in a pinch. Deltas of 6 and -4 give -24, so nothing is reported.
        if (firstDelta * secondDelta <= 0) {
            return false;
        }
        // Example: deltas of 6 and 4 give 5. A positive value means downward, since screen y grows
        // down.
        mShovePixelsDelta = (firstDelta + secondDelta) / 2;
        return mListener.onShove(this);
    }

    public float getShovePixelsDelta() {
        return mShovePixelsDelta;
    }
}
