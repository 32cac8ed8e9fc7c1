// Stand-in for the photofilters (com.zomato.photofilters) ToneCurveSubfilter: maps the colour
// channels through smooth monotone curves through the given knots (x, y in 0..255); the rgb curve
// applies to every channel, then each channel's own curve. A null curve changes nothing.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.SubFilter;

import java.util.Arrays;

/**
 * In this stub the curves are Fritsch-Carlson monotone cubics computed in plain Java. The library
 * instead generates its curves with Bezier splines and applies them in native code, so the same
 * knots can give slightly different tables than the real class would produce.
 */
public class ToneCurveSubfilter implements SubFilter {
    private final Point[] rgbKnots;
    private final Point[] redKnots;
    private final Point[] greenKnots;
    private final Point[] blueKnots;

    public ToneCurveSubfilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        this.rgbKnots = rgbKnots;
        this.redKnots = redKnots;
        this.greenKnots = greenKnots;
        this.blueKnots = blueKnots;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        int[] rgb = curve(rgbKnots);
        int[] red = curve(redKnots);
        int[] green = curve(greenKnots);
        int[] blue = curve(blueKnots);
        for (int v = 0; v < 256; v++) {
            red[v] = red[rgb[v]];
            green[v] = green[rgb[v]];
            blue[v] = blue[rgb[v]];
        }
        SubFilter.mapChannels(pixels, red, green, blue);
    }

    /** A 256-entry table of the monotone cubic (Fritsch-Carlson) curve through the knots. */
    private static int[] curve(Point[] knots) {
        int[] table = new int[256];
        if (knots == null || knots.length == 0) {
            for (int v = 0; v < 256; v++) {
                table[v] = v;
            }
            return table;
        }
        Point[] k = knots.clone();
        Arrays.sort(k, (a, b) -> Float.compare(a.x, b.x));
        int n = k.length;
        float[] slope = new float[n];
        float[] secant = new float[Math.max(n - 1, 0)];
        for (int i = 0; i < n - 1; i++) {
            float dx = k[i + 1].x - k[i].x;
            secant[i] = dx == 0 ? 0 : (k[i + 1].y - k[i].y) / dx;
        }
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                slope[i] = n > 1 ? secant[0] : 0;
            } else if (i == n - 1) {
                slope[i] = secant[n - 2];
            } else if (secant[i - 1] * secant[i] <= 0) {
                slope[i] = 0;
            } else {
                slope[i] = (secant[i - 1] + secant[i]) / 2;
            }
        }
        for (int i = 0; i < n - 1; i++) {
            if (secant[i] == 0) {
                slope[i] = 0;
                slope[i + 1] = 0;
                continue;
            }
            float a = slope[i] / secant[i];
            float b = slope[i + 1] / secant[i];
            float s = a * a + b * b;
            if (s > 9) {
                float t = 3 / (float) Math.sqrt(s);
                slope[i] = t * a * secant[i];
                slope[i + 1] = t * b * secant[i];
            }
        }
        int seg = 0;
        for (int v = 0; v < 256; v++) {
            if (v <= k[0].x) {
                table[v] = SubFilter.clamp(k[0].y);
                continue;
            }
            if (v >= k[n - 1].x) {
                table[v] = SubFilter.clamp(k[n - 1].y);
                continue;
            }
            while (v > k[seg + 1].x) {
                seg++;
            }
            float h = k[seg + 1].x - k[seg].x;
            float t = (v - k[seg].x) / h;
            float t2 = t * t;
            float t3 = t2 * t;
            float y = (2 * t3 - 3 * t2 + 1) * k[seg].y + (t3 - 2 * t2 + t) * h * slope[seg]
                    + (-2 * t3 + 3 * t2) * k[seg + 1].y + (t3 - t2) * h * slope[seg + 1];
            table[v] = SubFilter.clamp(y);
        }
        return table;
    }
}
