package com.dalladex.lovecollage;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Holds only the statics that StickerView reads from a text-with-background screen this app
 * does not have. No screen of it is built and nothing sets them.
 */
public class TextwithBGActivity {
    static StickerTextView textView;
    static HorizontalScrollView textscrollview, textcolorscrollview, textformatscrollview,
            textfontscrollview, textshadowcolorscrollview, texthighlightcolorscrollview;
    static SeekBar textshadowseekbar, textsizeseekbar, textlinespacingseekbar;
    static ImageView text_size, text_spacing;
    static TextView textviewtextsize, textviewtextspacing;
    static DialogView_Window dialog;
}
