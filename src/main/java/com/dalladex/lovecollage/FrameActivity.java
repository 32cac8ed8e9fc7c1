package com.dalladex.lovecollage;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds only the statics that StickerView, Linedraw and FragmentClass's frame-touch listeners
 * read from a frame screen this app does not have. No screen of it is built: nothing sets the
 * views, and the drawing values keep these defaults.
 */
public class FrameActivity {
    static StickerTextView textView;
    static StickerView1 mCurrentView;
    static HorizontalScrollView textscrollview, textcolorscrollview, textformatscrollview,
            textfontscrollview, textshadowcolorscrollview, texthighlightcolorscrollview;
    static SeekBar textshadowseekbar, textsizeseekbar, textlinespacingseekbar;
    static ImageView text_size, text_spacing;
    static TextView textviewtextsize, textviewtextspacing;
    static DialogView_Window dialog;

    static float defaultBrushSize = 10;
    static boolean doodleMode;
    static int doodleColor = 0xFF000000;
    static int currentMode;
}
