/*
 * Runs the app by hand and draws its screens, with no assertions; it passes unless a step throws.
 * It reads the photo path and the screen choice from system properties. It then takes the launcher
 * through the picker the same way MainActivityTest does and saves each window as an image. With
 * -Dscreen=profile it presses the profile-picture button; any other value or no value presses the
 * photo-frame button.
 */
package com.dalladex.RepublicDayFrames;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric the way Android does (README): the launcher opens, the chosen
 * button is pressed, the picker's part hands back the photo named by -Dphoto, and the chosen screen
 * opens. Each window is drawn to a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dphoto, getProperty returns null and the File constructor throws
        // NullPointerException, so the property is required.
        File photo = new File(System.getProperty("photo"));
        boolean profile = "profile".equals(System.getProperty("screen"));
        File screens = new File("target/screens");
        // The path is relative to the working directory of the test run.
        screens.mkdirs();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dalladex.RepublicDayFrames", MainActivity.class.getName());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        draw(launcher, new File(screens, "1-MainActivity.png"));

        launcher.findViewById(profile ? R.id.profile_picture : R.id.photo_frame).performClick();
        // Reads the queue of activities started for a result and takes the intent it wraps; that
        // intent is then answered with the photo's file Uri.
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent screenIntent = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(screenIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity chosen = Robolectric.buildActivity(screen, screenIntent).setup().get();
        // Lets the chosen screen's posted work run before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        draw(chosen, new File(screens, "2-" + screen.getSimpleName() + ".png"));
    }

    private static void draw(Activity activity, File file) throws Exception {
        View window = activity.getWindow().getDecorView();
        // Sizes the bitmap from the decor view's layout, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + file);
    }
}
