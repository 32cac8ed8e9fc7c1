/*
 * Shows a bitmap that the user can pan, pinch-zoom and double-tap zoom, and erase either by
 * freehand strokes or by clearing every pixel near a tapped colour. Static flags on EraseImage
 * pick how onTouchEvent treats each touch: zoom gestures edit the shared matrix, auto-erase
 * samples a colour on finger-up, and freehand erase records paths. onDraw draws the image through
 * that matrix, then replays the stored strokes in image coordinates with a CLEAR paint, so they
 * cut transparent holes. Auto-erase results are saved as numbered PNGs in a Temp folder on
 * external storage, and pixelsCount walks them for undo and redo. Zoom and pan animations are
 * Runnables on a Handler that share matrix, currentScale, curX, curY and isAnimating with the
 * touch code.
 */
package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also registered as its own OnTouchListener, but onTouch declines every event, so all handling
 * happens in onTouchEvent.
 */
public class SIVTJW extends View implements View.OnTouchListener {
    /**
     * The only value defaultScale ever takes: the first constructor assigns it and the others
     * leave it at 0. So the fit-inside branch of onSizeChanged and setImageBitmap is the one that
     * runs.
     */
    public static final int DEFAULT_SCALE_FIT_INSIDE = 0;

    /**
     * Static, so every instance shares them; ChechVisibility reads both to hide the seek-bar and
     * threshold layouts while a finger is down.
     */
    public static boolean isAutoErase = false, isDrawing = false;

    Paint background;
    private Paint auto_erase_circle;
    int offsetDistance2;

    Bitmap Transparent;
    /**
     * Per-channel lower and upper bounds: the touched colour minus and plus threshold, handed to
     * repleceIntervalColor on auto-erase finger-up. They may fall below 0 or above 255, which only
     * widens the match.
     */
    int r1, g1, b1, r2, g2, b2;

    // these matrices will be used to move and zoom image
    Matrix matrix = new Matrix();
    /**
     * Snapshot taken at finger-down or second-finger-down; each MOVE starts again from it, so the
     * whole gesture delta is applied once instead of piling up per event.
     */
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    /**
     * Set by the first touch in zoom mode and never cleared; getBitmap2 uses it to choose the
     * crop-at-origin branch.
     */
    boolean isZoomedImage = false;
    // we can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    /**
     * True while mUpdateImageScale or mUpdateImagePositionTask is stepping the matrix; zoom-mode
     * touches are dropped and double taps ignored while it is set.
     */
    boolean isAnimating = false;
    /**
     * curX, curY and currentScale copy the matrix's translation and x scale after each change; the
     * target fields hold the goal of the running animation, and scaleChange holds the factor of
     * its last step.
     */
    float oldDist = 1f, newDist, curX, curY, touchX, touchY, targetX, targetY, targetRatio, targetScale, targetScaleX, targetScaleY, currentScale = 1, scaleChange;
    PointF mid = new PointF();
    /**
     * Created on the constructing thread, so the animation runnables posted here run on that
     * thread's looper, between touch events.
     */
    private Handler mHandler = new Handler();
    /**
     * minScale is replaced by the fit scale whenever a bitmap is fitted; resizedScale is the
     * target used by ResizeBitmap.
     */
    float minScale = 0.4f, maxScale = 8.0f, resizedScale = 1;

    // our custom variables
    private int containerWidth, containerHeight;
    private int defaultScale;

    /**
     * Category code from the three-argument constructor: 11 and 22 choose the eraser blur radius,
     * and any other value leaves a hard edge.
     */
    int cat_po;
    float screenDensity;
    private GestureDetector gestureDetector;
    private float mX, mY;

    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Parallel lists: colors.get(i) is the paint snapshot used to replay paths.get(i). onDraw
     * loops over colors.size() and indexes paths, so both must grow and shrink together.
     */
    public ArrayList<Path> paths = new ArrayList<Path>();
    public ArrayList<Paint> colors = new ArrayList<Paint>();
    /**
     * Holds the result of getBitmap2's zoomed branch across calls, so the unzoomed branch returns
     * whatever an earlier zoomed call left, or null.
     */
    Bitmap Bitmap2;
    /**
     * The stroke in progress; on finger-up it is moved into paths and replaced by a fresh Path.
     */
    private Path drawPath;
    /**
     * Eraser paint. Its CLEAR transfer mode turns strokes into transparent holes, and its stroke
     * width follows brushsize scaled by the zoom.
     */
    public Paint drawPaint;
    private Paint cirle, cirle_offset;
    Paint circlePaint;
    private Canvas drawCanvas_repair;
    Rect clipBounds;

    /**
     * The picture being edited; auto-erase swaps in a new bitmap, and undo and redo swap in
     * decoded step files.
     */
    Bitmap image;
    int A_totalPaths = 0;
    /**
     * brushsize is the brush in image units, size_of_brush divided by the zoom; image_width and
     * image_height are read in the constructors only to centre the first marker.
     */
    int brushsize = 30, image_width, image_height;
    /**
     * Gap in screen pixels between the finger and the point that erases, so the finger does not
     * hide that point; ResizeDustanceOffset divides it by the zoom.
     */
    int offsetDistance = 100;
    /**
     * Redo stacks for freehand strokes, kept parallel like paths and colors. A new stroke clears
     * both, so redo works only after an undo with no drawing in between.
     */
    private ArrayList<Path> undonePaths = new ArrayList<Path>();
    private ArrayList<Paint> colorPaths = new ArrayList<Paint>();
    /**
     * Offscreen canvas that several methods draw markers onto; onDraw renders the visible frame
     * straight onto the view's own canvas instead.
     */
    private Canvas drawCanvas;
    /**
     * Bitmap passed to setImageBitmap; its size drives the fit and the pan limits, and
     * checkImageConstraints does nothing while it is null.
     */
    private Bitmap imgBitmap = null;
    /**
     * Reused buffer for matrix values in onTouchEvent, so no array is allocated per event.
     */
    float[] mv = new float[9];

    float x = 100, y = 50;
    float stroke_width = 5;
    /**
     * Finger position in image coordinates, recomputed from each touch by undoing the matrix.
     */
    float offset_x = 100, offset_y = 250;
    /**
     * Allowed distance per colour channel for auto-erase. With 20, a tap on (100,150,200) clears
     * pixels with red 80–120, green 130–170 and blue 180–220.
     */
    int threshold = 20;
    int[] colorUndo = new int[8];
    /**
     * Number of the current auto-erase step file, where 1 means nothing has been erased yet;
     * repleceIntervalColor raises it, undo lowers it and redo raises it again.
     */
    int pixelsCount = 1;
    /**
     * Highest step number saved so far; redo stops once pixelsCount reaches it.
     */
    int PixelsCount_redo = 0;

