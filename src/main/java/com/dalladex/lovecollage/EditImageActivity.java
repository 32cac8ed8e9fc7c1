/*
 * Runs the collage editor screen. A collage fragment holds two images picked from the gallery, and
 * stickers and text items are added to the canvas RelativeLayout. Each bottom-bar click first
 * hides the other panels and clears the edit state of the current text and sticker, then toggles
 * its own panel for adjust, effects, text, stickers, flip or save. The picked images, their
 * filtered and flipped bitmaps and the isFirst flag that chooses between them live in static
 * SlideApplication fields; applyFilter writes them and then calls fragment.setEffectImage. Saving
 * draws the canvas into a bitmap, writes a PNG, registers it with the media store and opens the
 * share screen. Many views, the current text and the current sticker are static, so the static
 * helpers work only after onCreate has assigned them.
 */
package com.dalladex.lovecollage;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Most view references below are static fields assigned in onCreate, and the static helpers such
 * as resetButtonColor and makeInvisible read them directly. Calling those helpers before any
 * instance has run onCreate throws a NullPointerException; after a second instance runs onCreate,
 * they act on that instance's views.
 */
public class EditImageActivity extends AppCompatActivity {

    /**
     * Arguments for FragmentClass. onCreate stores frame_no, which is 1, under the key "frame_no"
     * before the fragment is attached.
     */
    Bundle bundle;
    /**
     * Filter last chosen for the first image, or null when Filter1 (no effect) is active.
     * getOriginalImage applies it again to temp1. Being static, it outlives a single instance
     * until onDestroy sets it back to null.
     */
    public static Filter myFilter;
    /**
     * Same role as myFilter for the second image; getOriginalImage1 applies it to temp2.
     */
    public static Filter myFilter1;
    /**
     * A new Handler is created on each flip and save click, bound to the main thread's looper. It
     * posts the delayed tint reset for flip and the delayed capture for save.
     */
    Handler handler;

    /**
     * Back-press confirmation overlay. onBackPressed only makes it visible, DialogYes finishes the
     * activity and DialogNo hides it again, so the screen closes only through DialogYes.
     */
    RelativeLayout DialogBoxLayout;
    Button DialogYes, DialogNo;
    String text1;
    String text2;
    /**
     * Tapping the left or right label asks the fragment to pick the first or the second image from
     * the gallery.
     */
    TextView text_leftImage, text_rightImage;

    static {
        // Runs once when the class is loaded, so the native library is present before any photo
        // filter is built in applyFilter or getOriginalImage. If the library cannot be found,
        // loading the class fails.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Used once in onCreate to put FragmentClass into frame_container; the transaction is not
     * reused after commit.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Labels under the bottom-bar and text-tool buttons. They are static so the static reset
     * helpers can set them back to white without an instance.
     */
    static TextView sticker_text, flip_text, save_text, addText_text, effects_text, adjust_text,
            format_text, color_text, font_text, textSize_text, shadow_text;
    /**
     * Each of these buttons is tinted white by the reset helpers and tinted with
     * R.color.selected_color while its panel or option is active. The tint is the only selection
     * state they carry.
     */
    static ImageButton right_align, left_align, centre, underline, bold, flip, sticker, save,
            addOnText, effects, adjust, text_size_format, textColor, textFont, formatfont, shadow_button;

    /**
     * Shown when a save starts and dismissed by the delayed runnable after the file has been
     * shared or deleted.
     */
    ProgressDialog progressDialog;
    String name;
    /**
     * Set to true by any sticker's delete callback. Nothing in this class sets it back to false,
     * so after the first deletion onEdit no longer highlights the sticker label.
     */
    static boolean isClickedOnDelete;
    /**
     * frame is the decoded background scaled to the screen, and it fixes the canvas size. bitmap
     * holds the latest capture from getScreenShot. onDestroy recycles all four when they are set.
     */
    Bitmap inputImage, outputImage, bitmap, frame;
    /**
     * file Uri of the last PNG written by saveBitmap. It is null after a failed write, and the
     * save runnable reads it to decide between sharing and deleting.
     */
    Uri savedImageUri;
    /**
     * The collage fragment created in onCreate. Image selection, zoom, flip and effect display are
     * all delegated to it.
     */
    FragmentClass fragment;

    static RelativeLayout rel_sticker, rel_flip, rel_effects, rel_adjust;
    static RelativeLayout relativeLayout;
    static LinearLayout linear1, linear_seekbar;
    static LinearLayout linearLayout, forTextFormatLayout;
    /**
     * scrollView holds the effect buttons. The other three are the text colour, font and shadow
     * colour strips; each text tool button hides the others before toggling its own.
     */
    static HorizontalScrollView textColorScrollView, fontScrollView, scrollView, shadowColorScrollView;
    /**
     * Text item that the text tools act on, null until the first one is added. setCurrentText and
     * the text item's onEdit replace it, and several handlers use it without a null check, so
     * those handlers must only run while a text item exists.
     */
    static StickerTextView textView;
    /**
     * Sticker currently in edit mode, replaced by setCurrentEdit and by a sticker's onEdit.
     * Deleting a sticker does not clear this field.
     */
    static StickerView1 mCurrentView;
    /**
     * Highlighted swatch, shared by applycolor and applyShadowColor. Each swap clears the old
     * background before marking the new one. It starts at the first text colour swatch, so it is
     * never null when those methods run.
     */
    CircleButton selectedColorButton;
    static ImageButton selectedFilterButton;
    ScrollView sticker_scrollview;
    /**
     * seekBar's progress is used as the text size, zoom_seekbar's progress goes to
     * fragment.zoomImage, and shadow_seekbar's progress is the shadow width.
     */
    static SeekBar seekBar, zoom_seekbar, shadow_seekbar;
    /**
     * Activity reference for toasts and for the sp conversion in the text size handler.
     */
    Context context = this;
    /**
     * Both toggles start true, because flipFirstNext is assigned first and flipSecondNext takes its
     * value. flipFirstNext belongs to the first image and flipSecondNext to the second. Each one
     * alternates that image between a horizontal flip (when true) and the unflipped image (when
     * false). restoreOriginalImage passes the same flag on to the fragment.
     */
    Boolean flipFirstNext, flipSecondNext= flipFirstNext = true;
    /**
     * Screen width in pixels and the usable height after onCreate subtracts 130 dp. Together they
     * bound the scaled background and size the sticker thumbnails.
     */
    int D_width, D_height;
    /**
     * mViews holds the stickers on the canvas, the last touched one last. mTextViews is meant for
     * the text items, but nothing adds them, so the text onTop finds no entry and returns at once.
     */
    ArrayList<View> mViews = new ArrayList<View>();
    /**
     * Last typeface created by the text tools. apply_format compares the current text's face with
     * it by reference when bold is pressed.
     */
    Typeface custom_font = null;
    ArrayList<View> mTextViews = new ArrayList<View>();
    /**
     * True while the adjust or effects panel is open. The two share linear1, so each click that
     * opens one panel clears the other's flag, and the next click on that other panel opens it
     * instead of closing it.
     */
    boolean adjustPanelOpen = false, effectsPanelOpen = false;
    /**
     * Current text size, shadow width and shadow colour. shadowWidth starts at 3 and is also used
     * for the white shadow of every new text item. selectedShadowColor is read back from the text
     * each time the shadow bar moves.
     */
    int textSize = 10, shadowWidth = 3, selectedShadowColor = Color.RED;

    /**
     * Text edit dialog and the sticker buttons array
     */
    DialogView_Window dialog;
    /**
     * Thumbnail buttons of the sticker picker, rebuilt by every call to ArrayButtonsBackgrounds.
     * Index i holds the button whose tag is i.
     */
    ImageButton background_buttons[];

    /**
     * Opens the shared edit dialog on the current text item. textView is passed as it is, so it
     * should be set before this is called.
     */
    public void showTextForEdit() {
        dialog.setUpdateText(textView);
        dialog.show();
    }
    /**
     * Makes the given item the current text. The previous item's controls are hidden before the
     * field is replaced, so after this call only the new item shows its controls. The last line
     * needs a non-null argument.
     */
    private void setCurrentText(StickerTextView sticker) {
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }
        EditImageActivity.textView = sticker;
        textView.setControlItemsHidden(false);
    }
    int id;


