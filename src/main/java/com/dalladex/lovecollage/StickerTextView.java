/*
 * A text sticker: it extends StickerView and supplies a lazily built AutoResizeTextView as the
 * sticker's content, then offers styling operations on that view for text, color, font, alignment,
 * underline, shadow, highlight and bitmap fill. getMainView creates tv_main once and returns the
 * same instance afterwards. The getters and setters that check tv_main for null do nothing, or
 * return 0, null or false, until it exists. eachLetterDifferentColor, setHighLightColor,
 * setLineSpacing, setFontFace, setFont, Shadow, toggleUnderline and Shade use tv_main directly, so
 * getMainView must run before them.
 */
package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Random;

public class StickerTextView extends StickerView {
   private AutoResizeTextView tv_main;
   int alphaValue = 150;
   /**
    * Hold the last values given to setShadowColor, so the getters report those values rather than
    * reading them back from the view.
    */
   int shadowColor;
   int shadowWidth;

   public StickerTextView(Context context) {
      super(context);
   }

   public StickerTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public View getMainView() {
      // The null check makes creation happen once, so repeated calls return the same view and its
      // styling.
      if (this.tv_main != null) {
         return this.tv_main;
      }
      this.tv_main = new AutoResizeTextView(getContext());
      this.tv_main.setTextColor(Color.WHITE);
      this.tv_main.setGravity(Gravity.CENTER_HORIZONTAL);

      // Size is in sp, so 100 means 100 sp; getTextSize reports pixels instead, which pixelsToSp
      // converts back.
      tv_main.setTextSize(100);
      // Sets the default glow: radius 10 with no offset, in black.
      this.tv_main.setShadowLayer(10, 0, 0, Color.BLACK);
      this.tv_main.setMaxLines(10);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
      this.tv_main.setLayoutParams(params);
      return this.tv_main;
   }

   @Override
   public StickerTextView getCurrentTextView() {
      return this;
   }

   @Override
   protected void onScaling(boolean scaleUp) {
      super.onScaling(scaleUp);
   }

   public void eachLetterDifferentColor() {
      String text = tv_main.getText().toString();
      int i, length = -1;
      // Both counters start at the text length; length counts down once per character and also
      // bounds the substring.
      i = length = text.length();
      String spannedString = "";
      if (i == 0) {
         Toast.makeText(getContext(), "Add some text to change color", Toast.LENGTH_SHORT).show();
         return;
      } else {
         // Each pass takes the first character, wraps it in its own font tag and drops it from
         // text. For "ab": pass one wraps a and leaves "b" through substring(1,2); pass two wraps
         // b and leaves "" through substring(1,1); then length reaches 0.
         do {
            String letter = String.valueOf(text.charAt(0));
            // Escaping each letter keeps characters such as < or & from being read as markup by
            // Html.fromHtml; a line break becomes <br>, which Html.fromHtml keeps.
            String insertColor = "<font color=#" + getRandomColor() + ">" + TextUtils.htmlEncode(letter).replace("\n", "<br>") + "</font>";
            // Replacing the whole one-letter string with itself yields insertColor unchanged.
            String finalString = letter.replace(letter, insertColor);
            spannedString = spannedString + finalString;
            text = text.substring(1, length);
         } while (--length != 0);
      }
      // The text is replaced by styled spans built from the assembled markup.
      tv_main.setText(Html.fromHtml(spannedString));
   }

   public String getRandomColor() {

      Random rand = new Random();

      // Each channel is 0–255. toHexString gives no leading zero, so a channel may take one hex
      // digit instead of two.
      int r = rand.nextInt(256);
      String red = Integer.toHexString(r);
      int g = rand.nextInt(256);
      String green = Integer.toHexString(g);
      int b = rand.nextInt(256);
      String blue = Integer.toHexString(b);

      String color = red + green + blue;
      // Pad short hex strings with a single zero at the end or the start
      if (color.length() < 6) {
         Random random = new Random();
         if (random.nextInt(2) == 0) {
            color = color + "0";
         } else if (random.nextInt(2) == 1) {
            color = "0" + color;
         } else {
            color = color + "0";
         }
      }
      return color;
   }

