// Stand-in for the photofilters (com.zomato.photofilters) Point: a knot of a tone curve, x and y in 0..255.
package com.zomato.photofilters.geometry;

public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
