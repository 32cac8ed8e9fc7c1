// Stand-in for the photofilters (com.zomato.photofilters) BrightnessSubfilter: adds the brightness
// to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubfilter implements SubFilter {
    private final int brightness;

    public BrightnessSubfilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = SubFilter.clamp(v + brightness);
        }
        SubFilter.mapChannels(pixels, table, table, table);
    }
}
