package com.dalladex.lovecollage;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * App-wide view settings.
 */
public class Parameters {

    /**
     * Sets the typeface on every TextView (buttons too) below the group.
     */
    public static void setAppFont(ViewGroup group, Typeface font) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                setAppFont((ViewGroup) child, font);
            }
        }
    }
}
