package com.dalladex.RepublicDayFrames;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

public class DpActivity extends AppCompatActivity {

    /**
     * Display size in pixels read in onCreate; screenWidth also sets both sides of rootLayout and
     * the value of maxImageSize.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Last capture of the root layout, taken in saveImage just before saveBitmap writes it.
     */
    Bitmap screenShot;

    /**
     * Unfiltered photo in its current orientation: scaledBitmap after layout, or a mirrored copy
     * of baseBitmap after a flip. applyFilter always copies from this one.
     */
    Bitmap displayBitmap;
    /**
     * Full-size decode of the intent's photo; onDestroy recycles it.
     */
    Bitmap originalBitmap;
    /**
     * Fresh ARGB_8888 copy of displayBitmap made by copyUnfilteredImage, the input that
     * applyFilter processes.
     */
    Bitmap sourceBitmap;
    /**
     * Overlay frame shown in topImage, fitted to the layout size; it is profile_18 until the user
     * picks another frame.
     */
    Bitmap frameBitmap;
    /**
     * Photo fitted to the layout and never mirrored; both flip branches re-filter from this bitmap
     * and mirror the result only when needed.
     */
    Bitmap baseBitmap;
    /**
     * Copy of baseBitmap drawn by filterUnflippedImage and used as the input of
     * applyCurrentFilter.
     */
    Bitmap drawnBitmap;
    /**
     * Output of applyCurrentFilter: drawnBitmap itself when currentFilter is null, otherwise the
     * filter's result.
     */
    Bitmap filteredBitmap;
    /**
     * file URI of the last PNG written by saveBitmap, or null after a failed write; saveImage
     * reads it to decide what happens next.
     */
    Uri savedUri;

    /**
     * Measured size of rootLayout, set by the layout callback in onCreate and used as the target
     * size of every fit of the photo and the frames.
     */
    int layoutWidth;
    int layoutHeight;

    ProgressDialog progressDialog;
    /**
     * Pinch detector for touches that reach the activity itself through onTouchEvent; scaleMatrix
     * holds its per-step scale.
     */
    ScaleGestureDetector touchScaleDetector;
    Matrix scaleMatrix;

    /**
     * Ad created by loadAdmobFullScreenAd; the same object is also published through
     * MyApplicationClass for showFullscreenAd.
     */
    InterstitialAd interstitialAd;

    ImageButton selectSuitButton;
    ImageButton shareImageButton;
    ImageButton flipButton;
    ImageButton photoButton;
    /**
     * frameButton and filterButton hold the currently highlighted frame and filter buttons, so
     * each click can clear the old highlight before setting the new one.
     */
    ImageButton frameButton;
    ImageButton filterButton;

    TextView saveText;
    TextView effectsText;
    TextView flipText;
    TextView framesText;

    /**
     * Exit prompt made visible by onBackPressed and hidden again by its yes and no buttons.
     */
    RelativeLayout exitLayout;

    Button yesButton;
    Button noButton;

    /**
     * topImage shows the frame over bottomImage, which shows the photo through mMatrix.
     */
    ImageView topImage;
    ImageView bottomImage;


    HorizontalScrollView framesScrollView;
    HorizontalScrollView effectsScrollView;

    RelativeLayout rootLayout;

    /**
     * true while the photo is shown unflipped; each click on the flip button inverts it.
     */
    Boolean flipState = true;
    /**
     * Longest side scaleImage lets a decoded photo keep before sampling; onCreate sets it to
     * screenWidth, and being static it holds the value set by the latest instance.
     */
    static int maxImageSize;

    /**
     * Photo shown in bottomImage: originalBitmap itself until the layout callback replaces it with
     * a fitted copy.
     */
    Bitmap scaledBitmap = null;
    /**
     * Pixel size of scaledBitmap, used by mTouchListener to find the image centre at the current
     * scale.
     */
    private int mImageWidth;
    private int mImageHeight;

    Uri imageUri = null;
    final Context context = this;

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates it, here the
     * main thread, so the runnable posted by saveImage runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Image matrix of bottomImage; mTouchListener rebuilds it from the fields below after each
     * event, while TouchScaleListener composes onto it in place.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Total scale of the photo, kept within 0.1 to 10 by both pinch listeners.
     */
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    /**
     * View position of the image centre: mTouchListener translates the image so its centre lands
     * here, and MoveListener shifts it by each finger movement.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 255;

    private ShoveGestureDetector mShoveDetector;
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    /**
     * Records whether the shared ad was loaded on the last call to showFullscreenAd.
     */
    boolean adLoaded = false;


    /**
     * Filter chosen in applyFilter, or null for none; the flip button re-applies it to the
     * unflipped base through filterUnflippedImage.
     */
    Filter currentFilter = null;

