/*
 * Reads the URI string from its intent once in onCreate and shows that picture. It keeps the
 * parsed URI in a field so the share button attaches the same one as EXTRA_STREAM.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the saved picture from "imageToShare-uri" and shares it through an ACTION_SEND chooser. */
public class ShareImage extends AppCompatActivity {
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);
    }

    public void shareImage(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // createChooser lists the apps able to receive the picture each time, rather than going
        // straight to a default app.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }
}
