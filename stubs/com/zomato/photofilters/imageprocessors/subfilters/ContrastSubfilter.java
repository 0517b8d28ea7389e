// Stand-in for the photo-filter library's ContrastSubfilter: stretches each channel away from
// mid-grey by its factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = SubFilter.argb(Color.alpha(p), (Color.red(p) - 128) * contrast + 128,
                    (Color.green(p) - 128) * contrast + 128, (Color.blue(p) - 128) * contrast + 128);
        }
    }
}