    static {
        // The photo filter classes run native code from this library, so it is loaded once, when
        // the class is first initialised and before any Filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Deletes a file, or a directory with everything under it, depth first, because File.delete
     * only removes an empty directory. It returns false at the first child that cannot be deleted,
     * leaving the rest in place, and also for null or for a path that is neither a file nor a
     * directory, such as one that does not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) return false;
            }
            return dir.delete();
        } else if (dir != null && dir.isFile())
            return dir.delete();
        else return false;
    }


    /**
     * Deletes everything in the app's cache directory and then tries to delete the directory
     * itself; any exception is swallowed, so a failed clean-up never stops the caller, which here
     * is onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a mirrored copy of src: type 1 negates y and flips top to bottom, type 2 negates x
     * and flips left to right, and any other type returns null without touching src. createBitmap
     * moves the mirrored pixels back to the origin, so a 1080 by 810 bitmap flipped with type 2
     * stays 1080 by 810 with column 0 and column 1079 swapped.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1)
            matrix.preScale(1.0f, -1.0f);
        else if (type == 2)
            matrix.preScale(-1.0f, 1.0f);
        else
            return null;

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Asks the content resolver for the photo's orientation column and returns its degrees, or -1
     * when the query does not give exactly one row; scaleImage treats -1 and 0 alike as no
     * rotation.
     */
    private int getOrientation(DpActivity context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }

        cursor.moveToFirst();
        return cursor.getInt(0);
    }


    /**
     * Decodes the photo at photoUri in two passes: bounds only, to learn its size without
     * allocating pixels, then the real decode with a sample size chosen from maxImageSize. It then
     * turns the pixels upright by the stored orientation and round-trips the result through PNG or
     * JPEG at quality 100 before decoding it again. A new stream is opened for the second pass
     * because the first decode has consumed the first one.
     */
    private Bitmap scaleImage(DpActivity context, Uri photoUri) throws IOException {
        InputStream is1 = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is1, null, dbo);
        is1.close();

        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, photoUri);

        // For a photo stored at 90 or 270 degrees the stored width and height are swapped to
        // describe the upright image.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
            System.out.print("mImageWidth rotatedWidth " + rotatedWidth + " mImageHeight rotatedHeight " + rotatedHeight);

        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
            System.out.print("mImageWidth rotatedWidth else " + rotatedWidth + " mImageHeight rotatedHeight else " + rotatedHeight);

        }

        Bitmap srcBitmap;
        is1 = context.getContentResolver().openInputStream(photoUri);
        // Sampling applies only when either side exceeds maxImageSize; a photo within the limit on
        // both sides is decoded at full size.
        if (rotatedWidth > maxImageSize || rotatedHeight > maxImageSize) {
            float widthRatio = ((float) rotatedWidth) / ((float) maxImageSize);
            float heightRatio = ((float) rotatedHeight) / ((float) maxImageSize);

            System.out.print("mImageWidth widthRatio " + widthRatio + " mImageHeight heightRatio " + heightRatio);

            float maxRatio = Math.max(widthRatio, heightRatio);

            System.out.println("mImageWidth " + Math.max(widthRatio, heightRatio));

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The larger ratio, truncated to an int, becomes the sample size. With maxImageSize
            // 1080 and a 4000 by 3000 photo the ratios are about 3.70 and 2.78, so inSampleSize is
            // 3, which BitmapFactory rounds down to a power of two, 2, giving 2000 by 1500. A
            // larger ratio below 2, such as 1.5, gives 1 and no reduction.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is1, null, options);
            System.out.print("mImageWidth 0 " + srcBitmap.getWidth() + " mImageHeight 0 " + srcBitmap.getHeight());

        } else {
            srcBitmap = BitmapFactory.decodeStream(is1);
            System.out.print("mImageWidth 0 " + srcBitmap.getWidth() + " mImageHeight 0 " + srcBitmap.getHeight());

        }
        is1.close();

		/*
         * if the orientation is not 0 (or -1, which means we don't know), we
		 * have to do a rotation.
		 */
        if (orientation > 0) {
            // postRotate turns clockwise by the stored degrees, and createBitmap moves the turned
            // pixels back to the origin, so a 2000 by 1500 bitmap at 90 degrees becomes 1500 by
            // 2000.
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        // The bitmap is re-encoded in the source's own format. For any MIME type other than PNG or
        // JPEG nothing is written, the byte array stays empty, and decodeByteArray returns null.
        String type = context.getContentResolver().getType(photoUri);
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        if (type.equals("image/png")) {
            srcBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArray);
        } else if (type.equals("image/jpg") || type.equals("image/jpeg")) {
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
        }
        byte[] bMapArray = byteArray.toByteArray();
        byteArray.close();
        return BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
    }

    /**
     * Puts displayBitmap into bottomImage and draws the resulting drawable onto a new ARGB_8888
     * bitmap of its intrinsic size, leaving that copy in sourceBitmap. Because displayBitmap holds
     * the photo in its current orientation, a filter chosen after a flip is applied to the
     * mirrored photo.
     */
    public void copyUnfilteredImage() {
        bottomImage.setImageBitmap(displayBitmap);
        Drawable bd = bottomImage.getDrawable();
        sourceBitmap = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        bd.draw(new Canvas(sourceBitmap));

    }

    /**
     * Each case rebuilds currentFilter, and the flip button later re-applies it through
     * filterUnflippedImage(). Filter1 sets it to null, meaning no filter. filterButton must already
     * point at a button, which onCreate ensures by starting it at Filter1; the old button is
     * cleared before the new one is highlighted.
     */
    public void applyFilter(View view) {
        ImageButton filterButton1;
        switch (view.getId()) {

            // Every case refreshes sourceBitmap from displayBitmap first, and displayBitmap is
            // never given a filtered result, so choosing two filters in a row replaces the first
            // instead of stacking on it.
            case R.id.Filter10:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, 0.5f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter10);
                // Clearing the old button before filterButton is reassigned leaves exactly one
                // button highlighted; pressing the button already selected clears and
                // re-highlights that same one.
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter11:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter11);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter12:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, 0.0f, 1.0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter12);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);


                break;


            case R.id.Filter13:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, 0.5f, .0f));

                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter13);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter14:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, 0.0f, 0.8f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter14);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.Filter15:

                copyUnfilteredImage();
                currentFilter = new Filter();
                currentFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter15);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter16:
                copyUnfilteredImage();
                currentFilter = new Filter();
                // A tone curve through (0,0), (100,159) and (255,255) on all channels: an input
                // level of 100 comes out as 159, so dark and middle tones are lifted while black
                // and white stay fixed.
                Point[] pointsRGB = {new Point(0, 0), new Point(100, 159), new Point
                        (255,
                                255)};
                currentFilter.addSubFilter(new ToneCurveSubfilter(pointsRGB, null, null,
                        null));

                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter16);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter17:
                copyUnfilteredImage();
                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter17);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.Filter18:
                copyUnfilteredImage();
                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .6f, .0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter18);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter19:
                copyUnfilteredImage();

                currentFilter = new Filter();
                // Same shape as the Filter16 curve with a steeper lift: an input level of 100
                // comes out as 200.
                Point[] pointsRGB19 = {new Point(0, 0), new Point(100, 200), new Point
                        (255,
                                255)};
                currentFilter.addSubFilter(new ToneCurveSubfilter(pointsRGB19, null, null,
                        null));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));
                filterButton1 = (ImageButton) findViewById(R.id.Filter19);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.Filter20:
                copyUnfilteredImage();
                currentFilter = new Filter();
                currentFilter.addSubFilter(new SaturationSubfilter(4.3f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter20);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter1:
                copyUnfilteredImage();

                // No filter: the fresh unfiltered copy is shown as it is, and the null
                // currentFilter also makes the flip button show filteredBitmap unprocessed.
                currentFilter = null;
                bottomImage.setImageBitmap(sourceBitmap);

                filterButton1 = (ImageButton) findViewById(R.id.Filter1);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.Filter2:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1.0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter2);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter3:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter3);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter4:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ContrastSubfilter(1.2f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter4);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter5:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new BrightnessSubfilter(30));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter5);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.Filter6:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1.0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter6);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter7:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter7);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter8:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.1f, 1.0f, 0.8f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter8);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.Filter9:
                copyUnfilteredImage();

                currentFilter = new Filter();
                currentFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, 0.5f, 0.0f));
                bottomImage.setImageBitmap(currentFilter.processFilter(sourceBitmap));

                filterButton1 = (ImageButton) findViewById(R.id.Filter9);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                filterButton = filterButton1;
                filterButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
        }
    }

    /**
     * Rebuilds filteredBitmap from the unflipped baseBitmap: baseBitmap is put into bottomImage so
     * its drawable can be drawn onto a new ARGB_8888 bitmap, drawnBitmap, and currentFilter is
     * then applied to that copy. It leaves baseBitmap on screen, so the caller must set
     * bottomImage again, as both flip branches do straight after.
     */
    public void filterUnflippedImage() {
        bottomImage.setImageBitmap(baseBitmap);
        Drawable bd = bottomImage.getDrawable();
        drawnBitmap = Bitmap.createBitmap(bd.getIntrinsicWidth(), bd.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        bd.draw(new Canvas(drawnBitmap));

        applyCurrentFilter();
    }

    /**
     * Resets the four toolbar icons and their labels to the default colour, so each click handler
     * can call it first and then highlight just its own button.
     */
    public void changeColors() {
        shareImageButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        flipButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        photoButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        selectSuitButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);

        saveText.setTextColor(getResources().getColor(R.color.default_color));
        effectsText.setTextColor(getResources().getColor(R.color.default_color));
        flipText.setTextColor(getResources().getColor(R.color.default_color));
        framesText.setTextColor(getResources().getColor(R.color.default_color));
    }

    /**
     * With no filter, filteredBitmap becomes the same object as drawnBitmap rather than a copy of
     * it.
     */
    public void applyCurrentFilter() {
        if (currentFilter == null) {
            filteredBitmap = drawnBitmap;

        } else {
            filteredBitmap = currentFilter.processFilter(drawnBitmap);
        }

    }


    /**
     * Captures what rootRelative shows, the photo under its frame, at the view's drawn size. The
     * drawing cache is copied only to learn that size; the view is then drawn afresh onto a new
     * ARGB_8888 bitmap, which is what the method returns.
     */
    public Bitmap getScreenShot() {
        View v1 = findViewById(R.id.rootRelative);
        v1.setDrawingCacheEnabled(true);
        Bitmap drawingCache = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap
                .createBitmap(drawingCache.getWidth(), drawingCache.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v1.draw(canvas);
        return bitmap;
    }

    /**
     * Asks ActivityManager for the single most recent task and returns true when its top activity
     * belongs to another package. An empty list, or any exception, including one from a null top
     * activity, gives false, which callers treat as the app being in the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return (!tasks.isEmpty()) && (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates a new interstitial ad, starts loading it and publishes it through
     * MyApplicationClass.interstitialAd_admob, where showFullscreenAd looks for it. The listener
     * reloads the ad after each close, so the shared object can be shown again later, and a failed
     * load is only printed.
     */
    public void loadAdmobFullScreenAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();

                // The same InterstitialAd object is loaded again, so the reference already shared
                // through MyApplicationClass stays valid for the next show.
                interstitialAd.loadAd(adRequest);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("ADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILEDADFAILED");
                super.onAdFailedToLoad(i);


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                MyApplicationClass.interstitialAd_admob = interstitialAd;
                System.out.println("Admob Ad loaded ___________________________________");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }
        });
        // Published before loading finishes, so any reader must check isLoaded before calling
        // show, as showFullscreenAd does.
        MyApplicationClass.interstitialAd_admob = interstitialAd;


    }


    /**
     * Runs listener once, on the next global layout of view, and then unregisters the wrapper so
     * later layouts do not repeat the work. onCreate uses it to read rootLayout's measured size,
     * which is still zero while onCreate itself runs.
     */
    public void notifyWhenMeasured(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Listen for the next layout
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                listener.onGlobalLayout();

                // Remove this listener from the ViewTree as we are
                // now done with it.
                ViewTreeObserver obs = view.getViewTreeObserver();
                // Before Jelly Bean only the older removal method exists, so the SDK level chooses
                // between the two names.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    obs.removeGlobalOnLayoutListener(this);
                else
                    obs.removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Back shows exitLayout instead of closing the screen; only its yes button calls finish, and
     * no hides it again. super is not called, so the default back behaviour never runs.
     */
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Handler for the frame buttons. Each case decodes one frame drawable, fits it to layoutWidth
     * by layoutHeight, keeps it in frameBitmap, shows it in topImage over the photo, and moves the
     * highlight as applyFilter does. The target size comes from the layout callback in onCreate,
     * and an id outside the listed cases changes nothing.
     */
    public void onClick_create(View view) {
        Bitmap bm1;
        ImageButton frameButton1;
        switch (view.getId()) {

            case R.id.frame14:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_14);
                // Fitting keeps the frame's aspect ratio, so a square frame fills the square
                // layout exactly: 1500 by 1500 into 1080 by 1080 gives 1080 by 1080.
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame14);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame15:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_15);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame15);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame16:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_16);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame16);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame17:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_17);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame17);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame18:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_18);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame18);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame19:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_19);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame19);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame20:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_20);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame20);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame21:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_21);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame21);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.frame22:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_22);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame22);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame23:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_23);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame23);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame24:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_24);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame24);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.frame25:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_25);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame25);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.frame26:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_26);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame26);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame27:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_27);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame27);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame0:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_0);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame0);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame1:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_1);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame1);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame2:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_2);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame2);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame3:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_3);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame3);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame4:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_4);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame4);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame5:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_5);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame5);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame6:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_6);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame6);
                frameButton.setBackgroundColor(Color.TRANSPARENT);
                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame7:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_7);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame7);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame8:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_8);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame8);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame9:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_9);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame9);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame10:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_10);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame10);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.frame11:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_11);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame11);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;


            case R.id.frame12:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_12);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame12);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;

            case R.id.frame13:

                bm1 = BitmapFactory
                        .decodeResource(getResources(), R.drawable.profile_13);
                bm1 = resizeImageToNewSize(bm1, layoutWidth, layoutHeight);
                frameBitmap = bm1;
                topImage.setImageBitmap(bm1);
                frameButton1 = (ImageButton) findViewById(R.id.frame13);
                frameButton.setBackgroundColor(Color.TRANSPARENT);

                frameButton = frameButton1;
                frameButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
        }
    }


    /**
     * Finds the views, may show the shared ad, loads the photo from the intent, makes rootLayout
     * square, sets the default frame, the first image matrix and the gesture detectors, and defers
     * fitting the photo and frame until rootLayout has been measured. Click listeners for the four
     * toolbar buttons and the exit prompt are attached at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp);

        selectSuitButton = (ImageButton) findViewById(R.id.selectsuitbutton);
        shareImageButton = (ImageButton) findViewById(R.id.shareimagebutton);
        flipButton = (ImageButton) findViewById(R.id.flipview);
        photoButton = (ImageButton) findViewById(R.id.Photo);

        saveText = (TextView) findViewById(R.id.save_text);
        effectsText = (TextView) findViewById(R.id.effects_text);
        flipText = (TextView) findViewById(R.id.flip_text);
        framesText = (TextView) findViewById(R.id.frames_text);
        topImage = (ImageView) findViewById(R.id.top);
        bottomImage = (ImageView) findViewById(R.id.bottom);
        framesScrollView = (HorizontalScrollView) findViewById(R.id.scrollViewImages_frames);
        effectsScrollView = (HorizontalScrollView) findViewById(R.id.effectsScroll);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);

        noButton = (Button) findViewById(R.id.no);
        yesButton = (Button) findViewById(R.id.yes);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);

        // The shared interstitial is shown only while this app's task is on top, as reported by
        // isApplicationSentToBackground.
        if (!isApplicationSentToBackground(getApplicationContext())) {
            showFullscreenAd();

        }

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        InputStream imageStream = null;
        // The intent must carry an image URI under "image_Uri". A photo that cannot be opened or
        // decoded leaves nothing to frame, so the screen closes.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
            originalBitmap = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (originalBitmap == null) {
            Toast.makeText(this, "This photo cannot be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Until the layout callback runs, displayBitmap and scaledBitmap refer to the full-size
        // originalBitmap itself, not to copies.
        displayBitmap = originalBitmap;
        mImageWidth = originalBitmap.getWidth();
        mImageHeight = originalBitmap.getHeight();
        scaledBitmap = originalBitmap;

        // Both sides of rootLayout take screenWidth, making the area that holds photo and frame a
        // square as wide as the screen.
        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height = screenWidth;

        // Default frame, matching the frame18 button highlighted further down; it is fitted to the
        // layout size in the layout callback.
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_18);

        selectSuitButton.setColorFilter(getResources().getColor(R.color.selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        framesText.setTextColor(getResources().getColor(R.color.selected_color));

        System.out.print("rel width " + rootLayout.getWidth() + " rel height " + rootLayout.getHeight());
        Display display = getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();



        // The first matrix puts the image centre at the image's own centre, so at scale 1 the
        // image starts at the view origin.
        mFocusX = mImageWidth / 2.0f;
        mFocusY = mImageHeight / 2.0f;

        // From here on, touches on bottomImage go to mTouchListener, which rebuilds the photo's
        // matrix after each event.
        bottomImage.setOnTouchListener(mTouchListener);
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        float halfScaledWidth = mImageWidth * mScaleFactor / 2;
        float halfScaledHeight = mImageHeight * mScaleFactor / 2;
        // With mScaleFactor 1 and the focus at the image centre, newX and newY come out as 0: a
        // 1000 by 800 photo has focus (500, 400) and half size (500, 400).
        float newX = mFocusX - halfScaledWidth;
        float newY = mFocusY - halfScaledHeight;
        System.out.println(" newX " + newX + " newY " + newY);
        // Re-centre on the screen when the image would start outside it
        if (newX < 0 || newX > screenWidth) {
            newX = screenWidth / 2.0f;
            newY = screenHeight / 2.0f;
            mFocusX = newX;
            mFocusY = newY;
        }

        mMatrix.postTranslate(newX, newY);
        bottomImage.setImageMatrix(mMatrix);
        // mTouchListener feeds these four detectors from touches on bottomImage, while
        // touchScaleDetector receives touches that reach the activity through onTouchEvent.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
        scaleMatrix = new Matrix();
        touchScaleDetector = new ScaleGestureDetector(this, new TouchScaleListener());

        maxImageSize = screenWidth;


        effectsScrollView.setVisibility(View.INVISIBLE);
        framesScrollView.setVisibility(View.VISIBLE);

        // frameButton and filterButton start on frame18 and Filter1 to match the defaults, so the
        // highlight swap in onClick_create and applyFilter has a previous button to clear on its
        // first click.
        frameButton = (ImageButton) findViewById(R.id.frame18);
        frameButton.setBackgroundResource(R.drawable.transparent_bg);
        filterButton = (ImageButton) findViewById(R.id.Filter1);
        filterButton.setBackgroundResource(R.drawable.transparent_bg);

        // Measured sizes are only known after layout, so fitting the photo and the frame waits for
        // rootLayout's first global layout.
        notifyWhenMeasured(rootLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                layoutWidth = rootLayout.getMeasuredWidth();
                layoutHeight = rootLayout.getMeasuredHeight();
                // The photo is fitted inside the layout with its aspect ratio kept: a 4000 by 3000
                // photo on a 1080 by 1080 layout scales by 0.27 to 1080 by 810.
                scaledBitmap = resizeImageToNewSize(scaledBitmap, layoutWidth, layoutHeight);
                // The touch matrix turns and scales the shown bitmap about its centre.
                mImageWidth = scaledBitmap.getWidth();
                mImageHeight = scaledBitmap.getHeight();
                mFocusX = mImageWidth / 2.0f;
                mFocusY = mImageHeight / 2.0f;

                // The default frame is fitted here because it was decoded before the layout size
                // was known.
                frameBitmap = resizeImageToNewSize(frameBitmap, layoutWidth, layoutHeight);

                bottomImage.getLayoutParams().width = layoutWidth;
                bottomImage.getLayoutParams().height = layoutHeight;
                bottomImage.setImageBitmap(scaledBitmap);
                topImage.setImageBitmap(frameBitmap);

                // baseBitmap and displayBitmap both refer to the fitted photo; flips and filters
                // make new bitmaps from it rather than drawing into it.
                baseBitmap = scaledBitmap;

                displayBitmap = scaledBitmap;


                System.out.print("rel_width: " + layoutWidth + " rel_height: " + layoutHeight);

            }
        });


        // Frames toggle: it hides the effects strip, then shows the frames strip and highlights
        // the button if the strip was hidden, or hides it otherwise. changeColors clears every
        // highlight first, so a second click leaves none.
        selectSuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeColors();
                effectsScrollView.setVisibility(View.INVISIBLE);
                if (framesScrollView.getVisibility() == View.INVISIBLE) {
                    framesScrollView.setVisibility(View.VISIBLE);
                    selectSuitButton.setColorFilter(getResources().getColor(R.color.selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                    framesText.setTextColor(getResources().getColor(R.color.selected_color));

                } else {
                    framesScrollView.setVisibility(View.INVISIBLE);
                }

            }
        });


        // Effects toggle, the same logic as the frames toggle applied to the effects strip and the
        // photo button.
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeColors();
                framesScrollView.setVisibility(View.INVISIBLE);
                if (effectsScrollView.getVisibility() == View.INVISIBLE) {
                    effectsScrollView.setVisibility(View.VISIBLE);
                    photoButton.setColorFilter(getResources().getColor(R.color.selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                    effectsText.setTextColor(getResources().getColor(R.color.selected_color));

                } else {
                    effectsScrollView.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Flip toggle. A runnable posted for 300 ms later clears the button highlight again,
        // whatever happens to the image.
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                flipButton.setColorFilter(getResources().getColor(R.color.selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                flipText.setTextColor(getResources().getColor(R.color.selected_color));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flipButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                        flipText.setTextColor(getResources().getColor(R.color.default_color));
                    }
                }, 300);

                // Nothing is flipped while bottomImage shows no image.
                if (bottomImage.getDrawable() == null) {
                    return;
                } else if (flipState) {
                    // To mirrored: filteredBitmap is rebuilt from the unflipped base and shown
                    // mirrored, and displayBitmap becomes a mirrored copy of the unfiltered base,
                    // so a later filter choice starts from the mirrored photo.
                    flipState = false;
                    filterUnflippedImage();
                    displayBitmap = flip(baseBitmap, 2);
                    bottomImage.setImageBitmap(flip(filteredBitmap, 2));

                    flipButton.setImageResource(R.drawable.flip_2);
                } else {
                    // Back to unflipped: the same rebuild shown without mirroring, and
                    // displayBitmap returns to baseBitmap.
                    flipState = true;
                    filterUnflippedImage();
                    displayBitmap = baseBitmap;
                    bottomImage.setImageBitmap(filteredBitmap);

                    flipButton.setImageResource(R.drawable.flip_1);
                }

            }
        });

        // Answers the exit prompt shown by onBackPressed: no only hides it and keeps the screen
        // open.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();

            }
        });
    }

    /**
     * Releases the bitmaps this screen holds and empties the app cache. originalBitmap and
     * scaledBitmap are recycled only when both are non-null; displayBitmap and sourceBitmap are
     * recycled but keep their references. The collector is asked to run before and after, and
     * super.onDestroy is called last.
     */
    @Override
    protected void onDestroy() {

        Runtime.getRuntime().gc();

        if (originalBitmap != null && scaledBitmap != null) {
            originalBitmap.recycle();
            scaledBitmap.recycle();
            originalBitmap = null;
            scaledBitmap = null;
        }
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (displayBitmap != null) {
            displayBitmap.recycle();
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
        }

        // deleteCache empties the whole app cache directory, not only files made by this screen.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }


    /**
     * Touches not consumed by a child view, such as bottomImage with its own listener, arrive here
     * and drive touchScaleDetector. Returning true keeps the gesture's later events coming to this
     * method.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        touchScaleDetector.onTouchEvent(ev);
        return true;

    }

    /**
     * Returns bitmap scaled to fit within widthImage by heightImage with its aspect ratio kept,
     * using the smaller of the two scales. Smaller images are enlarged the same way, and
     * fractional sizes are truncated to int.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int widthImage, int heightImage) {

        int image_width = bitmap.getWidth();
        int image_height = bitmap.getHeight();
        float scale;
        float widthNew = widthImage;
        float heightNew = heightImage;
        // When the size already matches, the scale step is skipped and the target size is passed
        // straight through.
        if (image_height != heightImage || image_width != widthImage) {
            float scale_x = widthNew / image_width;
            float scale_y = heightNew / image_height;
            // The smaller scale fits the tighter side. For 2000 by 1000 into 1080 by 1080, scale_x
            // is 0.54 and scale_y 1.08, so 0.54 wins and the result is 1080 by 540; a 500 by 500
            // bitmap scales by 2.16 to 1080 by 1080.
            if (scale_x < scale_y) {
                scale = scale_x;
            } else {
                scale = scale_y;
            }
            widthNew = image_width * scale;
            heightNew = image_height * scale;

        }

        return Bitmap.createScaledBitmap(bitmap, (int) widthNew, (int) heightNew, true);
    }

    /**
     * Writes the bitmap as a PNG under external storage in RepublicDayFrames/Temp, then registers
     * the path with MediaStore. A null or recycled bitmap returns before anything is written or
     * registered, leaving savedUri as it was. A failed write registers nothing and clears
     * savedUri.
     */
    public void saveBitmap(Bitmap bitmapImage) {

        // Store to tmp file

        if (bitmapImage == null || bitmapImage.isRecycled()) {
            return;
        }

        // Saves go under external storage; mkdirs creates the folders on first use and does
        // nothing when they already exist.
        String baseFolderPath = Environment.getExternalStorageDirectory() + "/RepublicDayFrames/Temp";
        File baseFolder = new File(baseFolderPath);
        baseFolder.mkdirs();

        Random generator = new Random();
        int n = 1000;
        n = generator.nextInt(n);
        // The file name is always Temp_100.png, so each save replaces the previous file in the
        // same folder.
        String fileName = String.format("%s_%d.png", "Temp", 100);
        File file = new File(baseFolder, fileName);

        boolean written = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);

            // compress reports whether encoding succeeded; an exception while opening or writing
            // the file also leaves written false.
            written = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
        } finally {
        }
        // Clearing savedUri makes saveImage report the failure instead of passing on the URI of an
        // earlier save.
        if (!written) {
            savedUri = null;
            return;
        }
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.TITLE, "Temp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        // savedUri is built from the file path rather than from the MediaStore row inserted on the
        // next line.
        savedUri = Uri.fromFile(file.getAbsoluteFile());
        this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Save handler. It resets the toolbar, hides both strips, highlights save and shows a progress
     * dialog, then after 1000 ms on the main-thread handler captures and saves the composed image.
     */
    public void saveImage(View view) {

        changeColors();
        effectsScrollView.setVisibility(View.INVISIBLE);
        framesScrollView.setVisibility(View.INVISIBLE);

        shareImageButton.setColorFilter(getResources().getColor(R.color.selected_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        saveText.setTextColor(getResources().getColor(R.color.selected_color));

        progressDialog = ProgressDialog.show(this,
                "Please Wait", "Image is processing");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The capture covers rootRelative only: the photo with its current matrix, flip
                // and filter, under the selected frame.
                screenShot = getScreenShot();
                saveBitmap(screenShot);


                // A failed save opens nothing and says so. The next screen opens only while this
                // app is in the foreground, and it gets savedUri, the file URI set by saveBitmap.
                // The dialog is dismissed in every case.
                if (savedUri == null) {
                    Toast.makeText(DpActivity.this, "The image could not be saved", Toast.LENGTH_SHORT).show();
                } else if (!isApplicationSentToBackground(DpActivity.this)) {
                    Intent intent = new Intent(DpActivity.this, StickerAndTextActivity.class);
                    intent.putExtra("imageSticker_uri", savedUri.toString());
                    startActivity(intent);
                }

                progressDialog.dismiss();

                shareImageButton.setColorFilter(getResources().getColor(R.color.default_color), android.graphics.PorterDuff.Mode.MULTIPLY);
                saveText.setTextColor(getResources().getColor(R.color.default_color));


            }
        }, 1000);


    }

    /**
     * Shows the shared interstitial from MyApplicationClass when one is loaded and the app is on
     * top. When none exists yet it starts loading one but shows nothing on this call, because
     * interstitialAd1 was read before loading began and stays null; a later call can find it
     * loaded. adLoaded records whether an ad was ready.
     */
    public void showFullscreenAd() {
        System.out.println("isadshowvalue" + adLoaded);

        InterstitialAd interstitialAd1 = MyApplicationClass.interstitialAd_admob;

        if (interstitialAd1 == null) {
            loadAdmobFullScreenAd();
        }

        if (interstitialAd1 != null && interstitialAd1.isLoaded()) {
            adLoaded = true;
            if (!isApplicationSentToBackground(this)) {
                interstitialAd1.show();
            }
        } else {
            adLoaded = false;
            System.out.println("######################################");
        }
    }


    /**
     * Handles touches that reach the activity rather than bottomImage. It scales the placed photo
     * about its centre, keeping the total scale within 0.1 to 10 as the photo's own pinch does.
     */
    public class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // The step is clamped so the running total stays within 0.1 to 10. With mScaleFactor 8
            // and a step of 1.5, the upper limit is 10 / 8 = 1.25, so the step becomes 1.25 and
            // the total becomes 10.
            scaleFactor = Math.max(0.1f / mScaleFactor, Math.min(scaleFactor, 10.0f / mScaleFactor));
            mScaleFactor *= scaleFactor;

            // The step is composed onto mMatrix about the image centre instead of rebuilding it;
            // mScaleFactor is updated as well, so the next touch on bottomImage rebuilds the
            // matrix at the same scale.
            scaleMatrix.setScale(scaleFactor, scaleFactor, mFocusX, mFocusY);
            mMatrix.postConcat(scaleMatrix);

            bottomImage.setImageMatrix(mMatrix);

            return true;
        }
    }

    /**
     * Touch handler for bottomImage. Each event goes to all four detectors, whose listeners update
     * separate fields for scale, rotation, focus and alpha, and mMatrix is then rebuilt from those
     * values alone, so the order of the detector calls does not change the result.
     */
    public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("LongLogTag")
        public boolean onTouch(View view, MotionEvent event) {
            mScaleDetector.onTouchEvent(event);
            mRotateDetector.onTouchEvent(event);
            mMoveDetector.onTouchEvent(event);
            mShoveDetector.onTouchEvent(event);

            float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
            float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;

            // Scale first, then turn about the scaled image's centre, then shift that centre onto
            // the focus point. For a 1080 by 810 image at scale 2 the scaled centre is (1080,
            // 810); with the focus at (540, 405) the shift is (-540, -405), which puts the centre
            // at (540, 405).
            mMatrix.reset();
            mMatrix.postScale(mScaleFactor, mScaleFactor);
            mMatrix.postRotate(mRotationDegrees, scaledImageCenterX, scaledImageCenterY);
            mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY - scaledImageCenterY);


            ((ImageView) view).setImageMatrix(mMatrix);
            // Returning true claims the gesture, so the move and up events that follow also come
            // to this listener.
            return true;
        }
    };

    /**
     * Multiplies each pinch step into mScaleFactor and clamps the total; mTouchListener then
     * applies it. With mScaleFactor 9 and a step of 1.2 the product 10.8 is clamped to 10.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }

    /**
     * Keeps a running rotation by subtracting each delta reported by the detector; mTouchListener
     * turns the image by this total about its centre.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Adds each focus movement to mFocusX and mFocusY, so the image centre follows the fingers by
     * the same number of pixels.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            System.out.println("################# mFocusX " + mFocusX);
            System.out.println("################# mFocusY " + mFocusY);
            System.out.println("################# viewWidth " + layoutWidth / 2);
            System.out.println("################# viewheight " + layoutHeight + "50");


            return true;
        }
    }

    /**
     * Receives shove callbacks from mShoveDetector, which mTouchListener feeds on every touch of
     * bottomImage.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {

            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 255) mAlpha = 255;
            else if (mAlpha < 0) mAlpha = 0;
            mAlpha = 255; // Just disable this function
            return true;
        }
    }

}
