// Stand-in for the photofilters (com.zomato.photofilters) SubFilter: one step of a Filter, done in
// plain Java on unpremultiplied ARGB pixels; alpha is kept.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    void process(int[] pixels, int width, int height);

    static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    /** Maps each colour channel through its 256-entry table. */
    static void mapChannels(int[] pixels, int[] red, int[] green, int[] blue) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | red[(p >> 16) & 0xff] << 16 | green[(p >> 8) & 0xff] << 8
                    | blue[p & 0xff];
        }
    }
}
