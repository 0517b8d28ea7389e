/*
 * One static reference to that screen, null until assigned and kept until replaced.
 */
package com.dalladex.RepublicDayFrames;

/** Holds the open sticker and text screen. */
public class My_Application {
    public static StickerAndTextActivity img_effect;
}
