package com.dalladex.lovecollage;

import android.graphics.Bitmap;

/**
 * Written for the build from its callers: app-wide values of the collage screen shared by
 * EditImageActivity and FragmentClass. isFirst marks the left picture as the active one.
 */
public class SlideApplication {

    public static boolean isFirst;
    public static boolean visibility;
    public static Bitmap first_image, second_image;
    public static Bitmap effect_firstImage, effect_secongImage;
    public static Bitmap flip_bitmap1, flip_bitmap2;
    public static Bitmap temp1, temp2;
    public static int bit_width, bit_height;
}
