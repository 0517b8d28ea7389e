/*
 * Drives the launcher screen under Robolectric and checks which screen it opens for each button.
 * The helper presses a launcher button, checks that the button asked for an image picker, and
 * feeds a result back. Each test then reads which screen the launcher started next and what photo
 * it passed on. The photo comes from Screens.photo, so its size and grey-blue halves are known in
 * advance.
 */
package com.dalladex.RepublicDayFrames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Presses the button, checks the picker it opens, and answers it. */
    private static ShadowActivity pick(int button, int result, Uri photo) {
        // A fresh launcher per call keeps the shadow's queue of started intents limited to this
        // pick's picker and whatever the result starts.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(launcher);
        // getNextStartedActivity removes the intent from the queue, so the caller's next call
        // returns only what the result started.
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // receiveResult delivers the answer to the launcher as if the picker had returned; the
        // photo travels as the result's data Uri.
        shadow.receiveResult(picker, result, new Intent().setData(photo));
        return shadow;
    }

    @Test
    public void thePickedPhotoReachesTheChosenScreen() throws Exception {
        Uri photo = Screens.photo();
        Intent frame = pick(R.id.photo_frame, Activity.RESULT_OK, photo).getNextStartedActivity();
        assertEquals(Imageselection.class.getName(), frame.getComponent().getClassName());
        assertEquals(photo.toString(), frame.getStringExtra("image_Uri"));
        Intent profile = pick(R.id.profile_picture, Activity.RESULT_OK, photo).getNextStartedActivity();
        assertEquals(DpActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(photo.toString(), profile.getStringExtra("image_Uri"));

        Imageselection screen = Robolectric.buildActivity(Imageselection.class, frame).setup().get();
        // The 200-pixel-wide test photo must be shown 320 pixels wide on the frame screen.
        assertEquals(320, Screens.shown(screen.findViewById(R.id.bot_img)).getWidth());
    }

    @Test
    public void aCancelledPickerOpensNoScreen() throws Exception {
        // With RESULT_CANCELED nothing is started after the picker, so the queue is empty and
        // returns null.
        assertNull(pick(R.id.photo_frame, Activity.RESULT_CANCELED, Screens.photo()).getNextStartedActivity());
    }
}