    private static final String TAG = "Storage";

    /**
     * Radius of the red finger marker; dividing 10 by the zoom keeps it the same size on screen.
     */
    float pointcircle = 10;
    int size_of_brush = 30;
    /**
     * Divisor that turns screen sizes into image units: currentScale, or 1 when currentScale is 0.
     */
    float zoom_in_out_brush_calculation = 1;

    List<Map<Integer, List<Integer>>> finallist = new ArrayList<Map<Integer, List<Integer>>>();

    String content = "hello world";

    /**
     * Constructor used for layout inflation: it builds paints and the gesture detector but leaves
     * image null, and onDraw skips all drawing while image is null.
     */
    public SIVTJW(Context c, AttributeSet attrs) {
        super(c, attrs);
        screenDensity = c.getResources().getDisplayMetrics().density;
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        // The canvas must exist before initPaints, because setUpDrawing clears it.
        drawCanvas = new Canvas(Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_4444));
        initPaints();
        defaultScale = DEFAULT_SCALE_FIT_INSIDE;
        setUpDrawing();
        gestureDetector = new GestureDetector(c, new MyGestureDetector());
        setDrawingCacheEnabled(true);
    }

    /*
     * Builds the view for image i without a category, so cat_po stays 0 and the eraser gets no blur
     */
    public SIVTJW(Context c, Bitmap i) {
        super(c);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        image = i;

        image_width = image.getWidth();
        image_height = image.getHeight();

        // Starts the finger marker at the image centre, with the brush point offsetDistance above
        // it.
        offset_x = image_width / 2;
        offset_y = image_height / 2;

        touchX = offset_x;
        touchY = offset_y - offsetDistance;

        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int dispWidth = displayMetrics.widthPixels;
        int dispHeight = displayMetrics.heightPixels;

        Transparent = Bitmap.createBitmap(dispWidth, dispHeight,
                Bitmap.Config.ARGB_8888);

        // ARGB_4444 uses two bytes per pixel instead of four, halving the memory for this
        // screen-sized scratch bitmap.
        Bitmap b1 = Bitmap.createBitmap(dispWidth, dispHeight,
                Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(b1);

        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // background is still null here because initPaints runs later; drawBitmap accepts a null
        // paint.
        drawCanvas.drawBitmap(image, matrix, background);

        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setAlpha(0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- "
                + image);

        setFocusable(true);
        setFocusableInTouchMode(true);
        screenDensity = c.getResources().getDisplayMetrics().density;
        // initPaints rebuilds drawPath and drawPaint through setUpDrawing and replaces the ones
        // built above; the new paint has the same width, cap, join and CLEAR mode.
        initPaints();

        gestureDetector = new GestureDetector(c, new MyGestureDetector());
        setDrawingCacheEnabled(true);

    }

    /*
     * Erase effect; works in anti alias mode
     */
    public SIVTJW(Context c, Bitmap i, int giv_cat_po) {
        super(c);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        image = i;
        cat_po = giv_cat_po;

        image_width = image.getWidth();
        image_height = image.getHeight();

        offset_x = image_width / 2;
        offset_y = image_height / 2;

        touchX = offset_x;
        touchY = offset_y - offsetDistance;

        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int dispWidth = displayMetrics.widthPixels;
        int dispHeight = displayMetrics.heightPixels;

        Transparent = Bitmap.createBitmap(dispWidth, dispHeight,
                Bitmap.Config.ARGB_8888);

        Bitmap b1 = Bitmap.createBitmap(dispWidth, dispHeight,
                Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(b1);

        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // getting bitmap and put on canvas
        drawCanvas.drawBitmap(image, matrix, background);

        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setAlpha(0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- "
                + image);

        setFocusable(true);
        setFocusableInTouchMode(true);
        screenDensity = c.getResources().getDisplayMetrics().density;
        initPaints();

        // The blur must be set after initPaints, which replaces drawPaint; a filter set earlier
        // would be lost. A radius of 4 softens the edge slightly, and 40 gives a wide feathered
        // one.
        if (cat_po == 11) {
            drawPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
        } else if (cat_po == 22) {
            drawPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        }

        gestureDetector = new GestureDetector(c, new MyGestureDetector());
        setDrawingCacheEnabled(true);

    }

    /**
     * Builds the marker paints (red point, blue brush ring, red cross hair) and a fresh eraser
     * paint and path. drawCanvas must already exist because it is cleared here, which is why each
     * constructor assigns it first.
     */
    public void setUpDrawing() {
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);

        cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle.setStrokeJoin(Paint.Join.ROUND);
        cirle.setStrokeCap(Paint.Cap.ROUND);

        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        auto_erase_circle = new Paint();
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setStrokeWidth(stroke_width);

        drawPath = new Path();
        drawPaint = new Paint();
        circlePaint = new Paint();

        drawPaint.setColor(Color.TRANSPARENT);

        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        drawPaint.setAntiAlias(true);

        // Forces software rendering of the view, which the BlurMaskFilter on drawPaint depends on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    }

    /**
     * Also resets drawPaint and drawPath through setUpDrawing, so any setting made on them before
     * this call is lost.
     */
    private void initPaints() {
        background = new Paint();
        setUpDrawing();
    }

    /**
     * Runs once layout knows the view size. It fits a bitmap given earlier to setImageBitmap,
     * whose own fit saw a width and height of 0 if it ran before layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        containerWidth = w;
        containerHeight = h;
        if (imgBitmap != null) {
            // copy(..., true) gives a mutable bitmap, which a Canvas needs.
            drawCanvas = new Canvas(imgBitmap.copy(Bitmap.Config.ARGB_8888, true));
            final int intrinsicHeight = imgBitmap.getHeight(), intrinsicWidth = imgBitmap
                    .getWidth();
            if (defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                // Compares aspect ratios by cross-multiplying. For a 1000×500 image in an 800×800
                // view, 1000·800 > 500·800, so scale = 0.8, the image is 400 tall, and placement =
                // (800−400)/2 = 200 from the top.
                if (intrinsicWidth * containerHeight > intrinsicHeight * containerWidth) {
                    // Determine the correct scale to fit the image to the
                    // container
                    final float scale = (float) containerWidth
                            / (float) intrinsicWidth;
                    // Calculate the placement so the image is centered
                    final int placement = ((containerHeight - (int) (intrinsicHeight * scale)) / 2);
                    // setScale replaces the whole transform, so no reset is needed before it.
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(0, placement);
                    curX = 0;
                    curY = placement;
                    currentScale = scale;
                    // minScale becomes the fit scale, so pinching and checkImageConstraints never
                    // let the image shrink below filling the view on one axis.
                    minScale = scale;
                } else {
                    // Determine the correct scale to fit the image to the
                    // container
                    final float scale = (float) containerHeight
                            / (float) intrinsicHeight;
                    // Calculate the placement so the image is centered
                    final int placement = ((containerWidth - (int) (intrinsicWidth * scale)) / 2);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(placement, 0);
                    curX = placement;
                    curY = 0;
                    currentScale = scale;
                    minScale = scale;
                }
            } else {
                if (intrinsicWidth > containerWidth) {
                    final int placement = ((containerHeight - intrinsicHeight) / 2);
                    matrix.postTranslate(0, placement);
                    curX = 0;
                    curY = placement;
                    currentScale = 1;
                } else {
                    final int placement = ((containerWidth - intrinsicWidth) / 2);
                    matrix.postTranslate(placement, 0);
                    curX = placement;
                    curY = 0;
                    currentScale = 1;
                }
                minScale = 1;
            }
            invalidate();

            System.out.println("Entered onSizeChanged");
        }
    }

    /**
     * Draws the image through matrix, then concatenates matrix so that strokes stored in image
     * coordinates line up with its pixels, then draws the live stroke and the markers. In the
     * software layer, CLEAR strokes wipe those pixels to transparent, and that is how erasing
     * shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore bracket the concat so the matrix does not carry into later drawing on
        // this canvas.
        canvas.save();

        if (image != null && canvas != null) {

            if (drawCanvas == null) {
                drawCanvas = new Canvas(image);
            }

            drawCanvas.drawColor(0xffAAAAAA);

            clipBounds = canvas.getClipBounds();

            // The bitmap takes matrix directly and the paths get it through concat; drawing the
            // bitmap after the concat would apply the transform twice.
            canvas.drawBitmap(image, matrix, background);
            canvas.concat(matrix);

            // The loop is bounded by colors.size(), so paths must hold at least as many entries.
            for (int i = 0; i < colors.size(); i++) {

                Paint paint = colors.get(i);
                Path path = paths.get(i);

                canvas.drawPath(path, paint);
            }

            canvas.drawPath(drawPath, drawPaint);
            // While auto-erase is on, every frame clears flag_erase and flag_zoom, so neither of
            // the other touch modes can stay active alongside it.
            if (EraseImage.Auto_Erase) {
                EraseImage.flag_erase = false;
                EraseImage.flag_zoom = false;
                cirle_offset.setColor(Color.TRANSPARENT);

                // cross hair around the touch point
                float x1 = touchX - brushsize / 2;
                // Each arm runs from brushsize/2 to 2 px from the centre, leaving a 4 px gap. With
                // brushsize 30 the horizontal arms span touchX−15..touchX−2 and
                // touchX+2..touchX+15.
                float x2 = touchX - 2;
                float x3 = touchX + 2;
                float x4 = touchX + brushsize / 2;

                float y11 = touchY - brushsize / 2;
                float y2 = touchY - 2;
                float y3 = touchY + 2;
                float y4 = touchY + brushsize / 2;

                canvas.drawLine(x1, touchY, x2, touchY, auto_erase_circle);
                canvas.drawLine(x3, touchY, x4, touchY, auto_erase_circle);
                canvas.drawLine(touchX, y11, touchX, y2, auto_erase_circle);
                canvas.drawLine(touchX, y3, touchX, y4, auto_erase_circle);

            }
            // The markers are drawn after the concat, so their positions and radii are in image
            // units; that is why their sizes are divided by the zoom elsewhere.
            canvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
            canvas.drawCircle(touchX, touchY, brushsize / 2, cirle_offset);

            drawCanvas.drawColor(Color.RED);
            // Asking for another frame from inside onDraw keeps the view redrawing without pause.
            invalidate();
        }
        canvas.restore();
        invalidate();
    }

    /**
     * Maps the finger into image coordinates and rescales the markers for the zoom. It then
     * handles the touch by the EraseImage flags in priority order: zoom, then auto-erase, then
     * freehand erase. It consumes the event in every case except an unlisted action in freehand
     * mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scale 2 and translation (100, 40), a touch at (300, 240) maps to (300/2 − 100/2,
        // 240/2 − 40/2) = (100, 100).
        matrix.getValues(mv);

        // both axes are mapped back with the vertical scale factor
        offset_x = event.getX() * (1 / mv[Matrix.MSCALE_Y]) - mv[Matrix.MTRANS_X]
                / mv[Matrix.MSCALE_Y];
        offset_y = event.getY() * (1 / mv[Matrix.MSCALE_Y]) - mv[Matrix.MTRANS_Y]
                / mv[Matrix.MSCALE_Y];

        // currentScale is 0 while a bitmap set before layout waits for its fit. 1 is used then so
        // the divisions below never divide by zero.
        if (currentScale == 0) {
            zoom_in_out_brush_calculation = 1;
        } else {
            zoom_in_out_brush_calculation = currentScale;
        }

        // ResizeDustanceOffset replaces this touchY with one that uses the zoom-scaled gap.
        touchX = offset_x;
        touchY = offset_y - offsetDistance;

        System.out.println("touchX"+touchX+"touchY"+touchY);

        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();

        if (EraseImage.flag_zoom) {

            // Double taps are handled first. Touches are ignored while a zoom or pan animation
            // runs, so the finger does not fight it.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            if (isAnimating) {
                return true;
            }

            isZoomedImage = true;
            float[] matrixValues = new float[9];
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                // Starts a drag from the current matrix; start keeps the raw screen point, so
                // later moves translate by screen distances.
                case MotionEvent.ACTION_DOWN:
                    isDrawing = true;
                    isAutoErase = true;
                    ChechVisibility();
                    if (!isAnimating) {
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    isDrawing = false;
                    isAutoErase = false;
                    ChechVisibility();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A zoom starts only if the fingers are more than 10 px apart, which keeps
                    // newDist/oldDist from jumping when they nearly touch.
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;

                    }

                }
                break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger ends the gesture; with mode NONE the remaining finger
                    // does not pan until a new DOWN, and the image is then pulled back within
                    // bounds.
                    mode = NONE;
                    matrix.getValues(matrixValues);
                    curX = matrixValues[Matrix.MTRANS_X];
                    curY = matrixValues[Matrix.MTRANS_Y];
                    currentScale = matrixValues[Matrix.MSCALE_X];

                    if (!isAnimating) {
                        checkImageConstraints();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (mode == DRAG && !isAnimating) {
                        // Each move reapplies the full delta since DOWN to savedMatrix, so
                        // rounding does not build up over many moves.
                        matrix.set(savedMatrix);
                        float dx = event.getX() - start.x;
                        float dy = event.getY() - start.y;

                        matrix.postTranslate(dx, dy);

                        matrix.getValues(matrixValues);
                        curX = matrixValues[Matrix.MTRANS_X];
                        curY = matrixValues[Matrix.MTRANS_Y];
                        currentScale = matrixValues[Matrix.MSCALE_X];
                        System.out.println(" curX :---- " + curX + " curY :---- "
                                + curY);
                        System.out.println("Entered DRAG");
                    } else if (mode == ZOOM && !isAnimating) {
                        newDist = spacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            float scale = newDist / oldDist;

                            matrix.getValues(matrixValues);
                            // Read from savedMatrix, so this is the scale at the start of the
                            // pinch, and scale is measured against that.
                            currentScale = matrixValues[Matrix.MSCALE_X];

                            System.out.println(" @@@@@@@@@ " + currentScale);
                            // limit zoom
                            if ((currentScale) * scale <= minScale) {
                                // Clamps at the limit. For example, starting at 1.0 with minScale
                                // 0.5 and a pinch ratio of 0.3, the product 0.3 ≤ 0.5, so the
                                // matrix is scaled by 0.5/1.0 and stops exactly at 0.5.
                                System.out.println("##### min" + (currentScale) * scale + "min" + minScale);
                                matrix.postScale(minScale/currentScale, minScale / currentScale, mid.x, mid.y);
                            } else if ((currentScale) * scale >= maxScale) {
                                System.out.println("##### max" + (currentScale) * scale + "max" + maxScale);
                                // Likewise, starting at 2 with a ratio of 5 gives 10 ≥ 8, so the
                                // matrix is scaled by 4 and lands on maxScale.
                                matrix.postScale(maxScale / currentScale, maxScale / currentScale, mid.x, mid.y);
                            } else {
                                System.out.println("##### scale" + scale);
                                matrix.postScale(scale, scale, mid.x, mid.y);
                                System.out.println();
                            }
                            matrix.getValues(matrixValues);
                            curX = matrixValues[Matrix.MTRANS_X];
                            curY = matrixValues[Matrix.MTRANS_Y];
                            currentScale = matrixValues[Matrix.MSCALE_X];

                        }
                    }
                    break;
            }
        }

        // auto erase: clears every pixel whose color is close to the touched one
        else if (EraseImage.Auto_Erase) {
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.RED);

            float x12 = touchX - brushsize / 2;
            float x22 = touchX - 2;
            float x32 = touchX + 2;
            float x42 = touchX + brushsize / 2;

            float y12 = touchY - brushsize / 2;
            float y22 = touchY - 2;
            float y32 = touchY + 2;
            float y42 = touchY + brushsize / 2;

            drawCanvas.drawLine(x12, touchY, x22, touchY, auto_erase_circle);
            drawCanvas.drawLine(x32, touchY, x42, touchY, auto_erase_circle);
            drawCanvas.drawLine(touchX, y12, touchX, y22, auto_erase_circle);
            drawCanvas.drawLine(touchX, y32, touchX, y42, auto_erase_circle);

            auto_erase_circle.setColor(Color.RED);

            // DOWN and MOVE only move the cross hair; the colour is sampled and erased once, on
            // finger-up, at the final brush point.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {

                isDrawing = true;
                isAutoErase = true;
                ChechVisibility();
                cirle.setColor(Color.RED);
                auto_erase_circle = new Paint();
                auto_erase_circle.setColor(Color.RED);
                auto_erase_circle.setStrokeWidth(3);

                drawCanvas.drawLine(x12, touchY, x22, touchY, auto_erase_circle);
                drawCanvas.drawLine(x32, touchY, x42, touchY, auto_erase_circle);
                drawCanvas.drawLine(touchX, y12, touchX, y22, auto_erase_circle);
                drawCanvas.drawLine(touchX, y32, touchX, y42, auto_erase_circle);

                invalidate();
            }

            else if (event.getAction() == MotionEvent.ACTION_UP) {
                isDrawing = false;
                isAutoErase = false;
                ChechVisibility();
                invalidate();

                int pixel = 0;

                if (touchY > image.getHeight()) {
                    System.out.println("     ");
                }

                // getPixel throws IllegalArgumentException when the point lies outside the bitmap,
                // for example when the offset puts touchY above the top; the catch then leaves the
                // image unchanged.
                try {
                    pixel = image.getPixel((int) touchX, (int) touchY);

                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    System.out.println("### r g b " + r + " " + g + " " + b);

                    r1 = r - threshold;
                    r2 = r + threshold;
                    g1 = g - threshold;
                    g2 = g + threshold;
                    b1 = b - threshold;
                    b2 = b + threshold;

                    // Pure black is skipped, and so is a pixel already erased to 0, so tapping a
                    // cleared area writes no new step file.
                    if (r != 0 || g != 0 || b != 0) {
                        image = repleceIntervalColor(image, r1, r2, g1, g2, b1, b2, 0);
                    }
                    drawCanvas.drawBitmap(image, 0, 0, drawPaint);
                    invalidate();

                } catch (Exception e) {

                }
            }

        }
        else if (EraseImage.flag_erase) {

            drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
            auto_erase_circle.setColor(Color.TRANSPARENT);
            drawCanvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
            drawCanvas.drawCircle(touchX, touchY, brushsize / 2, cirle_offset);

            invalidate();

            // Builds drawPath in image coordinates from the offset brush point: DOWN starts it,
            // MOVE adds straight segments, and UP commits the path with a snapshot of drawPaint.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    EraseImage.suit_image.setAlpha(0.5f);
                    isDrawing = true;
                    isAutoErase = true;
                    ChechVisibility();
                    drawPath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    drawPath.lineTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_UP:
                    EraseImage.suit_image.setAlpha(1.0f);
                    // Storing a copy means later brush-size changes to drawPaint leave finished
                    // strokes as they were drawn.
                    Paint strokePaint = new Paint();
                    strokePaint.set(drawPaint);
                    colors.add(strokePaint);
                    paths.add(drawPath);
                    // A new stroke drops the redo stacks, so a stroke undone before it cannot be
                    // replayed after it.
                    undonePaths.clear();
                    colorPaths.clear();

                    drawPath = new Path();
                    A_totalPaths = paths.size();
                    drawPath.reset();
                    isDrawing = false;
                    isAutoErase = true;
                    ChechVisibility();

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("bleh");
                    break;
                // Any other action, such as a second finger lifting, is reported as unhandled and
                // skips the final invalidate.
                default:
                    return false;
            }
        }

        invalidate();
        return true;
    }

    /**
     * Returns a new bitmap in which each pixel whose red, green and blue all fall inside the
     * inclusive ranges becomes bgColor; alpha is not checked. On first use it saves the untouched
     * pixels as step 1, then saves the result under the next number. A null input returns null and
     * leaves the counter unchanged.
     */
    public Bitmap repleceIntervalColor(Bitmap image, int minR, int maxR,
                                       int minG, int maxG, int minB, int maxB, int bgColor) {

        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // One int per pixel: a 2000×1500 image needs 3,000,000 entries, 12 MB, on top of the
        // bitmaps.
        int[] pixels = new int[width * height];

        image.getPixels(pixels, 0, width, 0, 0, width, height);

        // keep the untouched image as the first undo step
        if (pixelsCount == 1) {
            saveBitmapAuto_erase(Bitmap.createBitmap(pixels, width, height,
                    Bitmap.Config.ARGB_8888));

        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                // Row-major index with stride width, matching the stride passed to getPixels.
                int index = y * width + x;

                if (Color.red(pixels[index]) >= minR
                        && Color.red(pixels[index]) <= maxR
                        && Color.green(pixels[index]) >= minG
                        && Color.green(pixels[index]) <= maxG
                        && Color.blue(pixels[index]) >= minB
                        && Color.blue(pixels[index]) <= maxB) {
                    pixels[index] = bgColor;
                }
            }

        }

        // The redo ceiling moves down to this new step, which drops any redo steps above it; their
        // files are overwritten as the numbers are used again.
        pixelsCount++;
        PixelsCount_redo = pixelsCount;

        Bitmap originalImage = Bitmap.createBitmap(pixels, width, height,
                Bitmap.Config.ARGB_8888);

            saveBitmapAuto_erase(originalImage);

        return originalImage;

    }

    /**
     * In auto-erase mode it steps back one saved PNG; otherwise it moves the last stroke and its
     * paint onto the redo stacks.
     */
    public void reDrawUndo() {
        System.out.println("paths.size" + paths.size());
        if (EraseImage.Auto_Erase) {
            File[] mImagesDirFiles = new File(Environment
                    .getExternalStorageDirectory() + "/" + ("Temp")).listFiles();
            // listFiles returns null when the folder does not exist or cannot be read; that case
            // only shows a toast and goes on, while an empty folder stops here.
            if (mImagesDirFiles == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT)
                        .show();
            } else if (mImagesDirFiles.length == 0) {
                Toast.makeText(getContext(),
                        "content length " + mImagesDirFiles.length,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Step 1 is the untouched image, so undo is tried only above it. From step 3,
            // getUndoImage lowers pixelsCount to 2 and loads cut_out_temp_2.
            if (pixelsCount > 1) {
                // A step file that is missing or failed to save decodes to null; the image then
                // stays.
                Bitmap undo = getUndoImage();
                if (undo != null) {
                    image = undo;
                }
                drawCanvas.drawBitmap(image, 0, 0, drawPaint);

            }

        } else {
            if (paths.size() > 0) {

                undonePaths.add(paths.remove(paths.size() - 1));
                colorPaths.add(colors.remove(colors.size() - 1));
                invalidate();
            }
        }
    }

    /**
     * Reverse of reDrawUndo: in auto-erase mode it moves forward one saved step; otherwise it
     * returns the most recently undone stroke and paint to the drawn lists.
     */
    public void reDrawRedo() {
        if (EraseImage.Auto_Erase) {
            File[] mImagesDirFiles = new File(Environment
                    .getExternalStorageDirectory() + "/" + ("Temp")).listFiles();
            if (mImagesDirFiles == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT)
                        .show();
            } else if (mImagesDirFiles.length == 0) {
                Toast.makeText(getContext(),
                        "content length " + mImagesDirFiles.length,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Redo works while pixelsCount is below the highest saved step; for example, at 2
            // after an undo with PixelsCount_redo 3, it loads step 3.
            if (pixelsCount < PixelsCount_redo) {
                Bitmap redo = getRedoImage();
                if (redo != null) {
                    image = redo;
                }
                drawCanvas.drawBitmap(image, 0, 0, drawPaint);
            }

        } else {
            if (undonePaths.size() > 0) {
                paths.add(undonePaths.remove(undonePaths.size() - 1));
                colors.add(colorPaths.remove(colorPaths.size() - 1));
                invalidate();
            }
        }
    }

    /*
     * Saves an auto erase step as a numbered PNG in the Temp folder
     */
    public void saveBitmapAuto_erase(Bitmap ImageToSave) {
        // A recycled bitmap can no longer be compressed, so it is skipped.
        if (ImageToSave != null && !ImageToSave.isRecycled()) {


            File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name uses the current pixelsCount, so repleceIntervalColor has to save before
            // and after raising it, in that order, for the step numbers to line up.
            File file = new File(dir, String.format("%s_%d.png", "cut_out_temp", pixelsCount));

            FileOutputStream fileOutputStream = null;


            try {


                fileOutputStream = new FileOutputStream(file);


                // PNG is lossless and ignores the quality value, so undo restores exact pixels,
                // transparency included.
                ImageToSave.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {

            }


        }
    }

    /**
     * Lowers pixelsCount and decodes that step file; decodeFile returns null when the file is
     * absent or unreadable, and the counter has moved either way.
     */
    public Bitmap getUndoImage() {


            File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (dir.exists() && pixelsCount > 0) {
                pixelsCount -= 1;
                File file = new File(dir, String.format("%s_%d.png", "cut_out_temp", pixelsCount));
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }

        Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
        return null;
    }


    /**
     * Mirror of getUndoImage: it raises pixelsCount and decodes the step with that number.
     */
    public Bitmap getRedoImage() {


            File dir = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (dir.exists() && pixelsCount > 0) {
                pixelsCount += 1;
                File file = new File(dir, String.format("%s_%d.png", "cut_out_temp", pixelsCount));
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }

        Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Sets the finger-to-brush gap and moves the brush point, then ResizeDustanceOffset rescales
     * the gap for the zoom before the markers are drawn.
     */
    public void setOffsetDistanceSize(int Value) {
        offsetDistance = Value;
        touchX = offset_x;
        touchY = offset_y - offsetDistance;
        ResizeDustanceOffset();
        float x12 = touchX - brushsize / 2;
        float x22 = touchX - 2;
        float x32 = touchX + 2;
        float x42 = touchX + brushsize / 2;

        float y12 = touchY - brushsize / 2;
        float y22 = touchY - 2;
        float y32 = touchY + 2;
        float y42 = touchY + brushsize / 2;

        drawCanvas.drawLine(x12, touchY, x22, touchY, auto_erase_circle);
        drawCanvas.drawLine(x32, touchY, x42, touchY, auto_erase_circle);
        drawCanvas.drawLine(touchX, y12, touchX, y22, auto_erase_circle);
        drawCanvas.drawLine(touchX, y32, touchX, y42, auto_erase_circle);

        drawCanvas.drawCircle(touchX, touchY, offsetDistance, cirle_offset);
    }

    /*
     * Shows or hides the touch point and brush circles
     */
    public void showMarkers(boolean val) {
        // Markers are hidden by painting them transparent rather than skipping the draw calls, so
        // onDraw needs no extra check.
        if (val) {
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
        } else {
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);

        }
    }

    /**
     * Puts the markers in auto-erase style: the blue ring is hidden, the point is red, and a new 3
     * px red paint is used for the cross hair. The new Paint has no anti-aliasing.
     */
    public void showAutoEraseMarkers() {
        cirle_offset.setColor(Color.TRANSPARENT);
        auto_erase_circle.setColor(Color.RED);
        cirle.setColor(Color.RED);
        cirle.setColor(Color.RED);
        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setStrokeWidth(3);

        float x12 = touchX - brushsize / 2;
        float x22 = touchX - 2;
        float x32 = touchX + 2;
        float x42 = touchX + brushsize / 2;

        float y12 = touchY - brushsize / 2;
        float y22 = touchY - 2;
        float y32 = touchY + 2;
        float y42 = touchY + brushsize / 2;

        drawCanvas.drawLine(x12, touchY, x22, touchY, auto_erase_circle);
        drawCanvas.drawLine(x32, touchY, x42, touchY, auto_erase_circle);
        drawCanvas.drawLine(touchX, y12, touchX, y22, auto_erase_circle);
        drawCanvas.drawLine(touchX, y32, touchX, y42, auto_erase_circle);
    }

    // This method sets the threshold value
    public void sethresoldSize(int threshold_size) {
        // Takes effect at the next auto-erase finger-up. A value of 255 or more makes every colour
        // match, and a negative value makes each range empty, so nothing is cleared.
        threshold = threshold_size;
    }

    /**
     * Recomputes the point radius and brush width in image units. With size_of_brush 30 at zoom 2,
     * brushsize becomes 15, which the concat in onDraw turns back into 30 screen pixels, and the
     * point radius becomes 5. The int cast drops fractions, so 30 at zoom 4 gives 7.
     */
    public void resizePontCircle_OffsetCircle() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        pointcircle = 10 / zoom_in_out_brush_calculation;

        drawCanvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
        brushsize = size_of_brush;
        brushsize = (int) (brushsize / zoom_in_out_brush_calculation);
        drawPaint.setStrokeWidth(brushsize);
        drawCanvas.drawCircle(touchX, touchY, brushsize, cirle_offset);
    }

    /**
     * Converts the finger-to-brush gap to image units and places the brush point that far above
     * the finger. For example, 100 at zoom 2 gives 50, which appears as 100 screen pixels after
     * the concat.
     */
    public void ResizeDustanceOffset() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        offsetDistance2 = (int) (offsetDistance / zoom_in_out_brush_calculation);
        touchY = offset_y - offsetDistance2;
        drawCanvas.drawCircle(touchX, touchY, offsetDistance, cirle_offset);
    }

    // for double select for zoom
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Returning false lets onTouchEvent go on handling the DOWN as the start of a drag; the
         * detector still tracks double taps.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * Zooms in to maxScale around the tap unless the scale is already within 0.1 of it, in
         * which case it zooms out to minScale. For example, from scale 1 with maxScale 8 the
         * target is 8.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (isAnimating) {
                return true;
            }

            scaleChange = 1;
            isAnimating = true;

            targetScaleX = e.getX();
            targetScaleY = e.getY();

            if (Math.abs(currentScale - maxScale) > 0.1) {
                targetScale = maxScale;
            } else {
                targetScale = minScale;
            }
            targetRatio = targetScale / currentScale;
            // Removing the callback first means only one chain of scale steps runs at a time.
            mHandler.removeCallbacks(mUpdateImageScale);
            mHandler.post(mUpdateImageScale);

            System.out.println("Entered MyGestureDetector");
            return true;
        }

    }

    /**
     * Glides the translation toward targetX and targetY, moving 30% of the remaining distance
     * every 25 ms. Once it is within 5 px on both axes, it applies the rest in one step and clears
     * isAnimating. From 100 px away the steps are 30, 21, 14.7 and so on; it is under 5 px after 9
     * ticks and snaps on the next.
     */
    private Runnable mUpdateImagePositionTask = new Runnable() {
        public void run() {
            if (Math.abs(targetX - curX) < 5 && Math.abs(targetY - curY) < 5) {
                isAnimating = false;
                mHandler.removeCallbacks(mUpdateImagePositionTask);
                float[] currentMatrixValues = new float[9];
                matrix.getValues(currentMatrixValues);
                currentScale = currentMatrixValues[Matrix.MSCALE_X];
                curX = currentMatrixValues[Matrix.MTRANS_X];
                curY = currentMatrixValues[Matrix.MTRANS_Y];
                final float dx = targetX - curX;
                final float dy = targetY - curY;
                matrix.postTranslate(dx, dy);
            } else {
                isAnimating = true;
                float[] currentMatrixValues = new float[9];
                matrix.getValues(currentMatrixValues);
                currentScale = currentMatrixValues[Matrix.MSCALE_X];
                curX = currentMatrixValues[Matrix.MTRANS_X];
                curY = currentMatrixValues[Matrix.MTRANS_Y];
                final float nextStepX = (targetX - curX) * 0.3f;
                final float nextStepY = (targetY - curY) * 0.3f;
                matrix.postTranslate(nextStepX, nextStepY);
                mHandler.postDelayed(this, 25);
            }
            SIVTJW.this.invalidate();

            System.out.println("Entered mUpdateImagePositionTask");
        }
    };

    /**
     * Steps currentScale toward targetScale around targetScaleX and targetScaleY every 15 ms.
     * Zooming in multiplies by 1 + 0.2·(ratio − 1), and zooming out by 1 − 0.5·(1 − ratio). From 1
     * to 8 the first factor is 2.4; from 8 to 1 it is 0.5625. Within 5% of the target, or on a
     * step that would overshoot, it applies the exact remaining factor and calls
     * checkImageConstraints.
     */
    private Runnable mUpdateImageScale = new Runnable() {
        public void run() {
            final float ratio = targetScale / currentScale;
            final float diffRatio = ratio - 1;
            if (Math.abs(diffRatio) > 0.05) {
                isAnimating = true;
                if (targetScale > currentScale) {
                    scaleChange = 1 + diffRatio * 0.2f;
                    currentScale *= scaleChange;
                    // An overshooting step is undone and marked with scaleChange 1, which sends it
                    // to the exact final scale below.
                    if (currentScale > targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1f;
                    }
                } else {
                    scaleChange = 1 - (1 - ratio) * 0.5f;
                    currentScale *= scaleChange;
                    if (currentScale < targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1f;
                    }
                }
                if (scaleChange != 1) {
                    matrix.postScale(scaleChange, scaleChange, targetScaleX,
                            targetScaleY);
                    mHandler.postDelayed(mUpdateImageScale, 15);
                    SIVTJW.this.invalidate();
                } else {
                    isAnimating = false;
                    scaleChange = 1;
                    matrix.postScale(targetScale / currentScale, targetScale / currentScale, targetScaleX, targetScaleY);
                    currentScale = targetScale;
                    mHandler.removeCallbacks(mUpdateImageScale);
                    SIVTJW.this.invalidate();
                    checkImageConstraints();
                }
            } else {
                isAnimating = false;
                scaleChange = 1;
                matrix.postScale(targetScale / currentScale,
                        targetScale / currentScale, targetScaleX, targetScaleY);
                currentScale = targetScale;
                mHandler.removeCallbacks(mUpdateImageScale);
                SIVTJW.this.invalidate();
                checkImageConstraints();
            }
            System.out.println("Entered mUpdateImageScale");
        }
    };

    /**
     * Returning false means the view's own onTouchEvent still receives every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /*
     * Following method provide contraints for bitmap image on screen
     */
    private void checkImageConstraints() {
        // With no imgBitmap there are no dimensions to clamp against, so images given only through
        // the constructors are never pulled back within bounds.
        if (imgBitmap == null)
            return;

        boolean goodX = true;
        boolean goodY = true;

        float[] currentMatrixValues = new float[9];
        matrix.getValues(currentMatrixValues);
        currentScale = currentMatrixValues[Matrix.MSCALE_X];

        // First raises the scale to minScale around the view centre, then works out the pan limits
        // at the corrected scale.
        if (currentScale < minScale) {
            float goodScale = minScale / currentScale;
            matrix.postScale(goodScale, goodScale, containerWidth / 2, containerHeight / 2);
            SIVTJW.this.invalidate();
        }

        matrix.getValues(currentMatrixValues);
        currentScale = currentMatrixValues[Matrix.MSCALE_X];
        curX = currentMatrixValues[Matrix.MTRANS_X];
        curY = currentMatrixValues[Matrix.MTRANS_Y];

        final int containerWidthMinusScaledImageWidth = containerWidth
                - (int) (imgBitmap.getWidth() * currentScale);
        final int containerHeightMinusScaledImageHeight = containerHeight
                - (int) (imgBitmap.getHeight() * currentScale);

        // When the scaled image is wider than the view, x must stay between (view width − image
        // width) and 0 so that no gap shows at either edge. For an 800 px view and a 1200 px
        // image, that range is −400 to 0.
        if (containerWidthMinusScaledImageWidth < 0) {
            if (curX > 0) {
                goodX = false;
                targetX = 0;
            } else if (curX < containerWidthMinusScaledImageWidth) {
                goodX = false;
                targetX = containerWidthMinusScaledImageWidth;
            }
        } else {
            // An image narrower than the view is always centred. It is marked out of place even
            // when already centred; the position task then snaps on its first tick because it is
            // within 5 px.
            goodX = false;
            targetX = containerWidthMinusScaledImageWidth / 2;
        }

        if (containerHeightMinusScaledImageHeight < 0) {
            if (curY > 0) {
                goodY = false;
                targetY = 0;
            } else if (curY < containerHeightMinusScaledImageHeight) {
                goodY = false;
                targetY = containerHeightMinusScaledImageHeight;
            }
        } else {
            goodY = false;
            targetY = containerHeightMinusScaledImageHeight / 2;
        }

        // An axis that is already within bounds keeps its current coordinate, so only the
        // out-of-bounds axis moves.
        if (!(goodX && goodY)) {
            if (goodY) {
                targetY = curY;
            }
            if (goodX) {
                targetX = curX;
            }
            isAnimating = true;
            mHandler.removeCallbacks(mUpdateImagePositionTask);
            mHandler.postDelayed(mUpdateImagePositionTask, 100);
        }
        System.out.println("Entered checkImageConstraints");
    }

    /**
     * Distance between the first two pointers. It is called only on pointer-down and in ZOOM mode,
     * when at least two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the midpoint of the first two pointers as the pivot for the pinch.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /*
     * Following method set new bitmap and its dimension bitmap should be filly
     * loaded before setting it into the view.
     */

    public void setImageBitmap(final Bitmap bitmap) {
        // Resets matrix and fits the bitmap to the view's current size; it does not replace image,
        // which is what onDraw draws. Before layout the size is 0, so the fit scale becomes 0
        // until onSizeChanged fits it again.
        if (bitmap != null) {
            imgBitmap = bitmap;
            containerWidth = SIVTJW.this.getWidth();
            containerHeight = SIVTJW.this.getHeight();

            final int intrinsicHeight = imgBitmap.getHeight(), intrinsicWidth = imgBitmap
                    .getWidth();
            matrix.reset();
            if (defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                // Cross-multiplying compares the two aspect ratios without a division; the image
                // is wider in aspect when w·H > h·W.
                if (intrinsicWidth * containerHeight > intrinsicHeight * containerWidth) {
                    // Determine the correct scale to fit the image to the
                    // container
                    final float scale = (float) containerWidth
                            / (float) intrinsicWidth;
                    // Calculate the placement so the image is centered
                    final int placement = ((containerHeight - (int) (intrinsicHeight * scale)) / 2);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(0, placement);
                    curX = 0;
                    curY = placement;
                    currentScale = scale;
                    minScale = scale;
                } else {
                    // Determine the correct scale to fit the image to the
                    // container
                    final float scale = (float) containerHeight
                            / (float) intrinsicHeight;
                    // Calculate the placement so the image is centered
                    final int placement = ((containerWidth - (int) (intrinsicWidth * scale)) / 2);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(placement, 0);
                    curX = placement;
                    curY = 0;
                    currentScale = scale;
                    minScale = scale;
                }
            } else {
                if (intrinsicWidth > containerWidth) {
                    int placement;
                    if (intrinsicHeight > containerHeight) {
                        placement = 0;
                    } else {
                        placement = ((containerHeight - intrinsicHeight) / 2);
                    }
                    matrix.postTranslate(0, placement);
                    curX = 0;
                    curY = placement;

                    currentScale = 1;
                } else {
                    final int placement = ((containerWidth - intrinsicWidth) / 2);
                    int placement2;
                    if (intrinsicHeight > containerHeight) {
                        placement2 = 0;
                    } else {
                        placement2 = ((containerHeight - intrinsicHeight) / 2);
                    }
                    matrix.postTranslate(placement, 0);
                    curX = placement;
                    curY = placement2;

                    currentScale = 1;
                }
                minScale = 1;
            }
        }
        invalidate();
    }

    /*
     * Renders the view into a bitmap and saves it as sign.png. The returned
     * bitmap is only set when the image has been zoomed.
     */
    public Bitmap getBitmap2() {
        final float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // Markers are made transparent so they do not appear in the saved image; they stay hidden
        // until showMarkers or a touch restores their colours.
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);
        auto_erase_circle.setColor(Color.TRANSPARENT);

        if (!isZoomedImage) {

            // Draws the view at its current matrix into a bitmap the size of the image in pixels,
            // so the result is the top-left image-sized area of the view.
            Bitmap bm = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            SIVTJW.this.draw(new Canvas(bm));

            // The same sign.png file is overwritten on every call.
            File file = new File(Environment.getExternalStorageDirectory() + "/sign.png");


            try {
                FileOutputStream out = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Removes the translation so the scaled image starts at the origin, renders into a
            // bitmap of the scaled size, then puts the translation back. At scale 2, a 500×400
            // image gives a 1000×800 bitmap.
            final float dx = matrixValues[Matrix.MTRANS_X];
            final float dy = matrixValues[Matrix.MTRANS_Y];

            final float width = image.getWidth() * matrixValues[Matrix.MSCALE_X];
            final float height = image.getHeight() * matrixValues[Matrix.MSCALE_Y];

            // move the image to the origin while drawing it
            matrix.postTranslate(-dx, -dy);

            System.out.println("Global x :" + dx + "Global y :" + dy
                    + "@@@@@@Width:" + width + "@@@@@@Height:" + height
                    + "x---" + x + "y--" + y);

            SIVTJW.this.invalidate();

            Bitmap2 = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            SIVTJW.this.draw(new Canvas(Bitmap2));
            matrix.postTranslate(dx, dy);

            File file = new File(Environment.getExternalStorageDirectory() + "/sign.png");


            try {
                FileOutputStream out = new FileOutputStream(file);
                Bitmap2.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return Bitmap2;
    }


    public boolean isZoomed() {
        return isZoomedImage;
    }

    /*
     * Animates the image back to the resized scale.
     */
    public void ResizeBitmap() {
        // Reuses mUpdateImageScale, pivoting on the point of the last double tap because
        // targetScaleX and targetScaleY are left as they are.
        scaleChange = 1;
        final float currentScale = Math.abs(SIVTJW.this.currentScale);
        if (currentScale > resizedScale) {
            targetScale = resizedScale;
        } else {
            targetScale = resizedScale;
        }
        targetRatio = targetScale / SIVTJW.this.currentScale;
        mHandler.removeCallbacks(mUpdateImageScale);
        mHandler.post(mUpdateImageScale);
    }

    /**
     * Stores the user's brush size; resizePontCircle_OffsetCircle then divides it by the zoom, and
     * setStrokeWidth applies that scaled value.
     */
    public void setBrushSize(int Value) {
        brushsize = Value;
        size_of_brush = Value;
        resizePontCircle_OffsetCircle();
        drawPaint.setStrokeWidth(brushsize);
        drawCanvas.drawLine(touchX - 10, touchY, touchX - 2, touchY,
                auto_erase_circle);
        drawCanvas.drawLine(touchX + 2, touchY, touchX + 10, touchY,
                auto_erase_circle);
        drawCanvas.drawLine(touchX, touchY - 10, touchX, touchY - 2,
                auto_erase_circle);
        drawCanvas.drawLine(touchX, touchY + 2, touchX, touchY + 10,
                auto_erase_circle);

        drawCanvas.drawCircle(touchX, touchY, brushsize / 2, cirle_offset);

    }

    /**
     * Hides the brush seek-bar layout while a finger is drawing and the threshold layout while
     * isAutoErase is set, and shows them otherwise. It changes EraseImage's static views, so it
     * must run on the UI thread, where touch callbacks arrive.
     */
    public void ChechVisibility() {
        System.out.println("%%%% isDrawing " + isDrawing + " isAutoErase "
                + isAutoErase);
        if (isDrawing) {
            EraseImage.eraser_seekbar_layout.setVisibility(View.INVISIBLE);
        } else {
            EraseImage.eraser_seekbar_layout.setVisibility(View.VISIBLE);
        }

        if (isAutoErase) {
            EraseImage.threshold_layout.setVisibility(View.INVISIBLE);
        } else {
            EraseImage.threshold_layout.setVisibility(View.VISIBLE);
        }

    }

}
