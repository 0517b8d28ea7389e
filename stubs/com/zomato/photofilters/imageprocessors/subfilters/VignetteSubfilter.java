// Stand-in for the photo-filter library's VignetteSubfilter: darkens towards the corners, the more
// the higher alpha (0..255).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {
    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        // The context is ignored here; the library uses it to load the vignette image that it
        // overlays with this alpha.
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float centreX = (width - 1) / 2f;
        float centreY = (height - 1) / 2f;
        float cornerSquared = centreX * centreX + centreY * centreY;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x - centreX;
                float dy = y - centreY;
                float keep = cornerSquared == 0 ? 1 : 1 - alpha / 255f * (dx * dx + dy * dy) / cornerSquared;
                int p = pixels[y * width + x];
                pixels[y * width + x] = SubFilter.argb(Color.alpha(p), Color.red(p) * keep,
                        Color.green(p) * keep, Color.blue(p) * keep);
            }
        }
    }
}
