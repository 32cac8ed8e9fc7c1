/*
 * Builds a two-photo collage screen as an Android fragment. onCreateView reads a frame number from
 * the arguments, and setImage inflates the matching layout, makes the stage a square of the screen
 * width and places the two photo slots. Photos come in through the gallery or camera pickers and
 * land in onActivityResult, which decodes, fits and shows them and resets that slot's zoom matrix.
 * image_to_replace records the slot of the last accepted pick, and the zoom, effect, restore and
 * flip methods act on that slot. State is shared through static fields here and in
 * SlideApplication, ConstantValues and FrameActivity.
 */
package com.dalladex.lovecollage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentClass extends Fragment {

	/**
	 * Root of the inflated frame layout. setImage assigns it and onCreateView returns it, so it
	 * stays null until setImage has run.
	 */
	View view = null;
	/**
	 * Screen size in pixels from DisplayMetrics. The width sets the square stage size and also
	 * drives the 1200-pixel split between large and small placements in setImage.
	 */
	int D_height, D_width;
	RelativeLayout mainlayout, layout1, layout2;
	/**
	 * Request codes for startActivityForResult. 10 marks a gallery pick for slot 1 and 11 marks
	 * one for slot 2, and onActivityResult branches on them.
	 */
	public static final int First_image = 10;
	public static final int Second_image = 11;
	private static final int IMAGE_GALLERY_REQUEST = 20;
	TouchImageView userimage1, userimage2;
	ImageView frameimage;
	/**
	 * Base bitmaps for slots 1 and 2, as fitted at pick time. Flipping and redrawBaseBitmap start
	 * from these rather than from whatever the view shows. They are static, so they live as long
	 * as the class, not a single fragment instance.
	 */
	public static Bitmap tempBitmap, tempBitmap1;
	int currentapiVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Placeholder layouts for empty slots. They are static, and preSettings hides both whenever a
	 * frame is set up.
	 */
	static RelativeLayout unselectuserimage1, unselectuserimage2;
	public static Bitmap bit;
	/**
	 * Kept from onCreateView so that setImage can inflate frame layouts outside that callback.
	 */
	LayoutInflater inflater;
	ViewGroup container;
	int frame_no;
	/**
	 * Pixels per density-independent pixel. An offset such as 144 * density becomes 288 pixels at
	 * a density of 2.
	 */
	float density;
	Matrix matrix;
	Matrix matrix1;
	/**
	 * Transform state for slot 1. zoomImage rebuilds mMatrix from the scale, rotation and focus
	 * point each time rather than adding to it, and onActivityResult resets all of these when a
	 * new first image arrives. An mAlpha of 255 is fully opaque.
	 */
	private Matrix mMatrix = new Matrix();
	private float mScaleFactor = 1.f;
	private float mRotationDegrees = 0.f;
	private float mFocusX = 0;
	private float mFocusY = 0;
	private int mAlpha = 255;
	Context context1;
	Bitmap bitmap;
	/**
	 * Last touch position within a user image in frames 8 and 10, used to sample the layout's
	 * pixel under the finger.
	 */
	int x, y;
	/**
	 * Camera output Uri, kept between openCamera and onActivityResult because the result for
	 * request 21 is read from this file.
	 */
	Uri selectedImageUri;
	/**
	 * Slot 2 counterparts of the slot 1 transform fields, driven by the same steps in the slot 2
	 * branches.
	 */
	private Matrix mMatrix1 = new Matrix();
	private float mScaleFactor1 = 1.f;
	private float mRotationDegrees1 = 0.f;
	private float mFocusX1 = 0;
	private float mFocusY1 = 0;
	private int mAlpha1 = 255;
	boolean isImage_one_or_two = false;
	boolean first = false, second = false;
	/**
	 * Either 1 or 2: the slot of the last accepted pick, which later zoom, effect, restore and
	 * flip calls act on. It starts at 1 and is changed only when onActivityResult accepts a
	 * picture.
	 */
	int image_to_replace = 1;

	/**
	 * Type codes for flip. Any other value makes flip return null.
	 */
	static final int FLIP_VERTICAL = 1;
	static final int FLIP_HORIZONTAL = 2;
	/**
	 * Current bitmaps for slots 1 and 2. They start as the fitted picks, and flipImageHorizontally
	 * and restoreUnflippedImage replace them with flipped or restored versions.
	 */
	public static Bitmap FirstImage, SecondImage;
	/**
	 * ARGB value sampled under a touch in frames 8 and 10. Only exactly 0, fully transparent with
	 * no colour, counts as a miss.
	 */
	int pixel = 0;
	/**
	 * Last zoom scales computed from a progress value, one per slot. They are kept even when
	 * zoomImage rejects them.
	 */
	float scale1 = 1, scale2 = 1;
	/**
	 * Size in pixels of the fitted slot bitmaps. zoomImage uses these to keep zoom centred on the
	 * picture.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private int mImageWidth1;
	private int mImageHeight1;

	/**
	 * Reads the display size and density before anything else, because setImage uses them to size
	 * and place every layout. The inflater and container go into fields because setImage reads the
	 * fields, not these parameters. frame_no falls back to 1 when the key is absent. setImage
	 * chooses the layout from it and assigns view, which is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		D_width = metrics.widthPixels;
		D_height = metrics.heightPixels;
		density = metrics.density;
		this.inflater = inflater;
		this.container = container;
		context1 = getActivity();
		frame_no = bundle.getInt("frame_no", 1);
		System.out
				.println("********************* FRAGMENT BUNDLE frame_no : " + frame_no);
		setImage(frame_no);

		return view;
	}

	/**
	 * Each numbered case inflates its own frame layout and looks up the same set of views. It then
	 * makes mainlayout a square of the screen width and stores per-frame values in
	 * ConstantValues.minscale1 and minscale2 for slots 1 and 2. preSettings runs after inflation
	 * because it searches view for the slot views. Several cases branch on D_width >= 1200 to give
	 * large screens their own sizes and offsets. Offsets are multiplied by density, while most
	 * sizes are raw pixels. Values outside 1 to 20 fall to default, which reuses frame 1's layout.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setImage(int frame) {
		System.out.println("######### frame no " + frame);
		switch (frame) {
		case 1:
			view = inflater.inflate(R.layout.frame_design_1,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
			// Both sides use the width, so the stage is square on any screen, for example 1080 x
			// 1080 on a 1080 x 1920 display.
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;
			preSettings();
			// On screens 1200 pixels or wider, the slots get fixed pixel sizes while the offsets
			// still scale with density. At density 3.5, 264 * density places layout1 924 pixels
			// from the left.
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 560;
				layout1.getLayoutParams().height = 770;
				layout2.getLayoutParams().width = 580;
				layout2.getLayoutParams().height = 668;
				layout1.setX(264 * density);
				layout1.setY(30 * density);
			} else {
				layout1.setX(144 * density);
				layout1.setY(16 * density);
			}

			// Touching the frame ends editing of any overlay. A text view's controls are hidden
			// and FrameActivity.textView is cleared, and the current view leaves edit mode.
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 2 widens layout1 to the whole stage on large screens and only offsets it on
		// smaller ones.
		case 2:
			view = inflater.inflate(R.layout.frame_design_2,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);

			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = 0.9f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = D_width;
				layout1.getLayoutParams().height = D_width;
			} else {
				layout1.setX(65 * density);
				layout1.setY(16 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frames 3 and 4 use the same placement numbers. They differ in layout and in slot 1's
		// minimum scale, 0.9 here and 1 in frame 4.
		case 3:
			view = inflater.inflate(R.layout.frame_design_3,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 0.9f;
			ConstantValues.minscale2 = 0.9f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 580;
				layout1.getLayoutParams().height = 770;
				layout1.setX(50 * density);
				layout1.setY(120 * density);
			} else {
				layout1.setX(50 * density);
				layout1.setY(80 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		case 4:
			view = inflater.inflate(R.layout.frame_design_4,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = 0.9f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 580;
				layout1.getLayoutParams().height = 770;
				layout1.setX(50 * density);
				layout1.setY(120 * density);
			} else {
				layout1.setX(50 * density);
				layout1.setY(80 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 5 splits the stage into two rows, each slot half the screen width tall, for
		// example 540 pixels on a 1080-wide screen. Only horizontal offsets are set.
		case 5:
			view = inflater.inflate(R.layout.frame_design_5,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = 1f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 560;
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().width = 580;
				layout2.getLayoutParams().height = D_width / 2;
				layout1.setX(90 * density);
				layout2.setX(55 * density);
			} else {
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().height = D_width / 2;
				layout1.setX(60 * density);
				layout2.setX(20 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 6 sets widths from thirds of the screen, multiplying before dividing to keep
		// integer precision. On a 1080-pixel screen layout1 is 1080 * 2 / 3 - 46 = 674 and layout2
		// is 1080 / 3 + 30 = 390, both 540 tall.
		case 6:
			view = inflater.inflate(R.layout.frame_design_6,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = D_width * 2 / 3 - 50;
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().width = D_width / 3 ;
				layout2.getLayoutParams().height = D_width / 2;
			} else {
				layout1.getLayoutParams().width = D_width * 2 / 3 - 46;
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().width = D_width / 3 +30;
				layout2.getLayoutParams().height = D_width / 2;
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 7 offsets slot 1 only, with a lower minimum scale for slot 2 of 0.7.
		case 7:
			view = inflater.inflate(R.layout.frame_design_7,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .7f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 560;
				layout1.getLayoutParams().height = 770;
				layout1.setX(140 * density);
				layout1.setY(30 * density);
			} else {
				layout1.setX(80 * density);
				layout1.setY(50 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frames 8 and 10 overlap the two slots. Both images are drawn at four times their size,
		// both minimum scales drop to 0.1, and a toast tells the user how to pick. A touch on a
		// slot's transparent pixel passes the selection to the other slot.
		case 8:
			view = inflater.inflate(R.layout.frame_design_8,
					container, false);
			Toast.makeText(getActivity().getApplicationContext(),
					"Please double click on image to select image",
					Toast.LENGTH_SHORT).show();
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale2 = ConstantValues.minscale1 = 0.1f;

			preSettings();
			userimage1.setScaleX(4);
			userimage1.setScaleY(4);
			userimage2.setScaleX(4);
			userimage2.setScaleY(4);

			// The layout is rendered to its drawing cache and copied on each touch, so the sampled
			// pixel is what layout1 currently draws at the touch point.
			userimage1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					x = (int) event.getX();
					y = (int) event.getY();

					System.out
							.println("################Image Selected : userimage1");
					layout1.setDrawingCacheEnabled(true);
					layout1.buildDrawingCache();

					bitmap = Bitmap.createBitmap(layout1.getDrawingCache());
					try {
						// getPixel throws IllegalArgumentException when x or y falls outside the
						// bitmap. Such a touch misses this image, so it counts as transparent.
						pixel = bitmap.getPixel(x, y);
					} catch (IllegalArgumentException e) {
						pixel = 0;
					}

					// A transparent pixel under the touch hands the selection to the other image
					if (pixel == 0) {
						layout2.bringToFront();
						ConstantValues.isuserimage1 = false;
						// The frame image is raised again after layout2, so the frame keeps
						// drawing above both slots.
						frameimage.bringToFront();
					}
					
					// Returning false leaves the event unconsumed, so the image view's own touch
					// handling still receives it.
					return false;
				}
			});
			// Mirror of the slot 1 handler. A miss on layout2 raises layout1 and sets isuserimage1
			// back to true.
			userimage2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					x = (int) event.getX();
					y = (int) event.getY();

					System.out
							.println("################Image Selected : userimage2");
					layout2.setDrawingCacheEnabled(true);
					layout2.buildDrawingCache();

					bitmap = Bitmap.createBitmap(layout2.getDrawingCache());
					try {
						pixel = bitmap.getPixel(x, y);
					} catch (IllegalArgumentException e) {
						pixel = 0;
					}

					if (pixel == 0) {
						layout1.bringToFront();
						ConstantValues.isuserimage1 = true;
						frameimage.bringToFront();
					}
					
					return false;
				}

			});

			// Same overlay reset as the other frames, with a log line added for this frame.
			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					System.out
							.println("################Image Selected : frameimage");

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 9 places slot 1 low on the stage, 220 * density from the top on smaller screens
		// and 300 * density on large ones.
		case 9:
			view = inflater.inflate(R.layout.frame_design_9,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 560;
				layout1.getLayoutParams().height = 770;
				layout1.setX(30 * density);
				layout1.setY(300 * density);
			} else {
				layout1.setX(20 * density);
				layout1.setY(220 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 10 behaves the same as frame 8 with its own layout; its touch handlers do not log.
		case 10:
			view = inflater.inflate(R.layout.frame_design_10,
					container, false);
			Toast.makeText(getActivity().getApplicationContext(),
					"Please double click on image to select image",
					Toast.LENGTH_SHORT).show();
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale2 = ConstantValues.minscale1 = 0.1f;

			preSettings();
			userimage1.setScaleX(4);
			userimage1.setScaleY(4);
			userimage2.setScaleX(4);
			userimage2.setScaleY(4);

			userimage1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					x = (int) event.getX();
					y = (int) event.getY();

					layout1.setDrawingCacheEnabled(true);
					layout1.buildDrawingCache();

					bitmap = Bitmap.createBitmap(layout1.getDrawingCache());
					try {
						pixel = bitmap.getPixel(x, y);
					} catch (IllegalArgumentException e) {
						pixel = 0;
					}
					if (pixel == 0) {
						layout2.bringToFront();
						ConstantValues.isuserimage1 = false;
						frameimage.bringToFront();
					}
					return false;
				}
			});
			userimage2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					x = (int) event.getX();
					y = (int) event.getY();

					layout2.setDrawingCacheEnabled(true);
					layout2.buildDrawingCache();

					bitmap = Bitmap.createBitmap(layout2.getDrawingCache());
					try {
						pixel = bitmap.getPixel(x, y);
					} catch (IllegalArgumentException e) {
						pixel = 0;
					}
					
					if (pixel == 0) {
						layout1.bringToFront();
						ConstantValues.isuserimage1 = true;
						frameimage.bringToFront();
					}
					return false;
				}
			});

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 11 gives slot 1 a fixed 900 x 870 pixels on large screens and keeps it near the
		// top-left corner on all screens.
		case 11:
			view = inflater.inflate(R.layout.frame_design_11,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 0.9f;
			ConstantValues.minscale2 = .8f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 900;
				layout1.getLayoutParams().height = 870;
				layout1.setX(20 * density);
				layout1.setY(30 * density);
			} else {
				layout1.setX(20 * density);
				layout1.setY(20 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		case 12:
			view = inflater.inflate(R.layout.frame_design_12,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 860;
				layout1.getLayoutParams().height = 770;
				layout1.setX(85 * density);
				layout1.setY(85 * density);
			} else {
				layout1.setX(40 * density);
				layout1.setY(20 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 13 sizes both slots from half the screen width, with slot 2 taller than slot 1.
		// The extra height is 55 pixels on large screens and 100 on smaller ones, for example 540
		// + 100 = 640 pixels at 1080 wide.
		case 13:
			view = inflater.inflate(R.layout.frame_design_13,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 0.9f;
			ConstantValues.minscale2 = 1f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = D_width / 2 - 100;
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().width = D_width / 2 ;
				layout2.getLayoutParams().height = D_width / 2 + 55;
				layout1.setY(30 * density);
				layout2.setY(1 * density);
			} else {
				layout1.getLayoutParams().width = D_width / 2 - 70;
				layout1.getLayoutParams().height = D_width / 2;
				layout2.getLayoutParams().width = D_width / 2 ;
				layout2.getLayoutParams().height = D_width / 2 + 100;
				layout1.setY(30 * density);
				layout2.setY(00 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;

		// Frame 14 sizes slot 1 from the screen width on every screen, for example 980 x 1030 at
		// 1080 wide, and leaves slot 2 as the layout gives it.
		case 14:
			view = inflater.inflate(R.layout.frame_design_14,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = 1f;

			preSettings();
			layout1.getLayoutParams().width = D_width - 100;
			layout1.getLayoutParams().height = D_width - 50;

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			
		// Frames 15 and 16 change no slot sizes or positions, so the layout file alone places the
		// slots.
		case 15:
			view = inflater.inflate(R.layout.frame_design_15,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .9f;

			preSettings();
			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			
		case 16:
			view = inflater.inflate(R.layout.frame_design_16,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = .8f;
			ConstantValues.minscale2 = .9f;

			preSettings();
			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			
		// On large screens frame 17 also rotates slot 1 to 350 degrees, a 10-degree tilt against
		// the clock. Its size at 1440 wide is 1440 / 4 + 130 = 490 by 1440 / 4 + 30 = 390.
		case 17:
			view = inflater.inflate(R.layout.frame_design_17,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = 1f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = D_width/4+130;
				layout1.getLayoutParams().height = D_width/4+30;
				layout1.setRotation(350);
				layout1.setX(20 * density);
				layout1.setY(17 * density);
			} else {
				layout1.setX(20 * density);
				layout1.setY(15 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			
		// Frame 18 makes slot 1 fill the stage on every screen.
		case 18:
			view = inflater.inflate(R.layout.frame_design_18,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;

			preSettings();
		 layout1.getLayoutParams().width = D_width;
			layout1.getLayoutParams().height = D_width;
			

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			
		// Frame 19 splits the stage into two columns of half width and full height. The sizes are
		// set before preSettings, which does not touch layout1 or layout2, so that order has no
		// effect.
		case 19:
			view = inflater.inflate(R.layout.frame_design_19,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			layout1.getLayoutParams().width = D_width/2;
			layout1.getLayoutParams().height = D_width;
			layout2.getLayoutParams().width = D_width/2;
			layout2.getLayoutParams().height = D_width;
			
			ConstantValues.minscale1 = .7f;
			ConstantValues.minscale2 = .7f;

			preSettings();
			

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
		// Frame 20 moves slot 1 right of centre. On large screens it is D_width / 2 + 60 wide and
		// D_width tall, for example 780 x 1440 at 1440 wide.
		case 20:
			view = inflater.inflate(R.layout.frame_design_20,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .9f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width =D_width/2+60;
				layout1.getLayoutParams().height =D_width;
				layout1.setX(200 * density);
				layout1.setY(50 * density);
			} else {
				layout1.setX(100 * density);
				layout1.setY(80 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
			

		// Reuses frame 1's layout but, unlike case 1, also positions layout2, at 174 * density
		// across and 172 * density down on smaller screens.
		default:
			view = inflater.inflate(R.layout.frame_design_1,
					container, false);
			mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
			layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
			layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
			frameimage = (ImageView) view.findViewById(R.id.frameimage);
			userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
			userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
			unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
			unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);			
			mainlayout.getLayoutParams().height = D_width;
			mainlayout.getLayoutParams().width = D_width;
			ConstantValues.minscale1 = 1f;
			ConstantValues.minscale2 = .8f;

			preSettings();
			if (D_width >= 1200) {
				layout1.getLayoutParams().width = 560;
				layout1.getLayoutParams().height = 770;
				layout2.getLayoutParams().width = 580;
				layout2.getLayoutParams().height = 670;
				layout1.setX(264 * density);
				layout1.setY(30 * density);
				layout2.setX(294 * density);
				layout2.setY(288 * density);
			} else {
				layout1.setX(144 * density);
				layout1.setY(16 * density);
				layout2.setX(174 * density);
				layout2.setY(172 * density);
			}

			frameimage.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {

								if (FrameActivity.textView != null
										|| FrameActivity.mCurrentView != null) {
									if (FrameActivity.textView != null) {
										FrameActivity.textView
												.setControlItemsHidden(true);
										FrameActivity.textView = null;
									}
									if (FrameActivity.mCurrentView != null) {
										FrameActivity.mCurrentView.setInEdit(false);
									}
								}
					return false;
				}
			});
			break;
		}

	}

	/**
	 * Opens a chooser for any image type with ACTION_GET_CONTENT. The chosen Uri comes back to
	 * onActivityResult under request code 10, which fills slot 1.
	 */
	public void selectFirstImageFromGallery() {
		Intent photoIntent = new Intent();
		photoIntent.setType("image/*");
		photoIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(photoIntent, "Select Picture"),
				First_image);
	}

	/**
	 * Same picker for slot 2. Request code 11 routes the result to the slot 2 branch of
	 * onActivityResult.
	 */
	public void selectSecondImageFromGallery() {
		Intent photoIntent = new Intent();
		photoIntent.setType("image/*");
		photoIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(photoIntent, "Select Picture"),
				Second_image);
	}

	/**
	 * Starts the camera with request code 21 and passes an output file named by the current time
	 * in milliseconds. This avoids overwriting earlier shots. onActivityResult places the photo
	 * from selectedImageUri in slot 1, as a first image picked from the gallery.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mediaFile = new File(Environment.getExternalStorageDirectory(),
					"Temp" + File.separator + timeStamp + ".jpeg");
		} else {
			mediaFile = new File(getActivity().getCacheDir(), "Temp"
					+ File.separator + timeStamp + ".jpeg");
		}

		File photo = new File(Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".jpeg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		// The same file Uri goes to the camera and into this field for onActivityResult to open. A
		// second openCamera call before the result arrives would replace it.
		selectedImageUri = Uri.fromFile(photo);
		startActivityForResult(intent, 21);
	}

	/**
	 * Only RESULT_OK results are handled, so cancelled picks change nothing. Requests 10 and 21
	 * fill slot 1, and 11 fills slot 2. An accepted picture is fitted into half the screen in each
	 * dimension, stored as the slot's current image, its base image and the SlideApplication
	 * copies, shown, and given a fresh matrix. A rejected one shows an "Incompatible image" toast
	 * and leaves the shown picture unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == First_image || requestCode == 21) && resultCode == Activity.RESULT_OK) {
			// The camera returns no data; its photo is in the file that openCamera passed.
			Uri imageUri = requestCode == 21 ? selectedImageUri : data.getData();
			if (imageUri != null) {
				try {
					try {
						// If the stream cannot be opened, the exception is printed and passed on to
						// the outer catch, which refuses the pick; the earlier picture stays.
						InputStream firstStream = getActivity()
								.getContentResolver().openInputStream(imageUri);
						FirstImage = BitmapFactory.decodeStream(firstStream);
						firstStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						throw e;
					}
					// The checks are strict, so a decoded 10 x 10 image is rejected and 11 x 11
					// passes.
					if (FirstImage != null && FirstImage.getWidth() > 10
							&& FirstImage.getHeight() > 10) {
						// Marks slot 1 as the target for later zoom, effect, restore and flip
						// calls.
						image_to_replace = 1;
						// Fits within D_width / 2 by D_height / 2 and keeps the aspect ratio. On a
						// 1080 x 1920 screen, a 4000 x 3000 photo becomes 540 x 405.
						FirstImage = resizeImageToNewSize(FirstImage,
								(D_width / 2), (D_height / 2));
						// tempBitmap keeps this fitted version as the base that redrawBaseBitmap() and
						// the flip methods start from.
						tempBitmap=FirstImage;
						SlideApplication.isFirst=true;
						SlideApplication.first_image = FirstImage;
						SlideApplication.effect_firstImage= FirstImage;
						// preSettings hid the view, so it becomes visible only here, once a
						// picture is accepted.
						userimage1.setImageBitmap(FirstImage);
						userimage1.setVisibility(View.VISIBLE);
						System.out.println("########### entered");

						 // Resets slot 1's transform. At scale 1 the focus shift equals the focus
						 // point, so the translation is 0 and the matrix is the identity. A 540 x
						 // 405 image has focus (270, 202.5) and shift (270, 202.5).
						 matrix = new Matrix();
						mMatrix = new Matrix();
						mScaleFactor = 1.f;
						mRotationDegrees = 0.f;
						mFocusX = 0;
						mFocusY = 0;
						mAlpha = 255;
						// The size comes from the fitted bitmap, so the focus is the centre of the
						// picture as shown at scale 1.
						mImageWidth = FirstImage.getWidth();
						mImageHeight = FirstImage.getHeight();
						mFocusX = mImageWidth / 2f;
						mFocusY = mImageHeight / 2f;
						float newWidth = mImageWidth * mScaleFactor;
						float newHeight = mImageHeight * mScaleFactor;
						float focusShiftX = newWidth / 2;
						float focusShiftY = newHeight / 2;
						mMatrix.postScale(mScaleFactor, mScaleFactor);
												float unscaledX = mFocusX - focusShiftX;
						float unscaledY = mFocusY - focusShiftY;
						mMatrix.postTranslate(unscaledX, unscaledY);
						userimage1.setImageMatrix(mMatrix);
						
					} else {
						Toast.makeText(context1, "Incompatible image",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(),
							"Incompatible image " + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == Second_image && resultCode == Activity.RESULT_OK) {
			// Only the gallery feeds slot 2, so the Uri always comes from the result intent here.
			Uri imageUri = data.getData();
			if (imageUri != null) {
				try {
					InputStream imageStream = null;
					try {
						imageStream = getActivity().getContentResolver()
								.openInputStream(imageUri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					SecondImage = BitmapFactory.decodeStream(imageStream);
					if (imageStream != null) {
						imageStream.close();
					}
					if (SecondImage != null && SecondImage.getWidth() > 10
							&& SecondImage.getHeight() > 10) {
						// Marks slot 2 as the target for later zoom, effect, restore and flip
						// calls.
						image_to_replace = 2;
						SecondImage = resizeImageToNewSize(SecondImage,
								(D_width / 2), (D_height / 2));

						userimage2.setImageBitmap(SecondImage);
						userimage2.setVisibility(View.VISIBLE);
						// tempBitmap1 is the slot-2 base that redrawBaseBitmap() and the flip methods
						// start from.
						tempBitmap1=SecondImage;
						// isFirst false records in shared state that slot 2 received the latest
						// pick.
						SlideApplication.isFirst=false;
						SlideApplication.second_image = SecondImage;
						SlideApplication.effect_secongImage= SecondImage;
						// Like slot 1, a new second image starts from a fresh matrix at scale 1.
						mMatrix1 = new Matrix();
						mScaleFactor1 = 1.f;
						mImageWidth1 = SecondImage.getWidth();
						mImageHeight1 = SecondImage.getHeight();
						mFocusX1 = mImageWidth1 / 2f;
						mFocusY1 = mImageHeight1 / 2f;
						float newWidth = mImageWidth1 * mScaleFactor1;
						float newHeight = mImageHeight1 * mScaleFactor1;

						float focusShiftX = newWidth / 2;
						float focusShiftY = newHeight / 2;

						// At scale 1 this translation works out to 0, just as for slot 1, so the
						// picture starts untransformed.
						mMatrix1.postScale(mScaleFactor1, mScaleFactor1);
												float unscaledX = mFocusX1 - focusShiftX;
						float unscaledY = mFocusY1 - focusShiftY;
						mMatrix1.postTranslate(unscaledX, unscaledY);

						userimage2.setImageMatrix(mMatrix1);

					} else {
						Toast.makeText(context1, "Incompatible image",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							"Incompatible image", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Maps progress to a scale by dividing by 100000, so 150000 gives 1.5. Scales at or below 0.1,
	 * from progress of 10000 or less, return early and leave the matrix as it was. The matrix
	 * scales about the origin, rotates about the centre of the scaled image, then shifts that
	 * centre onto the focus point. A 400 x 300 image at 1.5 becomes 600 x 450 with centre (300,
	 * 225), and the focus (200, 150) gives a shift of (-100, -75), so it grows evenly around its
	 * middle.
	 */
	public void zoomImage(int progress) {
		if (image_to_replace == 1) {
			scale1 = (float) progress / 100000;
			System.out.println("progress:-3 " + scale1);
			if (scale1 <= .1f) {
				return;
			}
			mScaleFactor = scale1;
			float newWidth = mImageWidth * mScaleFactor;
			float newHeight = mImageHeight * mScaleFactor;
			float focusShiftX = newWidth / 2;
			float focusShiftY = newHeight / 2;

			// Resetting first makes each call set an absolute zoom from the progress value instead
			// of compounding earlier calls.
			mMatrix.reset();
			mMatrix.postScale(mScaleFactor, mScaleFactor);
			mMatrix.postRotate(mRotationDegrees, focusShiftX, focusShiftY);
						float unscaledX = mFocusX - focusShiftX;
			float unscaledY = mFocusY - focusShiftY;
			mMatrix.postTranslate(unscaledX, unscaledY);
			userimage1.setImageMatrix(mMatrix);
			// The int form of setAlpha sets the image alpha on a 0 to 255 scale, so 255 keeps it
			// opaque.
			userimage1.setAlpha(mAlpha);
		} else {
			scale2 = (float) progress / 100000;
			System.out.println("progress:-3 " + scale2);
			if (scale2 <= .1f) {
				return;
			}
			mScaleFactor1 = scale2;
			float newWidth = mImageWidth1 * mScaleFactor1;
			float newHeight = mImageHeight1 * mScaleFactor1;
			float focusShiftX = newWidth / 2;
			float focusShiftY = newHeight / 2;

			// Slot 2 repeats the same reset, scale, rotate and translate order with its own
			// fields.
			mMatrix1.reset();
			mMatrix1.postScale(mScaleFactor1, mScaleFactor1);
			mMatrix1.postRotate(mRotationDegrees1, focusShiftX, focusShiftY);
						float unscaledX = mFocusX1 - focusShiftX;
			float unscaledY = mFocusY1 - focusShiftY;
			mMatrix1.postTranslate(unscaledX, unscaledY);
			userimage2.setImageMatrix(mMatrix1);
			userimage2.setAlpha(mAlpha1);
		}
	}

	/**
	 * Shows the selected slot's effect bitmap kept in SlideApplication. Right after a pick it is
	 * the same fitted bitmap. Anything that later replaces effect_firstImage or effect_secongImage
	 * changes what this shows.
	 */
	public void setEffectImage() {
		if (image_to_replace == 1) {
			userimage1.setImageBitmap(SlideApplication.effect_firstImage);
		} else {
			userimage2.setImageBitmap(SlideApplication.effect_secongImage);
		}
	}

	/**
	 * Puts the slot's current bitmap back on the view. It then renders the view's drawable into a
	 * new ARGB_8888 bitmap at the drawable's intrinsic size and stores it as
	 * SlideApplication.first_image or second_image.
	 */
	public void getOriginalImage(boolean check) {
		if (image_to_replace == 1) {
			userimage1.setImageBitmap(FirstImage);
			Drawable drawable = userimage1.getDrawable();
			SlideApplication.first_image = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			// The new bitmap starts fully transparent; drawing the drawable onto a canvas backed
			// by it fills in the picture.
			Canvas canvas = new Canvas(SlideApplication.first_image);
			drawable.draw(canvas);
		} else {
			userimage2.setImageBitmap(SecondImage);
			Drawable drawable = userimage2.getDrawable();
			SlideApplication.second_image = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(SlideApplication.second_image);
			drawable.draw(canvas);
		}
	}

	/**
	 * Mirrors the selected slot left to right. The slot's current image becomes a mirrored copy of
	 * the base from pick time, so repeated calls give the same single flip rather than
	 * alternating. The view instead shows a mirror of SlideApplication.flip_bitmap1 or
	 * flip_bitmap2.
	 */
	public void flipImageHorizontally() {

		if (image_to_replace == 1) {
			// redrawBaseBitmap() runs first. It puts tempBitmap back on the view, refreshes
			// SlideApplication.temp1 and calls EditImageActivity, all before flip_bitmap1 is read
			// below.
			redrawBaseBitmap();
			FirstImage = flip(tempBitmap, FLIP_HORIZONTAL);
			
			userimage1.setImageBitmap(flip(SlideApplication.flip_bitmap1,
					FLIP_HORIZONTAL));

		} else {
			// Slot 2 follows the same order with tempBitmap1 and flip_bitmap2.
			redrawBaseBitmap();
			SecondImage = flip(tempBitmap1, FLIP_HORIZONTAL);
			userimage2.setImageBitmap(flip(SlideApplication.flip_bitmap2,
					FLIP_HORIZONTAL));
		}
	}
	
	/**
	 * Undoes a flip by setting the slot's current image back to its base from pick time and
	 * showing the unflipped SlideApplication bitmap. redrawBaseBitmap runs first, as it does in
	 * the flip.
	 */
	public void restoreUnflippedImage() {

		if (image_to_replace == 1) {
			
			redrawBaseBitmap();
			FirstImage=tempBitmap;
			userimage1.setImageBitmap(SlideApplication.flip_bitmap1);
		} else {
			redrawBaseBitmap();
			SecondImage=tempBitmap1;
			userimage2.setImageBitmap(SlideApplication.flip_bitmap2);
		}
	}

	/**
	 * Builds a new bitmap through a matrix. preScale(-1, 1) mirrors across the vertical axis and
	 * (1, -1) across the horizontal one. Bitmap.createBitmap moves the mirrored content back into
	 * positive coordinates, so the result keeps the source's width and height, and filtering
	 * smooths the resampling. src must not be null.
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
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * Shows the selected slot's base bitmap again and renders the view's drawable into a new
	 * ARGB_8888 bitmap, stored as SlideApplication.temp1 or temp2. The matching static method on
	 * EditImageActivity is called last, after that copy is in place.
	 */
	public void redrawBaseBitmap() {

		if (image_to_replace == 1) {
			userimage1.setImageBitmap(tempBitmap);
			Drawable drawable = userimage1.getDrawable();
			SlideApplication.temp1 = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(SlideApplication.temp1);
			drawable.draw(canvas);
			EditImageActivity.getOriginalImage();
		} else {
			userimage2.setImageBitmap(tempBitmap1);
			Drawable drawable = userimage2.getDrawable();
			SlideApplication.temp2 = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(SlideApplication.temp2);
			drawable.draw(canvas);
			EditImageActivity.getOriginalImage1();
		}
	}


	/**
	 * Scales src to fit inside newWidth by newHeight, keeping its aspect ratio. The smaller of the
	 * two ratios wins, so one side meets its limit and the other falls short. A 3000 x 4000 photo
	 * into 540 x 960 gives ratios 0.18 and 0.24, takes 0.18 and returns 540 x 720. Small images
	 * grow the same way, so 100 x 100 becomes 540 x 540.
	 */
	public Bitmap resizeImageToNewSize(Bitmap src, int newWidth, int newHeight) {
		int width = src.getWidth();
		int height = src.getHeight();
		float newSizeWidth = (float) newWidth, newSizeHeight = (float) newHeight, ratio = 1;
		// When the source already matches the target exactly, the ratio stays 1 and
		// createScaledBitmap returns an immutable source as it is.
		if (height != newHeight || width != newWidth) {
			float ratioWidth = newSizeWidth / width;
			float ratioHeight = newSizeHeight / height;
			if (ratioWidth < ratioHeight) {
				ratio = ratioWidth;
			} else {
				ratio = ratioHeight;
			}
			newSizeWidth = width * ratio;
			newSizeHeight = height * ratio;
		}
		
		// The float sizes are truncated to whole pixels by the int casts.
		return Bitmap.createScaledBitmap(src, (int) newSizeWidth,
				(int) newSizeHeight, true);
	}
	
		/**
		 * Resets a freshly inflated frame. It hides both empty-slot placeholders and both photo
		 * views and makes the views fully opaque, so a slot shows only once onActivityResult
		 * accepts a picture for it. It finds the views in view again, so it must run after
		 * inflation.
		 */
		public void preSettings() {

		unselectuserimage1 = (RelativeLayout) view.findViewById(R.id.unselectuserimage1);
		unselectuserimage2 = (RelativeLayout) view.findViewById(R.id.unselectuserimage2);
		unselectuserimage1.setVisibility(View.INVISIBLE);
		unselectuserimage2.setVisibility(View.INVISIBLE);
		userimage1 = (TouchImageView) view.findViewById(R.id.userimage1);
		userimage2 = (TouchImageView) view.findViewById(R.id.userimage2);
		// This is the float view alpha on a 0 to 1 scale, unlike the 0 to 255 int form that
		// zoomImage uses.
		userimage1.setAlpha(1f);
		userimage2.setAlpha(1f);
		userimage1.setVisibility(View.INVISIBLE);
		userimage2.setVisibility(View.INVISIBLE);
		
		// Marks slot 1 as selected in shared state, which the touch handlers of frames 8 and 10
		// switch later.
		ConstantValues.isuserimage1 = true;
	}
}
