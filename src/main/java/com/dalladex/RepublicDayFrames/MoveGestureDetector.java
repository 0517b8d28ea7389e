/*
 * Takes the event pairs from BaseGestureDetector and averages each event's pointers into a focus
 * point. It stores the difference, then calls the listener, which reads that difference through
 * getFocusDelta during the callback.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/** Reports how far the focus point, the mean of the pointers down, moved since the previous event. */
public class MoveGestureDetector extends BaseGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return true;
        }
    }

    private final OnMoveGestureListener mListener;
    /**
     * One object is reused for every move, so a caller that keeps the returned PointF sees it
     * change on the next event.
     */
    private final PointF mFocusDelta = new PointF();

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onMove(MotionEvent prev, MotionEvent curr) {
        PointF prevFocus = focus(prev);
        PointF currFocus = focus(curr);
        // Example: fingers at (100,100) and (200,100) move to (110,100) and (210,100). The focus
        // goes from (150,100) to (160,100), so the delta is (10,0).
        mFocusDelta.set(currFocus.x - prevFocus.x, currFocus.y - prevFocus.y);
        return mListener.onMove(this);
    }

    private static PointF focus(MotionEvent event) {
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Every MotionEvent has at least one pointer, so count is never zero here.
        return new PointF(x / count, y / count);
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
