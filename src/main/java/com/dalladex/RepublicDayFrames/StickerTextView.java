/*
 * Builds a TextView and places it with StickerView.setMainView, so the text item gets
 * StickerView's border, handles and dragging. Every setter and getter passes straight through to
 * that TextView.
 */
package com.dalladex.RepublicDayFrames;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/** A text item on the sticker canvas, with the styling that the text tools set. */
public class StickerTextView extends StickerView {
    private final TextView textView;

    public StickerTextView(Context context) {
        super(context);
        textView = new TextView(context);
        // The text is centred both ways until setText_Allignment replaces the gravity.
        textView.setGravity(Gravity.CENTER);
        setMainView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        // toString returns plain text, without any spans the TextView holds.
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // TextView treats this size as scaled pixels.
        textView.setTextSize(size);
    }

    public void setFontFace(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    /** The typeface shown: the one given for a normal style, a derived one for bold. */
    public Typeface getFontType() {
        return textView.getTypeface();
    }

    public void setShadowColor(int color, int radius) {
        // The shadow is offset 1 pixel right and 1 down. The radius is the blur, and a radius of 0
        // removes the shadow.
        textView.setShadowLayer(radius, 1, 1, color);
    }

    public int getShadowColor() {
        return textView.getShadowColor();
    }

    public void setText_Allignment(int gravity) {
        // Vertical centring is always added, so callers pass only the horizontal part;
        // Gravity.LEFT becomes LEFT | CENTER_VERTICAL.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** Turns underlining on, or off when it is on. */
    public void setUnderline() {
        // XOR flips only the underline bit and leaves the other paint flags alone, so two calls
        // restore the starting state.
        textView.setPaintFlags(textView.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
    }
}
