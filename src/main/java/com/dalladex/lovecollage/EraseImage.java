/*
 * Full-screen editor that loads an image file named in the launch intent, shrinks it to fit within
 * 70% of the display and hands it to a ScaleImageView, where the user switches between zoom,
 * manual erase and auto-erase modes. The active mode is held both in the view and in three public
 * static flags, while currentImageButton and currentTextView track which toolbar pair is
 * highlighted; every mode switch tints the old pair unselected before tinting its own. Three seek
 * bars feed brush size, offset distance and threshold to the view. Saving captures the edited
 * bitmap, writes it as a PNG, registers it with the media store and returns its path as the
 * activity result, while Back only shows an in-layout confirm panel. A native ad is loaded into a
 * card, toggled by a shaking button and requested again each time it is hidden.
 */
package com.dalladex.lovecollage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalladex.lovecollage.Utils.ScaleImageView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as its own click listener, but onClick reacts only to the draw and zoom buttons; every
 * other control has its own listener or a public method taking a View.
 */
public class EraseImage extends AppCompatActivity implements View.OnClickListener {

	private ScaleImageView imageview;
	/**
	 * Filled during save, from the view's getBitmap2 or, if that is null, from the drawing cache
	 * of paintlayout's first child.
	 */
	Bitmap capturedBitmap;
	ProgressDialog progressDialog;
	/**
	 * File URI of the most recent PNG written by saveBitmap; only saveBitmap assigns it.
	 */
	Uri savedImageUri;
	/**
	 * Decoded and resized source image given to the view; recycled and cleared in onDestroy.
	 */
	Bitmap OriginalImages;
	/**
	 * Toggled by background_swap; true while rootRelative12 shows transparent_2, false after it is
	 * switched back to transparent_1.
	 */
	boolean isbg = false;
	RelativeLayout rootRelative12, Threshold_layout;
	SeekBar seekBar, seekBar_distance, seek_threshold;
	private LinearLayout nativeAdContainer2;
	private NativeAd nativeAd2;
	private ImageButton btndraw, btnzoom, auto_erase;
	private ImageButton undo, redo, done, ad;
	ImageButton background_swap, close;
	private AdChoicesView adChoicesView2;
	private LinearLayout ExitAdview;

	private static final String ADMOB_AD_UNIT_ID = "AD ID";
	private static final String ADMOB_APP_ID = "APP ID";

	UnifiedNativeAd admob_nativeAd;

	ImageButton brush;
	/**
	 * Read from the intent extra "eraser_cat_no"; passed to ScaleImageView and used by saveBitmap
	 * to choose the output file name.
	 */
	int cat_no;
	Uri selectedImage = null;
	/**
	 * Display size in pixels, read in onCreate; 70% of each gives the bounding box for the loaded
	 * image.
	 */
	int height, width;
	int threshold;
	int slider_distance;
	/**
	 * Highlighted toolbar button and label. Note the pairings used throughout: the draw button
	 * goes with the zoomtext label, and the zoom button goes with the erasetext label.
	 */
	ImageButton currentImageButton = null;
	TextView currentTextView = null;
	/**
	 * Static, so every instance shares these values and they outlive the activity; onCreate resets
	 * them to zoom mode once the image loads.
	 */
	public static boolean flag_zoom = true, flag_erase = true, Auto_Erase;
	public static View suit_image, eraser_seekbar_layout, threshold_layout;
	int slidervalue;
	RelativeLayout admobNativeShow, seekbar_layout, exit_dialogBox;
	ImageButton admobNative;
	CardView cardView;
	TextView undo_text, redo_text, done_text;
	Button no, yes;

	final Context context = this;

	boolean isInSameActivity = true;
	LinearLayout currentSelectedLayout;
	String path;
	/**
	 * Main-thread handler used to restore the undo and redo tints 200 ms after a tap.
	 */
	Handler handler = new Handler();
	/**
	 * Set true when the first native ad arrives and never cleared in this class, so later failed
	 * loads still let the ad button open the panel.
	 */
	boolean isAdloaded;

