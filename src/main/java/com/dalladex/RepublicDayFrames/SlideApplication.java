/*
 * Two static ints, zero until assigned; both sticker views read them to place new items.
 */
package com.dalladex.RepublicDayFrames;

/** Holds the size of the picture shown on the sticker and text screen. */
public class SlideApplication {
    public static int width;
    public static int height;
}
