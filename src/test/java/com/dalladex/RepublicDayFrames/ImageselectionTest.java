/*
 * Robolectric tests of the photo frame screen, using the same Screens helpers as the profile
 * picture tests. Besides frames, effects, flips, touch and saving, they check several more
 * behaviours. These include how the canvas and the button column are laid out on screens of
 * different shapes, and that touching the photo hides the panels. They also check that a lifted
 * finger resets the touch baseline and that leaving deletes the cached photo.
 */
package com.dalladex.RepublicDayFrames;

import static com.dalladex.RepublicDayFrames.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageselectionTest {

    private static int pixel(Imageselection screen, int x, int y) {
        // Reads the bottom photo bitmap, under the frame.
        return shown((ImageView) screen.findViewById(R.id.bot_img)).getPixel(x, y);
    }

    private static void click(Imageselection screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void opensThePhotoFittedUnderFrame26() throws Exception {
        Imageselection screen = open(Imageselection.class);
        Bitmap photo = shown((ImageView) screen.findViewById(R.id.bot_img));
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // The default photo is grey on the left and blue on the right; the flip tests rely on
        // that.
        assertEquals(GREY, photo.getPixel(10, 120));
        assertEquals(BLUE, photo.getPixel(310, 120));

        Bitmap frame = shown((ImageView) screen.findViewById(R.id.top_frame));
        Bitmap frame26 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.frame_26);
        // The frame is shown 240 wide, narrower than the 320 canvas.
        assertEquals(240, frame.getWidth());
        assertEquals(frame26.getPixel(2, 80), frame.getPixel(2, 200));
        // 80 px spare beside the frame: the canvas fills the screen under a gradient bar.
        assertEquals(320, screen.findViewById(R.id.rootRelative).getLayoutParams().width);
        // The bar holding the buttons gets a gradient background.
        assertTrue(screen.findViewById(R.id.buttonLayout1).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void aGonePhotoClosesTheScreen() {
        assertAGonePhotoClosesTheScreen(Imageselection.class);
    }

    @Test
    public void widerScreensPutTheButtonsBesideTheCanvas() throws Exception {
        // A frame fitted by height leaves 136 px beside it: an 80 dp column.
        RuntimeEnvironment.setQualifiers("w400dp-h470dp");
        Imageselection middle = open(Imageselection.class);
        // The canvas stays 320 wide, with the frame fitted to the height.
        assertEquals(320, middle.findViewById(R.id.rootRelative).getLayoutParams().width);
        RelativeLayout.LayoutParams column = (RelativeLayout.LayoutParams) middle.findViewById(R.id.buttonLayout1).getLayoutParams();
        // The button column is placed to the right of the canvas rather than under it.
        assertEquals(R.id.rootRelative, column.getRules()[RelativeLayout.RIGHT_OF]);
        // Its right edge lies past 320, so the column really sits beside the canvas.
        assertTrue(middle.findViewById(R.id.buttonLayout1).getRight() > 320);

        // 300 px or more to spare: a 100 dp column.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp");
        Imageselection wide = open(Imageselection.class);
        // On the wide screen the canvas grows to 700 px, and the column starts right where the
        // canvas ends.
        assertEquals(700, wide.findViewById(R.id.rootRelative).getLayoutParams().width);
        assertEquals(700, wide.findViewById(R.id.buttonLayout1).getLeft());
    }

    @Test
    public void frameButtonPutsItsFrameOnTopAndMovesTheHighlight() throws Exception {
        Imageselection screen = open(Imageselection.class);
        click(screen, R.id.imgButton5);
        Bitmap frame5 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.frame_5);
        // The chosen frame shows unscaled, pixel for pixel the same as the resource.
        assertTrue(frame5.sameAs(shown((ImageView) screen.findViewById(R.id.top_frame))));
        assertTrue(screen.findViewById(R.id.imgButton5).getBackground() instanceof GradientDrawable);
        // The default frame button's highlight is cleared to colour 0.
        assertEquals(0, ((ColorDrawable) screen.findViewById(R.id.imgButton26).getBackground()).getColor());
    }

    @Test
    public void effectsReplaceEachOtherAndFilter1IsNone() throws Exception {
        Imageselection screen = open(Imageselection.class);
        click(screen, R.id.Filter17);
        assertEquals(Color.rgb(208, 128, 128), pixel(screen, 10, 120));
        click(screen, R.id.Filter18);
        assertEquals(Color.rgb(128, 188, 128), pixel(screen, 10, 120));
        // The chosen effect button gets the highlight.
        assertTrue(screen.findViewById(R.id.Filter18).getBackground() instanceof GradientDrawable);
        click(screen, R.id.Filter1);
        // Filter1 brings back the plain photo.
        assertEquals(GREY, pixel(screen, 10, 120));

        // An effect chosen after a flip stays mirrored.
        click(screen, R.id.flipview);
        click(screen, R.id.Filter17);
        assertEquals(Color.rgb(80, 0, 200), pixel(screen, 10, 120));
    }

    @Test
    public void flipMirrorsThePhotoKeepsTheEffectAndFlipsBack() throws Exception {
        Imageselection screen = open(Imageselection.class);
        click(screen, R.id.Filter17);
        click(screen, R.id.flipview);
        assertEquals(Color.rgb(80, 0, 200), pixel(screen, 10, 120));
        // Flipping mirrors the effect along with the photo: the left edge now has the colour the
        // blue side gets, and the right edge the colour the grey side gets.
        assertEquals(Color.rgb(208, 128, 128), pixel(screen, 310, 120));
        click(screen, R.id.flipview);
        // A second flip puts the effect back on the original sides.
        assertEquals(Color.rgb(208, 128, 128), pixel(screen, 10, 120));
    }

    @Test
    public void touchMovesScalesAndRotatesThePhotoAndHidesThePanels() throws Exception {
        Imageselection screen = open(Imageselection.class);
        ImageView photo = screen.findViewById(R.id.bot_img);
        View frames = screen.findViewById(R.id.scrollViewImages);
        float[] before = mapped(photo, 0, 0);

        // Events are built by hand here so the panel can be checked between the press and the
        // lift.
        long time = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 100, 100));
        // The frames panel hides while the finger is down.
        assertEquals(View.INVISIBLE, frames.getVisibility());
        photo.dispatchTouchEvent(touch(time + 10, MotionEvent.ACTION_MOVE, 130, 120));
        photo.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_UP, 130, 120));
        // The frames panel comes back when the finger lifts.
        assertEquals(View.VISIBLE, frames.getVisibility());
        float[] after = mapped(photo, 0, 0);
        // A one-finger move of 30 by 20 moves the origin by exactly that much.
        assertEquals(30, after[0] - before[0], 0.01);
        assertEquals(20, after[1] - before[1], 0.01);

        // The shared twist and pinch checks run on the same photo after the drag.
        assertTwistRotatesAndPinchScales(photo, 200);
    }

    @Test
    public void aLiftedFingerStartsANewBaseline() throws Exception {
        Imageselection screen = open(Imageselection.class);
        ImageView photo = screen.findViewById(R.id.bot_img);
        float[] before = mapped(photo, 0, 0);
        long time = android.os.SystemClock.uptimeMillis();
        // The pointer index goes in the action's index bits, so ACTION_POINTER_DOWN | second says
        // that pointer 1 went down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        photo.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(time + 10, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 200, 100));
        // Lifting the second finger drops the baseline, so the next move only records (100,100)
        // and moves nothing.
        photo.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 200, 100));
        photo.dispatchTouchEvent(touch(time + 30, MotionEvent.ACTION_MOVE, 100, 100));
        // The whole shift is this single 10 px step, with no jump from the second finger's lift.
        photo.dispatchTouchEvent(touch(time + 40, MotionEvent.ACTION_MOVE, 110, 100));
        float[] after = mapped(photo, 0, 0);
        assertEquals(10, after[0] - before[0], 0.01);
        // Nothing moved vertically.
        assertEquals(0, after[1] - before[1], 0.01);
    }

    @Test
    public void panelButtonsToggleTheirPanels() throws Exception {
        assertPanelsToggle(open(Imageselection.class), R.id.frames, R.id.scrollViewImages, R.id.efeectsVutton, R.id.FilterEffectView);
    }

    @Test
    public void doneSavesTheFramedPhotoAndOpensTheStickerScreen() throws Exception {
        Imageselection screen = open(Imageselection.class);
        // Done starts the save.
        click(screen, R.id.done);
        advance(1000);

        Bitmap picture = savedTemp(screen);
        assertEquals(320, picture.getWidth());
        // The saved picture takes the full canvas, 320 by 470.
        assertEquals(470, picture.getHeight());
        Bitmap frame26 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.frame_26);
        // The frame lies in the saved picture at its place on the canvas.
        assertEquals(frame26.getPixel(2, 80), picture.getPixel(40, 235));
        // The photo shows through the middle of the frame in the saved picture.
        assertEquals(GREY, picture.getPixel(100, 235));
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheScreen() throws Exception {
        assertAFailedSaveStays(open(Imageselection.class), R.id.done);
    }

    @Test
    public void backAsksBeforeLeavingAndLeavingClearsTheCache() throws Exception {
        // Built by hand instead of with open, so the controller is kept and the screen can be
        // destroyed afterwards.
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), Imageselection.class);
        intent.putExtra("image_Uri", photo().toString());
        ActivityController<Imageselection> controller = Robolectric.buildActivity(Imageselection.class, intent).setup();
        assertBackAsksBeforeLeaving(controller.get());
        controller.destroy();
        // After destroy, photo.png is gone from the cache directory.
        assertFalse(new File(controller.get().getCacheDir(), "photo.png").exists());
    }
}
