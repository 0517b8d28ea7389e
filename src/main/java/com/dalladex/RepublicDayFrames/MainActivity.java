/*
 * Both choice buttons go through pickImage, which stores the target screen class in a field and
 * opens the content picker. onActivityResult later reads that field to start the screen. The class
 * is held only in that field between the two calls.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: the person chooses photo frame or profile picture, picks a photo in the system
 * picker, and the chosen screen opens with the photo's URI string under "image_Uri".
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult checks to know the result belongs to this picker.
     */
    private static final int PICK_IMAGE = 1;
    Class<?> chosenScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void choosePhotoFrame(View view) {
        pickImage(Imageselection.class);
    }

    public void chooseProfilePicture(View view) {
        pickImage(DpActivity.class);
    }

    private void pickImage(Class<?> screen) {
        chosenScreen = screen;
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no data URI opens nothing and
        // leaves the person here.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent screenIntent = new Intent(this, chosenScreen);
            // The URI travels as a string under the key the opened screens read, as the tests also
            // pass it.
            screenIntent.putExtra("image_Uri", data.getData().toString());
            startActivity(screenIntent);
        }
    }
}
