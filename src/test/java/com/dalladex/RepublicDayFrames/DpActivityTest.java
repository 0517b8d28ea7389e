/*
 * Robolectric tests of the profile picture screen, driven through the shared Screens helpers. open
 * starts the screen with a test photo, shown returns an ImageView's bitmap, mapped is used to read
 * where a photo pixel lands, and savedTemp returns the saved picture. The asserts fix the default
 * photo as 320 by 240 with grey at its left edge, and the canvas as a 320 square.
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
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class DpActivityTest {

    /**
     * Reads from the bitmap in the bottom photo view, so effects and flips are checked on the
     * photo itself and not on the frame above it.
     */
    private static int pixel(DpActivity screen, int x, int y) {
        return shown((ImageView) screen.findViewById(R.id.bottom)).getPixel(x, y);
    }

    private static void click(DpActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void opensThePhotoInASquareUnderProfile18WithNoAd() throws Exception {
        DpActivity screen = open(DpActivity.class);
        View canvas = screen.findViewById(R.id.rootRelative);
        // The canvas is square even though the photo is 4:3.
        assertEquals(320, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        Bitmap photo = shown((ImageView) screen.findViewById(R.id.bottom));
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // The photo keeps its shape, 320 by 240, with grey at the left edge.
        assertEquals(GREY, photo.getPixel(10, 120));
        Bitmap frame = shown((ImageView) screen.findViewById(R.id.top));
        Bitmap profile18 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.profile_18);
        assertEquals(320, frame.getWidth());
        // The frame resource is scaled to the 320 canvas, so its pixel (2,50) lands at (6,160).
        assertEquals(profile18.getPixel(2, 50), frame.getPixel(6, 160));
        // Opening this screen loads no ad.
        assertFalse(screen.adLoaded);
    }

    @Test
    public void aGonePhotoClosesTheScreen() {
        assertAGonePhotoClosesTheScreen(DpActivity.class);
    }

    @Test
    public void frameButtonPutsItsFrameOnTopAndMovesTheHighlight() throws Exception {
        DpActivity screen = open(DpActivity.class);
        click(screen, R.id.frame5);
        Bitmap frame = shown((ImageView) screen.findViewById(R.id.top));
        Bitmap profile5 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.profile_5);
        assertEquals(320, frame.getWidth());
        assertEquals(profile5.getPixel(2, 50), frame.getPixel(6, 160));
        // The frame's middle is clear, so the photo shows through.
        assertEquals(Color.TRANSPARENT, frame.getPixel(160, 160));
        // The chosen button gets the gradient highlight, and the default button's background goes
        // back to colour 0, fully transparent.
        assertTrue(screen.findViewById(R.id.frame5).getBackground() instanceof GradientDrawable);
        assertEquals(0, ((ColorDrawable) screen.findViewById(R.id.frame18).getBackground()).getColor());
    }

    @Test
    public void effectsReplaceEachOtherAndFilter1IsNone() throws Exception {
        DpActivity screen = open(DpActivity.class);
        click(screen, R.id.Filter17);
        // Each effect is applied to the untouched photo, so Filter18 after Filter17 shows only
        // Filter18's colour.
        assertEquals(Color.rgb(208, 128, 128), pixel(screen, 10, 120));
        click(screen, R.id.Filter18);
        assertEquals(Color.rgb(128, 188, 128), pixel(screen, 10, 120));
        click(screen, R.id.Filter1);
        // Filter1 restores the plain grey.
        assertEquals(GREY, pixel(screen, 10, 120));

        click(screen, R.id.flipview);
        click(screen, R.id.Filter17);
        // After the flip, the left edge holds what was the right side, so the same effect gives a
        // different colour there.
        assertEquals(Color.rgb(80, 0, 200), pixel(screen, 10, 120));
    }

    @Test
    public void flipMirrorsThePhotoKeepsTheEffectAndFlipsBack() throws Exception {
        DpActivity screen = open(DpActivity.class);
        click(screen, R.id.Filter17);
        click(screen, R.id.flipview);
        // Flipping after an effect keeps the effect, mirrored.
        assertEquals(Color.rgb(80, 0, 200), pixel(screen, 10, 120));
        click(screen, R.id.flipview);
        assertEquals(Color.rgb(208, 128, 128), pixel(screen, 10, 120));
        // A second flip puts each side back, with the effect still applied.
        assertEquals(Color.rgb(80, 0, 200), pixel(screen, 310, 120));
    }

    @Test
    public void touchMovesScalesAndRotatesThePhoto() throws Exception {
        DpActivity screen = open(DpActivity.class);
        ImageView photo = screen.findViewById(R.id.bottom);
        float[] before = mapped(photo, 0, 0);
        // A one-finger drag of 30 by 20 moves the photo's origin by exactly that much.
        drag(photo, 100, 100, 130, 120);
        float[] after = mapped(photo, 0, 0);
        assertEquals(30, after[0] - before[0], 0.01);
        assertEquals(20, after[1] - before[1], 0.01);

        assertTwistRotatesAndPinchScales(photo, 160);
    }

    @Test
    public void aPhotoBiggerThanTheCanvasTurnsAboutItsShownCentre() throws Exception {
        // A 640 by 480 photo is shown at half size, 320 wide.
        DpActivity screen = open(DpActivity.class, photo(640, 480));
        ImageView photo = screen.findViewById(R.id.bottom);
        assertEquals(320, shown(photo).getWidth());
        // The two fingers turn a quarter turn about (160,160) with their spacing unchanged, so
        // only rotation applies.
        twoFingers(photo, new float[]{110, 160}, new float[]{210, 160}, new float[]{160, 110}, new float[]{160, 210});
        float[] centre = mapped(photo, 160, 120);
        // The centre of the shown 320 by 240 bitmap stays at (160,120), even though the fingers
        // turned about (160,160).
        assertEquals(160, centre[0], 1);
        assertEquals(120, centre[1], 1);
    }

    @Test
    public void panelButtonsToggleTheirPanels() throws Exception {
        assertPanelsToggle(open(DpActivity.class), R.id.selectsuitbutton, R.id.scrollViewImages_frames, R.id.Photo, R.id.effectsScroll);
    }

    @Test
    public void saveWritesTheFramedPhotoAndOpensTheStickerScreen() throws Exception {
        DpActivity screen = open(DpActivity.class);
        click(screen, R.id.shareimagebutton);
        // The clock is moved on 1000 ms before the saved picture is read.
        advance(1000);

        Bitmap picture = savedTemp(screen);
        assertEquals(320, picture.getWidth());
        // The saved picture is the whole square canvas.
        assertEquals(320, picture.getHeight());
        Bitmap profile18 = BitmapFactory.decodeResource(screen.getResources(), R.drawable.profile_18);
        assertEquals(profile18.getPixel(2, 50), picture.getPixel(6, 160));
        // Frame and photo appear together in the saved picture, each at its canvas position.
        assertEquals(GREY, picture.getPixel(100, 120));
    }

    @Test
    public void aSaveThatCannotWriteStaysOnTheScreen() throws Exception {
        // A save whose file cannot be written leaves this screen open.
        assertAFailedSaveStays(open(DpActivity.class), R.id.shareimagebutton);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Back does not leave at once; the person is asked first.
        assertBackAsksBeforeLeaving(open(DpActivity.class));
    }
}
