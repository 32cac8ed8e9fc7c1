/*
 * A sticker that can be dragged, rotated and resized, built on FrameLayout: init places a
 * subclass-supplied main view under a translucent border and four corner icons. One shared touch
 * listener, mTouchListener, handles each gesture, choosing move, rotate or resize by the touched
 * view's tag. Drag and resize keep the last raw pointer position in fields between events, so each
 * move step is relative to the one before, while rotation computes an absolute angle each time.
 * The delete and edit icons act on static fields of other activities, chosen by ConstantValues
 * flags.
 */
package com.dalladex.lovecollage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Subclasses provide getMainView and getCurrentTextView, and may override onScaling and
 * onRotating, which the resize and rotate handlers call after each change.
 */
@SuppressLint("NewApi")
public abstract class StickerView extends FrameLayout {

	public static final String TAG = "com.dalladex.lovecollage";

	/**
	 * Starting side length of a sticker, in the unit passed to convertDpToPixel; resize shrinking
	 * stops once a side is no longer above half this converted size.
	 */
	private static final int SELF_SIZE_DP = 150;
	/**
	 * Size of each corner icon; half of it becomes the margin that insets the main view and
	 * border, so an icon centred on a corner leaves the content mostly uncovered.
	 */
	private static final int BUTTON_SIZE_DP = 32;

	private BorderView iv_border;
	private ImageView iv_scale;
	private ImageView iv_delete;
	private ImageView iv_edit;
	private ImageView iv_rotate;

	public OperationListener operationListener;
	public StickerTextView textView;

	/**
	 * Time of the last touch that counted as a first click; a touch on the container within
	 * doubleClickTimeLimit (200 ms) of it is reported as a click.
	 */
	private long preClicktime;
	private final long doubleClickTimeLimit = 200l;
	/**
	 * Starting inset BorderView gives its Rect before every edge is replaced.
	 */
	int offset = 70;

	/**
	 * Display size in pixels, read in init; D_height is reduced by 100 dp there, and drag clamping
	 * uses D_width for both axes.
	 */
	int D_width, D_height;
	EffectsAndStickers imageffect;

	int i = 0;
	My_Application myApplication;

	private float this_orgX = -1;
	private float this_orgY = -1;
	private float this_orgZ = -1;

	private float scale_orgX = -1;
	private float scale_orgY = -1;
	private float scale_orgZ = -1;

	private double scale_orgWidth = -1;
	private double scale_orgHeight = -1;

	private float rotate_orgX = -1;
	private float rotate_orgY = -1;
	private float rotate_newX = -1;
	private float rotate_newY = -1;

	/**
	 * Raw screen position of the pointer at the previous drag event, so each ACTION_MOVE moves the
	 * sticker only by the change since then.
	 */
	private float move_orgX = -1;
	private float move_orgY = -1;
	boolean rotates = false;

	/**
	 * Static, so all StickerView instances share these; a rotate or resize gesture on any sticker
	 * overwrites the reference point another sticker's resize would read.
	 */
	static double angle, centerX, centerY;

