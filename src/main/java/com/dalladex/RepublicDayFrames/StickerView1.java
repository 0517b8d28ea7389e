/*
 * Keeps one Matrix that maps bitmap pixels onto the canvas. Drawing, the border, the handle
 * positions and the hit tests all come from it, through corners and through its inverse.
 * onTouchEvent chooses a mode on the press, applies each later move to the matrix relative to the
 * last touch point, and calls invalidate so onDraw repaints. setBitmap has to run before any
 * touch, since corners and onBitmap read the bitmap. The handles are drawn, and can be hit, only
 * while setInEdit(true) holds.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One image sticker. The view fills the canvas and draws its bitmap with its own position, scale
 * and rotation. A press on the bitmap brings it to the front and a drag moves it; the corner
 * handle scales and rotates it about its centre; the delete handle reports onDeleteClick. A press
 * anywhere else is not taken, so what lies beneath gets it.
 */
public class StickerView1 extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }

    /**
     * The action chosen on the press, used by every move of that gesture.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Decoded once; their sizes serve as the hit boxes as well as the drawn icons.
     */
    private final Bitmap deleteBitmap;
    private final Bitmap scaleBitmap;
    private Bitmap bitmap;
    private boolean isInEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView1(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_scale);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Places the bitmap in the middle of the canvas, which has the size of the picture, at two fifths of its smaller side. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Example: a 320 by 470 canvas and a 200 by 100 bitmap give 0.4 × 320 / 200 = 0.64. The
        // sticker shows at 128 by 64 and is moved to (96, 203).
        float scale = 0.4f * Math.min(SlideApplication.width, SlideApplication.height)
                / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // setScale replaces the whole matrix, so a new bitmap drops any earlier move, scale or
        // rotation.
        matrix.setScale(scale, scale);
        matrix.postTranslate((SlideApplication.width - bitmap.getWidth() * scale) / 2,
                (SlideApplication.height - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The corners top-left, top-right, bottom-right, bottom-left, then the centre, on the canvas. */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // The order fixes the indexes used elsewhere: 0,1 is the delete corner, 4,5 the scale
        // corner and 8,9 the centre.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            // i steps through the four corners, and modulo 8 wraps the last edge, so i = 6 joins
            // bottom-left back to top-left. The lines follow the matrix, so a rotated sticker gets
            // a rotated border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Each handle bitmap is centred on its corner and is not scaled with the sticker.
            canvas.drawBitmap(deleteBitmap, p[0] - deleteBitmap.getWidth() / 2f, p[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(scaleBitmap, p[4] - scaleBitmap.getWidth() / 2f, p[5] - scaleBitmap.getHeight() / 2f, null);
        }
    }

    private static boolean near(float x, float y, float pointX, float pointY, Bitmap handle) {
        // The hit box is the handle bitmap's own size centred on the point, in canvas pixels.
        return Math.abs(x - pointX) <= handle.getWidth() / 2f && Math.abs(y - pointY) <= handle.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels makes the test right for any rotation, which a
        // canvas-aligned rectangle would not be.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // The delete handle is tested first, so a press on it deletes even where it
                // overlaps the bitmap.
                if (isInEdit && near(x, y, p[0], p[1], deleteBitmap)) {
                    // NONE makes the rest of this gesture move nothing.
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && near(x, y, p[4], p[5], scaleBitmap)) {
                    // The scale handle also needs edit mode; outside it, a press there falls
                    // through to the bitmap test.
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    // A press on the bitmap starts a drag whether or not the sticker is in edit.
                    mode = DRAG;
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Declining the down means this view gets no more of the gesture, and the
                    // press goes to whatever lies beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Read afresh on each move, since the centre is wherever the matrix now puts
                    // it.
                    float[] c = corners();
                    // The scale is the ratio of the finger's distance from the centre now to its
                    // distance before; 150 from 100 gives 1.5.
                    float scale = (float) (Math.hypot(x - c[8], y - c[9]) / Math.hypot(lastX - c[8], lastY - c[9]));
                    // The rotation is the change in the finger's direction seen from the centre,
                    // which keeps the handle under the finger.
                    double degrees = Math.toDegrees(Math.atan2(y - c[9], x - c[8]) - Math.atan2(lastY - c[9], lastX - c[8]));
                    // Both operations pivot on the centre, so the sticker stays in place while it
                    // grows and turns.
                    matrix.postScale(scale, scale, c[8], c[9]);
                    matrix.postRotate((float) degrees, c[8], c[9]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every action, down included, so the first move is measured from the press.
        lastX = x;
        lastY = y;
        // Every event after an accepted down is taken, including those that arrive while mode is
        // NONE.
        return true;
    }
}