	/**
	 * Looks up views and wires listeners first, then decodes the image. Listeners that touch
	 * imageview run only on user taps, by which time the view exists, unless decoding failed and
	 * the activity is already finishing.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		// The action bar is hidden before setContentView, so the layout fills the full-screen
		// window.
		getSupportActionBar().hide();
		setContentView(R.layout.activity_erase_image);

		undo_text = findViewById(R.id.undo_text);
		redo_text = findViewById(R.id.redo_text);
		done_text = findViewById(R.id.done_text);

		brush = findViewById(R.id.brush);
		seekBar = findViewById(R.id.seek);
		seekBar_distance = findViewById(R.id.seek_distance);
		seek_threshold = findViewById(R.id.seek_thresold);
		Threshold_layout = findViewById(R.id.Threshold_layout);
		// The threshold panel, brush panel and ad card all start hidden; the card becomes visible
		// only when an ad loads.
		Threshold_layout.setVisibility(View.INVISIBLE);
		RelativeLayout imageLayout = findViewById(R.id.paintlayout);
		background_swap = findViewById(R.id.background_swap);
		rootRelative12 = findViewById(R.id.rootRelative12);
		btndraw = findViewById(R.id.draw);
		btnzoom = findViewById(R.id.zoom);
		undo = findViewById(R.id.undo);
		ad = findViewById(R.id.ad);
		redo = findViewById(R.id.redo);
		done = findViewById(R.id.done);
		auto_erase = findViewById(R.id.auto_erase);
		seekbar_layout = findViewById(R.id.seekbar_layout);
		seekbar_layout.setVisibility(View.INVISIBLE);
		cardView = findViewById(R.id.card_view);
		cardView.setVisibility(View.GONE);

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		// These selected tints are overwritten by the unselected progress and thumb tints applied
		// once the image has loaded.
		seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
		seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
		seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
		seekBar.getThumb().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
		seekBar_distance.getProgressDrawable().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);
		seekBar_distance.getThumb().setColorFilter(getResources().getColor(R.color.selected), PorterDuff.Mode.SRC_IN);

		// Undo and redo delegate to the view and flash their button and label in the selected
		// colour for 200 ms as tap feedback.
		undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageview.reDrawUndo();
				undo.setColorFilter(getResources().getColor(R.color.selected));
				undo_text.setTextColor(getResources().getColor(R.color.selected));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						undo.setColorFilter(getResources().getColor(R.color.unselected));
						undo_text.setTextColor(getResources().getColor(R.color.unselected));
					}
				}, 200);

			}
		});

		redo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageview.reDrawRedo();
				redo.setColorFilter(getResources().getColor(R.color.selected));
				redo_text.setTextColor(getResources().getColor(R.color.selected));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						redo.setColorFilter(getResources().getColor(R.color.unselected));
						redo_text.setTextColor(getResources().getColor(R.color.unselected));
					}
				}, 200);


			}
		});
		no = (Button) findViewById(R.id.no);
		yes = (Button) findViewById(R.id.yes);
		// In-layout confirmation panel shown by onBackPressed; "no" hides it and "yes" finishes
		// without calling setResult, so the caller gets the default cancelled result.
		exit_dialogBox = (RelativeLayout) findViewById(R.id.exit_layout);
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

		// Starts an asynchronous ad request; the loaded callback later fills fl_adplaceholder and
		// reveals the card.
		AdmobNativeAddLoad();
		admobNative = (ImageButton) findViewById(R.id.ad);
		admobNativeShow = (RelativeLayout) findViewById(R.id.ad_layout);
		rootRelative12 = (RelativeLayout) findViewById(R.id.rootRelative12);
		admobNativeShow.setVisibility(View.INVISIBLE);
		close = (ImageButton) findViewById(R.id.close_ad);

		AdmobNativeAddLoad();

		// Before any ad has loaded, each tap keeps the panel hidden and retries the load. Once an
		// ad is available, taps toggle the panel, and hiding it requests a fresh ad for the next
		// opening.
		admobNative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdloaded) {
					if (admobNativeShow.getVisibility() == View.INVISIBLE) {
						admobNativeShow.setVisibility(View.VISIBLE);
					} else {
						admobNativeShow.setVisibility(View.INVISIBLE);
						AdmobNativeAddLoad();
					}
				} else {
					admobNativeShow.setVisibility(View.INVISIBLE);
					AdmobNativeAddLoad();
				}

			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				admobNativeShow.setVisibility(View.INVISIBLE);
				AdmobNativeAddLoad();
			}
		});

		// Plays the shake animation on the ad button once.
		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
		admobNative.startAnimation(myAnim);

		background_swap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isbg) {
					isbg = true;
					background_swap.setImageResource(R.drawable.trans_icon1);
					rootRelative12.setBackgroundResource(R.drawable.transparent_2);
				} else {
					isbg = false;
					background_swap.setImageResource(R.drawable.trans_icon2);
					rootRelative12.setBackgroundResource(R.drawable.transparent_1);

				}

			}
		});

		btndraw.setOnClickListener(this);
		btnzoom.setOnClickListener(this);

		if (currentImageButton != null) {
			currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
		}
		if (currentTextView != null) {
			currentTextView.setTextColor(getResources().getColor(R.color.unselected));
		}

		// Initial highlight is the draw button, matching flag_zoom true and flag_erase false set
		// after the image loads.
		currentImageButton = findViewById(R.id.draw);
		currentTextView = findViewById(R.id.zoomtext);

		currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
		currentTextView.setTextColor(getResources().getColor(R.color.selected));

		// getExtras must be non-null. "erase_image_Uri" is read as a plain file path, because it
		// goes straight to decodeFile.
		cat_no = getIntent().getExtras().getInt("eraser_cat_no");
		path = getIntent().getExtras().getString("erase_image_Uri");

		// decodeFile gives null for a missing or undecodable file. Then imageview is never created
		// and the screen closes without a result.
		OriginalImages = BitmapFactory.decodeFile(path);
		if (OriginalImages != null) {
			// Example: a 1080×1920 display gives a box of 756×1344; a 3000×2000 photo gets ratios
			// 0.252 and 0.672, takes 0.252 and becomes 756×504.
			OriginalImages = resizeImageToNewSize(OriginalImages, (int) (width * 0.7), (int) (height * 0.7));
			// Inserted at index 0, below paintlayout's other children; saveImage's fallback
			// capture reads that same child 0.
			imageview = new ScaleImageView(this, OriginalImages, cat_no);
			imageLayout.addView(imageview, 0);
			// Colour 0 is fully transparent, so whatever lies behind the view shows through erased
			// pixels.
			imageview.setBackgroundColor(0);
			imageview.showMarkers(false);
			// Starts in the draw/zoom mode with markers hidden, matching the initial toolbar
			// highlight.
			flag_zoom = true;
			flag_erase = false;
			Auto_Erase = false;

			// Enters auto-erase: markers on, highlight moved to auto_erase, only Auto_Erase true,
			// the view's circle sizes and offset recomputed, auto-erase markers drawn, brush panel
			// hidden and threshold panel shown.
			auto_erase.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					imageview.showMarkers(true);
					if (currentImageButton != null) {
						currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
					}
					if (currentTextView != null) {
						currentTextView.setTextColor(getResources().getColor(R.color.unselected));
					}

					currentImageButton = (ImageButton) findViewById(R.id.auto_erase);
					currentTextView = (TextView) findViewById(R.id.autoerasetext);
					currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
					currentTextView.setTextColor(getResources().getColor(R.color.selected));
					flag_zoom = false;
					flag_erase = false;
					Auto_Erase = true;
					imageview.resizePontCircle_OffsetCircle();
					imageview.ResizeDustanceOffset();
					imageview.showAutoEraseMarkers();
					seekbar_layout.setVisibility(View.INVISIBLE);
					Threshold_layout.setVisibility(View.VISIBLE);
				}
			});

			// Brush size range is 0–100 starting at 30. The listener is attached after
			// setProgress, so setBrushSize is not called for the starting 30.
			seekBar.setMax(100);
			seekBar.setProgress(30);
			seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
			seekBar.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					slidervalue = progress;
					imageview.setBrushSize(slidervalue);
					System.out.println(".....333......." + progress);

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// Offset distance is progress plus 50, so the view receives 50–250; the starting
			// progress of 100 (distance 150) is not sent, because the listener is attached
			// afterwards.
			seekBar_distance.setMax(200);
			seekBar_distance.setProgress(100);
			seekBar_distance.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
			seekBar_distance.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

			seekBar_distance.setVisibility(View.VISIBLE);
			seekBar_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					slider_distance = progress + 50;
					imageview.setOffsetDistanceSize(slider_distance);
					System.out.println(".....333......." + progress);

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// Threshold range is 0–50, passed to the view unchanged; the starting 20 is not sent
			// for the same reason.
			seek_threshold.setMax(50);
			seek_threshold.setProgress(20);
			seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);
			seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.unselected), PorterDuff.Mode.SRC_IN);

			seek_threshold.setVisibility(View.VISIBLE);
			seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					threshold = progress;
					imageview.sethresoldSize(threshold);
					System.out.println(".....333......." + progress);

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

			// Re-syncs the highlight with the mode code the view reports: 1 selects draw, 2
			// selects zoom and 3 selects auto-erase. Any other value leaves the draw highlight set
			// above.
			switch (imageview.ButtonColorShow()) {
				case 1:
					if (currentImageButton != null) {
						currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
					}
					if (currentTextView != null) {
						currentTextView.setTextColor(getResources().getColor(R.color.unselected));
					}

					currentImageButton = (ImageButton) findViewById(R.id.draw);
					currentTextView = findViewById(R.id.zoomtext);
					currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
					currentTextView.setTextColor(getResources().getColor(R.color.selected));

					break;

				case 2:
					if (currentImageButton != null) {
						currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
					}

					if (currentTextView != null) {
						currentTextView.setTextColor(getResources().getColor(R.color.unselected));
					}

					currentImageButton = (ImageButton) findViewById(R.id.zoom);
					currentTextView = findViewById(R.id.erasetext);
					currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
					currentTextView.setTextColor(getResources().getColor(R.color.selected));
					break;
				case 3:
					if (currentImageButton != null) {
						currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
					}

					if (currentTextView != null) {
						currentTextView.setTextColor(getResources().getColor(R.color.unselected));
					}

					currentImageButton = (ImageButton) findViewById(R.id.auto_erase);
					currentTextView = (TextView) findViewById(R.id.autoerasetext);
					currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
					currentTextView.setTextColor(getResources().getColor(R.color.selected));

					break;
				default:
					break;
			}

		} else {
			// No decodable image, so the screen closes with no result.
			finish();
		}

	}

	/**
	 * Scales the image to fit inside width×height while keeping its aspect ratio, enlarging small
	 * images as well. For example, 500×400 into 756×1344 gives ratios 1.512 and 3.36, uses 1.512
	 * and yields 756×604 after the int casts truncate.
	 */
	public Bitmap resizeImageToNewSize(Bitmap image, int width, int height) {

		int originWidth = image.getWidth();
		int originHeight = image.getHeight();

		// already at the target size
		if (originWidth == width && originHeight == height) {
			return Bitmap.createScaledBitmap(image, width, height, true);
		}

		float widthScaleRatio = (float) width / originWidth;
		float heightScaleRatio = (float) height / originHeight;

		// select smaller scale ratio
		float scaleRatio = (widthScaleRatio < heightScaleRatio) ? widthScaleRatio : heightScaleRatio;

		return Bitmap.createScaledBitmap(image, (int) (originWidth * scaleRatio), (int) (originHeight * scaleRatio), true);

	}

