// Stand-in for the photofilters (com.zomato.photofilters) Filter: applies its subfilters in order
// to a copy of a bitmap, in plain Java instead of the library's native code.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Returns a new mutable ARGB_8888 bitmap with the filter applied; the input is left unchanged. */
    public Bitmap processFilter(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        Bitmap outputImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputImage;
    }
}
