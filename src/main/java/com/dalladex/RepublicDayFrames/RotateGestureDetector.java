/*
 * Takes the event pairs from BaseGestureDetector and measures each event's angle from pointer 0 to
 * pointer 1 with atan2. It wraps the difference of the two angles, then calls the listener, which
 * reads it through getRotationDegreesDelta.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.view.MotionEvent;

/**
 * With two pointers down, reports the change of the angle of the line through them since the
 * previous event, as previous minus current, in degrees between -180 and 180.
 */
public class RotateGestureDetector extends BaseGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return true;
        }
    }

    private final OnRotateGestureListener mListener;
    private float mRotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onMove(MotionEvent prev, MotionEvent curr) {
        // Any other pointer count reports nothing and leaves the last delta unchanged.
        if (curr.getPointerCount() != 2) {
            return false;
        }
        // Each angle lies between -180 and 180, so the raw difference lies between -360 and 360.
        float delta = angle(prev) - angle(curr);
        // Adding 540 keeps the left operand positive, so Java's remainder acts as a true modulo.
        // Example: 170 before and -170 now give 340; then (340 + 540) % 360 = 160, and 160 minus
        // 180 is -20, the short way round.
        mRotationDegreesDelta = (delta + 540) % 360 - 180;
        return mListener.onRotate(this);
    }

    private static float angle(MotionEvent event) {
        // The angle points from the first pointer to the second; screen y grows downward, so the
        // angle increases clockwise.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }
}
