package com.dalladex.lovecollage;

/**
 * Written for the build from its callers: app-wide flags and values. minscale1 and minscale2 are
 * the smallest zoom of userimage1 and userimage2, set by FragmentClass per frame; they start at
 * the values of frame 1 (frame_design_1).
 */
public class ConstantValues {

    public static boolean lovecollage;
    public static int editor;
    public static int textstickercount, textwithbgstickercount;
    public static int boldtext;
    public static boolean isuserimage1;
    public static float minscale1 = 1f, minscale2 = .8f;
}
