/*
 * Shows a photo passed in the "image_Uri" extra under a frame overlay, lets the user drag, pinch
 * and twist it into place, tint it with a filter or mirror it, then captures the composed layout
 * as a PNG whose Uri goes to StickerAndTextActivity. onCreate must run first: it decodes and
 * screen-fits the photo, sizes the layout from the frame's width, places the image and creates the
 * gesture detectors that onTouch feeds. Filtering and flipping share state through the filter
 * field and baseBitmap, which holds either the unmirrored sourceBitmap or its mirror, so each
 * reapplies the other's current setting.
 */
package com.dalladex.RepublicDayFrames;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Acts as the touch listener of botImage only (registered in onCreate), turning gestures into an
 * image matrix, while the XML-wired click handlers (applyFilter, onClick, applyEffects,
 * applyFrame, save) change filter, frame, strip visibility and saving.
 */
public class Imageselection extends AppCompatActivity implements View.OnTouchListener {
    ImageView topFrame;
    TextView effectsText, flipText, doneText, framesText;
    /**
     * decodedBitmap is the screen-fitted photo, and at start sourceBitmap and baseBitmap point to
     * that same object. sourceBitmap stays the unmirrored photo, and baseBitmap becomes its mirror
     * after a flip. originalBitmap and filteredBitmap are the filter input and output. drawnBitmap
     * and processedBitmap serve the flip path, frameBitmap is the first frame overlay and
     * screenShot is the captured layout.
     */
    Bitmap filteredBitmap, originalBitmap,drawnBitmap, sourceBitmap, processedBitmap, decodedBitmap, baseBitmap, frameBitmap, screenShot;
    ImageButton doneButton, flipButton, framesButton, effectsButton, selectedFrameButton, selectedFilterButton;
    ImageView botImage;
    /**
     * True while the photo is shown unmirrored, and read by the flip button handler in onCreate to
     * decide which way to switch.
     */
    Boolean flipped = true;
    Filter filter;
    RelativeLayout rootLayout, exitLayout;
    LinearLayout buttonLayout;
    HorizontalScrollView imagesScroll, filterScroll;
    /**
     * Remember which scroll strip should come back when a touch on the photo ends, since onTouch
     * hides both while a finger is down. changeButColor clears both.
     */
    boolean frameVisible=true, filterVisible=false;
    /**
     * Screen size in pixels from DisplayMetrics. spareWidth is the horizontal room left beside the
     * resized frame and selects one of three layouts in onCreate.
     */
    int screenWidth, screenHeight, spareWidth;
    ProgressDialog progressDialog;
    Button yesButton, noButton;
    DisplayMetrics displayMetrics;
    /**
     * Set by the delayed save in saveImage: a file Uri on success, null when saving failed.
     */
    Uri savedUri;


