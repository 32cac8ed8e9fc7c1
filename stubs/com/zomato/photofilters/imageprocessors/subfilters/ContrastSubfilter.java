// Stand-in for the photofilters (com.zomato.photofilters) ContrastSubfilter: scales each colour
// channel about the middle value by the contrast factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubfilter implements SubFilter {
    private final float contrast;

    public ContrastSubfilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = SubFilter.clamp((v - 128) * contrast + 128);
        }
        SubFilter.mapChannels(pixels, table, table, table);
    }
}