	@SuppressLint("ClickableViewAccessibility")
	public StickerView(Context context) {
		super(context);

		init(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Called from each constructor, so getMainView runs while the StickerView constructor is still
	 * executing, before any subclass field initializers or constructor body have run.
	 */
	private void init(Context context) {
		iv_border = new BorderView(context);
		iv_scale = new ImageView(context);
		iv_delete = new ImageView(context);
		iv_edit = new ImageView(context);
		iv_rotate = new ImageView(context);

		DisplayMetrics d = getResources().getDisplayMetrics();
		D_width = d.widthPixels;
		D_height = d.heightPixels;
		System.out.println("hei--------------- " + D_width + "wei--------------------- " + D_height);
		// 100 dp in pixels, e.g. 300 px at density 3.0, taken off the screen height.
		float px = 100 * (getResources().getDisplayMetrics().density);
		D_height = (int) (D_height - px);

		iv_scale.setImageResource(R.drawable.zoominout);
		iv_delete.setImageResource(R.drawable.remove);
		iv_edit.setImageResource(R.drawable.edit);
		iv_rotate.setImageResource(R.drawable.rotation1);

		this.setTag("DraggableViewGroup");
		iv_border.setTag("iv_border");
		iv_scale.setTag("iv_scale");
		iv_delete.setTag("iv_delete");
		iv_edit.setTag("iv_edit");
		iv_rotate.setTag("iv_rotate");

		iv_border.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_back));
		iv_border.setAlpha(0.3f);

		int margin = convertDpToPixel(BUTTON_SIZE_DP, getContext()) / 2;
		int selfSizePx = convertDpToPixel(SELF_SIZE_DP, getContext());
		// The sticker starts as a square of selfSizePx; the resize handler later edits these same
		// params' width and height in place.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(selfSizePx, selfSizePx);

		FrameLayout.LayoutParams layoutParams_border = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		layoutParams_border.setMargins(margin, margin, margin, margin);
		FrameLayout.LayoutParams layoutParams_main = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutParams_main.setMargins(margin, margin, margin, margin);

		FrameLayout.LayoutParams layoutParams_scale = new FrameLayout.LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
		layoutParams_scale.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		FrameLayout.LayoutParams layoutParams_delete = new FrameLayout.LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
		layoutParams_delete.gravity = Gravity.TOP | Gravity.RIGHT;

		FrameLayout.LayoutParams layoutParams_edit = new FrameLayout.LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
		layoutParams_edit.gravity = Gravity.TOP | Gravity.LEFT;
		
		FrameLayout.LayoutParams layoutParams_rotate = new FrameLayout.LayoutParams(
				convertDpToPixel(BUTTON_SIZE_DP, getContext()), convertDpToPixel(BUTTON_SIZE_DP, getContext()));
		layoutParams_rotate.gravity = Gravity.BOTTOM | Gravity.LEFT;
		
		this.setLayoutParams(layoutParams);


		// Children added later draw on top, so the icons sit above the border, which sits above
		// the main view.
		addView(getMainView(), layoutParams_main);
		addView(iv_border, layoutParams_border);
		addView(iv_scale, layoutParams_scale);
		addView(iv_delete, layoutParams_delete);
		addView(iv_edit, layoutParams_edit);
		addView(iv_rotate, layoutParams_rotate);

		// Only the container, rotate and resize icons get the touch listener; delete and edit
		// react through click listeners instead.
		this.setOnTouchListener(mTouchListener);
		iv_rotate.setOnTouchListener(mTouchListener);
		iv_scale.setOnTouchListener(mTouchListener);

		iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Acts only while attached; the sticker removes itself from its parent before the
				// text panels are updated.
				if (StickerView.this.getParent() != null) {
					ViewGroup ps = ((ViewGroup) StickerView.this.getParent());
					ps.removeView(StickerView.this);
					// lovecollage chooses between the collage screens and EditImageActivity;
					// within it editor 1 means FrameActivity and any other value
					// TextwithBGActivity.
					if (ConstantValues.lovecollage) {
						if (ConstantValues.editor == 1) {

							ConstantValues.textstickercount--;

							// The text-editing panels are hidden and the text menu restored only
							// when the count reaches zero, that is, when the last text sticker on
							// that screen is deleted.
							if (ConstantValues.textstickercount == 0) {
								FrameActivity.textView = null;
								FrameActivity.textcolorscrollview.setVisibility(View.INVISIBLE);
								FrameActivity.textformatscrollview.setVisibility(View.INVISIBLE);
								FrameActivity.textfontscrollview.setVisibility(View.INVISIBLE);
								FrameActivity.textshadowcolorscrollview.setVisibility(View.INVISIBLE);
								FrameActivity.textshadowseekbar.setVisibility(View.INVISIBLE);
								FrameActivity.texthighlightcolorscrollview.setVisibility(View.INVISIBLE);
								FrameActivity.textsizeseekbar.setVisibility(View.INVISIBLE);
								FrameActivity.textlinespacingseekbar.setVisibility(View.INVISIBLE);
								FrameActivity.textscrollview.setVisibility(View.VISIBLE);
								FrameActivity.text_size.setColorFilter(Color.parseColor("#686868"));
								FrameActivity.text_spacing.setColorFilter(Color.parseColor("#686868"));
								FrameActivity.textviewtextsize.setTextColor(Color.parseColor("#686868"));
								FrameActivity.textviewtextspacing.setTextColor(Color.parseColor("#686868"));
							}
						} else {
							ConstantValues.textwithbgstickercount--;

							if (ConstantValues.textwithbgstickercount == 0) {

								TextwithBGActivity.textView = null;
								TextwithBGActivity.textcolorscrollview.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textformatscrollview.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textfontscrollview.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textshadowcolorscrollview.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textshadowseekbar.setVisibility(View.INVISIBLE);
								TextwithBGActivity.texthighlightcolorscrollview.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textsizeseekbar.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textlinespacingseekbar.setVisibility(View.INVISIBLE);
								TextwithBGActivity.textscrollview.setVisibility(View.VISIBLE);

								TextwithBGActivity.text_size.setColorFilter(Color.parseColor("#686868"));
								TextwithBGActivity.text_spacing.setColorFilter(Color.parseColor("#686868"));
								TextwithBGActivity.textviewtextsize.setTextColor(Color.parseColor("#686868"));
								TextwithBGActivity.textviewtextspacing.setTextColor(Color.parseColor("#686868"));
							}
						}
					} else {
						// Here there is no counter: every deletion clears the text view and hides
						// the text panels.
						EditImageActivity.textView = null;
						EditImageActivity.linearLayout.setVisibility(View.INVISIBLE);
						EditImageActivity.textColorScrollView.setVisibility(View.INVISIBLE);
						EditImageActivity.forTextFormatLayout.setVisibility(View.INVISIBLE);
						EditImageActivity.fontScrollView.setVisibility(View.INVISIBLE);
						EditImageActivity.shadowColorScrollView.setVisibility(View.INVISIBLE);
						EditImageActivity.seekBar.setVisibility(View.INVISIBLE);
						EditImageActivity.shadow_seekbar.setVisibility(View.INVISIBLE);
						EditImageActivity.addOnText.setColorFilter(getResources().getColor(R.color.unselected));
						EditImageActivity.addText_text.setTextColor(getResources().getColor(R.color.unselected));
					}
				}
			}
		});

		iv_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The collage dialogs are given the activity's static textView, not this
				// sticker's; editor values other than 1 and 0 do nothing. The other branch first
				// points EditImageActivity.textView at this sticker's text view.
				if (ConstantValues.lovecollage) {
					if (ConstantValues.editor == 1) {
						FrameActivity.dialog.setUpdateText(FrameActivity.textView);
						FrameActivity.dialog.show();
					} else if (ConstantValues.editor == 0) {
						TextwithBGActivity.dialog.setUpdateText(TextwithBGActivity.textView);
						TextwithBGActivity.dialog.show();
					}
				} else {
					EditImageActivity.textView = getCurrentTextView();
					My_Application.img_effect.showTextForEdit();
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Returns true for every event on the views it is attached to, so they are always consumed,
	 * even actions a branch ignores.
	 */
	public OnTouchListener mTouchListener = new OnTouchListener() {
		@SuppressLint("LongLogTag")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The tags set in init decide which gesture the event belongs to.
			if (v.getTag().equals("DraggableViewGroup")) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					Log.v(TAG, "sticker view action down");

					move_orgX = event.getRawX();
					move_orgY = event.getRawY();

					// Both callbacks get the anonymous OnTouchListener itself, since this here is
					// the listener, not the sticker.
					if (operationListener != null) {
						operationListener.onEdit(this);
					}
					if (operationListener != null) {
						operationListener.onTop(this);
					}

					// a second touch within the limit counts as a double click
					long currentTime = System.currentTimeMillis();
					Log.d(TAG, "" + (currentTime - preClicktime));
					// Example: with preClicktime 1000, a touch at 1150 is 150 ms later, not above
					// 200, so onClick fires and preClicktime stays 1000; a touch at 1300 is 300 ms
					// later and just becomes the new preClicktime.
					if (currentTime - preClicktime > doubleClickTimeLimit) {
						preClicktime = currentTime;
					} else if (operationListener != null) {
						operationListener.onClick(event);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					Log.v(TAG, "sticker view action move");

					float offset_x = event.getRawX() - move_orgX;

					float offset_y = event.getRawY() - move_orgY;

					System.out.println("offsetX  +++++++++++++++++++++++++++++ " + offset_x);
					System.out.println("offsetY  ---------------------------- " + offset_y);

					// The new position is the current translated position plus the pointer's
					// change since the previous event.
					offset_x = StickerView.this.getX() + (offset_x);
					offset_y = StickerView.this.getY() + (offset_y);
					
					// Both axes are held between -100 and D_width - 100; e.g. with D_width 1080 a
					// computed x of 1500 becomes 980 and -250 becomes -100.
					if (offset_x < -100)
						offset_x = -100;
					if (offset_x > (D_width - 100)) {
						offset_x = D_width - 100;
					}
					if (offset_y < -100)
						offset_y = -100;
					if (offset_y > (D_width - 100)) {
						offset_y = D_width - 100;
					}
					StickerView.this.setX(offset_x);
					StickerView.this.setY(offset_y);

					// Resetting the reference makes the next ACTION_MOVE incremental from this
					// point.
					move_orgX = event.getRawX();
					move_orgY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					Log.v(TAG, "sticker view action up");
					break;
				}
			}

			else if (v.getTag().equals("iv_rotate")) {
				// Set on any event reaching the rotate icon; nothing in this class resets it.
				rotates = true;
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Centre of the sticker in screen coordinates: its position plus its
						// parent's position plus half its width, so it can be compared with raw
						// pointer coordinates.
						centerX = StickerView.this.getX() + ((View) StickerView.this.getParent()).getX()
								+ StickerView.this.getWidth() / 2.0f;

						// The system status bar height is added to the y centre because raw
						// coordinates include it; it stays 0 when the resource is not found.
						int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						double statusBarHeight = 0;
						if (resId > 0) {
							statusBarHeight = getResources().getDimensionPixelSize(resId);
						}
						centerY = StickerView.this.getY() + ((View) StickerView.this.getParent()).getY()
								+ statusBarHeight + StickerView.this.getHeight() / 2.0f;

						// The angle in degrees from the centre to the pointer, in the range -180
						// to 180 with y pointing down. The rotate icon sits bottom-left, where x
						// is negative and y positive, so a finger at equal offsets there gives 135
						// and the subtraction below leaves rotation 0.
						angle = Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180
								/ Math.PI;
						Log.v(TAG, "log angle: " + angle);

						StickerView.this.setRotation((float) angle -135.0f);
						Log.v(TAG, "getRotation(): " + StickerView.this.getRotation());
						onRotating();
						scale_orgX = event.getRawX();
						scale_orgY = event.getRawY();
						rotate_orgX = rotate_newX;
						rotate_orgY = rotate_newY;
					}

					break;
				}
			}

			else if (v.getTag().equals("iv_scale")) {
				int action = event.getAction();

				switch (action) {
				case MotionEvent.ACTION_DOWN:
					Log.v(TAG, "iv_scale action down");

					// ACTION_DOWN records the starting position, pointer and size that the
					// following ACTION_MOVE events measure against.
					StickerView.this.this_orgX = StickerView.this.getX();
					StickerView.this.this_orgY = StickerView.this.getY();
					
					StickerView.this.scale_orgX = event.getRawX();
					StickerView.this.scale_orgY = event.getRawY();
					StickerView.this.scale_orgWidth = StickerView.this.getLayoutParams().width;

					StickerView.this.scale_orgHeight = StickerView.this.getLayoutParams().height;
					StickerView.this.rotate_orgX = event.getRawX();
					StickerView.this.rotate_orgY = event.getRawY();
					
					// The reference point is a quarter of the width and height in from the
					// sticker's top-left, in screen coordinates, rather than its centre.
					centerX = StickerView.this.getX() + ((View) StickerView.this.getParent()).getX()
							+ StickerView.this.getWidth() / 4.0f;

					int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
					double statusBarHeight = 0;
					if (resId > 0) {
						statusBarHeight = getResources().getDimensionPixelSize(resId);
					}
					centerY = StickerView.this.getY() + ((View) StickerView.this.getParent()).getY()
							+ statusBarHeight + StickerView.this.getHeight() / 4.0f;
					break;

				case MotionEvent.ACTION_MOVE:
					Log.v(TAG, "iv_scale action move");

					// distances from the reference point taken on touch down
					double Distance = getLength(centerX, centerY, scale_orgX, scale_orgY);

					double newDistance = getLength(centerX, centerY, event.getRawX(), event.getRawY());
					double Distance2 = getDistance(centerX, centerY, scale_orgX, scale_orgY);
					double newDistance2 = getDistance(centerX, centerY, event.getRawX(), event.getRawY());
					int defaultSizePx = convertDpToPixel(SELF_SIZE_DP, StickerView.this.getContext());

					// A pointer at or left of, or at or above, the reference point makes the event
					// unconsumed and skips the update of scale_orgX/Y below, so the next move
					// compares against the older position.
					if (event.getRawX() <= centerX || event.getRawY() <= centerY) {
						return false;
					}

					// Height changes by the absolute vertical pointer movement. Example: height
					// 300 and a 12 px move away gives 312; shrinking subtracts the same way.
					if (newDistance > Distance) {
						double a = Math.abs(event.getRawY() - scale_orgY);
						System.out.println("@@@@@@@@@@@");
						double bc = StickerView.this.getLayoutParams().height + a;

						StickerView.this.getLayoutParams().height = (int) (bc);

						onScaling(false);
					} else if (newDistance < Distance) {
						
						// Shrinking continues only while the height is above half the default
						// size, so one step can go below it: with a threshold of 133, height 140
						// minus 20 becomes 120, and then shrinking stops.
						if(StickerView.this.getLayoutParams().height>(defaultSizePx/2)){
						System.out.println("!!!!!!!");
						double a = Math.abs(event.getRawY() - scale_orgY );
						double bc = StickerView.this.getLayoutParams().height - a;
						StickerView.this.getLayoutParams().height = (int) (bc);
						

						onScaling(false);
					}
					}
					
					// Width follows the same rule using horizontal movement; onScaling(true) is
					// called only here, when width grows.
					if (newDistance2 > Distance2) {
						
						double e = Math.abs(event.getRawX() - scale_orgX);
						System.out.println("^^^^^^^");
						double cf = StickerView.this.getLayoutParams().width + e;

						StickerView.this.getLayoutParams().width = (int) (cf);
						onScaling(true);
					} else if (newDistance2 < Distance2) {
						
						if(StickerView.this.getLayoutParams().width>(defaultSizePx/2)){
						System.out.println("%%%%%%");
						double e = Math.abs(event.getRawX() - scale_orgX );
						double cf = StickerView.this.getLayoutParams().width - e;
						StickerView.this.getLayoutParams().width = (int) (cf);
				
						onScaling(false);
					}
				}

					// Storing the current pointer makes each size change depend only on movement
					// since the last event.
					scale_orgX = event.getRawX();
					scale_orgY = event.getRawY();
					StickerView.this.postInvalidate();
					// The layout params were changed in place, so requestLayout is what makes the
					// new width and height take effect.
					StickerView.this.requestLayout();
					break;

				case MotionEvent.ACTION_UP:
					Log.v(TAG, "iv_scale action up");
					System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
					break;
				}
			}
			return true;
		}
	};

	/**
	 * Returns false for every event, so a view using it never consumes touches.
	 */
	public OnTouchListener noOpTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};

	/**
	 * This is the Euclidean distance between two points. getDistance returns the same value.
	 */
	private double getLength(double x1, double y1, double x2, double y2) {
		// Example: (0, 0) and (3, 4) give sqrt(9 + 16) = 5.
		return Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x1 - x2, 2));
	}

	private double getDistance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
	}

	@SuppressLint("LongLogTag")
	private float[] getRelativePos(float absX, float absY) {
		
		Log.v("ken", "getRelativePos getX:" + ((View) this.getParent()).getX());
		Log.v("ken", "getRelativePos getY:" + ((View) this.getParent()).getY());
		// Converts absolute coordinates to the parent's space by subtracting the parent's
		// position, e.g. absX 500 with parent x 40 gives 460.
		float[] result = { absX - ((View) this.getParent()).getX(), absY - ((View) this.getParent()).getY() };

		Log.v(TAG, "getRelativePos absY:" + absY);
		Log.v(TAG, "getRelativePos relativeY:" + result[1]);
		return result;
	}

	/**
	 * INVISIBLE keeps each control in the layout, so hiding or showing them never changes the
	 * sticker's size or the main view's margins.
	 */
	public void setControlItemsHidden(boolean isHidden) {
		if (isHidden) {
			iv_border.setVisibility(View.INVISIBLE);
			iv_scale.setVisibility(View.INVISIBLE);
			iv_delete.setVisibility(View.INVISIBLE);
			iv_edit.setVisibility(View.INVISIBLE);
			iv_rotate.setVisibility(View.INVISIBLE);
		} else {
			iv_border.setVisibility(View.VISIBLE);
			iv_scale.setVisibility(View.VISIBLE);
			iv_delete.setVisibility(View.VISIBLE);
			iv_edit.setVisibility(View.VISIBLE);
			iv_rotate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called once from init during construction; the returned view is added first, beneath all
	 * decorations.
	 */
	protected abstract View getMainView();

	/**
	 * Read by the edit icon's EditImageActivity branch to choose the text view to edit.
	 */
	public abstract StickerTextView getCurrentTextView();

	/**
	 * Hook called after each resize step; the argument is true only when the width grew.
	 */
	protected void onScaling(boolean scaleUp) {

	}

	/**
	 * Hook called after each rotation update from the rotate icon.
	 */
	protected void onRotating() {

	}

	private static int convertDpToPixel(float dp, Context context) {
		// Uses densityDpi divided by 180, truncated to int: 150 at 480 dpi gives 400 px, and 32
		// gives 85.33, so 85 px.
		float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 180.0f);
		return (int) px;
	}

	@SuppressLint("ViewConstructor")
	private class BorderView extends View {

		public BorderView(Context context) {
			super(context);

		}

		public BorderView(Context context, AttributeSet attrs) {
			super(context, attrs);

		}

		public BorderView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);

		}

		@SuppressLint("LongLogTag")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			FrameLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();

			Log.v(TAG, "params.leftMargin: " + params.leftMargin);

			// Each edge is replaced by this view's bounds in its parent less its margin, so offset
			// only supplies the starting values.
			Rect border = new Rect(offset, offset, canvas.getWidth() - offset, canvas.getHeight() - offset);
			border.left = getLeft() - params.leftMargin;
			border.top = getTop() - params.topMargin;
			border.right = getRight() - params.rightMargin;
			border.bottom = getBottom() - params.bottomMargin;

			Paint paint = new Paint();
			paint.setStrokeWidth(7);
			paint.setColor(Color.TRANSPARENT);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(border, paint);
		}
	}

	/**
	 * Callbacks from a touch on the sticker body: onEdit then onTop on every ACTION_DOWN, and
	 * onClick for a second touch within 200 ms.
	 */
	public interface OperationListener {
		void onTop(View.OnTouchListener listener);

		void onEdit(View.OnTouchListener listener);

		void onClick(MotionEvent motionEvent);
	}

	/**
	 * Without a listener, touches still move, rotate and resize the sticker, but no callbacks are
	 * sent.
	 */
	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

}