   public void setTextSize(float size) {
      if (tv_main != null)
         tv_main.setTextSize(size);
   }

   public float getTextSize() {
      if (tv_main != null)
         return tv_main.getTextSize();
      return 0;
   }

   public void highlight() {
   }

   public void setTextColor(int selectedColor) {
      if (tv_main != null)
         tv_main.setTextColor(selectedColor);
   }

   public void setText(String text) {
      if (tv_main != null)
         tv_main.setText(text);
   }

   public String getText() {
      if (tv_main != null)
         return tv_main.getText().toString();
      return null;
   }

   public void setHighLightColor(int color) {
      // The new Spannable is built from the current text, so spans already on it, such as
      // per-letter colors, are carried along with the background span.
      Spannable spanText = Spannable.Factory.getInstance().newSpannable(tv_main.getText());
      // The background span covers the whole text, from 0 to its length.
      spanText.setSpan(new BackgroundColorSpan(color), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tv_main.setText(spanText);
   }

   public void setLineSpacing(int spacing) {
      tv_main.setLineSpacing(spacing, 1);
   }

   public void setFontFace(Typeface typeface, int style) {
      tv_main.setTypeface(typeface, style);
   }

   public void setFont(Typeface typeface) {
      tv_main.setTypeface(typeface);
   }

   public Typeface getFontType() {
      if (tv_main != null)
         return tv_main.getTypeface();
      return null;
   }

   public boolean isBold() {
      if (tv_main != null)
         return tv_main.getTypeface().isBold();
      return false;
   }

   public void setText_Allignment(int selectedGravity) {
      if (tv_main != null) {
         tv_main.setGravity(selectedGravity);
      }
   }

   public void setUnderline(ImageButton buttonUnderline) {
      if (tv_main != null) {
         // Only the underline flag is tested and toggled; the other paint flags stay as they are.
         if ((tv_main.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0) {
            tv_main.setPaintFlags(tv_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            // A grey filter marks the button as off and a blue filter marks it as on, mirroring
            // the new underline state.
            buttonUnderline.setColorFilter(Color.parseColor("#686868"));
         } else {
            tv_main.setPaintFlags(tv_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            buttonUnderline.setColorFilter(Color.parseColor("#1976D2"));
         }
      }
   }

   public void Shadow(float f, float f2, float f3, int i) {
      tv_main.setShadowLayer(f, f2, f3, i);
   }

   public void setShadowColor(int shadowColor, int shadowWidth) {
      if (tv_main != null) {
         this.shadowColor = shadowColor;
         this.shadowWidth = shadowWidth;
         // Width is used as the blur radius with zero offset, replacing the default glow from
         // getMainView.
         tv_main.setShadowLayer(shadowWidth, 0, 0, shadowColor);
      }
   }

   /**
    * Reports 0 until setShadowColor has run, even though getMainView or Shadow may have set a
    * shadow on the view.
    */
   public int getShadowColor() {
      if (tv_main != null)
         return shadowColor;
      return 0;
   }

   public int getShadowWidth() {
      if (tv_main != null)
         return shadowWidth;
      return 0;
   }

   public Paint getUnderline() {
      if (tv_main != null) {
         tv_main.getPaintFlags();
      }
      return null;
   }

   public void toggleUnderline() {
      // XOR flips only the underline bit; unlike setUnderline it updates no button.
      tv_main.setPaintFlags(tv_main.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
   }

   public static float pixelsToSp(Context context, float i) {
      // Divides by scaledDensity, which includes the user's font scale. For example 300 px at a
      // scaledDensity of 3 gives 100 sp.
      return i / context.getResources().getDisplayMetrics().scaledDensity;
   }

   public void Shade(Bitmap s) {
      // Tiles the bitmap in both directions so the glyphs are filled with its pattern at any text
      // size.
      BitmapShader shader = new BitmapShader(s, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      tv_main.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      tv_main.getPaint().setShader(shader);
   }

   public void RemoveShade() {
      if (tv_main != null) {
         // Undoes Shade by restoring the default layer type and clearing the shader, so glyphs
         // draw in the plain text color again.
         tv_main.setLayerType(View.LAYER_TYPE_NONE, null);
         tv_main.getPaint().setShader(null);
      }

   }
}
