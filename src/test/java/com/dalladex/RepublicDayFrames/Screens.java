/*
 * Shared helpers that open the app's screens under Robolectric with a generated photo, run the
 * main looper, build touch gestures and check behaviour common to several screens. Screens are
 * opened with the photo's Uri string in the image_Uri extra. next() follows whatever intent a
 * screen started last, so a chain such as profile screen to sticker screen is rebuilt one step at
 * a time. Every opener runs the main looper afterwards, so posted work has finished before
 * assertions. Several checks rely on Robolectric shadows recording inserts, toasts and started
 * intents for the length of one test.
 */
package com.dalladex.RepublicDayFrames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Launches the screens as the app joins them and reads what they show. */
final class Screens {
    /** The test photo's halves: grey on the left, blue on the right. */
    static final int GREY = Color.rgb(128, 128, 128);
    static final int BLUE = Color.rgb(0, 0, 200);

    private Screens() {
    }

    /** A 200x150 PNG photo, grey on its left half and blue on its right. */
    static Uri photo() throws Exception {
        return photo(200, 150);
    }

    /**
     * Fills the bitmap grey, then paints x from width / 2 to width blue. For 200x150 the blue part
     * spans x 100..200, so x 99 is grey and x 100 is blue. For an odd width such as 201, integer
     * division puts the edge at 100.
     */
    static Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GREY);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        new Canvas(bitmap).drawRect(width / 2, 0, width, height, blue);
        // Always writes the same cache file name, so a second call overwrites the first photo and
        // older Uris then point at the newest picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so GREY and BLUE read back exactly from the file; the quality
            // argument has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the screen with the photo, as the launcher does after the picker. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        return open(screen, photo());
    }

    static <T extends Activity> T open(Class<T> screen, Uri picked) {
        // Names the screen class explicitly and passes the Uri as a string, in the same image_Uri
        // extra the launcher test reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("image_Uri", picked.toString());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs whatever the screen posted to the main looper during setup before the caller
        // inspects it.
        idle();
        return activity;
    }

    /** Builds the activity that the given one started last. */
    static Activity next(Activity from) {
        // Takes the intent off the queue, so a later call sees the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Resolves the class from the intent's component name; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a class that cannot be found into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The sticker screen, opened by the profile-picture screen's save. */
    static StickerAndTextActivity stickerScreen() throws Exception {
        DpActivity dp = open(DpActivity.class);
        // The save click alone is not enough; the clock must move on before the started intent
        // appears.
        dp.findViewById(R.id.shareimagebutton).performClick();
        // Runs every task due within the next second, including delayed ones, before next() reads
        // the started intent.
        advance(1000);
        return (StickerAndTextActivity) next(dp);
    }

    static void idle() {
        // Runs only the tasks already due and leaves the clock unchanged, unlike advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(int millis) {
        // Moves the simulated clock forward and runs every task that falls due in that window,
        // including postDelayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Bitmap shown(ImageView view) {
        // Requires the drawable to be a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap drawn(View view) {
        // Renders at the view's laid-out size, so the view must already be measured; a zero width
        // or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch event at the given time with one pointer for each x, y pair. */
    static MotionEvent touch(long time, int action, float... xy) {
        // Each x, y pair becomes one pointer; an odd trailing value is dropped by the integer
        // division, so five values give two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array order, so the second pointer in any event always has id 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time is fixed at 0, x and y precision are 1, and every other field is 0.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** One finger down at the first point, moved through the rest, then lifted. */
    static void drag(View view, float... xy) {
        // Events are 10 ms apart, starting at the current uptime. A single pair gives a down and
        // an up at the same spot, which is a tap.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(touch(time += 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        // The up reuses the last pair, so drag(view, 96, 96) is a tap at (96, 96).
        view.dispatchTouchEvent(touch(time + 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
    }

    /** Two fingers from (a, b) to (c, d) in steps, then both lifted. */
    static void twoFingers(View view, float[] a, float[] b, float[] c, float[] d) {
        long time = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action's index bits, so these actions are the second
        // finger going down and, later, lifting.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, a[0], a[1]));
        view.dispatchTouchEvent(touch(time += 10, pointerDown, a[0], a[1], b[0], b[1]));
        float[] p = new float[4];
        // Moves both fingers in a straight line over ten equal steps. At step 5, f is 0.5, so a
        // finger going from x 110 to 160 is at 135.
        for (int step = 1; step <= 10; step++) {
            float f = step / 10f;
            p[0] = a[0] + (c[0] - a[0]) * f;
            p[1] = a[1] + (c[1] - a[1]) * f;
            p[2] = b[0] + (d[0] - b[0]) * f;
            p[3] = b[1] + (d[1] - b[1]) * f;
            view.dispatchTouchEvent(touch(time += 10, MotionEvent.ACTION_MOVE, p));
        }
        // Reuses the final positions, so lifting the second finger adds no movement.
        view.dispatchTouchEvent(touch(time += 10, pointerUp, p));
        // Only the first finger remains for the final up.
        view.dispatchTouchEvent(touch(time + 10, MotionEvent.ACTION_UP, p[0], p[1]));
    }

    /** Where the image matrix puts the point (x, y) of the photo. */
    static float[] mapped(ImageView view, float x, float y) {
        float[] point = {x, y};
        // Maps through a copy of the image matrix, so the view's own matrix is left unchanged.
        new Matrix(view.getImageMatrix()).mapPoints(point);
        return point;
    }

    /** Back shows the exit prompt; no hides it, and yes finishes the screen. */
    static void assertBackAsksBeforeLeaving(Activity screen) {
        View prompt = screen.findViewById(R.id.exit_layout);
        screen.onBackPressed();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        screen.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
        assertFalse(screen.isFinishing());
        // The prompt must be shown again before yes can be clicked.
        screen.onBackPressed();
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The frames button hides and shows its panel; the effects button shows its own, hiding the frames, and hides it. */
    static void assertPanelsToggle(Activity screen, int framesButton, int framesPanel, int effectsButton, int effectsPanel) {
        View frames = screen.findViewById(framesPanel);
        View effects = screen.findViewById(effectsPanel);
        // The frames panel is expected to start visible, so the first click hides it.
        screen.findViewById(framesButton).performClick();
        assertEquals(View.INVISIBLE, frames.getVisibility());
        screen.findViewById(framesButton).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        screen.findViewById(effectsButton).performClick();
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(View.INVISIBLE, frames.getVisibility());
        screen.findViewById(effectsButton).performClick();
        assertEquals(View.INVISIBLE, effects.getVisibility());
    }

    /** A quarter-turn twist about (160, y) turns the photo a quarter; a spreading pinch scales it up. */
    static void assertTwistRotatesAndPinchScales(ImageView photo, float y) {
        // The fingers start 100 apart horizontally at x 110 and 210, centred on 160, and end 100
        // apart vertically about the same centre. The line between them turns 90 degrees with no
        // change in length.
        twoFingers(photo, new float[]{110, y}, new float[]{210, y}, new float[]{160, y - 50}, new float[]{160, y + 50});
        float[] origin = mapped(photo, 0, 0);
        float[] unitX = mapped(photo, 1, 0);
        // The angle of the mapped photo x-axis, from atan2 on the mapped unit vector, must be 90
        // degrees within 1.
        assertEquals(90, Math.toDegrees(Math.atan2(unitX[1] - origin[1], unitX[0] - origin[0])), 1);

        // The fingers spread from 200 apart to 300 apart about the same centre, a 1.5x spread.
        twoFingers(photo, new float[]{60, y}, new float[]{260, y}, new float[]{10, y}, new float[]{310, y});
        origin = mapped(photo, 0, 0);
        unitX = mapped(photo, 100, 0);
        // Measuring length with hypot keeps the check independent of the earlier quarter turn; 100
        // photo pixels must now span more than 120 on screen.
        assertTrue(Math.hypot(unitX[0] - origin[0], unitX[1] - origin[1]) > 120);
    }

    /** A picked photo that is gone opens nothing: the screen says so and closes. */
    static void assertAGonePhotoClosesTheScreen(Class<? extends Activity> screen) {
        // These helpers never write gone.png, so the Uri names a file that does not exist.
        Activity activity = open(screen, Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png")));
        assertTrue(activity.isFinishing());
        assertEquals("This photo cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    /** With a folder where Temp_100.png goes, a frame screen's save registers nothing, stays and says so. */
    static void assertAFailedSaveStays(Activity screen, int saveButton) {
        File blocked = new File(Environment.getExternalStorageDirectory(), "RepublicDayFrames/Temp/Temp_100.png");
        // The child folder makes the path a non-empty directory, which a plain File.delete cannot
        // remove.
        new File(blocked, "kept").mkdirs();
        screen.findViewById(saveButton).performClick();
        advance(1000);
        // A failed save must record no MediaStore insert, start no screen and show the failure
        // toast.
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("The image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /** The Temp_100.png that a frame screen saved, after checking its MediaStore row and that it went to the sticker screen. */
    static Bitmap savedTemp(Activity screen) {
        File saved = new File(Environment.getExternalStorageDirectory(), "RepublicDayFrames/Temp/Temp_100.png");
        // Only the latest insert row is checked, so earlier inserts in the same test do not
        // matter.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(saved.getAbsolutePath(), rows.get(rows.size() - 1).getContentValues()
                .getAsString(MediaStore.Images.ImageColumns.DATA));
        // This consumes the started intent; the sticker screen must receive the saved file's Uri
        // in imageSticker_uri.
        assertEquals(Uri.fromFile(saved).toString(),
                shadowOf(screen).getNextStartedActivity().getStringExtra("imageSticker_uri"));
        // Decodes from disk, so pixel checks see exactly what was written.
        return BitmapFactory.decodeFile(saved.getPath());
    }
}