	/**
	 * Toggles the threshold panel and always hides the brush panel, leaving the erase mode and
	 * flags untouched.
	 */
	public void ThresholdVisible(View view) {
		seekbar_layout.setVisibility(View.INVISIBLE);
		if (Threshold_layout.getVisibility() == View.INVISIBLE) {
			System.out.println("@@@@@@@@@@");
			Threshold_layout.setVisibility(View.VISIBLE);

		} else {
			System.out.println("@@@@@@@@@@  ********");
			Threshold_layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Highlights the brush button and toggles the brush panel. The threshold panel ends up hidden
	 * in both branches, and the mode flags are not changed, so the previous mode stays active.
	 */
	public void SLider_Show(View view) {
		imageview.showMarkers(true);
		if (currentImageButton != null) {
			currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
		}
		if (currentTextView != null) {
			currentTextView.setTextColor(getResources().getColor(R.color.unselected));
		}

		currentImageButton = (ImageButton) findViewById(R.id.brush);
		currentTextView = findViewById(R.id.brushtext);
		currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
		currentTextView.setTextColor(getResources().getColor(R.color.selected));

		Threshold_layout.setVisibility(View.INVISIBLE);
		ImageButton sliderImage = (ImageButton) findViewById(R.id.brush);
		if (seekbar_layout.getVisibility() == View.VISIBLE) {
			seekbar_layout.setVisibility(View.INVISIBLE);
		} else {
			seekbar_layout.setVisibility(View.VISIBLE);
			Threshold_layout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The draw button sets flag_zoom and hides markers, while the zoom button turns on
		// flag_erase, shows markers and resizes the erase circles. Both buttons clear Auto_Erase.
		if (btndraw.equals(v)) {
			flag_zoom = true;
			flag_erase = false;
			Auto_Erase = false;
			imageview.showMarkers(false);

			if (currentImageButton != null) {
				currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
			}
			if (currentTextView != null) {
				currentTextView.setTextColor(getResources().getColor(R.color.unselected));
			}

			currentImageButton = (ImageButton) findViewById(R.id.draw);
			currentTextView = findViewById(R.id.zoomtext);
			currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
			currentTextView.setTextColor(getResources().getColor(R.color.selected));

			// Only the draw branch hides the brush panel; the zoom branch hides the threshold
			// panel instead.
			seekbar_layout.setVisibility(View.INVISIBLE);

		} else if (btnzoom.equals(v)) {
			imageview.showMarkers(true);
			if (currentImageButton != null) {
				currentImageButton.setColorFilter(getResources().getColor(R.color.unselected));
			}

			if (currentTextView != null) {
				currentTextView.setTextColor(getResources().getColor(R.color.unselected));
			}

			currentImageButton = (ImageButton) findViewById(R.id.zoom);
			currentTextView = findViewById(R.id.erasetext);
			currentImageButton.setColorFilter(getResources().getColor(R.color.selected));
			currentTextView.setTextColor(getResources().getColor(R.color.selected));
			flag_zoom = false;
			flag_erase = true;
			Auto_Erase = false;
			imageview.showMarkers(flag_erase);
			Threshold_layout.setVisibility(View.INVISIBLE);
			imageview.resizePontCircle_OffsetCircle();
			imageview.ResizeDustanceOffset();

		}
	}

	/**
	 * Writes to a fixed folder on external storage, as temp_101.png for cat_no 1 or temp_102.png
	 * for cat_no 2, overwriting the previous save. For any other cat_no, imagePath stays null, the
	 * stream constructor throws, and the catch returns null.
	 */
	public File saveBitmap(Bitmap bm) {
		File imagePath = null;
		// A null or recycled bitmap skips writing and returns null, as does a file that can't be
		// written.
		if (bm != null && !bm.isRecycled()) {
			File direct = new File(Environment.getExternalStorageDirectory() + "/Love Collage/Temp_lovecollage");
			// The result of mkdirs is ignored; a missing folder surfaces as an exception when the
			// file is opened, which returns null.
			direct.mkdirs();

			if (cat_no == 1) {
				imagePath = new File(direct, String.format("%s_%d.png", "temp", 101));
			} else if (cat_no == 2) {
				imagePath = new File(direct, String.format("%s_%d.png", "temp", 102));
			}

			try {
				FileOutputStream fos = new FileOutputStream(imagePath);
				boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				if (!written) {
					return null;
				}
			} catch (Exception e) {
				return null;
			}

			// Registers the written file with the media store by its absolute path, with the title
			// "temp" and a PNG MIME type.
			ContentValues contentValues = new ContentValues(3);
			contentValues.put(MediaStore.Images.Media.TITLE, "temp");
			contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			contentValues.put(MediaStore.Images.Media.DATA, imagePath.getAbsolutePath());
			savedImageUri = Uri.fromFile(imagePath.getAbsoluteFile());

			getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}
		return imagePath;
	}

	/**
	 * Calls the view's ResizeBitmap first when it reports being zoomed, then shows a progress
	 * dialog. Capture and save run 500 ms later on the main thread, after the dialog has had a
	 * chance to appear.
	 */
	public void saveImage(View view) {

		if (imageview.isZoomed()) {
			imageview.ResizeBitmap();
		}
		done.setColorFilter(getResources().getColor(R.color.selected));
		done_text.setTextColor(getResources().getColor(R.color.selected));
		progressDialog = ProgressDialog.show(EraseImage.this, "Please Wait", "Image is processing");

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				capturedBitmap = imageview.getBitmap2();
				// Fallback capture: the drawing cache of paintlayout's first child, which is the
				// ScaleImageView added at index 0.
				if (capturedBitmap == null) {
					RelativeLayout imageLayout = findViewById(R.id.paintlayout);
					View v = imageLayout.getChildAt(0);
					v.setDrawingCacheEnabled(true);
					capturedBitmap = v.getDrawingCache();
				}
				File imgSaved = saveBitmap(capturedBitmap);


				// The launch intent is reused as the result, so the caller gets its own extras
				// back along with the output path. A file that couldn't be written gives no result.
				if (imgSaved != null) {
					Intent returnIntent = getIntent();
					returnIntent.putExtra("out_put_eraser", imgSaved.toString());
					setResult(Activity.RESULT_OK, returnIntent);
				}
				done.setColorFilter(getResources().getColor(R.color.unselected));
				done_text.setTextColor(getResources().getColor(R.color.unselected));
				progressDialog.dismiss();
				// Calls the superclass back handler directly, skipping this class's onBackPressed
				// override (which only shows the exit panel), so the activity actually finishes
				// with whatever result was set.
				EraseImage.super.onBackPressed();
			}
		}, 500);

	}