    static {
        // The photofilters subfilters call into this native library, so it is loaded once when the
        // class initializes, before any Filter.processFilter call in applyFilter or
        // applyCurrentFilter. If the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Opens the content at sendUri through the ContentResolver and decodes it in one pass. Any
     * exception is printed and null is returned, and null also comes back when the stream holds
     * data BitmapFactory cannot decode.
     */
    static public Bitmap decodeUriToBitmap(Context mContext, Uri sendUri) {
        Bitmap bitmap = null;
        try {
            InputStream image_stream;
            try {
                image_stream = mContext.getContentResolver().openInputStream(sendUri);
                bitmap = BitmapFactory.decodeStream(image_stream);
                image_stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //Method to delete complete cache
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: every child is removed before its parent, and the walk stops at the
     * first failure, returning false and leaving the remaining entries. A null or nonexistent path
     * also returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // File.delete cannot remove a directory that still has entries, which is why the
            // children go first.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Rebuilt from scratch on every touch event from the four accumulated values below, so no
     * rounding builds up across events.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Kept between 0.1 and 10 by ScaleListener.
     */
    private float mScaleFactor = 1.0f;
    private float mRotationDegrees = 0.f;
    /**
     * Screen position where the image centre should sit. onCreate sets the starting point, and
     * MoveListener shifts it by each drag delta.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Size of the screen-fitted photo, used to find its centre for rotation and for positioning.
     */
    private int mImageWidth;
    private int mImageHeight;
    private int mAlpha = 255;
    /**
     * Created at the end of onCreate. onTouch calls all three on every event, so it cannot run
     * before they exist.
     */
    private MoveGestureDetector mMoveDetector;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the change since the last event, so factors multiply up: a
            // pinch of 1.5 on top of 2.0 gives 3.0. Clamping then turns 8.0 × 2.0 = 16.0 into 10.0
            // and 0.2 × 0.4 = 0.08 into 0.1.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Each event's delta is subtracted, so the sign of the total is the opposite of the
            // detector's reported direction.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // Adds only the change since the previous event, so the focus follows the finger's
            // movement, not its absolute position.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
             return true;
        }
    }

    /**
     * Type 1 mirrors top to bottom (y scaled by -1) and type 2 mirrors left to right (x scaled by
     * -1). Any other type returns null. The result is a new bitmap of the same width and height,
     * and src is left unchanged.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();

        if(type == 1) {
            matrix.preScale(1.0f, -1.0f);
        }
        else if(type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        }
        else{
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * Shows baseBitmap and redraws its drawable into a new ARGB_8888 bitmap of the drawable's
     * intrinsic size. That separate copy becomes originalBitmap, the input for every case in
     * applyFilter, so filters start from baseBitmap, mirrored or not, without altering it.
     */
    public void copyUnfilteredImage(){
        botImage.setImageBitmap(baseBitmap);

        Drawable drawable = botImage.getDrawable();

         originalBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(originalBitmap);

        drawable.draw(canvas);
    }

    /**
     * changeButColor first resets every highlight and clears both visibility flags. The frame
     * strip is then hidden unconditionally and the filter strip toggled: if it was visible it
     * hides and filterVisible stays false, otherwise it shows and the effects button and label are
     * highlighted.
     */
    public void applyEffects(View view){
        changeButColor();
        imagesScroll.setVisibility(View.INVISIBLE);
        if(filterScroll.getVisibility() == View.VISIBLE){
            filterScroll.setVisibility(View.INVISIBLE);
            filterVisible =false;
        }
        else {
            filterVisible = true;
            filterScroll.setVisibility(View.VISIBLE);
            effectsText.setTextColor(getResources().getColor(R.color.selected_color));
            effectsButton.setColorFilter(getResources().getColor(R.color.selected_color));
        }
    }
    /**
     * Mirror image of applyEffects: the filter strip always hides and the frame strip toggles,
     * with frameVisible tracking it so onTouch restores it after a drag.
     */
    public void applyFrame(View view){
        changeButColor();
        filterScroll.setVisibility(View.INVISIBLE);
        if(imagesScroll.getVisibility() == View.VISIBLE){
            imagesScroll.setVisibility(View.INVISIBLE);
            frameVisible = false;
        }
        else {
            frameVisible = true;
            imagesScroll.setVisibility(View.VISIBLE);
            framesText.setTextColor(getResources().getColor(R.color.selected_color));
            framesButton.setColorFilter(getResources().getColor(R.color.selected_color));
        }

    }

    @Override
    public void onBackPressed(){
            exitLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Each case starts again from copyUnfilteredImage, so filters replace one another instead of
     * stacking. The chosen Filter stays in the field so that flipping can re-apply it through
     * applyCurrentFilter. Filter1 sets filter to null, meaning no filter.
     */
    public void applyFilter(View v) {
        // Each case resets from baseBitmap, builds a fresh Filter, processes originalBitmap and
        // moves the selection. Only the subfilter and its arguments differ between cases.
        switch (v.getId()){
            case R.id.Filter1 :
                copyUnfilteredImage();
                filter = null;
                // No processing, so filteredBitmap is the same object as originalBitmap.
                filteredBitmap = originalBitmap;
                // A transparent background clears the old highlight before the new button becomes
                // selectedFilterButton. The highlight is applied after the switch.
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter1);
                break;

            case R.id.Filter2 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,.7f,0f ,1f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter2);
                break;
            case R.id.Filter3 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,.2f,.2f ,0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter3);
                break;
            case R.id.Filter4 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ContrastSubfilter(1.2f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter4);
                break;
            case R.id.Filter5 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new BrightnessSubfilter(30));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter5);
                break;
            case R.id.Filter6 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0f, 0.4f, 1f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter6);
                break;
            case R.id.Filter7 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0.5f,0.5f ,0.5f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter7);
                break;
            case R.id.Filter8 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0.1f,1f ,.8f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter8);
                break;
            case R.id.Filter9 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0.3f,0.5f ,0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter9);
                break;
            case R.id.Filter10 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0.8f, 0f,0.5f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter10);
                break;
            case R.id.Filter11 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,1f, 0.5f, 0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter11);
                break;
            case R.id.Filter12 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0f, 0f, 1f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter12);
                break;
            case R.id.Filter13 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,1f, 0.5f, 0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter13);
                break;
            case R.id.Filter14 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,.3f, 0f, .8f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter14);
                break;
            case R.id.Filter15 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter15);
                break;
            case R.id.Filter16 :
                copyUnfilteredImage();
                filter = new Filter();
                // The knots fix 0 and 255 and move input 100 up to 159, lifting dark and middle
                // tones while leaving the extremes in place. The three nulls leave the red, green
                // and blue channel curves unset.
                Point []points = new Point[3];
                points[0]= new Point(0,0);
                points[1]= new Point(100,159);
                points[2]= new Point(255,255);
                filter.addSubFilter(new ToneCurveSubfilter(points, null, null, null) );
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter16);
                break;
            case R.id.Filter17 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,.8f, 0f, 0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter17);
                break;
            case R.id.Filter18 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100,0f, 0.6f, 0f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter18);
                break;
            case R.id.Filter19 :
                copyUnfilteredImage();
                filter = new Filter();
                // Same shape as the Filter16 curve but steeper, with input 100 raised to 200.
                Point []points1 = new Point[3];
                points1[0]= new Point(0,0);
                points1[1]= new Point(100,200);
                points1[2]= new Point(255,255);
                filter.addSubFilter(new ToneCurveSubfilter(points1, null, null, null) );
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter19);
                break;
            case R.id.Filter20 :
                copyUnfilteredImage();
                filter = new Filter();
                filter.addSubFilter(new SaturationSubfilter(4.3f));
                filteredBitmap = filter.processFilter(originalBitmap);
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) findViewById(R.id.Filter20);
                break;

            // An unknown id changes nothing: the current filteredBitmap is shown again and the
            // current selection re-highlighted.
            default:
                botImage.setImageBitmap(filteredBitmap);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                return;
        }

        // Shared tail of every case: shows the new result and highlights the button the case just
        // made selectedFilterButton.
        botImage.setImageBitmap(filteredBitmap);
        selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    /**
     * Frame buttons replace the overlay with a drawable resource and move the highlight as
     * applyFilter does. imgButton26 starts selected because onCreate loads frame_26, and an
     * unknown id returns before the highlight is touched.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButton1:
                topFrame.setImageResource(R.drawable.frame_1);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton1);
                break;

            case R.id.imgButton2:
                topFrame.setImageResource(R.drawable.frame_2);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton2);
                break;
            case R.id.imgButton3:
                topFrame.setImageResource(R.drawable.frame_3);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton3);
                break;
            case R.id.imgButton4:
                topFrame.setImageResource(R.drawable.frame_4);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton4);
                break;
            case R.id.imgButton5:
                topFrame.setImageResource(R.drawable.frame_5);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton5);
                break;
            case R.id.imgButton6:
                topFrame.setImageResource(R.drawable.frame_6);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton6);
                break;
            case R.id.imgButton7:

                topFrame.setImageResource(R.drawable.frame_7);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton7);
                break;
            case R.id.imgButton8:
                topFrame.setImageResource(R.drawable.frame_8);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton8);
                break;

            case R.id.imgButton9:
                topFrame.setImageResource(R.drawable.frame_9);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton9);
                break;
            case R.id.imgButton10:
                topFrame.setImageResource(R.drawable.frame_10);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton10);
                break;
            case R.id.imgButton11:
                topFrame.setImageResource(R.drawable.frame_11);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton11);
                break;
            case R.id.imgButton12:
                topFrame.setImageResource(R.drawable.frame_12);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton12);
                break;
            case R.id.imgButton13:
                topFrame.setImageResource(R.drawable.frame_13);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton13);
                break;
            case R.id.imgButton14:
                topFrame.setImageResource(R.drawable.frame_14);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton14);
                break;
            case R.id.imgButton15:

                topFrame.setImageResource(R.drawable.frame_15);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton15);
                break;
            case R.id.imgButton16:
                topFrame.setImageResource(R.drawable.frame_16);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton16);
                break;
            case R.id.imgButton17:
                topFrame.setImageResource(R.drawable.frame_17);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton17);
                break;
            case R.id.imgButton18:
                topFrame.setImageResource(R.drawable.frame_18);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton18);
                break;

            case R.id.imgButton19:
                topFrame.setImageResource(R.drawable.frame_19);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton19);
                break;

            case R.id.imgButton20:
                topFrame.setImageResource(R.drawable.frame_20);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton20);
                break;
            case R.id.imgButton21:
                topFrame.setImageResource(R.drawable.frame_21);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton21);
                break;
            case R.id.imgButton22:
                topFrame.setImageResource(R.drawable.frame_22);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton22);
                break;
            case R.id.imgButton23:
                topFrame.setImageResource(R.drawable.frame_23);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton23);
                break;
            case R.id.imgButton24:
                topFrame.setImageResource(R.drawable.frame_24);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton24);
                break;
            case R.id.imgButton25:
                topFrame.setImageResource(R.drawable.frame_25);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton25);
                break;

            case R.id.imgButton26:
                topFrame.setImageResource(R.drawable.frame_26);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton26);
                break;

            case R.id.imgButton27:

                topFrame.setImageResource(R.drawable.frame_27);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton27);
                break;
            case R.id.imgButton28:
                topFrame.setImageResource(R.drawable.frame_28);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton28);
                break;
            case R.id.imgButton29:
                topFrame.setImageResource(R.drawable.frame_29);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton29);
                break;
            case R.id.imgButton30:
                topFrame.setImageResource(R.drawable.frame_30);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton30);
                break;
            case R.id.imgButton31:
                topFrame.setImageResource(R.drawable.frame_31);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton31);
                break;
            case R.id.imgButton32:
                topFrame.setImageResource(R.drawable.frame_32);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton32);
                break;

            case R.id.imgButton33:
                topFrame.setImageResource(R.drawable.frame_33);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton33);
                break;

            case R.id.imgButton34:
                topFrame.setImageResource(R.drawable.frame_34);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton34);
                break;
            case R.id.imgButton35:
                topFrame.setImageResource(R.drawable.frame_35);
                selectedFrameButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFrameButton = (ImageButton) findViewById(R.id.imgButton35);
                break;
            default:
                return;
        }
        selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    /**
     * Shows sourceBitmap at full opacity, copies its drawable into a new drawnBitmap and filters
     * that copy, leaving processedBitmap ready. botImage is left showing the unfiltered,
     * unmirrored photo, so callers must set the image they want afterwards.
     */
    public void filterUnflippedImage() {
        botImage.setImageBitmap(sourceBitmap);
        botImage.setImageAlpha(255);
        Drawable drawable = botImage.getDrawable();
        drawnBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawnBitmap);
        drawable.draw(canvas);
        applyCurrentFilter();
    }

    /**
     * Reapplies the last filter chosen in applyFilter. With no filter, processedBitmap is the same
     * object as drawnBitmap.
     */
    public void applyCurrentFilter() {
        if(filter==null) {
            processedBitmap = drawnBitmap;
        }
        else {
            processedBitmap = filter.processFilter(drawnBitmap);
        }
    }
    /**
     * Puts all four buttons and labels back to the default colour and clears both strip flags.
     * Callers highlight one item afterwards, so this must run first.
     */
    public void changeButColor(){
        frameVisible =false;
        filterVisible = false;
        framesButton.setColorFilter(getResources().getColor(R.color.default_color));
        effectsButton.setColorFilter(getResources().getColor(R.color.default_color));
        doneButton.setColorFilter(getResources().getColor(R.color.default_color));
        flipButton.setColorFilter(getResources().getColor(R.color.default_color));
        framesText.setTextColor(getResources().getColor(R.color.default_color));
        flipText.setTextColor(getResources().getColor(R.color.default_color));
        doneText.setTextColor(getResources().getColor(R.color.default_color));
        effectsText.setTextColor(getResources().getColor(R.color.default_color));
    }
    @Override
    public boolean onTouch(View view, MotionEvent ev) {

        // All three detectors see every event, so pinching, twisting and dragging can happen in
        // one gesture, each updating only its own value.
        mScaleDetector.onTouchEvent(ev);
        mRotateDetector.onTouchEvent(ev);
        mMoveDetector.onTouchEvent(ev);

        // Example: a 400×300 photo at scale 2.0 has its scaled centre at (400, 300).
        float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2; //half of the scaled image width
        float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;


        // Order matters: scale about the origin, rotate about the scaled centre, then translate so
        // that centre lands on the focus. Continuing the example with focus (540, 960), the
        // translation is (140, 660).
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor); //apply the current scale factor
        mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY); //rotates from center
        mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);

        ((ImageView) view).setImageMatrix(mMatrix);
        // getAction also carries the pointer index, so second-finger down and up events match no
        // case and leave the strips as they are.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                imagesScroll.setVisibility(View.INVISIBLE);
                filterScroll.setVisibility(View.INVISIBLE);
                break;

            case MotionEvent.ACTION_UP:
                // Only strips that were open before the touch come back, as recorded by
                // applyEffects and applyFrame.
                if (filterVisible) {
                    filterScroll.setVisibility(View.VISIBLE);
                }
                if (frameVisible) {
                    imagesScroll.setVisibility(View.VISIBLE);
                }

        }

        // Returning true claims the whole gesture, so botImage keeps getting move and up events.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each null check guards bitmaps that were never created, for example when onCreate
        // finished early on an unreadable photo. Several fields can point to the same bitmap, such
        // as sourceBitmap, baseBitmap and decodedBitmap at start.
        super.onDestroy();
        if (originalBitmap != null)
            originalBitmap.recycle();

        if (sourceBitmap != null)
            sourceBitmap.recycle();
        if (drawnBitmap != null)
            drawnBitmap.recycle();
        if (processedBitmap != null)
            processedBitmap.recycle();

        if (decodedBitmap != null)
            decodedBitmap.recycle();
        if (baseBitmap != null)
            baseBitmap.recycle();
        if (frameBitmap != null)
            frameBitmap.recycle();

        Runtime.getRuntime().gc();
        // Empties the internal cache directory through deleteCache. The Temp PNG lives on external
        // storage and is not affected.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // Detaches every child of main_rel once the screen is being destroyed.
        final RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        mainLayout.removeAllViews();

    }

    /**
     * Returns null for a null or recycled bitmap, and when the PNG cannot be written, in which
     * case nothing is registered. Every save writes to the same Temp_100.png, deleting and
     * recreating any earlier file, so each save replaces the last one.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        Uri bmpUri = null;


        if (bitmap != null && !bitmap.isRecycled()) {
            // The PNG is written under the RepublicDayFrames/Temp folder on external storage,
            // created along with any missing parents.
            File cacheDirectory = new File(Environment.getExternalStorageDirectory() + "/RepublicDayFrames/Temp");
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }

            Random generator = new Random();
            int n = 1000;
            n = generator.nextInt(n);
            String imgname ="Temp";

            File file = new File(cacheDirectory, String.format("%s_%d.png", imgname, 100));
            if(file.exists()){
                if(file.delete()){
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileOutputStream out = null;
            boolean written = false;

            try {
                out = new FileOutputStream(file);
                // compress reports false if encoding failed. For PNG the quality argument has no
                // effect because the format is lossless.
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (Exception e) {
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Throwable ignore) {
                }
            }
            if (!written) {
                return null;
            }
            // Registers the written file with MediaStore by its absolute path, so gallery apps can
            // list it.
            ContentValues values = new ContentValues(3);

            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            // The returned Uri is a file Uri to the PNG, not the content Uri produced by the
            // insert, which is discarded.
            bmpUri = Uri.fromFile(file.getAbsoluteFile());

            ContentResolver contentResolver = this.getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }

        return bmpUri;

    }

    /**
     * Click handler bound from the layout. It delegates so saveImage can also be called directly.
     */
    public void save(View v) {
        saveImage(v);
    }

    /**
     * Draws the rootRelative layout and its children into a bitmap of its measured size. The white
     * background fills any transparent area in the PNG. If drawing fails, for example on a zero
     * measured size, the failure is logged and null is returned, which saveBitmap treats as
     * nothing to save.
     */
    public Bitmap getScreenShot() {
        Bitmap bitmap = null;
        try {
            RelativeLayout mainRel = (RelativeLayout) findViewById(R.id.rootRelative);
            mainRel.setBackgroundColor(Color.WHITE);

            bitmap = Bitmap.createBitmap(mainRel.getMeasuredWidth(),
                    mainRel.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            mainRel.draw(c);

        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }


        return bitmap;
    }

    /**
     * Asks ActivityManager for the single top task and reports true when its top activity belongs
     * to another package. An empty list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Resets highlights, hides both strips and marks the done button while the progress dialog
     * shows. The capture runs later so these changes reach the screen first.
     */
    public void saveImage(View view) {
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
        changeButColor();

        filterScroll.setVisibility(View.INVISIBLE);
        imagesScroll.setVisibility(View.INVISIBLE);

        doneText.setTextColor(getResources().getColor(R.color.selected_color));
        doneButton.setColorFilter(getResources().getColor(R.color.selected_color));

        final Handler handler = new Handler();
        // Handler posts to the looper of the calling thread, here the main thread, so the capture
        // and the dialog updates run on the UI thread after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                screenShot = getScreenShot();
                try {

                    savedUri = saveBitmap(screenShot);
                } catch (Exception e) {
                    e.printStackTrace();
                    savedUri = null;
                }
                // A failed save opens nothing and says so. If another app's task is on top, the
                // temp file is deleted and rescanned so the media store drops it. Otherwise its
                // Uri goes to the next screen under "imageSticker_uri".
                boolean check = isApplicationSentToBackground(getApplicationContext());
                if (savedUri == null) {
                    Toast.makeText(Imageselection.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                } else if (!check) {
                    Intent colorIntent = new Intent(Imageselection.this, StickerAndTextActivity.class);
                    colorIntent.putExtra("imageSticker_uri", savedUri.toString());
                    startActivity(colorIntent);
                } else {

                    // The file is built from the Uri's path, which is why saveBitmap returns a
                    // file Uri.
                    final File file = new File(savedUri.getPath());
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            String file_path = savedUri.getPath();
                            file.delete();
                            if (file.exists()) {
                                file.delete();
                            }
                            // Rescanning the now-missing path lets the media store drop the entry
                            // inserted by saveBitmap.
                            MediaScannerConnection.scanFile(Imageselection.this, new String[]{file_path}, null, null);
                            return null;
                        }
                    }.execute();
                }

                // Runs after every branch, including a failed save, so the dialog and done
                // highlight are cleared in each case.
                progressDialog.dismiss();
                doneText.setTextColor(getResources().getColor(R.color.default_color));
                doneButton.setColorFilter(getResources().getColor(R.color.default_color));
            }}, 1000);

    }

    /**
     * Scales to fit inside newWidth × newHeight while keeping the aspect ratio, using the smaller
     * of the two ratios for both axes. Example: 3000×4000 into 1080×1920 gives ratios 0.36 and
     * 0.48, so 0.36 is used and the result is 1080×1440. Smaller images grow: 500×500 becomes
     * 1080×1080.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // An exact size match skips the ratio step and creates a same-size copy.
        if (!(height == newHeight && width == newWidth)) {
            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }
            // Casting to int truncates, so a result can be one pixel short of the box.
            newHeight = ((int) (height * scaleHeight));
            newWidth = ((int) (width * scaleWidth));
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageselection);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imagesScroll = (HorizontalScrollView) findViewById(R.id.scrollViewImages) ;
        filterScroll = (HorizontalScrollView) findViewById(R.id.FilterEffectView);
        effectsButton = (ImageButton) findViewById(R.id.efeectsVutton);
        flipButton = (ImageButton) findViewById(R.id.flipview);
        framesButton = (ImageButton) findViewById(R.id.frames);
        doneButton = (ImageButton) findViewById(R.id.done);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout1);
        botImage = (ImageView) findViewById(R.id.bot_img);
        topFrame = (ImageView) findViewById(R.id.top_frame);

        flipText = (TextView)findViewById(R.id.flipview_text);
        framesText = (TextView)findViewById(R.id.frames_text);
        doneText = (TextView)findViewById(R.id.done_text);
        effectsText = (TextView)findViewById(R.id.effects_text);

        exitLayout = (RelativeLayout)findViewById(R.id.exit_layout);
        yesButton = (Button)findViewById(R.id.yes);
        noButton = (Button)findViewById(R.id.no);

        // Start with Filter1 (no filter) and imgButton26 highlighted, matching the null filter
        // field and the frame_26 overlay loaded below.
        selectedFilterButton = (ImageButton) findViewById(R.id.Filter1);
        selectedFrameButton = (ImageButton) findViewById(R.id.imgButton26);
        selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
        selectedFrameButton.setBackgroundResource(R.drawable.transparent_bg);

        framesText.setTextColor(getResources().getColor(R.color.selected_color));
        framesButton.setColorFilter(getResources().getColor(R.color.selected_color));

        displayMetrics = getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        System.out.println("########## width "+screenWidth+" ######### height "+screenHeight);


        // The caller must pass the photo as a Uri string under "image_Uri".
        Uri imgUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(imgUri);
            decodedBitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A photo that cannot be opened or decoded leaves nothing to frame, so the screen closes.
        if (decodedBitmap == null) {
            Toast.makeText(this, "This photo cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

               System.out.println("@@@@@@@@@ bit width "+decodedBitmap.getWidth()+"@@@@@@@@@ bit height "+decodedBitmap.getHeight());



        try {
            // If resizing throws, the full-size decode is kept and shown as is.
            decodedBitmap = resizeImageToNewSize(decodedBitmap, screenWidth, screenHeight);
        } catch (Exception e) {
        }
        botImage.setImageBitmap(decodedBitmap);

        // All three names share one bitmap until a flip replaces baseBitmap with a mirrored copy.
        sourceBitmap = baseBitmap = decodedBitmap;

        try {

            // The frame is fitted into the screen width less 80 dp and the full height. Example:
            // on a 1080-pixel-wide screen at density 3.0 the box is 1080 − 240 = 840 pixels wide.
            frameBitmap = resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), R.drawable.frame_26), (int) (screenWidth - (displayMetrics.density * 80)), screenHeight);

        } catch (Exception e) {
        }
        System.out.println("@@@@@@@@@@@ extra height "+(screenHeight-frameBitmap.getHeight()));
        // Picks one of three layouts. Under 100 px spare, the picture fills the screen and the
        // button bar gets a gradient background over it. At 300 px or more, the picture is 100 dp
        // narrower than the screen with the buttons to its right. Otherwise it is 80 dp narrower.
        // Example: an 840 px frame on a 1080 px screen leaves 240 and takes the last branch.
        spareWidth = screenWidth-frameBitmap.getWidth();
        if(spareWidth<100){
            rootLayout.getLayoutParams().width=screenWidth;
            rootLayout.getLayoutParams().height=screenHeight;
            topFrame.getLayoutParams().width=screenWidth;
            topFrame.getLayoutParams().height=screenHeight;
            botImage.getLayoutParams().width=screenWidth;
            botImage.getLayoutParams().height=screenHeight;
            buttonLayout.setBackgroundResource(R.drawable.gradient_trans);
        }
        else if(spareWidth>=300){
            rootLayout.getLayoutParams().width=(int)(screenWidth-(displayMetrics.density*100));
            rootLayout.getLayoutParams().height=screenHeight;
            topFrame.getLayoutParams().width=(int) (screenWidth -(displayMetrics.density *100));
            topFrame.getLayoutParams().height=screenHeight;
            botImage.getLayoutParams().width=(int) (screenWidth -(displayMetrics.density *100));
            botImage.getLayoutParams().height=screenHeight;


            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
            rel_btn.addRule(RelativeLayout.RIGHT_OF, R.id.rootRelative);
            buttonLayout.setLayoutParams(rel_btn);
        }
        else{
            rootLayout.getLayoutParams().width=(int) (screenWidth -(displayMetrics.density *80));
            rootLayout.getLayoutParams().height=screenHeight;
            topFrame.getLayoutParams().width=(int) (screenWidth -(displayMetrics.density *80));
            topFrame.getLayoutParams().height=screenHeight;
            botImage.getLayoutParams().width=(int) (screenWidth -(displayMetrics.density *80));
            botImage.getLayoutParams().height=screenHeight;


            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT);
            rel_btn.addRule(RelativeLayout.RIGHT_OF, R.id.rootRelative);
            buttonLayout.setLayoutParams(rel_btn);
        }


        topFrame.setImageBitmap(frameBitmap);

        // Taken after resizing, so positions match the bitmap botImage actually shows.
        mImageWidth = decodedBitmap.getWidth();
        mImageHeight = decodedBitmap.getHeight();


        // The focus starts at the display centre, so the default placement centres the photo on
        // the display.
        Display mydisplay = getWindowManager().getDefaultDisplay();
        mFocusX = mydisplay.getWidth() / 2f;//width / 2
        mFocusY = mydisplay.getHeight() / 2f;//height / 2

        botImage.setOnTouchListener(this);

        float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2; //half of the scaled image width
        float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
        // mMatrix is still the identity here and mScaleFactor is 1, so this initial scale leaves
        // the size unchanged.
        mMatrix.postScale(mScaleFactor, mScaleFactor); //apply the current scale factor

        System.out.println(" focus_x "+mFocusX+" Focus_y "+mFocusY);

         float newX = mFocusX - scaledImageCenterX;
         float newY = mFocusY - scaledImageCenterY;

        System.out.println(" newX "+newX+" newY "+newY);
        // The default placement puts the image centre on the display centre. If that would push
        // the left edge off screen (newX < 0), or the corner past the right or bottom edge, the
        // top-left corner goes to the screen centre instead, and the focus is moved to the image
        // centre there, where onTouch keeps it. A negative newY is kept. For example, a 1200 px
        // wide image on a 1080 px screen gives newX = 540 - 600 = -60 and falls back.
        if(newX <0 || newX>screenWidth || newY>screenHeight){
           newX=screenWidth/2f;
            newY=screenHeight/2f;

            System.out.println(" new__X "+newX+" new__Y "+newY);

            mFocusX=newX + scaledImageCenterX;
            mFocusY=newY + scaledImageCenterY;

        }
        System.out.println(" newX_new "+newX+" newY_new"+newY);
        // The first touch rebuilds the matrix from mFocusX and mFocusY, which match this
        // placement, so the image does not jump when touched.
        mMatrix.postTranslate(newX, newY);

        botImage.setImageMatrix(mMatrix);
        // Created after the listener is set but still within onCreate, and touch events are not
        // delivered before it returns on the main thread.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());





        // Confirms leaving and closes this screen.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cancels leaving by hiding the prompt that onBackPressed showed.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flipText.setTextColor(getResources().getColor(R.color.selected_color));
                flipButton.setColorFilter(getResources().getColor(R.color.selected_color));
                // Gives the flip button a highlight that clears after 300 ms, since flipping has
                // no lasting selected state.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipText.setTextColor(getResources().getColor(R.color.default_color));
                        flipButton.setColorFilter(getResources().getColor(R.color.default_color));
                    }
                }, 300);

                // Nothing is shown yet, so there is nothing to mirror.
                if (botImage.getDrawable() == null)
                    return;
                // flipped starts true and the first press takes the else branch, so true means the
                // image is currently shown unmirrored and false means mirrored. Both branches
                // rebuild from sourceBitmap through filterUnflippedImage(), which is never flipped
                // itself, so repeated presses alternate instead of compounding.
                if (!flipped) {
                    flipped = true;
                    // Rebuilds processedBitmap from the unmirrored photo with the current filter,
                    // which becomes the displayed image.
                    filterUnflippedImage();
                    // Later filter choices start from the unmirrored photo again.
                    baseBitmap = sourceBitmap;
                    botImage.setImageBitmap(processedBitmap);
                    flipButton.setImageResource(R.drawable.flip_1);
                } else {
                    flipped = false;
                    filterUnflippedImage();


                    // baseBitmap gets the mirrored copy because copyUnfilteredImage starts every
                    // later filter choice from baseBitmap. Choosing a filter after flipping
                    // therefore keeps the mirror.
                    baseBitmap = flip(sourceBitmap,2);
                    // The filtered result is mirrored instead of filtering the mirrored base
                    // again, so the display matches the current filter and the new baseBitmap.
                    botImage.setImageBitmap(flip(processedBitmap,2));
                    flipButton.setImageResource(R.drawable.flip_2);

                }
                // Restores full opacity after the image swap, as filterUnflippedImage does for
                // sourceBitmap.
                botImage.setImageAlpha(255);
            }
        });
    }
}
