package com.dalladex.lovecollage;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Written for the build from StickerTextView, its only user: a TextView that shrinks its text
 * until it fits its box. The size last set through setTextSize is the largest it uses.
 */
public class AutoResizeTextView extends TextView {
   private static final float MIN_TEXT_SIZE_PX = 8;
   private float maxTextSize;

   public AutoResizeTextView(Context context) {
      super(context);
      maxTextSize = getTextSize();
   }

   @Override
   public void setTextSize(int unit, float size) {
      super.setTextSize(unit, size);
      maxTextSize = getTextSize();
      resizeText();
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      resizeText();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      resizeText();
   }

   private void resizeText() {
      int width = getWidth() - getPaddingLeft() - getPaddingRight();
      int height = getHeight() - getPaddingTop() - getPaddingBottom();
      // Nothing to fit before the first layout, or while the constructor is still running.
      if (width <= 0 || height <= 0 || maxTextSize <= 0) {
         return;
      }
      TextPaint paint = new TextPaint(getPaint());
      float size = maxTextSize;
      while (size > MIN_TEXT_SIZE_PX) {
         paint.setTextSize(size);
         StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                 getLineSpacingMultiplier(), getLineSpacingExtra(), true);
         if (layout.getHeight() <= height && layout.getLineCount() <= getMaxLines()) {
            break;
         }
         size -= 1;
      }
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, MIN_TEXT_SIZE_PX));
   }
}
