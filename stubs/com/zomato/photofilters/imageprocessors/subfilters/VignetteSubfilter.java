// Stand-in for the photofilters (com.zomato.photofilters) VignetteSubfilter: darkens the picture
// towards its corners; alpha (0..255) is the darkening at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {
    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float cx = width / 2f;
        float cy = height / 2f;
        float cornerSq = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x + 0.5f - cx;
                float dy = y + 0.5f - cy;
                // 1 at the centre, falling with the squared distance to 1 - alpha / 255 at the corners.
                float keep = 1f - Math.min(255, alpha) / 255f * (dx * dx + dy * dy) / cornerSq;
                int i = y * width + x;
                int p = pixels[i];
                pixels[i] = (p & 0xff000000) | SubFilter.clamp(((p >> 16) & 0xff) * keep) << 16
                        | SubFilter.clamp(((p >> 8) & 0xff) * keep) << 8 | SubFilter.clamp((p & 0xff) * keep);
            }
        }
    }
}
