/*
 * Tests the sticker-and-text screen, which is reached through the profile-picture screen's save.
 * It checks the picture shown, placing and limiting stickers, gestures on stickers and text items,
 * the text styling tools, saving to external storage, and the share screen opened after a save.
 * Private helpers open the sticker grid, add a text item, find its inner TextView and count canvas
 * children by type. Gestures use canvas coordinates, so the known placement of sticker 1 fixes
 * where handles and pixels are checked.
 */
package com.dalladex.RepublicDayFrames;

import static com.dalladex.RepublicDayFrames.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StickerAndTextActivityTest {

    /** Opens the grid and picks sticker n; the square sticker 1 lies at 104..214 on the canvas. */
    private static void pickSticker(StickerAndTextActivity screen, int n) {
        // The grid must be shown before a sticker can be picked; the tests see it hidden again
        // after picks.
        screen.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_grid).getVisibility());
        ScrollView grid = screen.findViewById(R.id.scrollView_stickers);
        // Sticker buttons are tagged with Integer values, and findViewWithTag matches them by
        // equals against the boxed n.
        grid.findViewWithTag(n).performClick();
        idle();
    }

    private static ViewGroup canvas(Activity screen) {
        return screen.findViewById(R.id.rootRelative1);
    }

    private static int count(ViewGroup canvas, Class<?> kind) {
        int count = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // isInstance also counts subclasses of kind.
            count += kind.isInstance(canvas.getChildAt(i)) ? 1 : 0;
        }
        return count;
    }

    private static int stickerColor(Activity screen) {
        // The sticker drawable's colour at (32, 32) serves as its fingerprint in rendered
        // canvases.
        return BitmapFactory.decodeResource(screen.getResources(), R.drawable.sticker_1).getPixel(32, 32);
    }

    private static StickerTextView addText(StickerAndTextActivity screen) {
        screen.findViewById(R.id.add_text).performClick();
        idle();
        ViewGroup canvas = canvas(screen);
        // Relies on a new text item being added as the canvas's last child.
        return (StickerTextView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static TextView textOf(StickerTextView item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            // The first TextView child is taken as the item's text.
            if (item.getChildAt(i) instanceof TextView) {
                return (TextView) item.getChildAt(i);
            }
        }
        throw new AssertionError("no text");
    }

    @Test
    public void opensThePictureAboveTheBarWithFontsAndStickers() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        Bitmap picture = shown((ImageView) screen.findViewById(R.id.bottom));
        // The 200x150 photo reaches this screen as a 320x320 picture, and (100, 120) must still be
        // grey.
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        assertEquals(GREY, picture.getPixel(100, 120));
        View canvas = canvas(screen);
        assertEquals(320, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertEquals(470 - 60, screen.findViewById(R.id.rootRelative).getHeight());
        assertEquals(45, canvas.getTop());
        assertNotEquals(Typeface.DEFAULT, ((Button) screen.findViewById(R.id.btn30)).getTypeface());
        LinearLayout rows = (LinearLayout) ((ScrollView) screen.findViewById(R.id.scrollView_stickers)).getChildAt(0);
        // Fourteen rows of stickers, and a button tagged 41 must exist among them.
        assertEquals(14, rows.getChildCount());
        assertNotNull(rows.findViewWithTag(41));
        // adShowing is read directly from the activity and must be false right after opening.
        assertFalse(screen.adShowing);
    }

    @Test
    public void stickersArePlacedUpToNineAndDeletedFromTheirHandle() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        ViewGroup canvas = canvas(screen);
        // Picks stickers 0 to 8; after these picks the grid must be hidden.
        for (int i = 0; i < 9; i++) {
            pickSticker(screen, i);
        }
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rel_grid).getVisibility());
        assertEquals(9, count(canvas, StickerView1.class));
        // A tenth pick is refused: the count stays at 9 and a toast asks for stickers to be
        // removed.
        pickSticker(screen, 9);
        assertEquals(9, count(canvas, StickerView1.class));
        assertEquals("Please remove some stickers to add more stickers", ShadowToast.getTextOfLatestToast());

        // The newest sticker is in edit; its delete handle sits on its top-left corner.
        drag(canvas, 96, 96);
        // Tapping the handle removes one sticker, which frees a place for the next pick.
        assertEquals(8, count(canvas, StickerView1.class));
        pickSticker(screen, 9);
        assertEquals(9, count(canvas, StickerView1.class));
    }

    @Test
    public void aStickerIsMovedScaledRotatedBroughtToTopAndDeselected() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        ViewGroup canvas = canvas(screen);
        int color = stickerColor(screen);
        pickSticker(screen, 1);
        View first = canvas.getChildAt(canvas.getChildCount() - 1);
        // Sticker 1 spans 104..214, so (110, 110) is on it.
        assertEquals(color, drawn(canvas).getPixel(110, 110));

        // Dragging from the centre by (30, 20) moves it to x 134..244 and y 124..234. That covers
        // (240, 230) and uncovers (110, 110).
        drag(canvas, 160, 160, 190, 180);
        Bitmap moved = drawn(canvas);
        assertEquals(color, moved.getPixel(240, 230));
        assertNotEquals(color, moved.getPixel(110, 110));
        // The drag back restores the 104..214 placement that the handle coordinates below assume.
        drag(canvas, 190, 180, 160, 160);

        // The corner handle, turned a quarter about the centre and pulled out: scaled by 1.41 and rotated 45 degrees.
        drag(canvas, 224, 224, 210, 240, 160, 288);
        Bitmap turned = drawn(canvas);
        // The enlarged sticker reaches (60, 160), left of its old edge at 104, while the 45-degree
        // turn leaves (90, 90) uncovered.
        assertEquals(color, turned.getPixel(60, 160));
        assertNotEquals(color, turned.getPixel(90, 90));
        drag(canvas, 160, 288, 224, 224);

        // A second sticker moved aside; pressing the first brings it to the top.
        pickSticker(screen, 2);
        // The second sticker is dragged 100 to the right, so it no longer covers x 110.
        drag(canvas, 160, 160, 260, 160);
        // A tap at (110, 160) now hits only the first sticker.
        drag(canvas, 110, 160);
        // Being brought to the top means moving to the last child slot, which is drawn last.
        assertSame(first, canvas.getChildAt(canvas.getChildCount() - 1));

        // In edit, the red delete handle shows; a tap on empty canvas hides it.
        int handle = BitmapFactory.decodeResource(screen.getResources(), R.drawable.sticker_delete).getPixel(12, 12);
        // The handle is drawn at (96, 96), just outside the sticker's 104 corner.
        assertEquals(handle, drawn(canvas).getPixel(96, 96));
        // (5, 5) lies outside every sticker.
        drag(canvas, 5, 5);
        assertNotEquals(handle, drawn(canvas).getPixel(96, 96));
    }

    @Test
    public void textIsAddedMovedResizedAndEditedByDoubleTap() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        StickerTextView item = addText(screen);
        // getText is the item's own text accessor, separate from the TextView found by textOf.
        assertEquals("Double tap to edit", item.getText());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_modifytextButton).getVisibility());

        float x = item.getX();
        // A drag inside the item by 30 in x must move the item by exactly 30.
        drag(item, 50, 40, 80, 60);
        assertEquals(x + 30, item.getX(), 0.01);
        int width = item.getWidth();
        // Dragging from 5 pixels inside the bottom-right corner 40 pixels to the right must widen
        // the item by 40. The idle call lets the layout apply the new width.
        drag(item, width - 5, item.getHeight() - 5, width + 35, item.getHeight() - 5);
        idle();
        assertEquals(width + 40, item.getWidth());

        // Two taps 150 ms apart, each lasting 50 ms, count as a double tap that opens the edit
        // dialog.
        long time = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 50, 40));
        item.dispatchTouchEvent(touch(time + 50, MotionEvent.ACTION_UP, 50, 40));
        item.dispatchTouchEvent(touch(time + 150, MotionEvent.ACTION_DOWN, 50, 40));
        item.dispatchTouchEvent(touch(time + 200, MotionEvent.ACTION_UP, 50, 40));
        DialogView_Window dialog = (DialogView_Window) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText field = dialog.findViewById(R.id.edit_text);
        assertEquals("Double tap to edit", field.getText().toString());
        field.setText("Jai Hind");
        // Cancel closes the dialog without copying the field's text to the item.
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals("Double tap to edit", item.getText());

        // The dialog is bound to the item again before being shown a second time.
        dialog.setUpdateText(item);
        dialog.show();
        field.setText("Jai Hind");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Jai Hind", item.getText());
    }

    @Test
    public void textToolsStyleTheSelectedItem() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        // With no text item a colour does nothing.
        screen.findViewById(R.id.color3).performClick();
        // No GradientDrawable background means the colour button was not marked as chosen.
        assertFalse(screen.findViewById(R.id.color3).getBackground() instanceof GradientDrawable);

        StickerTextView item = addText(screen);
        TextView text = textOf(item);
        screen.findViewById(R.id.color3).performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());
        // The chosen colour gets a GradientDrawable background, while the colour1_indian_red
        // button is reset to a ColorDrawable of colour 0.
        assertTrue(screen.findViewById(R.id.color3).getBackground() instanceof GradientDrawable);
        assertEquals(0, ((ColorDrawable) screen.findViewById(R.id.color1_indian_red).getBackground()).getColor());

        Typeface bell = item.getFontType();
        screen.findViewById(R.id.btn1).performClick();
        assertNotSame(bell, item.getFontType());
        // The activity's typeface field holds the font that the button applied.
        assertSame(screen.typeface, item.getFontType());

        ((SeekBar) screen.findViewById(R.id.textOpacoty_seek)).setProgress(40);
        // Progress 40 on the seek bar with id textOpacoty_seek sets the text size to 40.
        assertEquals(40, text.getTextSize(), 0.01);

        screen.findViewById(R.id.shadow_color4).performClick();
        assertEquals(Color.CYAN, item.getShadowColor());
        ((SeekBar) screen.findViewById(R.id.seek_shadowColor)).setProgress(10);
        // Changing the shadow radius keeps the shadow colour chosen earlier.
        assertEquals(10, text.getShadowRadius(), 0.01);
        assertEquals(Color.CYAN, item.getShadowColor());

        screen.findViewById(R.id.right_align).performClick();
        // Masking with HORIZONTAL_GRAVITY_MASK drops the vertical bits, so only the alignment is
        // compared.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        screen.findViewById(R.id.leftAlign).performClick();
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        screen.findViewById(R.id.center_align).performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Bold toggles on each click, so three clicks end bold.
        screen.findViewById(R.id.bold).performClick();
        assertTrue(item.getFontType().isBold());
        screen.findViewById(R.id.bold).performClick();
        assertFalse(item.getFontType().isBold());
        screen.findViewById(R.id.bold).performClick();
        assertTrue(item.getFontType().isBold());

        // Underline toggles in the same way through the paint's UNDERLINE_TEXT_FLAG.
        screen.findViewById(R.id.underline).performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        screen.findViewById(R.id.underline).performClick();
        assertEquals(0, text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
    }

    /** Places sticker 1 and saves; returns the screen with ShareImage started. */
    private static StickerAndTextActivity savedWithASticker() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        pickSticker(screen, 1);
        screen.findViewById(R.id.save).performClick();
        // Lets the save's delayed work finish before callers read savedUri or the started intent.
        advance(1000);
        return screen;
    }

    @Test
    public void saveWritesTheCanvasWithItsStickersAndOpensShareImage() throws Exception {
        StickerAndTextActivity screen = savedWithASticker();
        // savedUri is a file Uri, so its path is the file on disk.
        File saved = new File(screen.savedUri.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RepublicDayFrames"), saved.getParentFile());
        // Only digits may follow the name prefix.
        assertTrue(saved.getName().matches("RepublicDayFrames_\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, picture.getWidth());
        assertEquals(stickerColor(screen), picture.getPixel(160, 160));
        // (40, 120) is outside the sticker, so it shows the photo's grey.
        assertEquals(GREY, picture.getPixel(40, 120));
        // Saved out of edit: no delete handle on the sticker's corner.
        assertEquals(GREY, picture.getPixel(96, 96));
        // Row 1 is checked because one earlier insert exists from the profile screen's save in
        // stickerScreen, as the failed-save test's count of 1 shows.
        assertEquals(saved.getAbsolutePath(), shadowOf(screen.getContentResolver()).getInsertStatements()
                .get(1).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's Uri string in imageToShare-uri.
        assertEquals(Uri.fromFile(saved).toString(), share.getStringExtra("imageToShare-uri"));
    }

    @Test
    public void aSaveThatCannotWriteSharesNothing() throws Exception {
        StickerAndTextActivity screen = stickerScreen();
        // Puts an ordinary file where the folder was, so no write into RepublicDayFrames can
        // succeed. The Temp file and folder are deleted first because File.delete removes only
        // empty directories.
        File folder = new File(Environment.getExternalStorageDirectory(), "RepublicDayFrames");
        new File(folder, "Temp/Temp_100.png").delete();
        new File(folder, "Temp").delete();
        folder.delete();
        assertTrue(folder.createNewFile());
        screen.findViewById(R.id.save).performClick();
        advance(1000);
        // Only the row from the earlier profile-screen save remains.
        assertEquals(1, shadowOf(screen.getContentResolver()).getInsertStatements().size());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        assertBackAsksBeforeLeaving(stickerScreen());
    }

    @Test
    public void shareImageShowsThePictureAndSendsIt() throws Exception {
        StickerAndTextActivity sticker = savedWithASticker();
        // next builds ShareImage from the intent that the save started.
        Activity share = next(sticker);
        ImageView picture = share.findViewById(R.id.share_image);
        // The share screen must show the saved picture at its 320 width.
        assertEquals(320, picture.getDrawable().getIntrinsicWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream must be the same Uri the sticker screen saved to.
        assertEquals(sticker.savedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