    /**
     * Finds all views first, because the listeners and static helpers set up later use them. It
     * then attaches the fragment, clears any images left in SlideApplication, sizes the canvas to
     * the scaled background, sets a face on each item of the font strip and wires every button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the status bar for this window. The version check below sets the same flag again
        // on releases before Jelly Bean.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The layout must be inflated before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.activity_edit_image);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        flip = (ImageButton) findViewById(R.id.flip);
        sticker = (ImageButton) findViewById(R.id.stickers);
        save = (ImageButton) findViewById(R.id.save);
        flip_text = (TextView) findViewById(R.id.flip_text);
        sticker_text = (TextView) findViewById(R.id.stickers_text);
        save_text = (TextView) findViewById(R.id.save_text);

        /**
         * Initialization of Add on text layout
         */
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        addOnText = (ImageButton) findViewById(R.id.addtext);
        formatfont = (ImageButton) findViewById(R.id.font_alligment);
        textColor = (ImageButton) findViewById(R.id.changeColor);
        textFont = (ImageButton) findViewById(R.id.font_changing);
        text_size_format = (ImageButton) findViewById(R.id.Text_size);
        shadow_button = (ImageButton) findViewById(R.id.shadow_btnID);
        forTextFormatLayout = (LinearLayout) findViewById(R.id.format_allignment);
        right_align = (ImageButton) findViewById(R.id.right_align);
        left_align = (ImageButton) findViewById(R.id.leftAlign);
        centre = (ImageButton) findViewById(R.id.center_align);
        bold = (ImageButton) findViewById(R.id.bold);
        underline = (ImageButton) findViewById(R.id.underline);
        textColorScrollView = (HorizontalScrollView) findViewById(R.id.color_test);
        fontScrollView = (HorizontalScrollView) findViewById(R.id.font_test);
        seekBar = (SeekBar) findViewById(R.id.textOpacoty_seek);
        shadowColorScrollView = (HorizontalScrollView) findViewById(R.id.shadow_color_test);
        shadow_seekbar = (SeekBar) findViewById(R.id.seek_shadowColor);
        linearLayout = (LinearLayout) findViewById(R.id.linear_modifytextButton);
        addText_text = (TextView) findViewById(R.id.addtext_text);
        format_text = (TextView) findViewById(R.id.format_text);
        color_text = (TextView) findViewById(R.id.color_text);
        font_text = (TextView) findViewById(R.id.font_text);
        textSize_text = (TextView) findViewById(R.id.textSize_text);
        shadow_text = (TextView) findViewById(R.id.shadow_text);
        /**
         * Initialization of adjust and effects layout
         */
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        rel_adjust = (RelativeLayout) findViewById(R.id.rel_adjust);
        rel_effects = (RelativeLayout) findViewById(R.id.rel_effects);
        rel_flip = (RelativeLayout) findViewById(R.id.rel_flip);
        linear_seekbar = (LinearLayout) findViewById(R.id.linear_seekbars);
        zoom_seekbar = (SeekBar) findViewById(R.id.seekbar_zoom);
        adjust = (ImageButton) findViewById(R.id.adjust);
        effects = (ImageButton) findViewById(R.id.effects);
        effects_text = (TextView) findViewById(R.id.effects_text);
        adjust_text = (TextView) findViewById(R.id.adjust_text);
        /**
         * Initialization of sticker layout
         */
        rel_sticker = (RelativeLayout) findViewById(R.id.rel_sticker);
        sticker_scrollview = (ScrollView) findViewById(R.id.sticker_scrollview);

        /**
         * Text views used to select the left and right images
         */

