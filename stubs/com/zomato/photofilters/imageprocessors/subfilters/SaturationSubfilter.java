// Stand-in for the photo-filter library's SaturationSubfilter: scales each pixel's distance from
// its own grey by its level.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            pixels[i] = SubFilter.argb(Color.alpha(p), grey + (Color.red(p) - grey) * level,
                    grey + (Color.green(p) - grey) * level, grey + (Color.blue(p) - grey) * level);
        }
    }
}
