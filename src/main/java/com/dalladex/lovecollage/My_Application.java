package com.dalladex.lovecollage;

/**
 * Written for the build from its callers: holds the running collage screen, stored by
 * EditImageActivity.onCreate, so that StickerView can open its text editor.
 */
public class My_Application {

    public static EditImageActivity img_effect;
}
