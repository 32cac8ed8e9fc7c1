/*
 * Decodes the picture named by the intent, fits it into the screen area above the bars and fixes
 * the canvas layout to that size. The canvas holds the picture view plus one full-size
 * StickerView1 per sticker; mViews and mCurrentView track them, and canvas touches, the sticker
 * button and saving all clear mCurrentView's handles first. Every effect is computed from
 * inputImage, the fitted original, so effects never stack. Saving draws the canvas into bitmap,
 * writes it as a PNG and opens ShareActivity only once a save has produced savedImageUri.
 */
package com.dalladex.lovecollage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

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

/**
 * The screen that the couple photo's Done opens with the picture's file path in "image_Uri". It
 * shows the picture, applies the collage's photo effects to it, places stickers on it and saves
 * the result under "Love Collage" for sharing.
 */
public class EffectsAndStickers extends AppCompatActivity {

    /**
     * inputImage is the fitted original that every effect starts from; bitmap holds the latest
     * capture of the canvas.
     */
    Bitmap inputImage, bitmap;
    /**
     * Stays null until a PNG has been written successfully.
     */
    Uri savedImageUri;
    /**
     * relativeLayout is the canvas holding the picture and stickers; DialogBoxLayout is the exit
     * confirmation that back shows.
     */
    RelativeLayout relativeLayout, DialogBoxLayout;
    ImageView picture;
    /**
     * scrollView holds the effect buttons and sticker_scrollview the sticker grid; the handlers
     * below hide one whenever they show the other.
     */
    HorizontalScrollView scrollView;
    ScrollView sticker_scrollview;
    /**
     * selectedFilterButton is the highlighted effect button, swapped in applyFilter.
     */
    Button effects, stickers, DialogYes, DialogNo, selectedFilterButton;
    /**
     * The sticker whose handles are shown, or null before the first sticker is added.
     */
    StickerView1 mCurrentView;
    /**
     * The stickers on the picture, the last touched one last.
     */
    ArrayList<View> mViews = new ArrayList<View>();
    /**
     * The area the picture is fitted into; the sticker grid also sizes its cells from it.
     */
    int D_width, D_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects_and_stickers);

        relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        picture = (ImageView) findViewById(R.id.picture);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        sticker_scrollview = (ScrollView) findViewById(R.id.sticker_scrollview);
        effects = (Button) findViewById(R.id.effects);
        stickers = (Button) findViewById(R.id.stickers);
        DialogYes = (Button) findViewById(R.id.yes);
        DialogNo = (Button) findViewById(R.id.no);
        DialogBoxLayout = (RelativeLayout) findViewById(R.id.DialogBoxLayout);
        selectedFilterButton = (Button) findViewById(R.id.Filter1);
        // Filter1 stands for no effect, so it starts highlighted to match the unfiltered picture.
        selectedFilterButton.setBackgroundColor(getResources().getColor(R.color.selected_color));

        // As in EditImageActivity, 130 dp of the screen height is kept for the bars and the
        // picture is fitted into the rest; the canvas takes the fitted picture's size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        D_width = metrics.widthPixels;
        // For a 1080 x 1920 screen at density 3, 130 dp is 390 px, so D_height is 1530.
        D_height = (int) (metrics.heightPixels - metrics.density * 130);

        // The extra must name a decodable image file, since the next line reads the bitmap's size.
        inputImage = BitmapFactory.decodeFile(getIntent().getStringExtra("image_Uri"));
        inputImage = resizeImageToNewSize(inputImage, D_width, D_height);
        // With the canvas fixed to the fitted size, the MATCH_PARENT sticker views and the
        // screenshot share the picture's bounds exactly.
        relativeLayout.getLayoutParams().width = inputImage.getWidth();
        relativeLayout.getLayoutParams().height = inputImage.getHeight();
        picture.setImageBitmap(inputImage);

        // A touch on the picture that no sticker takes drops the selection and closes the panels.
        relativeLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                scrollView.setVisibility(View.INVISIBLE);
                sticker_scrollview.setVisibility(View.INVISIBLE);
                // Returning false leaves the gesture unclaimed; the work above needs only its
                // first event.
                return false;
            }
        });

        effects.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_scrollview.setVisibility(View.INVISIBLE);
                // The sticker panel was closed on the line before, so at most one panel is
                // showing.
                scrollView.setVisibility(scrollView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });

        stickers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.setVisibility(View.INVISIBLE);
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                // A ScrollView may hold only one direct child, so the old grid is removed before a
                // new one is built.
                sticker_scrollview.removeAllViews();
                if (sticker_scrollview.getVisibility() == View.VISIBLE) {
                    sticker_scrollview.setVisibility(View.INVISIBLE);
                } else {
                    sticker_scrollview.setVisibility(View.VISIBLE);
                    // Builds 80 thumbnails, sticker0 to sticker79.
                    ArrayButtonsBackgrounds(80, "sticker");
                }
            }
        });

        DialogYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without saving.
                finish();
            }
        });

        DialogNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoxLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Fills sticker_scrollview with a two-column grid of the thumbnails bg_name_small + index.
     * Each button's tag is its index, which addStickerView turns into sticker_ + index.
     */
    public void ArrayButtonsBackgrounds(int count, String bg_name_small) {
        LinearLayout mainLinearLayout = new LinearLayout(getApplicationContext());
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // Each cell is half the width and a fifth of the fitted height, e.g. 540 x 306 for a 1080
        // x 1530 area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(D_width / 2, D_height / 5);
        LinearLayout layout = null;
        for (int i = 0; i < count; i++) {
            // Even indices open a new row and odd ones join it, so 80 buttons make 40 rows of two;
            // an odd count would leave one button in the last row.
            if (i % 2 == 0) {
                layout = new LinearLayout(getApplicationContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                mainLinearLayout.addView(layout);
            }
            ImageButton button = new ImageButton(getApplicationContext());
            button.setLayoutParams(params);
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            button.setBackgroundColor(Color.TRANSPARENT);
            // addStickerView reads this index back to pick the full-size sticker.
            button.setTag(i);
            // The drawable is looked up by its name at run time, so the names must exist as
            // drawable resources.
            button.setImageResource(getResources().getIdentifier(bg_name_small + i, "drawable", getPackageName()));
            button.setOnClickListener(background_images_clicked);
            layout.addView(button);
        }
        sticker_scrollview.addView(mainLinearLayout);
    }

    View.OnClickListener background_images_clicked = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // At most ten stickers, as on the collage screen.
            if (mViews.size() > 9) {
                Toast.makeText(EffectsAndStickers.this, "Please remove some stickers to add more stickers", Toast.LENGTH_SHORT).show();
            } else {
                addStickerView(view);
            }
            // The panel closes whether or not the sticker was added.
            sticker_scrollview.setVisibility(View.INVISIBLE);
        }
    };

    private void addStickerView(View view) {
        final StickerView1 stickerView = new StickerView1(getApplicationContext());
        // Maps a thumbnail's index to the full sticker, e.g. tag 5 gives sticker_5.
        int res_id = getResources().getIdentifier("sticker_" + view.getTag(), "drawable", getPackageName());
        stickerView.setImageResource(res_id);

        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves both the list and the canvas, keeping the two in step.
                mViews.remove(stickerView);
                relativeLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView1 stickerView1) {
                // Touching a sticker's body makes it the edited one and closes the effects panel.
                setCurrentEdit(stickerView1);
                scrollView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTop(StickerView1 stickerView1) {
                // Remove then add moves the sticker to the end of mViews, keeping the last touched
                // sticker last.
                mViews.remove(stickerView1);
                mViews.add(stickerView1);
            }
        });

        // MATCH_PARENT lets each sticker view cover the whole canvas; StickerView1 centres its
        // bitmap on the first size change and lets touches off the sticker pass through.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(stickerView, params);
        mViews.add(stickerView);
        // A new sticker becomes the edited one, taking the handles from any previous sticker.
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps exactly one sticker in edit mode.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        // Precondition: stickerView is not null, since it is dereferenced below.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Applies one of the collage's photo effects to the picture. Filter1 gives back the original.
     */
    public void applyFilter(View view) {
        // Each case adds a single subfilter to a fresh Filter, except Filter1, which replaces it
        // with null.
        Filter myFilter = new Filter();
        switch (view.getId()) {
            case R.id.Filter1:
                myFilter = null;
                break;
            // The colour-overlay cases differ only in their colour arguments.
            case R.id.Filter2:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .7f, 0f, 1f));
                break;
            case R.id.Filter3:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, 0f));
                break;
            case R.id.Filter4:
                myFilter.addSubFilter(new ContrastSubfilter(1.2f));
                break;
            case R.id.Filter5:
                myFilter.addSubFilter(new BrightnessSubfilter(30));
                break;
            case R.id.Filter6:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.4f, 1f));
                break;
            case R.id.Filter7:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                break;
            case R.id.Filter8:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                break;
            case R.id.Filter9:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                break;
            case R.id.Filter10:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0f, 0.5f));
                break;
            case R.id.Filter11:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 1.0f));
                break;
            case R.id.Filter12:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, .0f, 1.0f));
                break;
            case R.id.Filter13:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, .0f));
                break;
            case R.id.Filter14:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, .0f, 0.8f));
                break;
            case R.id.Filter15:
                myFilter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                break;
            case R.id.Filter16:
                // The curve keeps 0 and 255 fixed and maps level 100 to 159, brightening the
                // mid-tones.
                myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                        new Point(0f, 0f), new Point(100.0f, 159.0f), new Point(255.0f, 255.0f)}, null, null, null));
                break;
            case R.id.Filter17:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                break;
            case R.id.Filter18:
                myFilter.addSubFilter(new ColorOverlaySubfilter(100, .0f, 0.6f, 0.0f));
                break;
            case R.id.Filter19:
                // The same curve shape as Filter16 but mapping level 100 to 200, a stronger lift.
                myFilter.addSubFilter(new ToneCurveSubfilter(new Point[]{
                        new Point(0f, 0f), new Point(100.0f, 200.0f), new Point(255.0f, 255.0f)}, null, null, null));
                break;
            case R.id.Filter20:
                myFilter.addSubFilter(new SaturationSubfilter(4.3f));
                break;
        }
        // Every effect starts again from the original picture.
        picture.setImageBitmap(myFilter == null ? inputImage : myFilter.processFilter(inputImage));
        // Moves the highlight from the previous effect button to the tapped one; the tapped view
        // must be a Button for the cast.
        selectedFilterButton.setBackgroundColor(getResources().getColor(R.color.button_default));
        selectedFilterButton = (Button) view;
        selectedFilterButton.setBackgroundColor(getResources().getColor(R.color.selected_color));
    }

    /**
     * Hides the handles and panels, saves the picture with its stickers and opens the share
     * screen with the saved file's URI.
     */
    public void saveImage(View view) {
        // Handles are turned off before the capture so they are not drawn into the saved picture.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        scrollView.setVisibility(View.INVISIBLE);
        sticker_scrollview.setVisibility(View.INVISIBLE);
        saveBitmap(getScreenShot());
        // Share opens only when savedImageUri has been set by a successful write.
        if (savedImageUri != null) {
            Intent intent = new Intent(EffectsAndStickers.this, ShareActivity.class);
            intent.putExtra("imageToShare-uri", savedImageUri.toString());
            startActivity(intent);
        }
    }

    public Bitmap getScreenShot() {
        try {
            // The measured size equals the fitted picture size set in onCreate, so the capture has
            // the picture's own dimensions.
            bitmap = Bitmap.createBitmap(relativeLayout.getMeasuredWidth(),
                    relativeLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the layout renders the picture and then each sticker view in child order,
            // which fixes which stickers end up on top.
            relativeLayout.draw(new Canvas(bitmap));
        } catch (Exception e) {
            // On failure the method returns whatever bitmap held before, or null if nothing was
            // captured yet.
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    /* Save the bitmap as a PNG under "Love Collage" in external storage */
    public void saveBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            File mFolder = new File(Environment.getExternalStorageDirectory() + "/Love Collage");
            // mkdirs answers false when the folder already exists; a folder that cannot be written
            // shows up as the exception below.
            mFolder.mkdirs();
            // The name carries the current time in milliseconds, e.g. LoveCollage_<millis>.png, so
            // each save gets its own file.
            File imageFile = new File(mFolder, String.format("%s_%d.png", "LoveCollage", System.currentTimeMillis()));
            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value 100 is ignored.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                Log.d("EffectsAndStickers", "Failed to save image because:" + e.getMessage());
                // Returning here keeps savedImageUri from pointing at a file that was not written.
                return;
            }
            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());
            // The media scan makes the new file show up in gallery apps.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, null);
        }
    }

    /**
     * Fits the bitmap inside newWidth x newHeight without distortion.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        // The smaller ratio keeps both sides inside the box: 3000 x 2000 into 1080 x 1530 gives
        // min(0.36, 0.765) = 0.36, i.e. 1080 x 720. Small pictures are enlarged the same way: 500
        // x 500 gives 2.16, i.e. 1080 x 1080.
        float scale = Math.min((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        // The casts truncate, so a side may come out one pixel short of the exact product.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
    }

    /**
     * Back shows the confirmation layout: yes leaves, no stays.
     */
    @Override
    public void onBackPressed() {
        // Without the super call, back never closes the screen itself; only DialogYes finishes it.
        DialogBoxLayout.setVisibility(View.VISIBLE);
    }
}