        text_leftImage = (TextView) findViewById(R.id.text_leftImage);
        text_rightImage = (TextView) findViewById(R.id.text_rightImage);
        selectedFilterButton = (ImageButton) findViewById(R.id.Filter1);
        // Filter1, the no-effect button, starts highlighted. applyFilter later moves the highlight
        // from here by clearing this button's background first.
        selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);

        /**
         * Currently selected color button
         */
        selectedColorButton = (CircleButton) findViewById(R.id.color1_indian_red);

        DialogYes = (Button) findViewById(R.id.yes);
        DialogNo = (Button) findViewById(R.id.no);
        DialogBoxLayout = (RelativeLayout) findViewById(R.id.DialogBoxLayout);

        // Display size in pixels, taken before any view is laid out, so it does not depend on the
        // layout pass.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        D_width = metrics.widthPixels;
        D_height = metrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Subtracts 130 dp, converted to pixels with the display density. For example, with
        // density 2.0 and a 1920 px tall screen, D_height becomes 1920 - 260 = 1660.
        D_height = (int) (D_height - density * 130);

        /*
         * Load the collage fragment
         */

        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        bundle = new Bundle();
        // The fragment is always started with frame 1 here. The same field is also set to 1 in its
        // declaration.
        frame_no = 1;

        bundle.putInt("frame_no", frame_no);
        fragment = new FragmentClass();
        fragment.setArguments(bundle);
        // replace puts the fragment into frame_container under the tag "HELLO". commit is
        // asynchronous, so the fragment is attached only after the transaction runs; the label
        // listeners below reach it later, when they are clicked.
        fragmentTransaction.replace(R.id.frame_container, fragment, "HELLO");
        fragmentTransaction.commit();

        // The label clicks only forward to the fragment. Where the chosen image ends up,
        // first_image or second_image, is decided there.
        text_leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.selectFirstImageFromGallery();
            }
        });
        text_rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.selectSecondImageFromGallery();
            }
        });

        /*
          One touch event class to hide sticker and text when touch other part of screen
         */
        relativeLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Fires for touches on the canvas that no child consumed. It ends editing of the
                // current text and sticker, closes the text tools and returns the text and sticker
                // labels to white, so tapping empty canvas deselects everything.
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                makeInvisible();
                addOnText.setColorFilter(Color.parseColor("#ffffff"));
                addText_text.setTextColor(Color.parseColor("#ffffff"));
                sticker_text.setTextColor(Color.parseColor("#ffffff"));
                resetButtonColor1();
                resetButtonColor2();
                // Returning false leaves the event unconsumed, so the layout's own onTouchEvent
                // still runs after this reset.
                return false;
            }
        });

        /**
         * Handle Dialog box for backpressed
         */
        DialogYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends this activity; onDestroy then recycles the shared bitmaps.
                finish();
            }
        });

        DialogNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay is all that is needed to cancel, because onBackPressed never
                // started closing the screen.
                DialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });

        /*
          click on adjust button
         */

        adjust.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adjust needs the active image. isFirst chooses first_image or second_image, and
                // a null there shows a toast and returns before any panel or flag changes.
                if (SlideApplication.isFirst) {
                    if (SlideApplication.first_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    if (SlideApplication.second_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Editing handles are turned off before the panel opens, so a selected text item
                // or sticker is not left in edit mode under the adjust controls.
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                // resetButtonColor runs before the toggle, so the close branch below ends with the
                // adjust button white without tinting it again.
                resetButtonColor();
                makeInvisible();
                rel_sticker.setVisibility(View.INVISIBLE);
                scrollView.setVisibility(View.INVISIBLE);
                // Adjust and effects share linear1. Clearing effectsPanelOpen here means the next
                // effects click opens its strip instead of treating it as open.
                effectsPanelOpen = false;
                // On the first click, linear1 opens with the seek bars and the button is tinted.
                // On the next click, both are hidden and the flag returns to false.
                if (adjustPanelOpen == false) {
                    adjustPanelOpen = true;
                    // SlideApplication.visibility follows whether linear1 is showing the adjust or
                    // effects panel. It is set false again wherever that panel closes.
                    SlideApplication.visibility = true;
                    linear1.setVisibility(View.VISIBLE);
                    linear_seekbar.setVisibility(View.VISIBLE);
                    adjust.setColorFilter(getResources().getColor(R.color.selected_color));
                    adjust_text.setTextColor(getResources().getColor(R.color.selected_color));
                } else {
                    SlideApplication.visibility = false;
                    linear1.setVisibility(View.INVISIBLE);
                    linear_seekbar.setVisibility(View.INVISIBLE);
                    adjustPanelOpen = false;
                }

            }
        });

        effects.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same active-image check as adjust, with the same toast and early return.
                if (SlideApplication.isFirst) {
                    if (SlideApplication.first_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    if (SlideApplication.second_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                // The same reset sequence as adjust: clear tints, close the text tools and the
                // sticker picker, then toggle this panel.
                resetButtonColor();
                makeInvisible();
                rel_sticker.setVisibility(View.INVISIBLE);
                // linear_seekbar belongs to adjust and is hidden here, so only the effect strip
                // shows inside linear1.
                linear_seekbar.setVisibility(View.INVISIBLE);
                // This mirrors the adjust button: clearing adjustPanelOpen lets adjust reopen the
                // panel after effects has used it.
                adjustPanelOpen = false;
                // Toggle like adjust: the first click shows linear1 with the effect strip, and the
                // second click hides both and clears the flag.
                if (effectsPanelOpen == false) {
                    effectsPanelOpen = true;
                    SlideApplication.visibility = true;
                    linear1.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    effects.setColorFilter(getResources().getColor(R.color.selected_color));
                    effects_text.setTextColor(getResources().getColor(R.color.selected_color));
                } else {
                    SlideApplication.visibility = false;
                    linear1.setVisibility(View.INVISIBLE);
                    scrollView.setVisibility(View.INVISIBLE);
                    effectsPanelOpen = false;
                }

            }
        });

        /**
         * Seekbar working code
         */
        zoom_seekbar.setMax(350000);
        // The bar spans 0 to 350000 and starts at 100000. Because the progress is set before the
        // listener is attached, this starting value is not sent to the fragment.
        zoom_seekbar.setProgress(100000);

        // Only onProgressChanged does any work; the start and stop callbacks are empty.
        zoom_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is handed on for every change, from a drag or from code. How it
                // maps to a zoom level is decided in zoomImage.
                fragment.zoomImage(progress);
            }
        });

            /**
             * Clear previously selected images
             */
        SlideApplication.first_image = null;
        // Only these two fields are reset here. The effect, flip and temp bitmaps in
        // SlideApplication keep whatever they held before.
        SlideApplication.second_image = null;

            /**
             * get bitmap from the resource folder
             */

        frame = BitmapFactory.decodeResource(getResources(), R.drawable.img_1);
        // Fits the background inside D_width x D_height, keeping its aspect ratio. For example, a
        // 1000 x 2000 resource on a 1080 x 1660 area scales by 0.83 to 830 x 1660.
        frame = resizeImageToNewSize(frame, D_width, D_height);
        // The canvas layout gets the scaled size exactly, so once it is laid out, getScreenShot
        // normally captures a bitmap of these dimensions.
        relativeLayout.getLayoutParams().width = frame.getWidth();
        relativeLayout.getLayoutParams().height = frame.getHeight();
        // The canvas size is also stored in static SlideApplication fields, next to the image
        // bitmaps kept there.
        SlideApplication.bit_width = frame.getWidth();
        SlideApplication.bit_height = frame.getHeight();


        /**
         *
         * Programmatically font for TextView  which is used for applying fonts for Text
         */

        TextView font0 = (TextView) findViewById(R.id.font0);
        // Each item of the font strip is drawn in the face it applies, and the asset paths here
        // match those in settextfont for the same id. createFromAsset throws when an asset cannot
        // be read, and that would stop onCreate at this point.
        font0.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));
        TextView font1 = (TextView) findViewById(R.id.font1);
        font1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
        TextView font2 = (TextView) findViewById(R.id.font2);
        font2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/remachinescript_personal_use.ttf"));
        TextView font3 = (TextView) findViewById(R.id.font3);
        font3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf"));
        TextView font4 = (TextView) findViewById(R.id.font4);
        font4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));
        TextView font5 = (TextView) findViewById(R.id.font5);
        font5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
        TextView font6 = (TextView) findViewById(R.id.font6);
        font6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF"));
        TextView font7 = (TextView) findViewById(R.id.font7);
        font7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));
        TextView font8 = (TextView) findViewById(R.id.font8);
        font8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));
        TextView font9 = (TextView) findViewById(R.id.font9);
        font9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));

        TextView font10 = (TextView) findViewById(R.id.font10);
        font10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF"));
        TextView font11 = (TextView) findViewById(R.id.font11);
        font11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rage.TTF"));
        TextView font12 = (TextView) findViewById(R.id.font12);
        font12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));
        TextView font13 = (TextView) findViewById(R.id.font13);
        font13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));
        TextView font14 = (TextView) findViewById(R.id.font14);
        font14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));

        TextView font15 = (TextView) findViewById(R.id.font15);
        font15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_B.TTF"));
        TextView font16 = (TextView) findViewById(R.id.font16);
        font16.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BI.TTF"));
        TextView font17 = (TextView) findViewById(R.id.font17);
        font17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));
        TextView font18 = (TextView) findViewById(R.id.font18);
        font18.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_CB.TTF"));
        TextView font19 = (TextView) findViewById(R.id.font19);
        font19.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_CBI.TTF"));
        TextView font20 = (TextView) findViewById(R.id.font20);
        font20.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_CI.TTF"));
        TextView font21 = (TextView) findViewById(R.id.font21);
        font21.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_CR.TTF"));
        TextView font22 = (TextView) findViewById(R.id.font22);
        font22.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_I.TTF"));
        TextView font23 = (TextView) findViewById(R.id.font23);
        font23.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_R.TTF"));
        TextView font24 = (TextView) findViewById(R.id.font24);
        font24.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));
        TextView font25 = (TextView) findViewById(R.id.font25);
        font25.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf"));
        TextView font26 = (TextView) findViewById(R.id.font26);
        font26.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF"));

        TextView font27 = (TextView) findViewById(R.id.font27);
        font27.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf"));
        TextView font28 = (TextView) findViewById(R.id.font28);
        font28.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf"));
        TextView font29 = (TextView) findViewById(R.id.font29);
        font29.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF"));
        TextView font30 = (TextView) findViewById(R.id.font30);
        font30.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));
        TextView font31 = (TextView) findViewById(R.id.font31);
        font31.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF"));
        TextView font32 = (TextView) findViewById(R.id.font32);
        font32.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));

        TextView font33 = (TextView) findViewById(R.id.font33);
        font33.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SNAP____.TTF"));
        TextView font34 = (TextView) findViewById(R.id.font34);
        font34.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));
        TextView font35 = (TextView) findViewById(R.id.font35);
        font35.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));
        TextView font36 = (TextView) findViewById(R.id.font36);
        font36.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF"));
        TextView font37 = (TextView) findViewById(R.id.font37);
        font37.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF"));
        TextView font38 = (TextView) findViewById(R.id.font38);
        font38.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF"));

        /*
         *  custom dialog
		 */
        dialog = new DialogView_Window(this);
        // Publishes this activity through a static field of My_Application, which keeps a
        // reference to it beyond this class.
        My_Application.img_effect = this;

        /*
         * Click on the addon text button
		 */
        addOnText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the text tools closes adjust and effects, so both flags are cleared
                // before the panel toggles.
                adjustPanelOpen = false;
                effectsPanelOpen = false;
                resetButtonColor();
                resetButtonColor2();

                // Ends editing of the current sticker and text before a new text item may be
                // added, so only the new one shows controls.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
                // Hides the sticker picker and linear1 so the text toolbar is the only bottom
                // panel.
                rel_sticker.setVisibility(View.INVISIBLE);
                linear1.setVisibility(View.INVISIBLE);
                // The text toolbar toggles. If it is visible, it closes with all its sub-panels;
                // if it is invisible, it opens and a new text item is created. A GONE state
                // matches neither branch, and then nothing changes.
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    linearLayout.setVisibility(View.INVISIBLE);
                    makeInvisible();
                } else if (linearLayout.getVisibility() == View.INVISIBLE) {
                    linearLayout.setVisibility(View.VISIBLE);
                    addOnText.setColorFilter(getResources().getColor(R.color.selected_color));
                    addText_text.setTextColor(getResources().getColor(R.color.selected_color));
                    // A new text item is added every time the toolbar opens. It gets placeholder
                    // text, black colour, a face from the assets, a white shadow of width
                    // shadowWidth and size 24.
                    final StickerTextView newtextView = new StickerTextView(getApplicationContext());
                    newtextView.setText("Double tap to edit");
                    newtextView.setTextColor(Color.BLACK);
                    // custom_font is replaced by this new Typeface object. That changes the
                    // outcome of the reference check in apply_format's bold case.
                    custom_font = Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF");
                    newtextView.setFontFace(custom_font, Typeface.NORMAL);
                    newtextView.setShadowColor(Color.WHITE, shadowWidth);
                    newtextView.setTextSize(24.0f);

                    // The listener captures newtextView, so each text item's callbacks act on that
                    // item rather than on whatever textView holds at the time.
                    newtextView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onEdit(View.OnTouchListener listener) {
                            // A tap on a text item takes the selection away from the current
                            // sticker and from the previous text item.
                            if (mCurrentView != null) {
                                mCurrentView.setInEdit(false);
                            }
                            if (textView != null) {

                                textView.setControlItemsHidden(true);
                            }
                            // The tapped item becomes the current text, and the adjust or effects
                            // panel closes with linear1. Both flags are cleared so the next panel
                            // click opens rather than closes.
                            textView = newtextView;

                            textView.setControlItemsHidden(false);
                            SlideApplication.visibility = false;
                            linear1.setVisibility(View.INVISIBLE);
                            adjustPanelOpen = false;
                            effectsPanelOpen = false;

                        }

                        @Override
                        public void onTop(View.OnTouchListener listener) {
                            int position = mTextViews.indexOf(newtextView);
                            if (position == mTextViews.size() - 1) {
                                return;
                            }
                            StickerTextView sticker = (StickerTextView) mTextViews.remove(position);
                            mTextViews.add(mTextViews.size(), sticker);
                        }

                        @Override//This method is used to popout a Dialog for updation purpose when you double click on a text item
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onClick(MotionEvent e) {
                            // Each text item opens the shared dialog on itself, which works even
                            // when it is not the current text.
                            dialog.setUpdateText(newtextView);
                            dialog.show();
                        }
                    });
                    // Added last, so it is drawn above the stickers and text items already in the
                    // canvas layout, which draws its children in the order they were added.
                    relativeLayout.addView(newtextView);
                    // The new item becomes the current text straight away, so the text tools act
                    // on it without a tap.
                    setCurrentText(newtextView);
                }
            }
        });

        /*
         *  changing the text color
		 */
        textColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the second row of tints is reset here. Alignment and style tints stay,
                // because their strip is hidden without clearing them.
                resetButtonColor2();

                // Every other text sub-panel is hidden first, so at most one strip or bar shows at
                // a time.
                seekBar.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                fontScrollView.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);
                // selectedColorButton is shared by the text-colour and shadow-colour swatches.
                // Clearing it here stops an old highlight from lingering when the other strip
                // opens.
                if (selectedColorButton != null) {
                    selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                }
                // Toggle. When it opens, the button and label are tinted; when it closes, they
                // stay as resetButtonColor2 left them, which is white.
                if (textColorScrollView.getVisibility() == View.INVISIBLE) {
                    textColorScrollView.setVisibility(View.VISIBLE);
                    color_text.setTextColor(getResources().getColor(R.color.selected_color));
                    textColor.setColorFilter(getResources().getColor(R.color.selected_color));
                } else
                    textColorScrollView.setVisibility(View.INVISIBLE);
            }
        });
        formatfont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the format tools clears all format tints too, so no alignment or style
                // button looks selected, even one applied before.
                resetButtonColor2();
                resetButtonColor1();
                seekBar.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                fontScrollView.setVisibility(View.INVISIBLE);
                textColorScrollView.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);
                // Toggle like the colour strip: an invisible panel opens tinted, and a visible one
                // closes.
                if (forTextFormatLayout.getVisibility() == View.INVISIBLE) {
                    forTextFormatLayout.setVisibility(View.VISIBLE);
                    format_text.setTextColor(getResources().getColor(R.color.selected_color));
                    formatfont.setColorFilter(getResources().getColor(R.color.selected_color));
                } else
                    forTextFormatLayout.setVisibility(View.INVISIBLE);

            }
        });
        textFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font strip follows the same hide-others-then-toggle pattern as the other
                // text tools.
                resetButtonColor2();
                resetButtonColor1();
                seekBar.setVisibility(View.INVISIBLE);
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                textColorScrollView.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);
                // The close branch needs VISIBLE, so a strip in the GONE state stays as it is.
                if (fontScrollView.getVisibility() == View.INVISIBLE) {
                    textFont.setColorFilter(getResources().getColor(R.color.selected_color));
                    font_text.setTextColor(getResources().getColor(R.color.selected_color));
                    fontScrollView.setVisibility(View.VISIBLE);
                } else if (fontScrollView.getVisibility() == View.VISIBLE)
                    fontScrollView.setVisibility(View.INVISIBLE);

            }
        });


        /*
         *  changing the Shadow color
		 */

        shadow_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shadow tool shows two controls, the colour strip and the width bar. The
                // other text panels are hidden before they toggle.
                resetButtonColor2();
                resetButtonColor1();
                seekBar.setVisibility(View.INVISIBLE);
                fontScrollView.setVisibility(View.INVISIBLE);
                textColorScrollView.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                if (selectedColorButton != null) {
                    selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                }
                // The bar is set to the current text's shadow width. setProgress calls
                // onProgressChanged only when the value changes, which then applies that same width.
                shadow_seekbar.setProgress(textView.getShadowWidth());
                // Opens only when both the colour strip and the width bar are hidden. If either is
                // showing, both are hidden, so they always open and close together.
                if (shadowColorScrollView.getVisibility() == View.INVISIBLE && shadow_seekbar.getVisibility() == View.INVISIBLE) {
                    shadowColorScrollView.setVisibility(View.VISIBLE);
                    shadow_seekbar.setVisibility(View.VISIBLE);
                    shadow_text.setTextColor(getResources().getColor(R.color.selected_color));
                    shadow_button.setColorFilter(getResources().getColor(R.color.selected_color));
                } else {
                    shadowColorScrollView.setVisibility(View.INVISIBLE);
                    shadow_seekbar.setVisibility(View.INVISIBLE);

                }

            }
        });
        /*
         * Text size button, shows the seekbar controlling the text size
         * */
        text_size_format.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hide-others pattern; the size bar is the one control this button toggles.
                resetButtonColor2();
                resetButtonColor1();
                shadowColorScrollView.setVisibility(View.INVISIBLE);
                fontScrollView.setVisibility(View.INVISIBLE);
                textColorScrollView.setVisibility(View.INVISIBLE);
                forTextFormatLayout.setVisibility(View.INVISIBLE);
                shadow_seekbar.setVisibility(View.INVISIBLE);
                // Like the shadow bar, the bar is set to the current text's size in sp, so
                // onProgressChanged, if it fires, keeps that size.
                seekBar.setProgress(Math.round(StickerTextView.pixelsToSp(context, textView.getTextSize())));
                // Toggle. When the bar opens, the button and label are tinted; when it closes, the
                // bar is only hidden.
                if (seekBar.getVisibility() == View.INVISIBLE) {
                    seekBar.setVisibility(View.VISIBLE);
                    textSize_text.setTextColor(getResources().getColor(R.color.selected_color));
                    text_size_format.setColorFilter(getResources().getColor(R.color.selected_color));
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                }

            }
        });


        // The text size bar changes the current text on every progress change. The progress is
        // read as the new size.
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // textSize already equals the last progress, so setting it again leaves the bar
                // where it is and triggers no change.
                seekBar.setProgress(textSize);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, including the one made by setProgress in the size button handler,
                // is stored and applied at once. Dragging to 30, for example, gives textSize 30 on
                // the current text.
                textSize = progress;
                textView.setTextSize(textSize);
            }
        });
        shadow_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The width comes from the bar, while the colour is read back from the text first.
                // Moving the bar therefore keeps any colour chosen through applyShadowColor, for
                // example width 8 with the same colour.
                shadowWidth = progress;
                selectedShadowColor = textView.getShadowColor();
                textView.setShadowColor(selectedShadowColor, shadowWidth);
            }

        });
        /**
         * Right clicked image of alignment of Text
         */

        right_align.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alignment and style buttons share one tint. The reset clears all five,
                // apply_format runs, and then only the pressed button is tinted.
                resetButtonColor1();
                apply_format(v);
                right_align.setColorFilter(getResources().getColor(R.color.selected_color));
            }
        });

        /**
         * Left clicked image of alignment of Text
         */

        left_align.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColor1();
                apply_format(v);
                left_align.setColorFilter(getResources().getColor(R.color.selected_color));
            }
        });

        /**
         * Centre clicked image of alignment of Text
         */

        centre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColor1();
                apply_format(v);
                centre.setColorFilter(getResources().getColor(R.color.selected_color));
            }
        });

        /**
         * Bold button of the text format
         */

        bold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColor1();
                apply_format(v);
                bold.setColorFilter(getResources().getColor(R.color.selected_color));
            }
        });

        /**
         * Underline button of the text format
         */

        underline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButtonColor1();
                apply_format(v);
                underline.setColorFilter(getResources().getColor(R.color.selected_color));
            }
        });
        /**
         * Sticker button from bottom bar
         */

        sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the sticker picker closes adjust and effects, so both flags are cleared
                // before the toggle.
                adjustPanelOpen = false;
                effectsPanelOpen = false;
                resetButtonColor();
                makeInvisible();
                linear1.setVisibility(View.INVISIBLE);
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // The grid is rebuilt from scratch on every click. Old content is removed first,
                // because a ScrollView accepts only one direct child and a second addView would
                // throw.
                sticker_scrollview.removeAllViews();
                // Toggle. If the picker is visible it closes; otherwise it opens and a fresh grid
                // is built.
                if (rel_sticker.getVisibility() == View.VISIBLE) {
                    rel_sticker.setVisibility(View.INVISIBLE);

                } else {
                    sticker_text.setTextColor(getResources().getColor(R.color.selected_color));
                    rel_sticker.setVisibility(View.VISIBLE);
                    // Builds 80 thumbnails named sticker0 to sticker79 in 40 rows of two. The
                    // third argument is stored as Bg_name_big.
                    ArrayButtonsBackgrounds(80, "sticker", "sticker_");

                }
            }
        });

        /**
         * Flip Button click from bottom bar
         */

        flip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flip needs the active image, like adjust and effects; without it, a toast is
                // shown and nothing is tinted.
                if (SlideApplication.isFirst) {
                    if (SlideApplication.first_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }

                } else {
                    if (SlideApplication.second_image == null) {
                        Toast.makeText(context, "Please select Image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The flip button and label flash in the selected colour to confirm the press.
                flip.setColorFilter(getResources().getColor(R.color.selected_color));
                flip_text.setTextColor(getResources().getColor(R.color.selected_color));
                // After 500 ms the posted runnable sets both back to the default colour, so flip
                // never stays tinted.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flip.setColorFilter(getResources().getColor(R.color.default_color));
                        flip_text.setTextColor(getResources().getColor(R.color.default_color));
                    }

                }, 500);

                // The active image's toggle decides the step. Presses alternate flipped, unflipped,
                // flipped, and so on, separately for each image.
                if (SlideApplication.isFirst) {
                    if (flipFirstNext) {
                        flipFirstNext = false;
                        fragment.flipImageHorizontally();
                    } else {
                        flipFirstNext = true;
                        fragment.restoreUnflippedImage();
                    }
                } else {
                    if (flipSecondNext) {
                        flipSecondNext = false;
                        fragment.flipImageHorizontally();
                    } else {
                        flipSecondNext = true;
                        fragment.restoreUnflippedImage();
                    }
                }
            }
        });
    }

    /****
     * Builds the grid of image buttons, two per row, for the drawables named bg_name_small followed by an index
     *
     * @param count(Number of Images)
     * @param bg_name_small  (name prefix of the drawables, ex:-sticker)
     * @param bg_name_big    (stored name prefix of the full size drawables)
     *****/

    String Bg_name_big, Bg_name_small;

    /**
     * Rebuilds the sticker picker grid. It must run on the main thread, because it creates views
     * and adds them to sticker_scrollview.
     */
    public void ArrayButtonsBackgrounds(int count, String bg_name_small, String bg_name_big) {

        // The prefixes are stored in fields before the resource ids are looked up.
        this.Bg_name_small = bg_name_small;
        this.Bg_name_big = bg_name_big;


        // Earlier resource ids are dropped, so index i in images always matches button i.
        if (images.size() != 0) {
            images.clear();
        }

        for (int i = 0; i < count; i++) {

            // getIdentifier looks up a drawable by name and returns 0 when none exists. For
            // example, prefix "sticker" with i = 7 finds sticker7.
            int res_id = getApplicationContext().getResources().getIdentifier(Bg_name_small + i, "drawable", getApplicationContext().getPackageName());
            images.add(res_id);
        }

        /**
         * Background Images
         */

        LinearLayout mainLinearLayout = new LinearLayout(getApplicationContext());
        // A vertical white container that holds one horizontal row per pair of thumbnails.
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        mainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A new array of count entries replaces the old one on every call.
        background_buttons = new ImageButton[count];
        // Each pass builds one row: i is increased again inside the loop, so a row holds buttons i
        // and i+1. With count 80 the passes start at 0, 2, ..., 78, giving 40 rows. With count 5
        // the last row holds only button 4, because the second button is added only when i <
        // count.
        for (int i = 0; i < count; i++) {

            LinearLayout layout = new LinearLayout(getApplicationContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Each thumbnail takes half the screen width and a fifth of D_height. With 1080 x 1660
            // that is 540 x 332 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(D_width / 2, D_height / 5);

            System.out.println("$$$$$$$$ i value " + i);
            if (i <= count) {
                background_buttons[i] = new ImageButton(getApplicationContext().getApplicationContext());
                background_buttons[i].setLayoutParams(params);
                background_buttons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                background_buttons[i].setBackgroundColor(Color.TRANSPARENT);
                // Tag and id both hold the index. addStickerView reads the tag back to find the
                // full-size drawable.
                background_buttons[i].setTag(i);
                background_buttons[i].setId(i);
                // images.get(i) is the id looked up for the same index above, so each thumbnail
                // shows its own drawable.
                background_buttons[i].setImageResource(images.get(i));
                background_buttons[i].setOnClickListener(background_images_clicked);
                layout.addView(background_buttons[i]);
            }
            // The second increment moves i to the other button of the same row; the loop header
            // then moves past that pair.
            i++;
            System.out.println("$$$$$$$$ i value " + i);
            // The second button exists only when index i is still below count, which gives the
            // one-button last row for odd counts.
            if (i < count) {
                background_buttons[i] = new ImageButton(getApplicationContext().getApplicationContext());
                background_buttons[i].setLayoutParams(params);
                background_buttons[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                background_buttons[i].setBackgroundColor(Color.TRANSPARENT);
                background_buttons[i].setTag(i);
                background_buttons[i].setId(i);
                background_buttons[i].setImageResource(images.get(i));
                background_buttons[i].setOnClickListener(background_images_clicked);
                layout.addView(background_buttons[i]);
            }
            // Each row is added to the container whether it holds one button or two.
            mainLinearLayout.addView(layout);
        }


        // The container becomes the scroll view's single child; the earlier removeAllViews makes
        // room for it.
        sticker_scrollview.addView(mainLinearLayout);
        // Both calls return the list to the top, so the picker opens at the first stickers.
        sticker_scrollview.fullScroll(ScrollView.FOCUS_UP);
        sticker_scrollview.smoothScrollTo(0, 0);

    }


    /**
     * Frame number given to the fragment; onCreate sets it to 1 before putting it into the bundle.
     */
    int frame_no = 1;
    /**
     * Resource ids of the thumbnails, one per index, refilled by each ArrayButtonsBackgrounds
     * call.
     */
    ArrayList<Integer> images = new ArrayList<>();
    /**
     * Shared by every thumbnail button. It decides whether a sticker may be added and then closes
     * the picker.
     */
    View.OnClickListener background_images_clicked = new OnClickListener() {

        @Override
        public void onClick(View view) {

            // At most 10 stickers can be on the canvas: a sticker is still added when the list
            // holds 9, and from 10 on the toast shows. Either way, the picker closes.
            if (mViews.size() > 9) {
                Toast.makeText(EditImageActivity.this, "Please remove some stickers to add more stickers", Toast.LENGTH_SHORT).show();
            } else {
                addStickerView(view);
            }

            // The picker closes even when the limit stops the add.
            rel_sticker.setVisibility(View.INVISIBLE);
        }
    };

    /****
     * This Method is used to add the sticker View in the Main layout
     *
     * @param view
     *****/
    private void addStickerView(View view) {

        // The clicked thumbnail is cast to ImageButton, so this must only be called with the
        // grid's buttons.
        final ImageButton imgBtn = (ImageButton) view;
        final StickerView1 stickerView = new StickerView1(getApplicationContext());
        // The tag set in ArrayButtonsBackgrounds gives the full-size drawable's name. For example,
        // tag 7 selects sticker_7, while the thumbnail was sticker7.
        int tag = (int) imgBtn.getTag();

        // The prefix "sticker_" is fixed here and does not come from Bg_name_big.
        int res_id = getApplicationContext().getResources().getIdentifier("sticker_" + tag, "drawable", getApplicationContext().getPackageName());
        stickerView.setImageResource(res_id);

        // The current text item's controls are hidden, so only the new sticker appears selected.
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }

        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removed from both the list and the layout, so the limit check sees the freed
                // slot.
                mViews.remove(stickerView);
                relativeLayout.removeView(stickerView);
                // This flag stays true for the rest of the instance and suppresses the label
                // highlight in onEdit.
                isClickedOnDelete = true;
            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                // mCurrentView is not null here, because setCurrentEdit set it when the first
                // sticker was added and deleting does not clear it.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);

                adjustPanelOpen = false;
                effectsPanelOpen = false;
                resetButtonColor();
                makeInvisible();
                SlideApplication.visibility = false;
                linear1.setVisibility(View.INVISIBLE);
                // The sticker label is highlighted only while no sticker has been deleted in this
                // instance.
                if (isClickedOnDelete == false) {
                    sticker_text.setTextColor(getResources().getColor(R.color.selected_color));//Change the Text color
                }
                if (textView != null) {
                    textView.setControlItemsHidden(true);
                }
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Moves the touched sticker to the end of mViews. If it is already last, nothing
                // changes. Only the list order is changed here.
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView1 sticker = (StickerView1) mViews.remove(position);
                mViews.add(mViews.size(), sticker);
            }
        });

        // The sticker view is given the full size of the canvas layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(stickerView, params);
        // Added to the list after the layout, so the list size counts stickers currently on the
        // canvas.
        mViews.add(stickerView);
        // The new sticker becomes the one in edit mode, and the previous one leaves it.
        setCurrentEdit(stickerView);
    }

    /**
     * At most one sticker is in edit mode after this call: the previous one is turned off before
     * the field is replaced. The argument must not be null.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        EditImageActivity.mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * @param view
     * @method settextfont
     * @uses Method used for changing text format
     * @call: on text font item click
     */
    public void settextfont(View view) {

        // Each case loads one face from the assets and applies it to the current text, bold when
        // ConstantValues.boldtext is 1 and normal otherwise. An id not listed changes nothing.
        // custom_font becomes a new Typeface object on every tap.
        switch (view.getId()) {
            case R.id.font0:
                // With no current text, the case returns before loading the asset.
                if (textView == null)
                    return;
                custom_font = Typeface
                        .createFromAsset(getAssets(), "fonts/ALGER.TTF");
                // Any value of boldtext other than 1 gives the normal style.
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font1:
                if (textView == null)
                    return;
                custom_font = Typeface
                        .createFromAsset(getAssets(), "fonts/arialbd.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font2:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/remachinescript_personal_use.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font3:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/arizonia_regular_0.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font4:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/bernhc.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font5:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/showg.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font6:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/brushsci.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font7:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/castelar.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font8:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/dancingScript-Regular.otf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font9:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/forte.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font10:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/harangton.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font11:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/rage.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font12:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/misteral.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font13:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/magnet.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font14:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/showg.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font15:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_B.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font16:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_BI.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font17:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_BLAR.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font18:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_CB.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font19:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_CBI.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font20:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_CI.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font21:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_CR.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font22:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_I.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font23:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BOD_R.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font24:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font25:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/CalendaryHands_PERSONAL_USE_ONLY.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font26:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/GIGI.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font27:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/Hugs & Kisses xoxo Demo.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font28:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/Mathlete-Bulky.otf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font29:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/MTCORSVA.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font30:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/mtscriptcapitals.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font31:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/NIAGENG.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font32:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/SCRIPTBL.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font33:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/SNAP____.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font34:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/Sofia-Regular.otf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font35:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/ufonts.com_matura-mt-script-capitals.ttf");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font36:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/VINERITC.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font37:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/VIVALDII.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            case R.id.font38:
                if (textView == null)
                    return;
                custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/VLADIMIR.TTF");
                if (ConstantValues.boldtext == 1) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;


        }
    }

    /**
     * @param view
     * @method applycolor
     * @uses method used to change text color
     * @call on text color items
     */
    public void applycolor(View view) {
        // Returns before the highlight moves, so with no current text, tapping a swatch has no
        // visible effect.
        if (textView == null)
            return;
        // Each case sets a fixed colour on the text and then moves the shared highlight. The old
        // swatch loses its background, and the swatch with the case's id gets shape_effect_btn. An
        // id not listed changes nothing.
        switch (view.getId()) {


            case R.id.color1_indian_red:
                textView.setTextColor(Color.argb(255, 176, 23, 31));
                // The old swatch is cleared first. It may be a shadow swatch, because both strips
                // share selectedColorButton.
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color1_indian_red);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color2:
                textView.setTextColor(Color.argb(255, 255, 255, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color2);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color3:
                textView.setTextColor(Color.argb(255, 255, 0, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color3);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color4:
                textView.setTextColor(Color.argb(255, 0, 255, 255));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color4);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color5:
                textView.setTextColor(Color.parseColor("#1A37DF"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color5);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color6:

                textView.setTextColor(Color.argb(255, 255, 0, 255));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color6);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color7:

                textView.setTextColor(Color.argb(255, 142, 56, 142));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color7);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color8:

                textView.setTextColor(Color.argb(255, 113, 113, 198));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color8);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color9:

                textView.setTextColor(Color.argb(255, 142, 142, 56));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color9);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color10:

                textView.setTextColor(Color.argb(255, 198, 113, 113));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color10);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color11:

                textView.setTextColor(Color.argb(255, 255, 165, 0));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color11);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color12:

                textView.setTextColor(Color.parseColor("#2e9f83"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color12);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color13:

                textView.setTextColor(Color.parseColor("#666633"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color13);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color14:

                textView.setTextColor(Color.parseColor("#ffcc66"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color14);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color15:

                textView.setTextColor(Color.parseColor("#006699"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color15);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color17:

                textView.setTextColor(Color.parseColor("#f58996"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color17);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color18:

                textView.setTextColor(Color.parseColor("#900c3e"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color18);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color19:

                textView.setTextColor(Color.parseColor("#FFFFFF"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color19);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color20:

                textView.setTextColor(Color.parseColor("#000000"));
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.color20);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

        }

    }

    /**
     * @param v used to apply  text formatting i.e. left align, right align, center align, bold and underline option
     * @call onClick of Change text format
     */

    public void apply_format(View v) {
        // Uses textView without a null check, so it must only run while a text item is current.
        switch (v.getId()) {

            case R.id.center_align:
                // The three alignment cases pass a Gravity constant to the text item; only the
                // value differs between them.
                textView.setText_Allignment(Gravity.CENTER);
                break;
            case R.id.right_align:
                textView.setText_Allignment(Gravity.RIGHT);
                break;
            case R.id.leftAlign:
                textView.setText_Allignment(Gravity.LEFT);
                break;
            case R.id.underline: {
                // The underline button itself is passed along; what setUnderline does with it is
                // decided in StickerTextView.
                textView.setUnderline(underline);

                break;
            }
            case R.id.bold: {
                // The comparison is by reference. It holds only when the current text's face is
                // the same Typeface object last stored in custom_font, which gives BOLD; otherwise
                // the text gets custom_font in the normal style.
                if (textView.getFontType() == custom_font) {
                    textView.setFontFace(custom_font, Typeface.BOLD);
                } else {
                    textView.setFontFace(custom_font, Typeface.NORMAL);
                }


                break;
            }
        }
    }

    /**
     * Sets the shadow colour with the current shadowWidth, so a width chosen on the shadow bar is
     * kept. It then moves the same shared highlight as applycolor. textView must be set, since no
     * null check is made.
     */
    public void applyShadowColor(View view) {
        switch (view.getId()) {
            case R.id.shadow_color1:
                textView.setShadowColor(Color.argb(255, 176, 23, 31), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color1);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color2:
                textView.setShadowColor(Color.argb(255, 255, 255, 0), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color2);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color3:
                textView.setShadowColor(Color.argb(255, 255, 0, 0), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color3);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color4:
                textView.setShadowColor(Color.argb(255, 0, 255, 255), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color4);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color5:
                textView.setShadowColor(Color.parseColor("#1A37DF"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color5);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color6:
                textView.setShadowColor(Color.parseColor("#ff00ff"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color6);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color7:
                textView.setShadowColor(Color.argb(255, 142, 56, 142), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color7);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color8:
                textView.setShadowColor(Color.argb(255, 113, 113, 198), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color8);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color9:
                textView.setShadowColor(Color.argb(255, 142, 142, 56), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color9);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color10:
                textView.setShadowColor(Color.argb(255, 198, 113, 113), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color10);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.shadow_color11:
                textView.setShadowColor(Color.argb(255, 255, 165, 0), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color11);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color12:
                textView.setShadowColor(Color.parseColor("#2e9f83"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color12);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color13:
                textView.setShadowColor(Color.parseColor("#666633"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color13);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color14:
                textView.setShadowColor(Color.parseColor("#ffcc66"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color14);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color15:
                textView.setShadowColor(Color.parseColor("#006699"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color15);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color16:
                textView.setShadowColor(Color.parseColor("#f58996"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color16);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color17:
                textView.setShadowColor(Color.parseColor("#900c3e"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color17);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color18:
                textView.setShadowColor(Color.parseColor("#FFFFFF"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color18);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color19:
                textView.setShadowColor(Color.parseColor("#000000"), shadowWidth);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = (CircleButton) this.findViewById(R.id.shadow_color19);
                selectedColorButton.setBackgroundResource(R.drawable.shape_effect_btn);
                break;


        }

    }

    /**
     * Method used to save the image in mobile gallery for sharing
     */
    public void saveImage(View view) {
        // Saving needs both images. When either is missing, a toast is shown.
        if (SlideApplication.first_image != null && SlideApplication.second_image != null) {
            // The dialog is shown before the delayed work is posted, and the runnable dismisses it
            // when it ends.
            progressDialog = ProgressDialog.show(this, "Please wait", "image is saving");
            // Tints, panels and text tools are all reset, so no panel stays open over the screen
            // during the save.
            resetButtonColor();
            resetButtonColor1();
            resetButtonColor2();
            makeInvisible();
            SlideApplication.visibility = false;
            rel_sticker.setVisibility(View.INVISIBLE);
            linear1.setVisibility(View.INVISIBLE);
            // The current text and sticker leave edit mode before the delayed capture draws the
            // canvas.
            if (textView != null) {
                textView.setControlItemsHidden(true);
            }
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            // The save button is tinted for the duration of the save; the runnable sets it back.
            save.setColorFilter(getResources().getColor(R.color.selected_color));
            save_text.setTextColor(getResources().getColor(R.color.selected_color));
            // The capture runs 1000 ms later on the main thread, giving the views hidden above
            // time to redraw before layout.draw is called.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Capture and write happen inside the runnable. saveBitmap sets savedImageUri,
                    // which the checks below read.
                    saveBitmap(getScreenShot());
                    // After saving, the share screen opens only when the file was written and this
                    // app's task is still in front. Otherwise a written file is deleted again.
                    if (savedImageUri == null) {
                        // Nothing was written, so there is nothing to share or delete.
                    } else if (!isApplicationSentToBackground(EditImageActivity.this)) {
                        Intent intent = new Intent(EditImageActivity.this, ShareActivity.class);
                        intent.putExtra("imageToShare-uri", savedImageUri.toString());
                        startActivity(intent);
                    } else {
                        // getPath of a file Uri is the absolute file path written by saveBitmap.
                        final String path = savedImageUri.getPath();
                        final File file = new File(path);

                        // Deleting and rescanning run off the main thread in an AsyncTask.
                        AsyncTask<Void, Void, Void> sMediaScanner1 = new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected Void doInBackground(Void... params) {
                                String filePath = savedImageUri.getPath();
                                // A second delete is attempted only when the file still exists
                                // after the first.
                                file.delete();
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Scanning the path after deleting lets the media scanner update
                                // its entry for a file that no longer exists.
                                MediaScannerConnection.scanFile(getApplicationContext(),
                                        new String[]{filePath}, null, null);
                                return null;
                            }
                        };
                        sMediaScanner1.execute();
                    }
                    // Restores the save tint after either branch, including the case where nothing
                    // was written.
                    save.setColorFilter(getResources().getColor(R.color.default_color));
                    save_text.setTextColor(getResources().getColor(R.color.default_color));
                    // Dismissed last, after sharing has started or deletion has been queued.
                    progressDialog.dismiss();
                }
            }, 1000);
        } else {
            // Saving needs both images; with either missing, only this toast appears.
            Toast.makeText(context, "Please select both images", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Draws the canvas layout into a new bitmap of its measured size. The result is also kept in
     * the bitmap field, which onDestroy recycles.
     */
    public Bitmap getScreenShot() {
        // Looks the canvas up again by id; it is the same view held in relativeLayout.
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative);
        try {
            // The background is set transparent before drawing, so areas not covered by children
            // stay transparent in the ARGB_8888 bitmap. It is not restored afterwards.
            layout.setBackgroundColor(Color.TRANSPARENT);
            // ARGB_8888 uses 4 bytes per pixel; a 1080 x 1660 canvas needs 1080 * 1660 * 4 =
            // 7,171,200 bytes. A measured width or height of 0 makes createBitmap throw.
            bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
                    layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);

        } catch (Exception e) {
            // On failure, only a debug log is written. The method then returns whatever the bitmap
            // field held before, which is null on a first call.
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }

        // The caller receives the same object that the bitmap field holds.
        return bitmap;
    }

    /* Save the bitmap as a PNG in external storage and register it in the media store */
    public void saveBitmap(Bitmap bmp) {
        // When bmp is null or recycled, nothing is written and savedImageUri keeps its value from
        // an earlier save.
        if (bmp != null && !bmp.isRecycled()) {
            // The folder is created directly under the external storage root returned by
            // Environment.
            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/" + "LoveLocketAndRingPhotoFrames");
            // mkdirs returns false when the folder already exists. Its result is not checked; if
            // the folder is missing, opening the stream below fails and is caught.
            mFolder.mkdirs();

            File imageFile = null;
            FileOutputStream outputStream = null;

            // The file name carries the time in milliseconds, for example
            // LoveLocketAndRingPhotoFrames_1700000000000.png, so an earlier file is not overwritten.
            imageFile = new File(mFolder, String.format("%s_%d.png", "LoveLocketAndRingPhotoFrames", System.currentTimeMillis()));

            // Cleared first, so a write that fails leaves it null and adds no media store row.
            savedImageUri = null;
            try {
                // Opening the stream creates the file, so a failure here leaves no file behind and
                // returns with savedImageUri null.
                outputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 100 has no effect for this format. compress
                // returns false when the write fails, for example on a full storage.
                boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                // The stream is closed before the result is checked, so even a failed compress
                // leaves the file closed.
                outputStream.close();
                if (!written) {
                    return;
                }
            } catch (Exception e) {
                // Any I/O error returns with savedImageUri still null, which makes the caller skip
                // both sharing and deletion.
                return;
            }

            // The keys are the media store's title, MIME type and file path columns. Together they
            // register the PNG at its absolute path.
            ContentValues values = new ContentValues(3);
            values.put("title", "LoveLocketAndRingPhotoFrames");
            values.put("mime_type", "image/png");
            values.put("_data", imageFile.getAbsolutePath());

            // The Uri is set only after a successful write, just before the media store row is
            // added.
            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());
            // Inserting the row lets gallery apps list the file. The returned content Uri is not
            // kept; sharing uses the file Uri.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }


    }


    /**
     * @method resetButtonColor
     * @uses Reset color of bottom main buttons: Add on text, Sticker, Adjust and Effects.
     * @call before onClick actions of the bottom buttons.
     */

    public static void resetButtonColor() {
        // Sets the main bottom-bar buttons back to white. Flip and save are not included, because
        // they reset their own tint after a delay.
        addOnText.setColorFilter(Color.parseColor("#ffffff"));
        addText_text.setTextColor(Color.parseColor("#ffffff"));
        sticker_text.setTextColor(Color.parseColor("#ffffff"));
        adjust.setColorFilter(Color.parseColor("#ffffff"));
        adjust_text.setTextColor(Color.parseColor("#ffffff"));
        effects.setColorFilter(Color.parseColor("#ffffff"));
        effects_text.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * @method resetButtonColor1
     * @uses Reset color of text component present at bottom layout of ADD on text button .
     * @call to reset the color for right left bold etc buttons
     */

    public static void resetButtonColor1() {
        // Clears the tint of the five alignment and style buttons, so at most one of them is
        // tinted after the click handler re-tints the pressed one.
        right_align.setColorFilter(Color.parseColor("#ffffff"));
        left_align.setColorFilter(Color.parseColor("#ffffff"));
        centre.setColorFilter(Color.parseColor("#ffffff"));
        bold.setColorFilter(Color.parseColor("#ffffff"));
        underline.setColorFilter(Color.parseColor("#ffffff"));
    }

    /**
     * @method resetButtonColor2
     * @uses Reset color of text component present at bottom layout of ADD on text button .
     * @call to reset the color for font ,color etc
     */
    public static void resetButtonColor2() {
        // Clears both the icon tint and the label colour of every text tool button.
        formatfont.setColorFilter(Color.parseColor("#ffffff"));
        text_size_format.setColorFilter(Color.parseColor("#ffffff"));
        textColor.setColorFilter(Color.parseColor("#ffffff"));
        textFont.setColorFilter(Color.parseColor("#ffffff"));
        shadow_button.setColorFilter(Color.parseColor("#ffffff"));
        format_text.setTextColor(Color.parseColor("#ffffff"));
        color_text.setTextColor(Color.parseColor("#ffffff"));
        font_text.setTextColor(Color.parseColor("#ffffff"));
        textSize_text.setTextColor(Color.parseColor("#ffffff"));
        shadow_text.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * @method makeInvisible
     * @uses Make invisible all side buttons of Text fragment
     * @call on clicking of bottom bar buttons
     */
    public static void makeInvisible() {
        // Hides the text toolbar together with all of its sub-panels, so reopening it starts with
        // every strip closed.
        textColorScrollView.setVisibility(View.INVISIBLE);
        fontScrollView.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.INVISIBLE);
        shadowColorScrollView.setVisibility(View.INVISIBLE);
        forTextFormatLayout.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);
        shadow_seekbar.setVisibility(View.INVISIBLE);
    }

    public void restoreOriginalImage() {
        // Only the active image's flip toggle is passed: flipFirstNext for the first image,
        // flipSecondNext for the second.
        if (SlideApplication.isFirst)
            fragment.getOriginalImage(flipFirstNext);
        else
            fragment.getOriginalImage(flipSecondNext);

    }

    /**
     * @param view
     * @method applyFilter
     * @uses apply different effcts on image on click of different button from filter layout .
     * @call on filter buttons from the image which is selected.
     */
    public void applyFilter(View view) {
        // Every case follows the same order. restoreOriginalImage is called first, then a new
        // Filter is built for the active image only, stored in myFilter or myFilter1 and applied
        // to first_image or second_image. The result goes to effect_firstImage or
        // effect_secongImage, and the highlight moves to the pressed button.
        switch (view.getId()) {
            case R.id.Filter1:
                restoreOriginalImage();
                // Clearing the active image's filter makes getOriginalImage or getOriginalImage1
                // rebuild its flip bitmap without an effect; the other image keeps its filter.
                if (SlideApplication.isFirst) {
                    SlideApplication.effect_firstImage = SlideApplication.first_image;
                    myFilter = null;
                } else {
                    SlideApplication.effect_secongImage = SlideApplication.second_image;
                    myFilter1 = null;
                }
                // selectedFilterButton always holds the highlighted filter button. The old highlight
                // is removed before the new button is marked. onCreate starts it at Filter1.
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter1);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter2:
                // restoreOriginalImage is called while myFilter and myFilter1 still hold the
                // previous choice.
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    // A new Filter object is built on every click, so the filter stored for
                    // getOriginalImage is the one for this click alone.
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, 0f, 1f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .7f, 0f, 1f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter2);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter3:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, 0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);
                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, 0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter3);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter4:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ContrastSubfilter(1.2f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ContrastSubfilter(1.2f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter4);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter5:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    // A single subfilter with the fixed amount 30; other cases differ only in the
                    // subfilter and its values.
                    myFilter.addSubFilter(new BrightnessSubfilter(30));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new BrightnessSubfilter(30));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter5);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter6:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.4f, 1f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);


                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.4f, 1f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter6);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter7:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter7);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;

            case R.id.Filter8:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter8);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter9:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);


                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter9);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter10:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0f, 0.5f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0f, 0.5f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter10);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter11:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 1.0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 1.0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter11);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter12:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, .0f, 1.0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, .0f, 1.0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter12);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter13:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter13);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter14:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, .0f, 0.8f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, .0f, 0.8f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter14);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter15:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    // This subfilter needs a Context, and the application context is passed.
                    myFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter15);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter16:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    // The curve passes through (0,0), (100,159) and (255,255), so a channel value
                    // of 100 comes out near 159 while the ends stay fixed. Only the first curve is
                    // given; the three per-channel curves are null.
                    Point[] Lincoln = new Point[]{
                            new Point(0f, 0f),
                            new Point(100.0f, 159.0f),
                            new Point(255.0f, 255.0f),
                    };
                    myFilter.addSubFilter(new ToneCurveSubfilter(Lincoln, null, null, null));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);
                } else {
                    myFilter1 = new Filter();
                    Point[] Lincoln = new Point[]{
                            new Point(0f, 0f),
                            new Point(100.0f, 159.0f),
                            new Point(255.0f, 255.0f),
                    };
                    myFilter1.addSubFilter(new ToneCurveSubfilter(Lincoln, null, null, null));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter16);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter17:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter17);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter18:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    myFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, 0.6f, 0.0f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new ColorOverlaySubfilter(100, .0f, 0.6f, 0.0f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter18);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter19:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    // Same shape as Filter16 but with the middle point at (100,200), so a value of
                    // 100 maps near 200, a stronger lift.
                    Point[] Lincoln = new Point[]{
                            new Point(0f, 0f),
                            new Point(100.0f, 200.0f),
                            new Point(255.0f, 255.0f),
                    };
                    myFilter.addSubFilter(new ToneCurveSubfilter(Lincoln, null, null, null));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);

                } else {
                    myFilter1 = new Filter();
                    Point[] Lincoln = new Point[]{
                            new Point(0f, 0f),
                            new Point(100.0f, 200.0f),
                            new Point(255.0f, 255.0f),
                    };
                    myFilter1.addSubFilter(new ToneCurveSubfilter(Lincoln, null, null, null));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);

                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter19);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.Filter20:
                restoreOriginalImage();
                if (SlideApplication.isFirst) {
                    myFilter = new Filter();
                    // A single saturation subfilter with the fixed value 4.3.
                    myFilter.addSubFilter(new SaturationSubfilter(4.3f));
                    SlideApplication.effect_firstImage = myFilter.processFilter(SlideApplication.first_image);
                } else {
                    myFilter1 = new Filter();
                    myFilter1.addSubFilter(new SaturationSubfilter(4.3f));
                    SlideApplication.effect_secongImage = myFilter1.processFilter(SlideApplication.second_image);
                }
                selectedFilterButton.setBackgroundColor(Color.TRANSPARENT);
                selectedFilterButton = (ImageButton) this.findViewById(R.id.Filter20);
                selectedFilterButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            default:
                break;
        }
        // Runs after every case, including default, so the fragment is told to show the effect
        // images even for an id not listed.
        fragment.setEffectImage();
    }

    /**
     * Rebuilds flip_bitmap1 from temp1 with the current filter of the first image.
     */
    public static void getOriginalImage() {
        // With no filter, temp1 is used as it is, so flip_bitmap1 and temp1 then reference the
        // same bitmap object.
        if (null == myFilter) {
            SlideApplication.flip_bitmap1 = SlideApplication.temp1;
        } else {
            SlideApplication.flip_bitmap1 = myFilter.processFilter(SlideApplication.temp1);
        }

    }

    /**
     * Does for the second image what getOriginalImage does for the first. It builds flip_bitmap2
     * from temp2 with myFilter1, or takes temp2 as it is when no filter is set.
     */
    public static void getOriginalImage1() {
        if (null == myFilter1) {
            SlideApplication.flip_bitmap2 = SlideApplication.temp2;
        } else {
            SlideApplication.flip_bitmap2 = myFilter1.processFilter(SlideApplication.temp2);
        }

    }

    /**
     * Hides the edit controls of the current text and sticker.
     */
    public static void invisibleSticker() {
        // Static, so it can be called without an instance; it relies on the static textView and
        // mCurrentView fields.
        if (textView != null) {
            textView.setControlItemsHidden(true);
        }
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }


    /**
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     * @method resizeImageToNewSize
     * @uses resize the image to new size
     * @call before creating a bitmap
     */

    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        // Scales the bitmap to fit inside newWidth x newHeight while keeping its aspect ratio. A
        // new scaled bitmap is returned and the input is left as it is.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float newWidth1 = newWidth;
        float newHeight1 = newHeight;
        // When the size already matches, the float sizes stay at the targets.
        if (height != newHeight || width != newWidth) {
            float scaleWidth = newWidth1 / width;
            float scaleHeight = newHeight1 / height;
            // The smaller factor is used for both sides, so the image fits both bounds. For 1000 x
            // 2000 into 1080 x 1660, the factors are 1.08 and 0.83, so both become 0.83.
            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }
            newWidth1 = width * scaleWidth;
            newHeight1 = height * scaleHeight;
        }
        // The int casts truncate, for example 830.4 becomes 830, so the result can be up to one
        // pixel smaller than the exact fit. The final true turns on bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth1, (int) newHeight1, true);
    }


    /**
     * @method onBackPressed
     * @uses Handle Dialog box for backpressed
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen by itself; it only shows the
        // overlay, and DialogYes finishes.
        DialogBoxLayout.setVisibility(View.VISIBLE);
    }


    /**
     * @method onDestroy
     * @uses Release all the bitmap variables and memory
     */
    @Override
    protected void onDestroy() {
        // Recycles this activity's own bitmaps and sets each field to null, so a later access
        // finds null instead of a recycled bitmap.
        if (null != outputImage) {
            outputImage.recycle();
            outputImage = null;
        }
        if (null != inputImage) {
            inputImage.recycle();
            inputImage = null;
        }
        if (null != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }
        if (null != frame) {
            frame.recycle();
            frame = null;
        }


        // The shared SlideApplication bitmaps are recycled but their fields are not set to null.
        // The next onCreate resets only first_image and second_image.
        if (SlideApplication.first_image != null) {
            SlideApplication.first_image.recycle();
        }

        if (SlideApplication.second_image != null) {
            SlideApplication.second_image.recycle();
        }
        if (SlideApplication.effect_firstImage != null) {
            SlideApplication.effect_firstImage.recycle();
        }
        if (SlideApplication.effect_secongImage != null) {
            SlideApplication.effect_secongImage.recycle();
        }
        if (SlideApplication.flip_bitmap1 != null) {
            SlideApplication.flip_bitmap1.recycle();
        }

        if (SlideApplication.flip_bitmap2 != null) {
            SlideApplication.flip_bitmap2.recycle();
        }

        if (SlideApplication.temp1 != null) {
            SlideApplication.temp1.recycle();
        }
        if (SlideApplication.temp2 != null) {
            SlideApplication.temp2.recycle();
        }
        // Static state is cleared here, because it would otherwise outlive this instance.
        SlideApplication.visibility = false;
        myFilter = null;
        myFilter1 = null;
        // Deletes the whole cache directory of the app, not only files written by this screen.
        deleteCache(this);
        // runFinalization and gc are requests to the runtime; freeMemory below repeats them.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        freeMemory();
        super.onDestroy();

    }

    /**
     * Asks the runtime to finalize pending objects and to collect garbage. These calls are hints
     * and give no guarantee that memory is freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns true when the top task belongs to another package. Any exception, and an empty task
     * list, give false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the top running task, which is enough for the comparison below.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                // Compares package names, so any activity of this app on top counts as being in
                // front.
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception st) {
        }
        // Reached when this app's package is on top, when the list is empty, or after an
        // exception.
        return false;
    }

    /**
     * Any exception from the cache deletion is swallowed, so onDestroy always continues.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a file, or a directory with everything below it, depth first, and returns whether
     * the deletion succeeded. It stops at the first child that cannot be deleted and returns
     * false, leaving the rest in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // dir.list returns null on an I/O error; the exception that then follows is caught in
            // deleteCache.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            // A plain file is deleted directly; the result of delete is returned.
            return dir.delete();
        } else {
            // Returns false for null and for a path that is neither a file nor a directory, such
            // as one that does not exist.
            return false;
        }
    }
}
