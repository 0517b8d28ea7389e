// Stand-in for the circlebutton library's CircleButton (served by no registry here): an ImageView
// that draws a filled circle in the colour that the layout gives it (app:cb_color), inside its
// background, so that a background ring set behind it still shows.
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        circlePaint.setColor(a.getColor(R.styleable.CircleButton_cb_color, Color.BLACK));
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) * 0.4f, circlePaint);
        super.onDraw(canvas);
    }
}
