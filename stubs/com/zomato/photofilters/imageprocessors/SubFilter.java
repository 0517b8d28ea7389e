// Stand-in for the photo-filter library's subfilter type: one step of a Filter, changing ARGB
// pixels in place.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Color;

public interface SubFilter {
    /**
     * The library's SubFilter instead takes and returns a Bitmap and also carries a tag.
     */
    void process(int[] pixels, int width, int height);

    /** Packs the channels with each colour clamped to 0..255. */
    static int argb(int alpha, float red, float green, float blue) {
        return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
    }

    static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
