// Stand-in for the photo-filter library's ToneCurveSubfilter: maps each channel through the
// smooth curve (a natural cubic spline) through its points; the rgb curve applies to all three
// channels first, and a null curve leaves its channel alone.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Color;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubfilter implements SubFilter {
    private final int[] rgbCurve;
    private final int[] redCurve;
    private final int[] greenCurve;
    private final int[] blueCurve;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgbCurve = curve(rgbKnots);
        redCurve = curve(redKnots);
        greenCurve = curve(greenKnots);
        blueCurve = curve(blueKnots);
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int red = map(redCurve, map(rgbCurve, Color.red(p)));
            int green = map(greenCurve, map(rgbCurve, Color.green(p)));
            int blue = map(blueCurve, map(rgbCurve, Color.blue(p)));
            pixels[i] = Color.argb(Color.alpha(p), red, green, blue);
        }
    }

    private static int map(int[] curve, int value) {
        return curve == null ? value : curve[value];
    }

    /** The 256 outputs of the natural cubic spline through the knots, sorted by x; null for no curve. */
    private static int[] curve(Point[] knots) {
        if (knots == null) {
            return null;
        }
        // The library builds its curves with its BezierSpline helper rather than this natural
        // cubic spline, so the same knots can give slightly different outputs here.
        int n = knots.length;
        float[] h = new float[n];
        float[] secondDerivative = new float[n];
        float[] c = new float[n];
        float[] d = new float[n];
        for (int i = 0; i < n - 1; i++) {
            h[i] = knots[i + 1].x - knots[i].x;
        }
        // Thomas algorithm for the tridiagonal system of the inner second derivatives.
        for (int i = 1; i < n - 1; i++) {
            float b = 2 * (h[i - 1] + h[i]);
            float r = 6 * ((knots[i + 1].y - knots[i].y) / h[i] - (knots[i].y - knots[i - 1].y) / h[i - 1]);
            float m = b - h[i - 1] * c[i - 1];
            c[i] = h[i] / m;
            d[i] = (r - h[i - 1] * d[i - 1]) / m;
        }
        for (int i = n - 2; i > 0; i--) {
            secondDerivative[i] = d[i] - c[i] * secondDerivative[i + 1];
        }
        int[] outputs = new int[256];
        int k = 0;
        for (int x = 0; x < 256; x++) {
            if (n == 1 || x <= knots[0].x) {
                outputs[x] = SubFilter.clamp(knots[0].y);
                continue;
            }
            if (x >= knots[n - 1].x) {
                outputs[x] = SubFilter.clamp(knots[n - 1].y);
                continue;
            }
            while (x > knots[k + 1].x) {
                k++;
            }
            float a = (knots[k + 1].x - x) / h[k];
            float b = (x - knots[k].x) / h[k];
            float y = a * knots[k].y + b * knots[k + 1].y
                    + ((a * a * a - a) * secondDerivative[k] + (b * b * b - b) * secondDerivative[k + 1]) * h[k] * h[k] / 6;
            outputs[x] = SubFilter.clamp(y);
        }
        return outputs;
    }
}
