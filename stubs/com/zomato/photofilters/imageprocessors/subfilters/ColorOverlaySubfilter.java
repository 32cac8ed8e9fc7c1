// Stand-in for the photofilters (com.zomato.photofilters) ColorOverlaySubfilter: tints by adding
// depth times each channel's weight (0..1) to that channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * The tint is worked out here in Java lookup tables, whereas the library passes the bitmap to its
 * native colour-overlay routine.
 */
public class ColorOverlaySubfilter implements SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubfilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        SubFilter.mapChannels(pixels, table(red), table(green), table(blue));
    }

    private int[] table(float weight) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = SubFilter.clamp(v + depth * weight);
        }
        return table;
    }
}