	/**
	 * Toggles the seek bar itself rather than seekbar_layout. Each time it is shown, progress
	 * resets to 30 and the listener is replaced; a change to 30 reaches the previously attached
	 * listener, which sets the same brush size.
	 */
	public void showSlider(View view) {
		imageview.showMarkers(true);
		ImageButton sliderImage = (ImageButton) findViewById(R.id.brush);
		if (seekBar.getVisibility() == View.VISIBLE) {
			seekBar.setVisibility(View.INVISIBLE);

		}

		else {
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setMax(100);
			seekBar.setProgress(30);
			seekBar.setVisibility(View.VISIBLE);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					slidervalue = progress;
					imageview.setBrushSize(slidervalue);
					System.out.println(".....333......." + progress);

				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

		}
	}

	/**
	 * Initializes the ads SDK and builds a fresh loader on every call, with the test device
	 * registered on the request. Failures are ignored, so a failed load leaves the card and the
	 * previous ad state as they were.
	 */
	public void AdmobNativeAddLoad() {

		MobileAds.initialize(this,
				ADMOB_APP_ID);

		AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

		AdRequest.Builder request = new AdRequest.Builder().addTestDevice("448A5F0C438CEE4266279B7769E34FEC");

		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

						// Destroys the previous ad before keeping the new one, so only one loaded
						// ad is held at a time.
						if (admob_nativeAd != null) {
							admob_nativeAd.destroy();
						}
						admob_nativeAd = unifiedNativeAd;
						isAdloaded = true;
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
						FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
						if (admob_nativeAd != null) {
							cardView.setVisibility(View.VISIBLE);
							// Hands the ad and the inflated view to PopulateUnifiedNativeAdView.
							// If the placeholder is missing, the method returns with the card
							// already made visible but empty.
							PopulateUnifiedNativeAdView populateUnifiedNativeAdView = new PopulateUnifiedNativeAdView(unifiedNativeAd, adView);

							if (frameLayout == null)
								return;

							frameLayout.removeAllViews();
							frameLayout.addView(adView);
						}
					}

				});

		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

		builder.withNativeAdOptions(adOptions);

		AdLoader adLoader = builder.withAdListener(

				new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
					}

					@Override
					public void onAdFailedToLoad(int i) {

					}
				}).build();

		adLoader.loadAd(request.build());

	}

	/**
	 * Releases the source bitmap and native ad, then deletes the app's cache directory along with
	 * its contents.
	 */
	@Override
	protected void onDestroy() {
		Runtime.getRuntime().gc();
		isInSameActivity = true;
		if (OriginalImages != null) {
			OriginalImages.recycle();
			OriginalImages = null;
		}
		if (admob_nativeAd != null) {
			admob_nativeAd.destroy();
		}
		deleteCache(this);
		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/**
	 * Any exception thrown during deletion is swallowed, so onDestroy always continues.
	 */
	public static void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first and stops at the first failure, returning false and leaving the
	 * remaining entries. Returns false for null or for a path that is neither a file nor a
	 * directory.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	/**
	 * Back shows the confirmation panel instead of leaving; only "yes" or a completed save closes
	 * the screen.
	 */
	@Override
	public void onBackPressed() {
		exit_dialogBox.setVisibility(View.VISIBLE);
	}

}
