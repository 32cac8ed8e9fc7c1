/*
 * Runs a collage editor for two faces. The user picks a man's and a woman's photo from the gallery
 * and crops each one here. A separate crop screen returns the face, which is placed over a chosen
 * background and frame. Each face can be moved, pinched and rotated by touch, mirrored, sent to an
 * erase screen, or tinted with a skin color. Done renders the root layout to a PNG and opens the
 * effects screen with that path. clickedButton carries one pick from the gallery result through
 * the crop to the saved file name, and isWomenImageTouched picks which face's transform fields the
 * gesture listeners change.
 */
package com.dalladex.lovecollage;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CoupleTraditionalLayout extends AppCompatActivity {


    /**
     * Icon and label of the man and woman options in the erase panel. They turn blue while the
     * erase screen is being opened and go back to grey when the delayed launch runs.
     */
    ImageView men_head,women_head;
    TextView men_head_text,women_head_text;
    /**
     * Labels under the two flip buttons. They flash in the selected color for 300 ms on each tap.
     */
    TextView flip_boy_image_text,flip_girl_image_text;


    /**
     * free_size, square, rotate and done_crop belong to the face crop header. no and yes belong to
     * the exit layout, which is an in-screen panel rather than a real dialog.
     */
    Button free_size, square,rotate,done_crop,no ,yes;
    RelativeLayout exit_dialogBox;
    ImageView men_imageview;
    ImageButton flip_girl_image;
    ImageView women_imageview;
    ImageButton flip_boy_image;
    ImageView bg_imageview,frame_imageview;
    ImageButton frames, backgrounds, flip, done, eraser, skin_tone, flip_boy, flip_girl, eraser_boy,
            eraser_girl, first_image, second_image,skin_color_boy,skin_color_girl;
    TextView frames_text, bg_text, flip_text, eraser_text, skin_tone_text,done_text;
    /**
     * clickedButton routes the shared gallery pick and the save: 1 is the man, 2 is the woman, 3
     * is a gallery background and 4 is the final render. skin_category is 1 or 2 and picks which
     * face a skin color tints. newSizewidth and newSizeheight are the thumbnail edge, one seventh
     * of the screen width.
     */
    int clickedButton, width, height,skin_category,newSizeheight,newSizewidth;
    float density;
    /**
     * Request codes for startActivityForResult. The gallery pick uses one code for all three
     * callers, so clickedButton alone tells the result apart.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20, MEN_CROP = 21, WOMEN_CROP = 22,MEN_ERASE=23,WOMEN_ERASE=24;
    RelativeLayout Crop_Activity;
    LinearLayout flip_type_layout, erser_type_layout, Header_Layout,Header_Layout2,skin_color_layout;
    HorizontalScrollView background_button_scroll, frames_button_scroll,skin_color_scrollview;
    /**
     * Thumbnail arrays built in code. skinButtons and frames_buttons are filled from index 1, so
     * slot 0 stays null and each index equals the button's id and tag.
     */
    ImageButton[] background_buttons, skinButtons, frames_buttons;
    /**
     * menFace and womenFace keep the unflipped faces that the flip buttons start from.
     * croppedImage is reused for the decoded gallery pick, the crop result and the drawing-cache
     * copy. screenshot holds the final render.
     */
    Bitmap bg_gallery, menFace, womenFace, croppedImage,screenshot;
    CropImageView cropImageView;
    ProgressDialog progressDialog;
    /**
     * Set only by MatrixScaleListener. Neither matrix is applied to a view.
     */
    Matrix matrix, matrix2;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Faces currently shown. Each is recycled before a new result replaces it and again in
     * onDestroy.
     */
    Bitmap men_bitmap, women_bitmap;
    /**
     * Thumbnail that currently carries the bg_shape highlight in each strip, so the next click can
     * clear it.
     */
    ImageButton currentbg, currentFrame;
    ArrayList<Integer> number = new ArrayList<Integer>();
    boolean isSelectedMan = false;
    boolean isSelectedWoman = false;
    /**
     * Scratch value that ColorCodeStoreAtArrayList fills before each add.
     */
    String skinColorCode ;
    ArrayList<String> color_code_store = new ArrayList<String>();
    PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
    /**
     * Id of the last skin button tapped, starting at 1.
     */
    int skin_button_po=1;
    ImageButton save;
    private LinearLayout ExitAdview;

    InterstitialAd mInterstitialAd;
    private AdChoicesView adChoicesView2;
    private LinearLayout nativeAdContainer2;

    /**
     * Makes ZoomPanRotate and ZoomPanRotate2 run only for the first face of each kind, so the
     * touch listener and starting matrix are set up once. Later crops keep the user's current
     * position, scale and rotation.
     */
    boolean isFirstTimeZoomed = false,isFirstTimeZoomed2 = false;
    boolean isAdShown = false;


    Uri selectedImageUri = null;
    /**
     * Drawable name prefixes. The small form plus an index names a thumbnail, for example "bg" + 3
     * gives bg3. The big form plus the tag names the full image, for example "bg_" + 3 gives bg_3,
     * and "cimg_" + 3 gives cimg_3.
     */
    String Bg_name_big = "bg_";
    String Bg_name_small = "bg";

    String frames_name_big = "cimg_";
    String frames_name_small = "cimg";
    /**
     * True while the view shows the unflipped face. Each new crop or erase result sets it back to
     * true.
     */
    Boolean isMenUnflipped = true;
    Boolean isWomenUnflipped = true;
    /**
     * Base angle that the two crop rotate buttons add 90 to before rotating the crop view.
     */
    int degrees = 0;
    /**
     * Main-thread handler. Every delayed UI step here, such as the 300 ms highlights and the
     * launches after the progress dialog, is posted on it.
     */
    Handler handler = new Handler();
    /**
     * Man's transform state. On every touch, mMatrix is rebuilt from mScaleFactor,
     * mRotationDegrees and the focus point, which is where the center of the scaled image lands in
     * the view. The image sizes come from menFace.
     */
    private Matrix mMatrix = new Matrix();
    private float mScaleFactor = 1.0f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private int mAlpha = 255;
    private int mImageWidth, mImageHeight;

    /**
     * Woman's copy of the same state, used by womenTouchListener and by the listener branches
     * where isWomenImageTouched is true.
     */
    private Matrix mMatrix2 = new Matrix();
    private float mScaleFactor2 = 1.0f;
    private float mRotationDegrees2 = 0.f;
    private float mFocusX2 = 0.f;
    private float mFocusY2 = 0.f;
    private int mAlpha2 = 255;
    private int mImageWidth2, mImageHeight2;

    /**
     * One set of detectors serves both faces. Whichever ZoomPanRotate runs later replaces the set,
     * and the listeners tell the faces apart only through isWomenImageTouched.
     */
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;

    /**
     * Type values for flip. Any other value makes flip return null.
     */
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * Set by the two touch listeners before they feed the detectors, so the detector callbacks
     * write to the man's fields when it is false and to the woman's ...2 fields when it is true.
     */
    boolean isWomenImageTouched;

    /**
     * Last file that saveBitmap chose. It is also returned when saveBitmap gets no usable bitmap.
     */
    File imageFile = null;

    /**
     * Binds all views and hides every panel. It then builds the background, frame and skin
     * thumbnail strips and wires each tool button. It opens on the frames panel, with frame 1
     * applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size and density are read once. width and height later bound the resized images
        // and the man's and woman's focus points.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_couple_traditional_layout);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;


        men_head = (ImageView)findViewById(R.id.men_head);
        women_head = (ImageView)findViewById(R.id.women_head);
        men_head_text = (TextView)findViewById(R.id.men_head_text);
        women_head_text = (TextView)findViewById(R.id.women_head_text);
        flip_boy_image_text = (TextView)findViewById(R.id.flip_boy_image_text);
        flip_girl_image_text = (TextView)findViewById(R.id.flip_girl_image_text);

        free_size=(Button)findViewById(R.id.free_size);
        square=(Button)findViewById(R.id.square);
        rotate=(Button)findViewById(R.id.rotate);
        done_crop=(Button)findViewById(R.id.done_crop);

        no=(Button)findViewById(R.id.no);
        yes=(Button)findViewById(R.id.yes);

        // The exit panel stays hidden until back is pressed outside the crop view. "no" only hides
        // it, and "yes" hides it and finishes the activity.
        exit_dialogBox =(RelativeLayout)findViewById(R.id.exit_layout);
        exit_dialogBox.setVisibility(View.INVISIBLE);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialogBox.setVisibility(View.INVISIBLE);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialogBox.setVisibility(View.INVISIBLE);
                finish();

            }
        });
        men_imageview = (ImageView) findViewById(R.id.men);
        women_imageview = (ImageView) findViewById(R.id.women);
        bg_imageview = (ImageView) findViewById(R.id.bg_imagevView);
        frame_imageview = (ImageView) findViewById(R.id.frame_imageView);



        frames = (ImageButton) findViewById(R.id.frames);
        backgrounds = (ImageButton) findViewById(R.id.background);
        flip = (ImageButton) findViewById(R.id.flip);
        done = (ImageButton) findViewById(R.id.done);
        eraser = (ImageButton) findViewById(R.id.eraser);
        skin_tone = (ImageButton) findViewById(R.id.skin_tone);
        flip_boy = (ImageButton) findViewById(R.id.flip_boy);
        flip_girl = (ImageButton) findViewById(R.id.flip_girl);
        eraser_boy = (ImageButton) findViewById(R.id.erase_boy);
        eraser_girl = (ImageButton) findViewById(R.id.erse_girl);
        first_image = (ImageButton) findViewById(R.id.first_image);
        second_image = (ImageButton) findViewById(R.id.second_image);
        skin_color_boy=(ImageButton)findViewById(R.id.skin_color_boy);
        skin_color_girl=(ImageButton)findViewById(R.id.skin_color_girl);


        frames_text = (TextView) findViewById(R.id.frames_text);
        bg_text = (TextView) findViewById(R.id.background_text);
        flip_text = (TextView) findViewById(R.id.flip_text);
        done_text = (TextView) findViewById(R.id.done_text);
        eraser_text = (TextView) findViewById(R.id.eraser_text);
        skin_tone_text = (TextView) findViewById(R.id.skin_tone_text);


        flip_type_layout = (LinearLayout) findViewById(R.id.flip_type_layout);
        erser_type_layout = (LinearLayout) findViewById(R.id.erser_type_layout);
        Header_Layout= (LinearLayout) findViewById(R.id.Header_Layout);
        Header_Layout2= (LinearLayout) findViewById(R.id.Header_Layout2);

        skin_color_layout=(LinearLayout)findViewById(R.id.skin_colour_layout);
        background_button_scroll = (HorizontalScrollView) findViewById(R.id.background_button_scroll);
        frames_button_scroll = (HorizontalScrollView) findViewById(R.id.frames_button_scroll);
        skin_color_scrollview = (HorizontalScrollView) findViewById(R.id.skin_color_scrollview);

        flip_boy_image = (ImageButton) findViewById(R.id.flip_boy_image);
        flip_girl_image = (ImageButton) findViewById(R.id.flip_girl_image);


        // All option panels start hidden. Each tool button below shows only its own panel.
        background_button_scroll.setVisibility(View.INVISIBLE);
        frames_button_scroll.setVisibility(View.INVISIBLE);
        flip_type_layout.setVisibility(View.INVISIBLE);
        Header_Layout.setVisibility(View.INVISIBLE);
        Header_Layout2.setVisibility(View.INVISIBLE);
        erser_type_layout.setVisibility(View.INVISIBLE);
        skin_color_layout.setVisibility(View.INVISIBLE);
        skin_color_scrollview.setVisibility(View.INVISIBLE);





        // The thumbnail edge is a seventh of the screen width, for example 1080 / 7 = 154 px, as
        // integer division.
        newSizewidth = width / 7;
        newSizeheight = width / 7;


        // The strips need newSizewidth and newSizeheight, so they are built after those are set.
        // The frame strip highlights button 1, which matches the cimg_1 frame applied here.
        ArrayButtonsBackgrounds();
        ArrayButtonsFrames();
        frame_imageview.setImageResource(R.drawable.cimg_1);

        // The colors must be stored before CreateSkinButtons, because it sizes its array from
        // color_code_store and tints each button from it.
        ColorCodeStoreAtArrayList();
        CreateSkinButtons();

        // Clears every tool highlight, then marks only frames as selected, so the screen opens
        // with the frames strip showing.
        SelectedAndUnSelected();
        done.setColorFilter(getResources().getColor(R.color.unselected));
        done_text.setTextColor(getResources().getColor(R.color.unselected));

        frames_button_scroll.setVisibility(View.VISIBLE);
        frames.setColorFilter(getResources().getColor(R.color.selected));
        frames_text.setTextColor(getResources().getColor(R.color.selected));

        // Each tool button follows the same pattern. It clears all highlights, hides the other
        // panels, then toggles its own panel and highlights itself only when the panel becomes
        // visible. A second tap closes the panel and leaves every tool unhighlighted.
        frames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedAndUnSelected();
                background_button_scroll.setVisibility(View.INVISIBLE);
                flip_type_layout.setVisibility(View.INVISIBLE);
                erser_type_layout.setVisibility(View.INVISIBLE);
                skin_color_layout.setVisibility(View.INVISIBLE);
                skin_color_scrollview.setVisibility(View.INVISIBLE);
                if (frames_button_scroll.getVisibility() == View.INVISIBLE) {
                    frames_button_scroll.setVisibility(View.VISIBLE);
                    frames.setColorFilter(getResources().getColor(R.color.selected));
                    frames_text.setTextColor(getResources().getColor(R.color.selected));

                } else {
                    frames_button_scroll.setVisibility(View.INVISIBLE);
                    frames.setColorFilter(getResources().getColor(R.color.unselected));
                    frames_text.setTextColor(getResources().getColor(R.color.unselected));

                }
            }
        });
        backgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedAndUnSelected();
                frames_button_scroll.setVisibility(View.INVISIBLE);
                flip_type_layout.setVisibility(View.INVISIBLE);
                erser_type_layout.setVisibility(View.INVISIBLE);
                skin_color_layout.setVisibility(View.INVISIBLE);
                skin_color_scrollview.setVisibility(View.INVISIBLE);
                if (background_button_scroll.getVisibility() == View.INVISIBLE) {
                    background_button_scroll.setVisibility(View.VISIBLE);
                    backgrounds.setColorFilter(getResources().getColor(R.color.selected));
                    bg_text.setTextColor(getResources().getColor(R.color.selected));

                } else {
                    background_button_scroll.setVisibility(View.INVISIBLE);
                    backgrounds.setColorFilter(getResources().getColor(R.color.unselected));
                    bg_text.setTextColor(getResources().getColor(R.color.unselected));

                }
            }
        });
        // Hiding skin_color_scrollview too closes an open color strip when the man/woman chooser
        // is toggled.
        skin_tone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedAndUnSelected();
                erser_type_layout.setVisibility(View.INVISIBLE);
                frames_button_scroll.setVisibility(View.INVISIBLE);
                background_button_scroll.setVisibility(View.INVISIBLE);
                flip_type_layout.setVisibility(View.INVISIBLE);
                skin_color_scrollview.setVisibility(View.INVISIBLE);
                if(skin_color_layout.getVisibility()==View.INVISIBLE)
                {
                    skin_color_layout.setVisibility(View.VISIBLE);
                    skin_tone.setColorFilter(getResources().getColor(R.color.selected));
                    skin_tone_text.setTextColor(getResources().getColor(R.color.selected));

                }
                else
                {
                    skin_color_layout.setVisibility(View.INVISIBLE);
                    skin_tone.setColorFilter(getResources().getColor(R.color.unselected));
                    skin_tone_text.setTextColor(getResources().getColor(R.color.unselected));

                }
            }
        });
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedAndUnSelected();
                erser_type_layout.setVisibility(View.INVISIBLE);
                frames_button_scroll.setVisibility(View.INVISIBLE);
                background_button_scroll.setVisibility(View.INVISIBLE);
                skin_color_layout.setVisibility(View.INVISIBLE);
                skin_color_scrollview.setVisibility(View.INVISIBLE);
                if (flip_type_layout.getVisibility() == View.INVISIBLE) {
                    flip_type_layout.setVisibility(View.VISIBLE);
                    flip.setColorFilter(getResources().getColor(R.color.selected));
                    flip_text.setTextColor(getResources().getColor(R.color.selected));

                } else {
                    flip_type_layout.setVisibility(View.INVISIBLE);
                    flip.setColorFilter(getResources().getColor(R.color.unselected));
                    flip_text.setTextColor(getResources().getColor(R.color.unselected));

                }
            }
        });
        // The 300 ms highlight flash runs even when no face is set yet, because the image check
        // comes after it.
        flip_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flip_boy_image.setColorFilter(getResources().getColor(R.color.selected));
                flip_boy_image_text.setTextColor(getResources().getColor(R.color.selected));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flip_boy_image.setColorFilter(getResources().getColor(R.color.unselected));
                        flip_boy_image_text.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);
                if (men_imageview.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please select men image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isMenUnflipped is true while the unflipped face is shown. Each tap switches
                // between a horizontal mirror of menFace and menFace itself, and swaps the button
                // icon to match.
                if (isMenUnflipped == true) {
                    isMenUnflipped = false;
                    men_imageview.setImageBitmap(flip(menFace, CoupleTraditionalLayout.FLIP_HORIZONTAL));
                    flip_boy_image.setImageResource(R.drawable.flip_boy_2);

                } else {
                    isMenUnflipped = true;
                    men_imageview.setImageBitmap(menFace);
                    flip_boy_image.setImageResource(R.drawable.flip_boy_1);


                }
            }
        });
        flip_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flip_girl_image.setColorFilter(getResources().getColor(R.color.selected));
                flip_girl_image_text.setTextColor(getResources().getColor(R.color.selected));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flip_girl_image.setColorFilter(getResources().getColor(R.color.unselected));
                        flip_girl_image_text.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 300);
                if (women_imageview.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Please select women image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isWomenUnflipped tracks the woman's image the same way, using womenFace.
                if (isWomenUnflipped == true) {
                    isWomenUnflipped = false;
                    women_imageview.setImageBitmap(flip(womenFace, CoupleTraditionalLayout.FLIP_HORIZONTAL));
                    flip_girl_image.setImageResource(R.drawable.flip_girl_2);

                } else {
                    isWomenUnflipped = true;
                    women_imageview.setImageBitmap(womenFace);
                    flip_girl_image.setImageResource(R.drawable.flip_girl_1);

                }
            }
        });
        // Opens or closes the man/woman eraser chooser, which holds eraser_boy and eraser_girl.
        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedAndUnSelected();
                flip_type_layout.setVisibility(View.INVISIBLE);
                frames_button_scroll.setVisibility(View.INVISIBLE);
                background_button_scroll.setVisibility(View.INVISIBLE);
                skin_color_layout.setVisibility(View.INVISIBLE);
                skin_color_scrollview.setVisibility(View.INVISIBLE);
                if (erser_type_layout.getVisibility() == View.INVISIBLE) {
                    erser_type_layout.setVisibility(View.VISIBLE);
                    eraser.setColorFilter(getResources().getColor(R.color.selected));
                    eraser_text.setTextColor(getResources().getColor(R.color.selected));

                } else {
                    eraser.setColorFilter(getResources().getColor(R.color.unselected));
                    eraser_text.setTextColor(getResources().getColor(R.color.unselected));
                    erser_type_layout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Produces the final image only when both faces have come back from the crop screen.
        // Otherwise it shows a dialog naming the missing face or faces.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelectedMan&&isSelectedWoman) {
                            // The progress dialog appears before the 500 ms delay, so it shows
                            // while the capture runs. It is dismissed at the end of the delayed
                            // task.
                            progressDialog = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");


                            // The touch highlight (#10000000) is cleared from both faces and every
                            // panel is hidden before the capture, so neither shows up in the
                            // rendered PNG.
                            men_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));
                            women_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));

                            frames_button_scroll.setVisibility(View.INVISIBLE);
                            flip_type_layout.setVisibility(View.INVISIBLE);
                            erser_type_layout.setVisibility(View.INVISIBLE);
                            background_button_scroll.setVisibility(View.INVISIBLE);
                            skin_color_layout.setVisibility(View.INVISIBLE);
                            skin_color_scrollview.setVisibility(View.INVISIBLE);

                            done.setColorFilter(getResources().getColor(R.color.selected));
                            done_text.setTextColor(getResources().getColor(R.color.selected));

                            SelectedAndUnSelected();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // clickedButton 4 makes saveBitmap write temp_100.png, which
                                    // keeps it apart from the two face crops. If the app has gone
                                    // to the background, no screen is opened. The file is deleted
                                    // off the main thread and then rescanned, so the media store
                                    // can catch up with the removal.
                                    clickedButton = 4;
                                  final  File image = saveBitmap(getScreenShot1());
                                    System.out.println("############# image " + image);
                                    if (image != null && isApplicationSentToBackground(CoupleTraditionalLayout.this) == false) {
                                        Intent i = new Intent(CoupleTraditionalLayout.this, EffectsAndStickers.class);
                                        i.putExtra("image_Uri", image.toString());
                                        startActivity(i);
                                    }else if (image != null) {
                                        final File file = new File(image.getPath());
                                        new AsyncTask<Void,Void,Void>(){

                                            @Override
                                            protected Void doInBackground(Void... voids) {
                                                String path = image.getPath();
                                                file.delete();
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path },
                                                        null, null);

                                                return null;
                                            }
                                        }.execute();
                                    }
                                    done.setColorFilter(getResources().getColor(R.color.unselected));
                                    done_text.setTextColor(getResources().getColor(R.color.unselected));
                                    progressDialog.dismiss();
                                    System.gc();
                                }
                            }, 500);
                        }else{
                    // The messages nest so each case gets its own text. For example, a chosen
                    // woman and no man gives the "man face" message.
                    if(!isSelectedMan){
                        if(!isSelectedWoman){
                          showdialogbox("Please Select both man and woman face image to proceed!");
                        }
                        else {
                            showdialogbox("Please Select man face image to proceed!");
                        }
                    }
                    else
                    {
                        showdialogbox("Please Select woman face image to proceed!");
                    }
                }
            }
        });
        // Opens EraseImage on the man's saved crop. The result arrives as MEN_ERASE in
        // onActivityResult.
        eraser_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Erasing needs both the selected flag and a stored crop path, because the path is
                // what EraseImage receives.
                if (isSelectedMan == false) {
                    Toast.makeText(getApplicationContext(), "Please select man image", Toast.LENGTH_SHORT).show();
                    return;

                }
                if (MyApplicationClass.Men_Image_Path == null) {
                    Toast.makeText(getApplicationContext(), "Please select man image", Toast.LENGTH_SHORT).show();
                    return;
                }
                men_head.setColorFilter(Color.parseColor("#1976D2"));
                men_head_text.setTextColor(Color.parseColor("#1976D2"));
                progressDialog = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");

               // EraseImage opens 300 ms after the tap, so the highlight and progress dialog appear
               // first. eraser_cat_no 1 marks the man's image.
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       men_head.setColorFilter(Color.TRANSPARENT);
                       men_head_text.setTextColor(Color.parseColor("#686868"));
                       if (isApplicationSentToBackground(CoupleTraditionalLayout.this) == false) {
                           Intent i = new Intent(CoupleTraditionalLayout.this, EraseImage.class);
                           i.putExtra("erase_image_Uri", MyApplicationClass.Men_Image_Path.toString());
                           i.putExtra("eraser_cat_no",1);
                           startActivityForResult(i, MEN_ERASE);
                       }
                       progressDialog.dismiss();
                   }
               },300);

            }
        });
        // Same flow for the woman: her crop path with eraser_cat_no 2, and the result comes back
        // as WOMEN_ERASE.
        eraser_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectedWoman == false) {
                    Toast.makeText(getApplicationContext(), "Please select woman image", Toast.LENGTH_SHORT).show();
                    return;

                }
                if (MyApplicationClass.Women_Image_Path == null) {
                    Toast.makeText(getApplicationContext(), "Please select woman image", Toast.LENGTH_SHORT).show();
                    return;
                }
                women_head.setColorFilter(Color.parseColor("#1976D2"));
                women_head_text.setTextColor(Color.parseColor("#1976D2"));
                progressDialog = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        women_head.setColorFilter(Color.TRANSPARENT);
                        women_head_text.setTextColor(Color.parseColor("#686868"));
                        if (isApplicationSentToBackground(CoupleTraditionalLayout.this) == false) {
                            Intent i = new Intent(CoupleTraditionalLayout.this, EraseImage.class);
                            i.putExtra("erase_image_Uri", MyApplicationClass.Women_Image_Path.toString());
                            i.putExtra("eraser_cat_no",2);
                            startActivityForResult(i, WOMEN_ERASE);
                        }
                        progressDialog.dismiss();
                    }
                },300);

            }
        });

        // Picks the man as the tint target and swaps the man/woman chooser for the color strip. A
        // second tap hides the strip again. It needs men_bitmap, which only a crop result sets.
        skin_color_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(men_bitmap!=null) {
                    skin_category = 1;
                    skin_color_layout.setVisibility(View.INVISIBLE);
                    if (skin_color_scrollview.getVisibility() == View.INVISIBLE) {
                        skin_color_scrollview.setVisibility(View.VISIBLE);
                    } else {
                        skin_color_scrollview.setVisibility(View.INVISIBLE);
                    }
                }else{
                    Toast.makeText(CoupleTraditionalLayout.this,"Please select man image",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same as the man's button for the woman, with skin_category 2 and women_bitmap.
        skin_color_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(women_bitmap!=null) {
                    skin_category = 2;
                    skin_color_layout.setVisibility(View.INVISIBLE);
                    if (skin_color_scrollview.getVisibility() == View.INVISIBLE) {
                        skin_color_scrollview.setVisibility(View.VISIBLE);
                    } else {
                        skin_color_scrollview.setVisibility(View.INVISIBLE);
                    }
                }else{
                    Toast.makeText(CoupleTraditionalLayout.this,"Please select woman image",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts the man's image flow: gallery pick, crop view, done_crop, temp_101.png, CropView,
        // then MEN_CROP back in onActivityResult.
        first_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedButton = 1;
                openGallery();
            }
        });
        // Starts the woman's flow, which ends in temp_102.png and WOMEN_CROP.
        second_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedButton = 2;
                openGallery();
            }
        });

        // The crop overlay starts hidden. onActivityResult shows it once a gallery image is
        // decoded.
        Crop_Activity = (RelativeLayout) findViewById(R.id.Crop_Activity);
        Crop_Activity.setVisibility(View.INVISIBLE);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        // Free-size is the preset crop mode, so its button starts pressed. The two buttons below
        // switch between a fixed and a free aspect ratio and swap the pressed color.
        free_size.setBackgroundColor(getResources().getColor(R.color.button_pressed));
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                free_size.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                square.setBackgroundColor(getResources().getColor(R.color.button_default));
                cropImageView.setFixedAspectRatio(false);
            }
        });
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {

                free_size.setBackgroundColor(getResources().getColor(R.color.button_default));
                square.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                cropImageView.setFixedAspectRatio(true);
            }
        });
        // Flashes the rotate button for 300 ms. Each tap then rotates the crop view by the degrees
        // field plus 90, for example 0 + 90 = 90.
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                rotate.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotate.setBackgroundColor(getResources().getColor(R.color.button_default));
                    }
                }, 300);
                int degrees = CoupleTraditionalLayout.this.degrees + 90;
                if (CoupleTraditionalLayout.this.degrees == 360) {
                    CoupleTraditionalLayout.this.degrees = 0;
                }
                cropImageView.rotateImage(degrees);
            }
        });

        // Handles the face crop header's done button.
        done_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                // The button is disabled until the delayed task, or onRestart, turns it back on,
                // so a double tap can't save and launch twice.
                done_crop.setClickable(false);
                progressDialog = ProgressDialog.show(CoupleTraditionalLayout.this, "Please Wait", "Image is processing");
                done_crop.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                // The crop is saved while clickedButton is still 1 or 2, so it goes to temp_101
                // or temp_102. The crop editor is then opened one second later with that path and
                // the category number.
                if (clickedButton == 1) {
                    croppedImage = cropImageView.getCroppedImage();

                    croppedImage = resizeImageToNewSize(croppedImage, width, height);
                    final File image = saveBitmap(croppedImage);


                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            done_crop.setBackgroundColor(getResources().getColor(R.color.button_default));
                            MyApplicationClass.Men_Image_Path = image;
                            if (image != null && isApplicationSentToBackground(CoupleTraditionalLayout.this) == false) {
                                Intent i = new Intent(CoupleTraditionalLayout.this, CropView.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.putExtra("crop_image", MyApplicationClass.Men_Image_Path.toString());
                                i.putExtra("Cat_no", clickedButton);
                                startActivityForResult(i, MEN_CROP);
                            }
                            Crop_Activity.setVisibility(View.INVISIBLE);
                            Header_Layout.setVisibility(View.INVISIBLE);
                            done_crop.setClickable(true);
                            progressDialog.dismiss();
                        }
                    }, 1000);
                } else if (clickedButton == 2) {
                    croppedImage = cropImageView.getCroppedImage();
                    croppedImage = resizeImageToNewSize(croppedImage, width, height);
                    final File image = saveBitmap(croppedImage);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            done_crop.setBackgroundColor(getResources().getColor(R.color.button_default));
                            MyApplicationClass.Women_Image_Path = image;
                            if (image != null) {
                                Intent i = new Intent(CoupleTraditionalLayout.this, CropView.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                i.putExtra("crop_image", MyApplicationClass.Women_Image_Path.toString());
                                i.putExtra("Cat_no", clickedButton);
                                startActivityForResult(i, WOMEN_CROP);
                            }
                            Crop_Activity.setVisibility(View.INVISIBLE);
                            Header_Layout.setVisibility(View.INVISIBLE);
                            done_crop.setClickable(true);
                            progressDialog.dismiss();

                        }
                    }, 1000);
                }
            }
        });


        // Rotate and done for the background crop header (Header_Layout2). The rotate button works
        // like the face header's, without the flash.
        findViewById(R.id.rotate2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                int degrees = CoupleTraditionalLayout.this.degrees + 90;
                if (CoupleTraditionalLayout.this.degrees == 360) {
                    CoupleTraditionalLayout.this.degrees = 0;
                }
                cropImageView.rotateImage(degrees);
            }
        });
        // The result is set on the background view directly, with no trip to another screen. The
        // old gallery background is recycled first, so only one is kept. It is then resized to fit
        // the screen.
        findViewById(R.id.done_crop2).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View views) {
                if (bg_gallery != null) {
                    bg_gallery.recycle();
                    bg_gallery = null;
                }
                bg_gallery = cropImageView.getCroppedImage();

                bg_gallery = resizeImageToNewSize(bg_gallery, width, height);
                bg_imageview.setImageBitmap(bg_gallery);
                Crop_Activity.setVisibility(View.INVISIBLE);
                Header_Layout2.setVisibility(View.INVISIBLE);

            }
        });
        // Creates scaleGestureDetector here so onTouchEvent has one before any face is chosen.
        // ZoomPanRotate replaces it later.
        matrix = new Matrix();
        matrix2 = new Matrix();

        scaleGestureDetector = new ScaleGestureDetector(CoupleTraditionalLayout.this, new MatrixScaleListener());
    }

    /**
     * Shows a one-button alert with the given message. Ok only dismisses it.
     */
    public void showdialogbox(String txt)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(CoupleTraditionalLayout.this);
        builder.setMessage(txt);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Resets the five tool icons and labels to the unselected color and clears the touch highlight
     * on both faces. The done button isn't reset here. Callers then select the one tool they open.
     */
    public void SelectedAndUnSelected() {
        frames.setColorFilter(getResources().getColor(R.color.unselected));
        backgrounds.setColorFilter(getResources().getColor(R.color.unselected));
        flip.setColorFilter(getResources().getColor(R.color.unselected));
        eraser.setColorFilter(getResources().getColor(R.color.unselected));
        skin_tone.setColorFilter(getResources().getColor(R.color.unselected));

        frames_text.setTextColor(getResources().getColor(R.color.unselected));
        bg_text.setTextColor(getResources().getColor(R.color.unselected));
        flip_text.setTextColor(getResources().getColor(R.color.unselected));
        eraser_text.setTextColor(getResources().getColor(R.color.unselected));
        skin_tone_text.setTextColor(getResources().getColor(R.color.unselected));
        men_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));
        women_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * Returns a new mirrored bitmap the same size as src. For example, FLIP_HORIZONTAL turns a
     * 200x100 bitmap into a 200x100 left-right mirror. createBitmap shifts the mirrored pixels
     * back into the bitmap's bounds. src must not be null.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * Appends 41 hex color strings, with no leading '#', to color_code_store at indices 0 to 40.
     * Each call appends again, so it is called once in onCreate. Callers add '#' before
     * Color.parseColor.
     */
    public void ColorCodeStoreAtArrayList() {
        for (int i = 0; i < 41; i++) {
            switch (i) {
                case 0:
                    skinColorCode = "FFDBAC";
                    break;
                case 1:
                    skinColorCode = "DBB399";
                    break;
                case 2:
                    skinColorCode = "F1C27D";
                    break;
                case 3:
                    skinColorCode = "E0AC69";
                    break;
                case 4:
                    skinColorCode = "E1AC88";
                    break;
                case 5:
                    skinColorCode = "FFDFC4";
                    break;
                case 6:
                    skinColorCode = "E5B08D";
                    break;
                case 7:
                    skinColorCode = "F0D5BE";
                    break;
                case 8:
                    skinColorCode = "FFC299";
                    break;
                case 9:
                    skinColorCode = "EECEB3";
                    break;
                case 10:
                    skinColorCode = "E1B899";
                    break;
                case 11:
                    skinColorCode = "FFD3B5";
                    break;
                case 12:
                    skinColorCode = "C1A692";
                    break;
                case 13:
                    skinColorCode = "DBCCC1";
                    break;
                case 14:
                    skinColorCode = "E5C298";
                    break;
                case 15:
                    skinColorCode = "FFDCB2";
                    break;
                case 16:
                    skinColorCode = "D7BFAE";
                    break;
                case 17:
                    skinColorCode = "EFD2BD";
                    break;
                case 18:
                    skinColorCode = "F4E1D4";
                    break;
                case 19:
                    skinColorCode = "E5B887";
                    break;
                case 20:
                    skinColorCode = "E7CEC9";
                    break;
                case 21:
                    skinColorCode = "F6E4DD";
                    break;
                case 22:
                    skinColorCode = "E7955A";
                    break;
                case 23:
                    skinColorCode = "F0DDD0";
                    break;
                case 24:
                    skinColorCode = "F0D0CA";
                    break;
                case 25:
                    skinColorCode = "E1BFBF";
                    break;
                case 26:
                    skinColorCode = "FCDDF2";
                    break;
                case 27:
                    skinColorCode = "FFE0BD";
                    break;
                case 28:
                    skinColorCode = "EAC086";
                    break;
                case 29:
                    skinColorCode = "E0AB8B";
                    break;
                case 30:
                    skinColorCode = "FFE39F";
                    break;
                case 31:
                    skinColorCode = "A3866A";
                    break;
                case 32:
                    skinColorCode = "efe0ce";
                    break;

                case 33:
                    skinColorCode = "FFE6DE";
                    break;
                case 34:
                    skinColorCode = "F0C8C9";
                    break;
                case 35:
                    skinColorCode = "FEB6B7";
                    break;
                case 36:
                    skinColorCode = "FCCABF";
                    break;
                case 37:
                    skinColorCode = "FAFAFA";
                    break;
                case 38:
                    skinColorCode = "F5F5F5";
                    break;
                case 39:
                    skinColorCode = "BDBDBD";
                    break;
                case 40:
                    skinColorCode = "E0E0E0";
                    break;
            }
            color_code_store.add(skinColorCode);
        }
    }

    /**
     * Builds one circle button per stored color into a single horizontal row inside
     * skin_color_scrollview. The array has size + 1 slots, and button i (1 to 41) uses color i -
     * 1. Screens 1100 px wide or more get buttons at 70% size, for example 1440 / 7 = 205, then
     * 205 * 0.7 = 143.5, which becomes 143 px. The inner width and height only hold those scaled
     * sizes; the field width is used for the check.
     */
    public void CreateSkinButtons() {
        Context context = getApplicationContext();
        LinearLayout linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params;
        if (width < 1100) {
            params = new LinearLayout.LayoutParams(newSizewidth, newSizeheight);
        } else {
            double width = newSizewidth * 0.7;
            double height = newSizeheight * 0.7;
            params = new LinearLayout.LayoutParams((int) width, (int) height);
        }

        System.out.println("!!!!!!!!!!!!!! density " + density);
        linear.setLayoutParams(params);
        skinButtons = new ImageButton[color_code_store.size()+1];
        for (int i = 1; i < color_code_store.size()+1; i++) {
            // Each button sits in its own wrapper with a translucent dark background, so the
            // tinted circle shows against it.
            LinearLayout relativeLayout = new LinearLayout(this);
            relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
            relativeLayout.setBackgroundColor(Color.parseColor("#90212121"));
            relativeLayout.setTag(i);
            skinButtons[i] = new ImageButton(getApplicationContext());
            skinButtons[i].setLayoutParams(params);
            skinButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            skinButtons[i].setPadding(5, 5, 5, 5);
            skinButtons[i].setBackgroundColor(Color.parseColor("#00ffffff"));
            skinButtons[i].setBackgroundColor(Color.TRANSPARENT);
            skinButtons[i].setImageResource(R.drawable.circle);
            skinButtons[i].setTag(i);
            skinButtons[i].setId(i);
            // The circle drawable is multiplied by the button's color, so the button previews the
            // tint that skin_button_clicked applies.
            skinButtons[i].setColorFilter(Color.parseColor("#" + color_code_store.get(i - 1)), PorterDuff.Mode.MULTIPLY);
            skinButtons[i].setOnClickListener(skin_button_clicked);
            relativeLayout.addView(skinButtons[i]);
            linear.addView(relativeLayout);
        }
        skin_color_scrollview.addView(linear);
    }

    /**
     * Animates the view's background from white through blue to transparent over 500 ms.
     * ArgbEvaluator blends the colors rather than the raw ints. With the default repeat count it
     * plays once and ends transparent.
     */
    @SuppressLint("WrongConstant")
    public void BlinkAnimation(View view) {
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(view, "backgroundColor", new int[]{Color.WHITE, Color.parseColor("#1976D2"), Color.TRANSPARENT});
        colorAnimation.setDuration(500);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.start();
    }


    /**
     * The tapped button's id indexes the color list minus one, for example id 3 gives
     * color_code_store.get(2). skin_category decides which face gets the MULTIPLY tint, and
     * touching a face also sets it. So the last face touched or chosen gets the color.
     */
    View.OnClickListener skin_button_clicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageButton b = (ImageButton) v;
            BlinkAnimation(b);
            int id = b.getId();

            if (skin_category == 1) {
                men_imageview.setColorFilter(Color.parseColor("#" + color_code_store.get(id - 1)), mode);
            } else if (skin_category == 2) {
                women_imageview.setColorFilter(Color.parseColor("#" + color_code_store.get(id - 1)), mode);

            }
            skin_button_po = id;

        }
    };


    /**
     * Builds 27 background thumbnails with tags 0 to 26. Slot 0 shows the gallery icon and opens
     * the gallery. Slots 1 to 26 show drawables bg1 to bg26. getIdentifier gives 0 when a name has
     * no drawable.
     */
    public void ArrayButtonsBackgrounds() {
        LinearLayout linear = new LinearLayout(getApplicationContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newSizewidth, newSizeheight);
        System.out.println("!!!!!!!!!!!!!! density " + density);
        linear.setLayoutParams(params);
        background_buttons = new ImageButton[27];
        for (int i = 0; i < 27; i++) {
            int id = getApplicationContext().getResources().getIdentifier(Bg_name_small + i, "drawable", getApplicationContext().getPackageName());
            background_buttons[i] = new ImageButton(getApplicationContext().getApplicationContext());
            System.out.print("$$$$$$$$$ D_width," + width + " height " + height);
            background_buttons[i].setLayoutParams(params);
            background_buttons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            background_buttons[i].setPadding(10, 10, 10, 10);
            background_buttons[i].setBackgroundColor(Color.TRANSPARENT);
            background_buttons[i].setTag(i);
            background_buttons[i].setId(i);
            if (i == 0) {
                int gallery = getApplicationContext().getResources().getIdentifier("gallery", "drawable", getApplicationContext().getPackageName());
                background_buttons[i].setImageResource(gallery);

            } else {
                background_buttons[i].setImageResource(id);
            }
            System.out.println("********************* id  " + id);
            background_buttons[i].setOnClickListener(background_images_clicked);
            linear.addView(background_buttons[i]);

        }
        background_button_scroll.addView(linear);
    }

    /**
     * Builds 15 frame thumbnails, cimg1 to cimg15, in slots 1 to 15, with tags and ids equal to
     * the index. Slot 1 starts highlighted as currentFrame, because onCreate applies cimg_1.
     */
    public void ArrayButtonsFrames() {
        LinearLayout linear = new LinearLayout(getApplicationContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(newSizeheight, newSizeheight);
        System.out.println("!!!!!!!!!!!!!! density " + density);
        linear.setLayoutParams(params);
        frames_buttons = new ImageButton[16];
        for (int i = 1; i < 16; i++) {
            int id = getApplicationContext().getResources().getIdentifier(frames_name_small + i, "drawable", getApplicationContext().getPackageName());
            frames_buttons[i] = new ImageButton(getApplicationContext().getApplicationContext());
            System.out.print("$$$$$$$$$ D_width," + width + " height " + height);
            frames_buttons[i].setLayoutParams(params);
            frames_buttons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            frames_buttons[i].setPadding(8, 8, 8, 8);
            frames_buttons[i].setBackgroundColor(Color.TRANSPARENT);
            frames_buttons[i].setTag(i);
            frames_buttons[i].setId(i);

            frames_buttons[i].setImageResource(id);
            System.out.println("********************* id  " + id);
            frames_buttons[i].setOnClickListener(frames_images_clicked);
            if (i == 1) {
                currentFrame = frames_buttons[i];
                currentFrame.setBackgroundResource(R.drawable.bg_shape);
            }
            linear.addView(frames_buttons[i]);
        }
        frames_button_scroll.addView(linear);
    }

    /**
     * Moves the highlight to the tapped background thumbnail. Tag 0 (the boxed Integer from
     * setTag) starts a gallery pick with clickedButton 3, and its highlight is wiped right away by
     * the transparent background. Any other tag loads the full drawable, for example tag 5 gives
     * bg_5.
     */
    View.OnClickListener background_images_clicked = new View.OnClickListener() {
        public void onClick(View view) {
            ImageButton b = (ImageButton) view;
            if (currentbg != null) {
                currentbg.setBackgroundResource(0);
            }
            currentbg = b;
            currentbg.setBackgroundResource(R.drawable.bg_shape);
            System.out.println("clicked_position " + b.getTag());
            if ((b.getTag()).equals(0)) {
                bg_imageview.setBackgroundColor(Color.TRANSPARENT);
                currentbg.setBackgroundColor(Color.parseColor("#00ffffff"));
                clickedButton = 3;
                openGallery();
            } else {

                int id = getApplicationContext().getResources().getIdentifier(Bg_name_big + b.getTag(), "drawable", getApplicationContext().getPackageName());
                bg_imageview.setImageResource(id);

            }

        }
    };

    /**
     * Moves the highlight and swaps the overlay frame to "cimg_" + tag, for example tag 7 gives
     * cimg_7.
     */
    View.OnClickListener frames_images_clicked = new View.OnClickListener() {
        public void onClick(View view) {
            ImageButton b = (ImageButton) view;
            if (currentFrame != null) {
                currentFrame.setBackgroundResource(0);
            }
            currentFrame = b;
            currentFrame.setBackgroundResource(R.drawable.bg_shape);
            System.out.println("clicked_position " + b.getTag());

            int id = getApplicationContext().getResources().getIdentifier(frames_name_big + b.getTag(), "drawable", getApplicationContext().getPackageName());
            frame_imageview.setImageResource(id);


        }
    };

    /**
     * Asks for an image with ACTION_PICK, pointing at the public Pictures directory. Callers set
     * clickedButton first, because onActivityResult reads it to choose the crop setup.
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(intent, IMAGE_GALLERY_REQUEST);
    }

    /**
     * Keeps the URI of the last saved file under "picUri".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", selectedImageUri);
    }


    /**
     * Handles each returned request code. A gallery pick decodes the image, fits it to the screen
     * and opens the crop overlay. The crop and erase results decode the returned file path into a
     * half-screen face and reset that face's flip state. Other codes, cancelled results and null
     * data fall through with no change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The gallery pick is shared by the man, woman and background buttons. clickedButton,
        // set before openGallery, decides which crop setup follows.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri targetUri = null;
            try {
                targetUri= data.getData();
                if(targetUri!=null) {

                    // The previous scratch bitmap is recycled before the new decode takes its
                    // place.
                    if (croppedImage != null) {
                        croppedImage.recycle();
                        croppedImage = null;
                    }
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(targetUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    croppedImage = BitmapFactory.decodeStream(imageStream);
                    if (imageStream != null) {
                        imageStream.close();
                    }
                            // A stream that gives no bitmap ends the pick here, with a toast and
                            // no crop overlay.
                            if(croppedImage==null)
                            {

                                Toast.makeText(this, "Empty Image. Please select another image.", Toast.LENGTH_SHORT).show();
                                return;


                            }
                    Crop_Activity.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels;
                    // The crop view is sized to the fitted bitmap, so the crop frame matches the
                    // image. For example, a 1000x2000 photo on a 1080x1920 screen becomes
                    // 960x1920.
                    croppedImage = resizeImageToNewSize(croppedImage, width, height);
                    cropImageView.getLayoutParams().width = croppedImage.getWidth();
                    cropImageView.getLayoutParams().height = croppedImage.getHeight();
                    System.out.println("###################" + croppedImage.getWidth() + " ### " + croppedImage.getHeight());


                    cropImageView.setImageBitmap(croppedImage);
                    // A background crop locks the ratio to 480:800 after 300 ms and uses the
                    // background header. A face crop sets a 5:5 ratio but leaves it free, matching
                    // the free-size button shown as pressed.
                    if (clickedButton == 3) {
                        cropImageView.setAspectRatio(480, 800);
                        free_size.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                        square.setTextColor(getResources().getColor(R.color.unselected));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cropImageView.setFixedAspectRatio(true);

                            }
                        },300);
                        Header_Layout2.setVisibility(View.VISIBLE);
                    } else {
                        cropImageView.setAspectRatio(5, 5);
                        free_size.setBackgroundColor(getResources().getColor(R.color.button_pressed));
                        square.setTextColor(getResources().getColor(R.color.unselected));
                        cropImageView.setFixedAspectRatio(false);
                        Header_Layout.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(this, "Empty Image. Please select another image.", Toast.LENGTH_SHORT).show();

                }

            }
            catch (Exception e)
            {
                Toast.makeText(this, "Empty Image. Please select another image.", Toast.LENGTH_SHORT).show();
                System.out.println("############## null image passing ");
                return;
            }
        }
        else if (requestCode == MEN_CROP && resultCode == RESULT_OK && data != null) {
            System.out.println("################### MEnCRop ");
            if (men_bitmap != null) {
                men_bitmap.recycle();
                men_bitmap = null;
            }
            // The crop screen returns a file path under "out_put". The face is fitted into half
            // the screen, for example at most 540x960 on a 1080x1920 screen.
            men_bitmap = BitmapFactory.decodeFile(data.getStringExtra("out_put"));
            men_bitmap = resizeImageToNewSize(men_bitmap, width/2, height/2);

            men_imageview.setImageBitmap(men_bitmap);
            // menFace keeps the unflipped face, so the flip toggle always starts from it and never
            // flips an already flipped copy.
            menFace = men_bitmap;
            isMenUnflipped = true;
            flip_boy_image.setImageResource(R.drawable.flip_boy_1);
            // The image size is read before ZoomPanRotate, which centers the focus on it. Erase
            // results refresh these sizes too, so the touch matrix uses the new bitmap.
            mImageWidth = menFace.getWidth();
            mImageHeight = menFace.getHeight();
            isSelectedMan = true;
            // Only the first man's face installs the touch listener and starting matrix. Later
            // crops keep the man's current gesture state.
            if(isFirstTimeZoomed== false) {
                ZoomPanRotate();
                isFirstTimeZoomed=true;
            }

        }
        else if(requestCode==WOMEN_CROP && resultCode== RESULT_OK && data!=null)
        {
            if (women_bitmap != null) {
                women_bitmap.recycle();
                women_bitmap = null;
            }
            // Same decoding and fitting for the woman. Only her first face runs ZoomPanRotate2.
            women_bitmap = BitmapFactory.decodeFile(data.getStringExtra("out_put"));
            women_bitmap = resizeImageToNewSize(women_bitmap, width/2, height/2);
            women_imageview.setImageBitmap(women_bitmap);
            womenFace= women_bitmap;
            isWomenUnflipped = true;
            flip_girl_image.setImageResource(R.drawable.flip_girl_1);
            mImageWidth2 = womenFace.getWidth();
            mImageHeight2 = womenFace.getHeight();
            isSelectedWoman = true;
            if(isFirstTimeZoomed2== false) {
                ZoomPanRotate2();
                isFirstTimeZoomed2=true;
            }

        }
        else if (requestCode == MEN_ERASE   && resultCode == RESULT_OK && data != null) {
            System.out.println("################### men eraser ");
            if (men_bitmap != null) {
                men_bitmap.recycle();
                men_bitmap = null;
            }
            // The erase screen returns its file under "out_put_eraser". The result replaces the
            // man's face and resets the flip, but keeps isSelectedMan and the gesture state.
            men_bitmap = BitmapFactory.decodeFile(data.getStringExtra("out_put_eraser"));
            men_bitmap = resizeImageToNewSize(men_bitmap, width/2, height/2);

            men_imageview.setImageBitmap(men_bitmap);
            menFace = men_bitmap;
            isMenUnflipped = true;
            flip_boy_image.setImageResource(R.drawable.flip_boy_1);
            mImageWidth = menFace.getWidth();
            mImageHeight = menFace.getHeight();


        }else if(requestCode==WOMEN_ERASE && resultCode== RESULT_OK && data!=null)
        {
            if (women_bitmap != null) {
                women_bitmap.recycle();
                women_bitmap = null;
            }
            // Same replacement for the woman's face from the erase result.
            women_bitmap = BitmapFactory.decodeFile(data.getStringExtra("out_put_eraser"));
            women_bitmap = resizeImageToNewSize(women_bitmap, width/2, height/2);
            women_imageview.setImageBitmap(women_bitmap);
            womenFace= women_bitmap;
            isWomenUnflipped = true;
            flip_girl_image.setImageResource(R.drawable.flip_girl_1);
            mImageWidth2 = womenFace.getWidth();
            mImageHeight2 = womenFace.getHeight();

        }

    }

    /**
     * Puts the man's focus at the image center and builds the starting matrix. At scale 1 the
     * offset is 0, for example a 500x400 face gives focus (250, 200) and px = py = 0, so the image
     * starts at the view's top-left. It then creates the shared detectors and a fresh
     * activity-level scale detector.
     */
    public void ZoomPanRotate() {

        mFocusX = mImageWidth / 2.f;
        mFocusY = mImageHeight / 2.f;
        men_imageview.setOnTouchListener(menTouchListener);
        float px = mFocusX - (mImageWidth * mScaleFactor) / 2.f;
        float py = mFocusY - (mImageHeight * mScaleFactor) / 2.f;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(px, py);
        men_imageview.setImageMatrix(mMatrix);
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
        scaleGestureDetector = new ScaleGestureDetector(CoupleTraditionalLayout.this, new MatrixScaleListener());
    }
    /**
     * Same as ZoomPanRotate for the woman's image, using the ...2 fields and womenTouchListener.
     */
    public void ZoomPanRotate2() {
        mFocusX2 = mImageWidth2 / 2.f;
        mFocusY2 = mImageHeight2 / 2.f;
        women_imageview.setOnTouchListener(womenTouchListener);
        float px2 = mFocusX2 - (mImageWidth2 * mScaleFactor2) / 2.f;
        float py2 = mFocusY2 - (mImageHeight2 * mScaleFactor2) / 2.f;
        mMatrix2.postScale(mScaleFactor2, mScaleFactor2);
        mMatrix2.postTranslate(px2, py2);
        women_imageview.setImageMatrix(mMatrix2);
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
        scaleGestureDetector = new ScaleGestureDetector(CoupleTraditionalLayout.this, new MatrixScaleListener());
    }


    /**
     * Marks the man as the active face, highlights him, feeds the event to all four detectors,
     * then rebuilds his matrix from the updated fields. Any exception thrown inside is caught and
     * dropped, and the event is always consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener menTouchListener = new View.OnTouchListener() {
        @SuppressLint("LongLogTag")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            isWomenImageTouched = false;
            skin_category = 1;
            if (isWomenImageTouched == false) {
                try {
                    men_imageview.setBackgroundColor(Color.parseColor("#10000000"));
                    women_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));
                    mScaleDetector.onTouchEvent(event);
                    mRotateDetector.onTouchEvent(event);
                    mMoveDetector.onTouchEvent(event);
                    mShoveDetector.onTouchEvent(event);
                    // The matrix scales first, rotates around the center of the scaled image, then
                    // moves that center to (mFocusX, mFocusY). For example, 400x300 at scale 2 has
                    // its center at (400, 300); with focus (200, 150) the shift is (-200, -150).
                    float focusX = mImageWidth * mScaleFactor / 2.f;
                    float focusY = mImageHeight * mScaleFactor / 2.f;
                    mMatrix.reset();
                    mMatrix.postScale(mScaleFactor, mScaleFactor);
                    mMatrix.postRotate(mRotationDegrees, focusX, focusY);
                    mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
                    ImageView view1 = (ImageView) view;
                    view1.setImageMatrix(mMatrix);
                    view1.setAlpha(mAlpha);

                } catch (Exception e) {
                }

            }
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener womenTouchListener = new View.OnTouchListener() {
        @SuppressLint("LongLogTag")
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Mirrors menTouchListener for the woman's image. Setting the flag first routes all
            // detector callbacks to the ...2 fields.
            isWomenImageTouched = true;
            skin_category = 2;
            if (isWomenImageTouched == true) {
                try {
                    men_imageview.setBackgroundColor(Color.parseColor("#00ffffff"));
                    women_imageview.setBackgroundColor(Color.parseColor("#10000000"));
                    mScaleDetector.onTouchEvent(event);
                    mRotateDetector.onTouchEvent(event);
                    mMoveDetector.onTouchEvent(event);
                    mShoveDetector.onTouchEvent(event);
                    float focusX2 = mImageWidth2 * mScaleFactor2 / 2.f;
                    float focusY2 = mImageHeight2 * mScaleFactor2 / 2.f;
                    mMatrix2.reset();
                    mMatrix2.postScale(mScaleFactor2, mScaleFactor2);
                    mMatrix2.postRotate(mRotationDegrees2, focusX2, focusY2);
                    mMatrix2.postTranslate(mFocusX2 - focusX2, mFocusY2 - focusY2);
                    ImageView view1 = (ImageView) view;
                    view1.setImageMatrix(mMatrix2);
                    view1.setAlpha(mAlpha2);

                } catch (Exception e) {
                }

            }
            return true;
        }
    };

    public class MatrixScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The pinch factor is clamped to 0.1..0.5 and set as an absolute scale on matrix or
            // matrix2, which no view draws with.
            float gestureScale = Math.min(detector.getScaleFactor(), .5f);
            gestureScale = Math.max(.1f, gestureScale);

            if (isWomenImageTouched == false) {
                matrix.setScale(gestureScale, gestureScale);

            } else if (isWomenImageTouched == true) {
                matrix2.setScale(gestureScale, gestureScale);

            }
            System.out.println("sf" + gestureScale);
            return true;
        }
    }

    /**
     * Adds each drag delta to the active face's focus and clamps it to 0 through half the screen.
     * The bound uses integer division, for example a 1080-px width gives at most 540.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();

            if (isWomenImageTouched == false) {
                mFocusX += d.x;
                mFocusY += d.y;
                if (mFocusX <= 0.0f) {
                    mFocusX = 0.0f;
                }
                if (mFocusY <= 0.0f) {
                    mFocusY = 0.0f;
                }

                if (mFocusX > width / 2) {
                    mFocusX = width / 2;
                }
                if (mFocusY > height / 2) {
                    mFocusY = height / 2;
                }
            } else if (isWomenImageTouched == true) {
                mFocusX2 += d.x;
                mFocusY2 += d.y;
                if (mFocusX2 <= 0.0f) {
                    mFocusX2 = 0.0f;
                }
                if (mFocusY2 <= 0.0f) {
                    mFocusY2 = 0.0f;
                }

                if (mFocusX2 > width / 2) {
                    mFocusX2 = width / 2;
                }
                if (mFocusY2 > height / 2) {
                    mFocusY2 = height / 2;
                }
            }

            return true;
        }
    }

    /**
     * Subtracts each rotation delta from the active face's angle. The touch listener uses that
     * angle on its next matrix rebuild.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (isWomenImageTouched == false) {
                mRotationDegrees -= detector.getRotationDegreesDelta();
            } else if (isWomenImageTouched == true) {
                mRotationDegrees2 -= detector.getRotationDegreesDelta();
            }
            return true;
        }
    }

    /**
     * Multiplies the active face's scale by each pinch step and clamps it to 0.1 through 10. For
     * example, 8 * 1.5 = 12, which is clamped to 10.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isWomenImageTouched == false) {
                mScaleFactor *= detector.getScaleFactor();
                mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            } else if (isWomenImageTouched == true) {
                mScaleFactor2 *= detector.getScaleFactor();
                mScaleFactor2 = Math.max(0.1f, Math.min(mScaleFactor2, 10.0f));
            }
            return true;
        }
    }

    /**
     * Changes the active face's alpha by the vertical two-finger shove. The field is then set to
     * 255 at the end of each branch.
     */
    private class ShoveListener
            extends ShoveGestureDetector.SimpleOnShoveGestureListener {

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            if (isWomenImageTouched == false) {
                mAlpha += detector.getShovePixelsDelta();

                if (mAlpha > 255) {
                    mAlpha = 255;
                } else if (mAlpha < 0) {
                    mAlpha = 0;
                }
                mAlpha = 255;
            } else if (isWomenImageTouched == true) {

                mAlpha2 += detector.getShovePixelsDelta();
                if (mAlpha2 > 255) {
                    mAlpha2 = 255;
                } else if (mAlpha2 < 0) {
                    mAlpha2 = 0;
                }
                mAlpha2 = 255;
            }
            return true;
        }
    }

    /**
     * Touches that reach the activity go only to the activity-level scale detector, which updates
     * matrix or matrix2. The event is always reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Scales the bitmap to fit inside newWidth x newHeight and keeps its aspect ratio by using the
     * smaller of the two ratios for both sides. For example, 1000x2000 into 720x1280 gives ratios
     * 0.72 and 0.64, so the result is 640x1280. It also scales up when the box is larger. The
     * bitmap must not be null. Sizes are truncated to int, and an immutable bitmap already at the
     * target size comes back as it is.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float newWidthF = newWidth, newHeightF = newHeight, widthRatio, heightRatio;
        if (height != newHeight || width != newWidth) {
            widthRatio = newWidthF / width;
            heightRatio = newHeightF / height;
            if (widthRatio < heightRatio)
                heightRatio = widthRatio;
            newWidthF = width * heightRatio;
            newHeightF = height * heightRatio;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) newWidthF, (int) newHeightF, true);
    }
    /**
     * Renders rootLayout by drawing it into a new ARGB_8888 bitmap. The drawing cache copy only
     * supplies the width and height. The result shows the background, frame and both faces as laid
     * out.
     */
    public Bitmap getScreenShot1() {
        View v1 = findViewById(R.id.rootLayout);
        v1.setDrawingCacheEnabled(true);
        croppedImage = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);
        screenshot = Bitmap.createBitmap(croppedImage.getWidth(), croppedImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        v1.draw(canvas);
        return screenshot;
    }


    /**
     * Writes the bitmap as PNG to a fixed file in the temp folder. The name depends on
     * clickedButton: 1 gives temp_101.png, 2 gives temp_102.png, and anything else gives
     * temp_100.png. Each save overwrites the last file for that slot. The file is then registered
     * with the MediaStore and its file URI is kept in selectedImageUri. Returns null when the file
     * can't be written.
     */
    public File saveBitmap(Bitmap bitmap) {
        // A null or recycled bitmap writes nothing and returns the previous file, or null if
        // nothing was saved yet.
        if (bitmap == null || bitmap.isRecycled()) {
            return imageFile;
        }
        FileOutputStream output = null;
        // The folder is created on first use under external storage. An existing file for the slot
        // is deleted and created again empty before the stream overwrites it.
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/Love Collage/Temp_lovecollage");

        if (!folder.exists()) {
            folder.mkdirs();
        }
        if (clickedButton == 1) {
            imageFile = new File(folder,
                    String.format("%s_%d.png", "temp", 101));

        } else if (clickedButton == 2) {
            imageFile = new File(folder,
                    String.format("%s_%d.png", "temp", 102));

        } else {
            imageFile = new File(folder,
                    String.format("%s_%d.png", "temp", 100));

        }

        System.out.println("~~~~~~~~~~ imageFile " + imageFile);
        if (imageFile.exists()) {
            if (imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // A file that can't be written returns null, and the caller opens no next screen.
        try {
            output = new FileOutputStream(imageFile);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (Exception e) {

                }
            }
        }

        // Registers the written PNG in the external images table, with its absolute path in the
        // DATA column.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "temp");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATA,
                imageFile.getAbsolutePath());
        selectedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());
        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
        System.out.println("~~~~~~~~~ imageFile" + imageFile);
        return imageFile;
    }

    /**
     * Back closes the crop overlay if it is open. Otherwise it shows the in-screen exit panel
     * instead of leaving.
     */
    @Override
    public void onBackPressed() {

        if (Crop_Activity.getVisibility() == View.VISIBLE) {
            Crop_Activity.setVisibility(View.INVISIBLE);

        } else {
            exit_dialogBox.setVisibility(View.VISIBLE);

        }
    }

    // True when the top activity of the running task belongs to another package
    public boolean isApplicationSentToBackground(final Context context) {
        // getRunningTasks(1) gives at most the front task. Any exception, including a missing top
        // activity, falls through to false, so callers go on as if the app were in front.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Releases the bitmaps this activity decoded. menFace and womenFace point at the face bitmaps,
     * so those are released too.
     */
    @Override
    protected void onDestroy() {
        if (men_bitmap != null) {
            men_bitmap.recycle();
            men_bitmap = null;
        }
        if (women_bitmap != null) {
            women_bitmap.recycle();
            women_bitmap = null;
        }
        if (croppedImage != null) {
            croppedImage.recycle();
            croppedImage = null;
        }
        if (bg_gallery != null) {
            bg_gallery.recycle();
            bg_gallery = null;
        }
        super.onDestroy();

    }

    /**
     * Turns done_crop back on when the activity comes back from another screen, in case its
     * delayed task didn't run.
     */
    @Override
    protected void onRestart() {
        done_crop.setClickable(true);
        super.onRestart();
    }
}
