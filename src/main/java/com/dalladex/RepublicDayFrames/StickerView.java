/*
 * Builds a FrameLayout holding a border, the content view and two handles, sized in dp and placed
 * by translation. Touches on the box go to onTouch, which moves it by changing its translation.
 * The scale handle has its own listener, which changes the layout size instead. Both listeners
 * share lastRawX and lastRawY as the previous finger position in screen coordinates. Subclasses
 * put their content in with setMainView after this constructor runs.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A box on the sticker canvas that the person moves by dragging and resizes with its corner
 * handle; its delete handle removes it from the canvas. A press reports onEdit and onTop and
 * brings it to the front, and a double tap reports onClick.
 */
public class StickerView extends FrameLayout implements View.OnTouchListener {

    public interface OperationListener {
        void onClick(MotionEvent event);

        void onEdit(View.OnTouchListener listener);

        void onTop(View.OnTouchListener listener);
    }

    /**
     * Handle side in pixels; it also sets the content margins and the minimum box size.
     */
    private final int handleSize;
    private final View border;
    private final ImageView deleteHandle;
    private final ImageView scaleHandle;
    private OperationListener operationListener;
    private float lastRawX, lastRawY;
    /**
     * Starts far in the past so the first press can never count as the second half of a double
     * tap.
     */
    private long lastUpTime = Integer.MIN_VALUE;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 2 the handles are 48 px and the box starts at 400 by 160 px.
        handleSize = (int) (24 * density);
        int width = (int) (200 * density);
        int height = (int) (80 * density);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Starts in the middle of the canvas, which has the size of the picture.
        setTranslationX((SlideApplication.width - width) / 2f);
        setTranslationY((SlideApplication.height - height) / 2f);

        border = new View(context);
        border.setBackgroundResource(R.drawable.sticker_border);
        // The border is child 0, setMainView inserts the content at index 1, and the handles
        // follow, so the handles draw above both.
        addView(border, contentParams());
        deleteHandle = addHandle(R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT);
        scaleHandle = addHandle(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.RIGHT);
        deleteHandle.setOnClickListener(new View.OnClickListener() {
            // Removes the whole box, handles included, from its parent; the operation listener is
            // not called.
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        scaleHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // The minimum of three handles wide and two high keeps the two handles clear
                    // of each other. With 48 px handles that is 144 by 96 px.
                    lp.width = Math.max(3 * handleSize, lp.width + (int) (event.getRawX() - lastRawX));
                    lp.height = Math.max(2 * handleSize, lp.height + (int) (event.getRawY() - lastRawY));
                    setLayoutParams(lp);
                }
                // Stored on every action, down included, so the first move measures from the press
                // point. The drag and the resize share these two fields.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            }
        });
        // The box listens to its own touches; presses on a handle go to that handle's listener
        // instead.
        setOnTouchListener(this);
    }

    private LayoutParams contentParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A margin of half a handle on every side centres each corner handle on a corner of the
        // border, half inside and half outside.
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        return params;
    }

    private ImageView addHandle(int drawable, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        addView(handle, new LayoutParams(handleSize, handleSize, gravity));
        return handle;
    }

    /** Puts the view that shows the item inside the border, under the handles. */
    protected void setMainView(View mainView) {
        // Index 1 puts the content above the border but below the handles added after it.
        addView(mainView, 1, contentParams());
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setControlItemsHidden(boolean isHidden) {
        // INVISIBLE keeps the handles' space in the layout, so hiding them does not move or resize
        // the content.
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // bringToFront reorders this box among its parent's children, so it draws over the
                // others.
                bringToFront();
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                    // A press within the double-tap timeout of the last lift counts as a double
                    // tap. With a 300 ms timeout, a lift at 1000 and a press at 1200 call onClick.
                    // The listener is told of edit and top on every press before this check.
                    if (event.getEventTime() - lastUpTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        operationListener.onClick(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the translation moves the view's own
                // coordinates. getX would shift by the same step as the box, and the drag would
                // jitter.
                setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                break;
            case MotionEvent.ACTION_UP:
                lastUpTime = event.getEventTime();
                break;
        }
        // Saved after every action, so each move adds only the step since the last event.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        // Returning true on down keeps the rest of the gesture coming to this box.
        return true;
    }
}
