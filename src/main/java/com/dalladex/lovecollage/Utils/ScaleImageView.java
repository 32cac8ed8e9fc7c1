/*
 * Shows one bitmap through a Matrix and lets the user pan and pinch-zoom it, erase it with
 * freehand strokes, or auto-erase every pixel whose colour is close to a tapped one; static flags
 * on EraseImage choose which of the three a touch does. onTouchEvent maps each touch from view to
 * image coordinates by undoing the matrix, and puts the brush point a zoom-adjusted distance above
 * the finger so the finger does not hide it. Freehand strokes are kept as parallel lists of paths
 * and paint copies that onDraw replays with a clearing paint. Auto-erase builds a new bitmap each
 * time and writes numbered PNG snapshots to a Temp folder on external storage for undo and redo.
 * Pinch and drag edit the matrix directly, while Handler-posted runnables animate scale changes
 * and slide the image back into bounds afterwards.
 */
package com.dalladex.lovecollage.Utils;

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

import com.dalladex.lovecollage.EraseImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The listener set in the constructor returns false from onTouch, so every touch still reaches
 * onTouchEvent, where all the handling lives.
 */
public class ScaleImageView extends View implements View.OnTouchListener {
    /**
     * Values of mode: DRAG after one finger goes down in zoom mode, ZOOM after a second finger
     * lands far enough away, NONE after any finger lifts.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Fit-inside is chosen whenever defaultScale equals 0. The image constructor never assigns
     * defaultScale, so its int default of 0 selects fit-inside as well.
     */
    public static final int DEFAULT_SCALE_FIT_INSIDE = 0;
    private static final String TAG = "Storage";

    /**
     * Per-channel colour window for auto-erase, set to the tapped channel value plus or minus
     * threshold. Bounds can fall below 0 or rise above 255, which only widens the test because
     * channels are always 0 to 255.
     */
    int r1;
    int r2;
    int g1;
    int g2;
    int b1;
    int b2;

    /**
     * Returning false here lets the touch fall through to onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Only onDoubleTap does anything, and it is consulted only while the zoom flag is set.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Toggles zoom around the tapped point: a scale more than 0.1 away from maxScale animates
         * to maxScale, otherwise to minScale. Example: currentScale 0.5 with maxScale 8 gives
         * targetScale 8. Returning true makes onTouchEvent return at once, so the tap does not
         * also start a drag.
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
            // With a scale at or very near maxScale, the second double tap zooms back out to the
            // fit scale.
            if (Math.abs(currentScale - maxScale) > 0.1)
                targetScale = maxScale;
            else
                targetScale = minScale;
            targetRatio = targetScale / currentScale;
            // Removing any pending frame first keeps only one scale animation loop running.
            mHandler.removeCallbacks(mUpdateImageScale);
            mHandler.post(mUpdateImageScale);
            System.out.println("Entered MyGestureDetector");
            return true;
        }

        /**
         * Defers to the base listener, so flings are not consumed and cause no motion.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Returning false means GestureDetector does not report ACTION_DOWN as handled, so
         * onTouchEvent goes on to save the matrix and start a drag.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

    }

    /**
     * Scale the running scale animation is heading for.
     */
    float targetScale;
    /**
     * Starting lower bound only; setImageBitmap and onSizeChanged replace it with the fit scale,
     * so pinching cannot shrink the image below a full fit.
     */
    float minScale = 0.4f;
    float maxScale = 8f;
    /**
     * Factor applied to the matrix on each animation frame; 1 signals that the last step was
     * rolled back and the animation should snap.
     */
    float scaleChange;
    float targetRatio;
    float targetX;
    float targetY;
    /**
     * Fixed pivot of the scale animation, in view coordinates; it keeps the last double tap
     * position, or 0,0 if none happened.
     */
    float targetScaleX;
    float targetScaleY;
    /**
     * Spacing of the first two fingers in the latest move event, compared against oldDist.
     */
    float newDist;

    /**
     * cat_po selects the blur of the erase brush: 11 gives a soft edge, 22 a very soft one,
     * anything else a hard edge.
     */
    public ScaleImageView(Context context, Bitmap image, int cat_po) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        this.image = image;
        this.cat_po = cat_po;
        // The image must be non-null here; its size seeds the starting finger and brush points.
        image_width = this.image.getWidth();
        image_height = this.image.getHeight();
        // Integer halves of the size, so an 801x600 image puts the finger point at 400,300 and the
        // brush point offsetDistance (100) above it at 400,200.
        offset_x = image_width / 2;
        offset_y = image_height / 2;
        touchX = offset_x;
        touchY = offset_y - offsetDistance;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // drawCanvas starts on this screen-sized canvasBitmap. onSizeChanged retargets it to a
        // copy of imgBitmap when one is set.
        Transparent = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        // The view's size is not known yet, so the screen size is used for the off-screen bitmap.
        Bitmap canvasBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(canvasBitmap);
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // background is still null at this point because initPaints runs later; Canvas.drawBitmap
        // accepts a null paint.
        drawCanvas.drawBitmap(this.image, matrix, background);
        drawPath = new Path();
        drawPaint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushsize);
        drawPaint.setAlpha(0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes a stroke wipe the pixels beneath it to transparent instead of painting a
        // colour.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + this.image);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Display density, kept for callers; nothing below scales by it.
        screenDensity = context.getResources().getDisplayMetrics().density;
        // setUpDrawing writes to drawCanvas, so drawCanvas has to exist before this call.
        initPaints();
        // initPaints recreates drawPaint, so the blur for this view is applied afterwards
        if (this.cat_po == 11) {
            // These radii replace the 3 and 30 that setUpDrawing has already applied, because
            // cat_po was assigned before initPaints ran.
            drawPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
        } else if (this.cat_po == 22)
            drawPaint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        // The detector must exist before the first touch, since zoom mode calls it on every event.
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        this.setDrawingCacheEnabled(true);
    }

    /**
     * Layout-inflated form: no image is given, so the image field stays null and onDraw draws
     * nothing until it is assigned; setImageBitmap only sets imgBitmap. cat_po stays 0, so the
     * brush has no blur.
     */
    public ScaleImageView(Context context, AttributeSet set) {
        super(context, set);
        screenDensity = context.getResources().getDisplayMetrics().density;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Created before initPaints because setUpDrawing clears this canvas and would fail on a
        // null one.
        drawCanvas = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_4444));
        initPaints();
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        // Explicitly selects fit-inside scaling for setImageBitmap and onSizeChanged.
        this.defaultScale = DEFAULT_SCALE_FIT_INSIDE;
        setUpDrawing();
        this.setDrawingCacheEnabled(true);

    }

    /**
     * Default paint for drawing the image in onDraw.
     */
    Paint background;
    Paint circlePaint;

    /**
     * Rebuilds every marker paint and the erase paint, so calling it again discards any colour
     * changes made by showMarkers or getBitmap2. Needs drawCanvas to be non-null.
     */
    public void setUpDrawing() {
        // cirle fills the dot at the finger, cirle_offset the circle at the brush point.
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);
        // Paint for the crosshair that marks the brush point in auto-erase mode.
        auto_erase_circle = new Paint();
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setStrokeWidth(3);
        drawPath = new Path();
        drawPaint = new Paint();
        circlePaint = new Paint();
        this.drawPaint.setColor(Color.TRANSPARENT);
        this.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.drawPaint.setAntiAlias(true);
        // A software layer is used so the CLEAR strokes and blur mask filters render as drawn;
        // hardware rendering ignores mask filters on many API levels.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.drawPaint.setStrokeWidth(brushsize);
        this.drawPaint.setStyle(Paint.Style.STROKE);
        this.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        this.drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Blur radii by cat_po: 3 for 11, 30 for 22; the image constructor then overrides them
        // with 4 and 40.
        if (cat_po == 11) {
            drawPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
        } else if (cat_po == 22)
            drawPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        // The mode that turns each stroke into an eraser.
        this.drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Creates the image paint and then all drawing paints.
     */
    private void initPaints() {
        background = new Paint();
        setUpDrawing();
    }


    /**
     * Live erase paint; committed strokes keep their own copies in colors.
     */
    public Paint drawPaint;
    /**
     * paths and colors are parallel: stroke i is drawn with paint i, so every add or remove must
     * touch both lists together.
     */
    public ArrayList<Path> paths = new ArrayList<Path>();
    public ArrayList<Paint> colors = new ArrayList<Paint>();
    /**
     * Redo stacks parallel to paths and colors; undo pushes onto them and a new stroke empties
     * them.
     */
    private ArrayList<Path> undonePaths = new ArrayList<Path>();
    private ArrayList<Paint> colorPaths = new ArrayList<Paint>();
    private Path drawPath;
    private Canvas drawCanvas;
    /**
     * Only printed in getBitmap2.
     */
    float x = 100;
    float y = 50;
    /**
     * Finger position in image coordinates, recomputed on every touch.
     */
    float offset_x = 100;
    float offset_y = 250;
    /**
     * Allowed distance per colour channel in auto-erase; 20 means a channel value of 100 matches
     * 80 through 120.
     */
    int threshold = 20;
    int colorUndo[] = new int[8];
    /**
     * Gap between finger and brush point in screen pixels; ResizeDustanceOffset divides it by the
     * zoom before use.
     */
    int offsetDistance = 100;
    int cat_po;
    int image_width;
    int image_height;
    /**
     * Number of the current auto-erase snapshot file; it starts at 1, which is the untouched image
     * once the first erase saves it.
     */
    int pixelsCount = 1;
    /**
     * Highest snapshot number written by the latest erase; redo stops below it.
     */
    int PixelsCount_redo = 0;
    Bitmap Transparent;
    Bitmap blue_circle;
    /**
     * Radius of the finger dot in image units, recomputed as 10 divided by the zoom.
     */
    float pointcircle = 10;
    /**
     * Brush size in screen pixels as set by setBrushSize; brushsize is derived from it.
     */
    int size_of_brush = 30;
    /**
     * Current zoom, or 1 while the scale is 0, used to keep markers a constant size on screen.
     */
    float zoom_in_out_brush_calculation = 1;
    /**
     * Per-step maps from pixel index to an RGB list, read back by getPixelsBack.
     */
    List<Map<Integer, List<Integer>>> finallist = new ArrayList<Map<Integer, List<Integer>>>();
    String content = "hello world";

    /**
     * Recomputes the fit for imgBitmap now that the real view size is known, so a bitmap set
     * before layout still ends up fitted.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        containerWidth = w;
        containerHeight = h;
        if (imgBitmap != null) {
            // The copy is made mutable because a Canvas can only wrap a mutable bitmap.
            drawCanvas = new Canvas(imgBitmap.copy(Bitmap.Config.ARGB_8888, true));
            int bitm_h = imgBitmap.getHeight();
            int bitm_w = imgBitmap.getWidth();
            // Fit inside: a bitmap relatively wider than the view is fitted to the width and
            // centred vertically; otherwise it is fitted to the height and centred horizontally.
            // Example: 2000x1000 in a 1000x1500 view gives scale 0.5 and Y = (1500 - 500) / 2 = 500.
            if (defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                int X = 0;
                int Y = 0;
                float scaled = 1;
                // Cross-multiplying compares the aspect ratios bitm_w/bitm_h and
                // containerWidth/containerHeight without a float division.
                if (bitm_w * containerHeight > bitm_h * containerWidth) {
                    scaled = ((float) containerWidth) / bitm_w;
                    Y = (containerHeight - (int) (bitm_h * scaled)) / 2;
                    matrix.setScale(scaled, scaled);
                    matrix.postTranslate(X, Y);
                } else {
                    scaled = ((float) containerHeight) / bitm_h;
                    X = (containerWidth - (int) (bitm_w * scaled)) / 2;
                    matrix.setScale(scaled, scaled);
                    matrix.postTranslate(X, Y);
                }
                curX = X;
                curY = Y;
                currentScale = scaled;
                // The fit scale becomes the lowest scale pinch and checkImageConstraints allow.
                minScale = scaled;
            } else {
                int X = 0;
                int Y = 0;
                float scaled = 1;
                if (bitm_w > containerWidth) {
                    Y = (containerHeight - bitm_h) / 2;
                    matrix.postTranslate(X, Y);
                } else {
                    X = (containerWidth - bitm_w) / 2;
                    matrix.postTranslate(X, Y);
                }
                curX = X;
                curY = Y;
                currentScale = scaled;
                minScale = scaled;
            }
            invalidate();
            System.out.println("Entered onSizeChanged");
        }
    }

    /**
     * Draws the image with the matrix, then concatenates the same matrix so strokes and markers,
     * stored in image coordinates, land on the matching image pixels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore bracket the concat so the matrix does not leak into anything drawn on
        // this canvas later.
        canvas.save();
        if (image != null && canvas != null) {
            if (drawCanvas == null)
                drawCanvas = new Canvas(image);
            drawCanvas.drawColor(0xFFAAAAAA);
            clipBounds = canvas.getClipBounds();
            // Drawn first so the CLEAR strokes that follow can wipe parts of it on the software
            // layer.
            canvas.drawBitmap(image, matrix, background);
            canvas.concat(matrix);

            // Loops over colors and indexes paths, which holds only while both lists keep the same
            // length.
            for (int i = 0; i < colors.size(); i++) {
                canvas.drawPath(paths.get(i), colors.get(i));
            }
            // The stroke still in progress, drawn before it is committed on finger lift.
            canvas.drawPath(drawPath, drawPaint);
            // Auto-erase clears the other two mode flags, so from now on onTouchEvent and
            // ButtonColorShow treat the view as being in auto-erase mode.
            if (EraseImage.Auto_Erase) {
                EraseImage.flag_erase = false;
                EraseImage.flag_zoom = false;
                cirle_offset.setColor(Color.TRANSPARENT);

                // Crosshair with a 4-unit gap at the centre and arms reaching brushsize/2.
                // Example: brushsize 30 at 400,200 draws the left arm from x 385 to 398 and the
                // right arm from 402 to 415.
                canvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
                canvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
                canvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
                canvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);

            }

            // brushsize / 2 is integer division, so a brush of 7 gives a circle of radius 3.
            canvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
            canvas.drawCircle(this.touchX, this.touchY, brushsize / 2, cirle_offset);

            drawCanvas.drawColor(Color.RED);
            invalidate();
        }
        canvas.restore();

        invalidate();

    }

    /**
     * In auto-erase mode, undo steps back one saved snapshot; otherwise it moves the latest stroke
     * and its paint onto the redo stacks.
     */
    public void reDrawUndo() {

        System.out.println("paths.size" + paths.size());
        if (EraseImage.Auto_Erase) {
            // listFiles returns null when the path is not a readable directory; in that case only
            // a toast is shown and undo still goes ahead.
            File dir0 = new File(Environment.getExternalStorageDirectory() + "/Temp");
            File[] content = dir0.listFiles();
            if (content == null) {
                //  it is not a directory
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else {
                if (content.length == 0) {
                    Toast.makeText(getContext(), "content length " + content.length, Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // Trace: two erases leave pixelsCount 3 and files 1 to 3; undo loads file 2, a second
            // undo loads file 1, the original, and a third does nothing.
            if (pixelsCount > 1) {
                // A snapshot that is missing or failed to save decodes to null; the image then stays.
                Bitmap undo = getUndoImage();
                if (undo != null)
                    image = undo;
                // onDraw shows the image field, so the assignment above is what changes the
                // picture.
                drawCanvas.drawBitmap(image, 0, 0, drawPaint);

            }

        } else {
            // Does nothing when no stroke is committed.
            if (paths.size() > 0) {
                undonePaths.add(paths.remove(paths.size() - 1));
                colorPaths.add(colors.remove(colors.size() - 1));
                invalidate();
            }
        }
    }

    /**
     * Mirror of reDrawUndo: reloads the next snapshot in auto-erase mode, otherwise restores the
     * last undone stroke.
     */
    public void reDrawRedo() {
        if (EraseImage.Auto_Erase) {
            File dir0 = new File(Environment.getExternalStorageDirectory() + "/Temp");
            File[] content = dir0.listFiles();
            if (content == null) {
                //  it is not a directory
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else {
                if (content.length == 0) {
                    Toast.makeText(getContext(), "content length " + content.length, Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // Redo is allowed only below the highest snapshot; after two undos from 3 to 1, redo
            // loads 2 and then 3.
            if (pixelsCount < PixelsCount_redo) {
                Bitmap redo = getRedoImage();
                if (redo != null)
                    image = redo;
                drawCanvas.drawBitmap(image, 0, 0, drawPaint);

            }

        } else {
            // Empty redo stacks, as after any new stroke, make this a no-op.
            if (undonePaths.size() > 0) {
                paths.add(undonePaths.remove(undonePaths.size() - 1));
                colors.add(colorPaths.remove(colorPaths.size() - 1));
                invalidate();
            }
        }
    }


    float new_width;
    float new_height;
    int height;
    int height1;
    int width1;
    int MAX_IMAGE_SIZE;

    /**
     * Bitmap used only for fitting and bounds checks; it is not what onDraw draws.
     */
    private Bitmap imgBitmap = null;

    /**
     * View size in pixels; zero until layout if setImageBitmap runs first.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Scratch array for mapping touches in onTouchEvent.
     */
    float[] mv = new float[9];

    /**
     * 0 selects fit-inside.
     */
    private int defaultScale;
    /**
     * Kept equal to the matrix's MSCALE_X after each gesture step; during a scale animation it is
     * tracked by multiplying in each frame's factor.
     */
    float currentScale = 1;


    /**
     * Maps image coordinates to view coordinates; every scale applied to it uses equal x and y
     * factors, so it always scales uniformly.
     */
    Matrix matrix = new Matrix();
    /**
     * Matrix at gesture start; drag and pinch rebuild from it on each move so changes do not
     * compound.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Finger position at ACTION_DOWN, the origin of the drag offset.
     */
    PointF start = new PointF();
    boolean isZoomedImage = false;
    float curX;
    float curY;
    int mode = NONE;
    /**
     * True while either runnable is animating; zoom-mode touches are ignored until it clears.
     */
    boolean isAnimating = false;
    /**
     * Finger spacing when the second finger went down; a pinch scales by newDist / oldDist.
     */
    float oldDist = 1f;
    /**
     * Pivot of a pinch: the midpoint of the two fingers at the second finger's landing.
     */
    PointF mid = new PointF();

    private GestureDetector gestureDetector;
    /**
     * Bound to the thread that builds the view, so both runnables run on that thread.
     */
    private Handler mHandler = new Handler();


    /**
     * Enforces bounds after a gesture: scale is first raised to minScale around the view centre,
     * then the image is slid so it covers the view on any axis where it is larger, or is centred
     * on any axis where it is smaller.
     */
    private void checkImageConstraints() {
        if (imgBitmap == null) {
            return;
        }

        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        this.currentScale = matrixValues[Matrix.MSCALE_X];
        // Scale below the fit, for example after a fling of scale values, is restored with a pivot
        // at the view centre.
        if (this.currentScale < minScale) {
            float ratio = (minScale / this.currentScale);
            matrix.postScale(ratio, ratio, containerWidth / 2, containerHeight / 2);
            invalidate();
        }
        matrix.getValues(matrixValues);
        this.currentScale = matrixValues[Matrix.MSCALE_X];
        this.curX = matrixValues[Matrix.MTRANS_X];
        this.curY = matrixValues[Matrix.MTRANS_Y];
        // Slack between view and scaled image; negative means the image overflows the view on that
        // axis.
        int diffWidth = containerWidth - (int) (imgBitmap.getWidth() * this.currentScale);
        int diffHeight = containerHeight - (int) (imgBitmap.getHeight() * this.currentScale);
        boolean x = false;
        boolean y = false;
        // Overflowing image: the offset must stay between diffWidth and 0. Example: view 1000
        // wide, image 1600 wide gives -600, so curX 50 moves to 0, curX -700 to -600, and curX
        // -300 stays.
        if (diffWidth < 0) {
            if (this.curX > 0) {
                x = true;
                targetX = 0;
            } else if (this.curX < diffWidth) {
                x = true;
                targetX = diffWidth;
            }
        } else {
            // Image narrower than the view is centred: 800 wide in 1000 gives targetX 100. Because
            // this branch always sets x, the animation starts even when already centred and ends
            // on its first tick.
            x = true;
            targetX = diffWidth / 2;
        }
        if (diffHeight < 0) {
            if (this.curY > 0) {
                y = true;
                targetY = 0;
            } else if (this.curY < diffHeight) {
                y = true;
                targetY = diffHeight;
            }
        } else {
            y = true;
            targetY = diffHeight / 2;
        }
        // An axis that needs no change keeps its current offset as its target.
        if (x || y) {
            if (!y) {
                targetY = this.curY;
            }
            if (!x) {
                targetX = this.curX;
            }
            isAnimating = true;
            mHandler.removeCallbacks(mUpdateImagePositionTask);
            // Starts the slide after 100 ms, replacing any pending one.
            mHandler.postDelayed(mUpdateImagePositionTask, 100);
        }
        System.out.println("Entered checkImageConstraints");
    }

    /**
     * Brush point in image coordinates, above the finger by the zoom-adjusted offset distance.
     */
    float touchX;
    float touchY;

    /**
     * Maps the touch into image space, moves the finger and brush markers, then runs the mode
     * selected by the EraseImage flags: zoom first, then auto-erase, then freehand erase.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] matrixValues = new float[9];
        // Inverting scale then translate gives (eventX - transX) / scale; with scale 2 and transX
        // 100, a touch at x 500 maps to 200. Uniform scaling makes dividing by MSCALE_Y equal to
        // dividing by MSCALE_X.
        matrix.getValues(mv);
        // both coordinates are divided by the vertical scale
        offset_x = event.getX() * (1 / mv[Matrix.MSCALE_Y]) - (mv[Matrix.MTRANS_X] / mv[Matrix.MSCALE_Y]);
        offset_y = event.getY() * (1 / mv[Matrix.MSCALE_Y]) - (mv[Matrix.MTRANS_Y] / mv[Matrix.MSCALE_Y]);
        // currentScale is 0 while a bitmap set before layout waits for its fit, so fall back to 1
        // rather than divide by zero when sizing the brush.
        if (this.currentScale == 0)
            zoom_in_out_brush_calculation = 1;
        else
            zoom_in_out_brush_calculation = this.currentScale;

        // touchY here is replaced by ResizeDustanceOffset just below with a zoom-adjusted gap.
        touchX = offset_x;
        touchY = offset_y - offsetDistance;
        System.out.println("touchX" + touchX + "touchY" + touchY);
        // Recomputes dot and brush sizes for the current zoom before anything draws with them.
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();

        // Only one mode runs per event; the first flag found true wins.
        if (EraseImage.flag_zoom) {

            // A double tap is consumed here and starts the scale animation instead of a drag.
            if (gestureDetector.onTouchEvent(event))
                return true;
            if (isAnimating) {
                return true;
            }
            // Set once any zoom-mode touch gets this far; nothing in this class sets it back to
            // false.
            isZoomedImage = true;

            float[] values = new float[9];
            // Masking strips the pointer index so a second finger's down and up match the POINTER
            // cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (isAnimating) {
                        break;
                    }
                    // Snapshot used by every following move of this drag.
                    savedMatrix.set(matrix);
                    start.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not drag until it goes down again.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    matrix.getValues(matrixValues);
                    curX = matrixValues[Matrix.MTRANS_X];
                    curY = matrixValues[Matrix.MTRANS_Y];
                    this.currentScale = matrixValues[Matrix.MSCALE_X];

                    if (!isAnimating)
                        checkImageConstraints();
                    break;
                // A second finger starts a pinch only if the fingers are more than 10 px apart,
                // which keeps a near-zero oldDist from producing a huge scale ratio.
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((mode == DRAG) && !isAnimating) {
                        // The offset is the total movement since ACTION_DOWN applied to the saved
                        // matrix, not an increment.
                        matrix.set(savedMatrix);
                        float dx = event.getX() - start.x; // create the transformation in the matrix of points
                        float dy = event.getY() - start.y;
                        matrix.postTranslate(dx, dy); // apply transformation to current matrix
                        matrix.getValues(values);
                        curX = values[Matrix.MTRANS_X];
                        curY = values[Matrix.MTRANS_Y];
                        this.currentScale = values[Matrix.MSCALE_X];
                        System.out.println(" curX :---- " + curX + " curY :---- " + curY);
                        System.out.println("Entered DRAG");
                        invalidate();
                    } else if ((mode == ZOOM) && !isAnimating) {

                        newDist = spacing(event);

                        if (newDist > 10f) {

                            // Scale is relative to the spacing at pinch start, so it is applied to
                            // the saved matrix each time.
                            matrix.set(savedMatrix);

                            // currentScale is read from the restored saved matrix, so the clamps
                            // test the scale the pinch would produce.
                            float scale = newDist / oldDist;
                            matrix.getValues(values);


                            this.currentScale = values[Matrix.MSCALE_X];
                            System.out.println(" @@@@@@@@@ " + this.currentScale);

                            // Clamped to exactly minScale or maxScale. Example: start scale 1,
                            // minScale 0.5, spacing 200 shrinking to 80 gives 0.4, so the matrix
                            // is scaled by 0.5 instead.
                            if (this.currentScale * scale <= minScale) {
                                System.out.println("##### min" + this.currentScale * scale + "min" + minScale);
                                matrix.postScale(minScale / this.currentScale, minScale / this.currentScale, mid.x, mid.y);
                            } else if ((this.currentScale * scale >= maxScale)) {
                                System.out.println("##### max" + this.currentScale * scale + "max" + maxScale);
                                matrix.postScale(maxScale / this.currentScale, maxScale / this.currentScale, mid.x, mid.y);
                            } else {
                                System.out.println("##### scale" + scale);
                                matrix.postScale(scale, scale, mid.x, mid.y);


                                System.out.println();
                            }
                            // Keeps the cached position and scale in step with the matrix for the
                            // bounds check on finger lift.
                            matrix.getValues(values);
                            curX = values[Matrix.MTRANS_X];
                            curY = values[Matrix.MTRANS_Y];
                            this.currentScale = values[Matrix.MSCALE_X];

                        }
                    }
                    invalidate();
                    break;
            }
        } else if (EraseImage.Auto_Erase) {

            // Auto-erase hides the brush circle and shows the red dot and crosshair instead.
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.RED);
            drawCanvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
            drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
            drawCanvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
            drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);
            auto_erase_circle.setColor(Color.RED);
            // The unmasked action is compared, so second-finger actions fall through to none of
            // these branches.
            if (event.getAction() == MotionEvent.ACTION_DOWN || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                cirle.setColor(Color.RED);

                // A fresh paint replaces one that getBitmap2 or showAutoEraseMarkers may have
                // turned transparent.
                auto_erase_circle = new Paint();
                auto_erase_circle.setColor(Color.RED);
                auto_erase_circle.setStrokeWidth(3);
                drawCanvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
                drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
                drawCanvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
                drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.touchY > image.getHeight()) {
                    System.out.println("     ");
                }

                try {
                    // getPixel throws for coordinates outside the image; the empty catch means a
                    // lift off the image erases nothing.
                    int pixel = image.getPixel((int) this.touchX, (int) this.touchY);
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    System.out.println("!!!!!!!!!!!!!!!!!!!!!!!  r g b " + r + " " + g + " " + b);
                    // Example: a pixel of 200,120,40 with threshold 20 matches red 180 to 220,
                    // green 100 to 140 and blue 20 to 60.
                    r1 = r - threshold;
                    r2 = r + threshold;
                    g1 = g - threshold;
                    g2 = g + threshold;
                    b1 = b - threshold;
                    b2 = b + threshold;
                    // Black is skipped; erased pixels are 0, so their RGB is also 0 and tapping an
                    // erased area does nothing.
                    if (r != 0 | g != 0 | b != 0) {
                        // Replacement colour 0 is fully transparent black, and the result is a new
                        // bitmap held in image.
                        image = repleceIntervalColor(image, r1, r2, g1, g2, b1, b2, 0);
                    }
                    this.drawCanvas.drawBitmap(image, 0, 0, this.drawPaint);
                    this.invalidate();
                } catch (Exception e) {

                }
            }
        } else if (EraseImage.flag_erase) {
            // Freehand erase shows the red dot at the finger and a blue circle at the brush point.
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
            auto_erase_circle.setColor(Color.TRANSPARENT);
            drawCanvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
            drawCanvas.drawCircle(this.touchX, this.touchY, brushsize / 2, cirle_offset);
            invalidate();
            // The raw action is switched on, so a second finger carrying a pointer index matches
            // no case and returns false.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("bleh");
                    break;
                // Stroke points are the brush point in image coordinates, which onDraw maps back
                // through the matrix.
                case MotionEvent.ACTION_DOWN:
                    drawPath.moveTo(touchX, touchY);
                    break;
                case MotionEvent.ACTION_MOVE:

                    drawPath.lineTo(touchX, touchY);
                    break;
                // On lift the stroke is committed together with a copy of the current paint, so
                // later brush size changes do not alter it.
                case MotionEvent.ACTION_UP:
                    Paint MyDrawPaint = new Paint();
                    MyDrawPaint.set(drawPaint);
                    colors.add(MyDrawPaint);
                    paths.add(drawPath);
                    // A new stroke discards the redo history.
                    undonePaths.clear();
                    colorPaths.clear();
                    drawPath = new Path();
                    // Number of committed strokes after this one.
                    A_totalPaths = paths.size();
                    drawPath.reset();
                    break;
                default:
                    return false;
            }
        }
        // redraw
        invalidate();
        return true;
    }

    /**
     * Count of committed strokes, updated on each finger lift.
     */
    int A_totalPaths = 0;
    int B_totalRemovePths = 0;

    /**
     * Returns a new bitmap in which every pixel inside all three channel ranges becomes
     * replacementColor; src itself is not changed. Saves snapshots on the way and advances
     * pixelsCount. A null src returns null with no change to the counters.
     */
    public Bitmap repleceIntervalColor(Bitmap src, int minRed, int maxRed,
                                       int minGreen, int maxGreen, int minBlue, int maxBlue,
                                       int replacementColor) {
        if (src != null) {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] pixels = new int[width * height];
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            int row, column, index;
            // Before the first erase, and after undoing back to 1, the unmodified pixels are saved
            // as snapshot 1 so undo can return to them.
            if (pixelsCount == 1) {

                Bitmap srcc = Bitmap.createBitmap(pixels, width, height,
                        Bitmap.Config.ARGB_8888);
                saveBitmapAuto_erase(srcc);

            }
            // Pixels are row-major, so index row * width + column addresses column, row.
            for (row = 0; row < height; row++) {
                for (column = 0; column < width; column++) {
                    index = row * width + column;
                    if (Color.red(pixels[index]) >= minRed
                            && Color.red(pixels[index]) <= maxRed
                            && Color.green(pixels[index]) >= minGreen
                            && Color.green(pixels[index]) <= maxGreen
                            && Color.blue(pixels[index]) >= minBlue
                            && Color.blue(pixels[index]) <= maxBlue) {
                        pixels[index] = replacementColor;
                    }
                }
            }

            // Each erase takes the next snapshot number and makes it the redo ceiling, which
            // overwrites any snapshots redo could have reached.
            pixelsCount++;
            PixelsCount_redo = pixelsCount;
            // The new bitmap is saved under the number just taken.
            Bitmap destBitmap = Bitmap.createBitmap(pixels, width, height,
                    Bitmap.Config.ARGB_8888);
            saveBitmapAuto_erase(destBitmap);

            return destBitmap;
        } else {
            return null;
        }
    }

    /**
     * Writes the bitmap as cut_out_temp_N.png in the Temp folder, where N is pixelsCount at the
     * time of the call, creating the folder if needed.
     */
    public void saveBitmapAuto_erase(Bitmap bitmap2) {
        Bitmap bit = bitmap2;
        // Null or recycled bitmaps are skipped and nothing is written.
        if (bit != null && !bit.isRecycled()) {
            File path = new File(Environment.getExternalStorageDirectory() + "/Temp");
            if (!path.exists())
                 path.mkdirs();

            // With pixelsCount 3 the file is cut_out_temp_3.png.
            File file = new File(path, String.format("%s_%d.png", "cut_out_temp", pixelsCount));
            FileOutputStream fostream = null;
            try {
                fostream = new FileOutputStream(file);
                bit.compress(Bitmap.CompressFormat.PNG, 100, fostream);
                fostream.close();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Decrements pixelsCount and decodes that snapshot. BitmapFactory.decodeFile returns null when
     * the file is missing or unreadable, and the counter is decremented either way.
     */
    public Bitmap getUndoImage() {

        File mydir = new File(Environment.getExternalStorageDirectory() + "/Temp");
        // No folder or a counter already at 0 only shows a toast and returns null.
        if (mydir.exists() && pixelsCount > 0) {
            pixelsCount = pixelsCount - 1;

            File file = new File(mydir, String.format("%s_%d.png", "cut_out_temp", pixelsCount));
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Increments pixelsCount and decodes that snapshot, returning null if the file cannot be
     * decoded.
     */
    public Bitmap getRedoImage() {

        File mydir = new File(Environment.getExternalStorageDirectory() + "/Temp");
        // The same condition as undo; the upper limit is checked by reDrawRedo before calling.
        if (mydir.exists() && pixelsCount > 0) {
            pixelsCount = pixelsCount + 1;

            File file = new File(mydir, String.format("%s_%d.png", "cut_out_temp", pixelsCount));
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            Toast.makeText(getContext(), "Its Original Image No need Undo", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Decrements pixelsCount and, if it is still 0 or more, writes the stored colours of step
     * pixelsCount back into a copy of the image's pixels. Requires finallist to hold an entry at
     * that index.
     */
    public Bitmap getPixelsBack() {
        Bitmap src = image;
        if (src != null) {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] pixels = new int[width * height];
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            // A count that goes negative returns the current image unchanged and leaves the count
            // negative.
            pixelsCount = pixelsCount - 1;
            if (pixelsCount < 0)
                return image;
            // Each entry's key is a flat pixel index, row * width + column, and its value lists
            // red, green and blue.
            for (Map.Entry<Integer, List<Integer>> entry : finallist.get(pixelsCount).entrySet()) {
                Integer key = entry.getKey();
                List<Integer> value = entry.getValue();
                if (value != null) {
                    Integer Red = value.get(0);
                    Integer Green = value.get(1);
                    Integer Blue = value.get(2);
                    // Color.rgb sets alpha to 255, so restored pixels are fully opaque.
                    pixels[key] = Color.rgb(Red, Green, Blue);

                }
            }
            Bitmap destBitmap = Bitmap.createBitmap(pixels, width, height,
                    Bitmap.Config.ARGB_8888);
            return destBitmap;
        } else {
            return null;
        }
    }

    /**
     * Distance between the first two pointers, for example 3 and 4 px apart gives 5. The event
     * must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);

        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers, used as the pinch pivot.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Stores the bitmap and fits it to the view's current size, resetting the matrix so earlier
     * zoom is dropped. Before layout the size is 0, which gives scale 0 until onSizeChanged fits
     * it again. A null bitmap changes nothing but still redraws.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            imgBitmap = bitmap;

            // Reads the size from the view directly rather than waiting for onSizeChanged.
            containerWidth = this.getWidth();
            containerHeight = this.getHeight();

            int bitm_h = imgBitmap.getHeight();
            int bitm_w = imgBitmap.getWidth();
            // Reset first because both branches add to the matrix.
            matrix.reset();
            if (defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                int X = 0;
                int Y = 0;
                float scaled = 1;
                if (bitm_w * containerHeight > bitm_h * containerWidth) {
                    scaled = ((float) containerWidth) / bitm_w;
                    Y = (containerHeight - (int) (bitm_h * scaled)) / 2;
                    matrix.setScale(scaled, scaled);
                    matrix.postTranslate(X, Y);
                } else {
                    scaled = ((float) containerHeight) / bitm_h;
                    X = (containerWidth - (int) (bitm_w * scaled)) / 2;
                    matrix.setScale(scaled, scaled);
                    matrix.postTranslate(X, Y);
                }
                curX = X;
                curY = Y;
                currentScale = scaled;
                minScale = scaled;
            } else {
                // Non-fit mode keeps scale 1 and only translates; a bitmap taller than the view
                // gets Y = 0.
                int X = 0;
                int Y = 0;
                float scaled = 1;
                if (bitm_w > containerWidth) {
                    Y = 0;
                    if (bitm_h > containerHeight)
                        Y = 0;
                    else
                        Y = (containerHeight - bitm_h) / 2;
                    matrix.postTranslate(X, Y);
                } else {
                    X = (containerWidth - bitm_w) / 2;

                    if (bitm_h > containerHeight)
                        Y = 0;
                    else
                        Y = (containerHeight - bitm_h) / 2;
                    matrix.postTranslate(X, 0);
                }
                curX = X;
                curY = Y;
                currentScale = scaled;
                minScale = scaled;
            }
        }
        invalidate();
    }

    /**
     * Last bitmap produced by getBitmap2.
     */
    Bitmap Bitmap2;

    /**
     * Renders the view into a bitmap the size of the scaled image, saves it as sign.png on
     * external storage and returns it. The marker paints are left transparent afterwards, until
     * showMarkers, setXandYPoints or a new touch recolours them. Requires the image field to be
     * non-null.
     */
    public Bitmap getBitmap2() {

        // Transparent markers keep the dot, brush circle and crosshair out of the captured
        // picture.
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);
        auto_erase_circle.setColor(Color.TRANSPARENT);
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float tx = matrixValues[Matrix.MTRANS_X];
        float ty = matrixValues[Matrix.MTRANS_Y];
        float width = matrixValues[Matrix.MSCALE_X] * image.getWidth();
        float height = matrixValues[Matrix.MSCALE_Y] * image.getHeight();
        // Removing the translation puts the image at the origin, so the bitmap sized to the scaled
        // image captures just the image. The translation is restored after drawing. Example:
        // scale 0.5 on 2000x1000 gives 1000x500.
        matrix.postTranslate(-tx, -ty);
        System.out.println("Global x :" + tx + "Global y :" + ty + "@@@@@@Width:" + width + "@@@@@@Height:" + height + "x---" + x + "y--" + y);
        invalidate();
        // Sizes are truncated, so a scaled width of 1000.6 becomes 1000.
        Bitmap2 = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Bitmap2);
        // draw runs onDraw with the translation removed, so the image starts at 0,0 of the new
        // bitmap.
        this.draw(canvas);
        matrix.postTranslate(tx, ty);

        // Write errors are printed and the bitmap is still returned.
        File file = new File(Environment.getExternalStorageDirectory() + "/sign.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap2.compress(Bitmap.CompressFormat.PNG,
                    100,
                    out);
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Bitmap2;

    }

    /**
     * True after any touch reached the zoom branch.
     */
    public boolean isZoomed() {
        return isZoomedImage;
    }


    /**
     * Animates the scale to resizedScale around the last stored pivot; both branches pick the same
     * target.
     */
    public void ResizeBitmap() {
        scaleChange = 1.0f;
        // Whatever the current scale, the target is resizedScale.
        if (Math.abs(currentScale) > resizedScale) {
            targetScale = resizedScale;
        } else {
            targetScale = resizedScale;
        }
        targetRatio = targetScale / currentScale;
        mHandler.removeCallbacks(mUpdateImageScale);
        mHandler.post(mUpdateImageScale);
    }

    /**
     * Target scale for ResizeBitmap.
     */
    float resizedScale = 1.0f;


    /**
     * Slides the image to targetX, targetY: each tick moves 30% of the remaining distance and
     * reposts itself after 25 ms.
     */
    private Runnable mUpdateImagePositionTask = new Runnable() {
        @Override
        public void run() {
            // Within 5 px on both axes it snaps exactly onto the target and stops.
            if (Math.abs(targetX - curX) < 5 && Math.abs(targetY - curY) < 5) {
                isAnimating = false;
                mHandler.removeCallbacks(mUpdateImagePositionTask);
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                currentScale = matrixValues[Matrix.MSCALE_X];
                curX = matrixValues[Matrix.MTRANS_X];
                curY = matrixValues[Matrix.MTRANS_Y];
                float dx = targetX - curX;
                float dy = targetY - curY;
                matrix.postTranslate(dx, dy);
            } else {
                // Example: a gap of 100 px shrinks to 70, 49, 34.3 and so on until it falls under
                // 5.
                isAnimating = true;
                float animationSpeedY = 0.3f;
                float animationSpeedX = 0.3f;
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);
                currentScale = matrixValues[Matrix.MSCALE_X];
                curX = matrixValues[Matrix.MTRANS_X];
                curY = matrixValues[Matrix.MTRANS_Y];
                float dx = (targetX - curX) * animationSpeedX;
                float dy = (targetY - curY) * animationSpeedY;
                matrix.postTranslate(dx, dy);
                // Self-reposting continues until the snap branch runs.
                mHandler.postDelayed(this, 25);
            }
            invalidate();
            System.out.println("Entered mUpdateImagePositionTask");
        }
    };


    /**
     * Animates the scale toward targetScale about the fixed pivot targetScaleX, targetScaleY,
     * reposting every 15 ms, then snaps and calls checkImageConstraints to bring the image back
     * into bounds.
     */
    private Runnable mUpdateImageScale = new Runnable() {
        public void run() {
            // Remaining factor to the target; within 5% of 1 the animation snaps at once.
            float ratio = targetScale / currentScale;

            float diffRatio = ratio - 1;

            // Zoom in adds 20% of the remaining factor each frame: from 1 to 8, ratio 8 gives a
            // step of 2.4, then ratio about 3.33 gives about 1.47.
            if (Math.abs(diffRatio) > 0.05) {

                isAnimating = true;
                float animationSpeed = 0.2f;

                // A step that would pass the target is rolled back and marked by scaleChange 1, so
                // the snap branch finishes.
                if (targetScale > currentScale) {

                    scaleChange = 1 + (diffRatio * animationSpeed);
                    currentScale = currentScale * scaleChange;
                    if (currentScale > targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1;
                    }
                } else {
                    // Zoom out closes half of the gap each frame: from 8 to 0.5, ratio 0.0625
                    // gives a factor of about 0.53, so the scale becomes 4.25.
                    animationSpeed = 0.5f;
                    scaleChange = 1 - (1 - ratio) * animationSpeed;
                    currentScale = currentScale * scaleChange;
                    if (currentScale < targetScale) {
                        currentScale /= scaleChange;
                        scaleChange = 1;
                    }
                }

                // Unless the step was rolled back, apply it and schedule the next frame.
                if (scaleChange != 1) {
                    matrix.postScale(scaleChange, scaleChange, targetScaleX, targetScaleY);
                    mHandler.postDelayed(mUpdateImageScale, 15);
                    invalidate();
                } else {
                    // Snap: scales by exactly the remaining ratio so currentScale ends equal to
                    // targetScale.
                    isAnimating = false;
                    scaleChange = 1;
                    matrix.postScale(targetScale / currentScale, targetScale / currentScale, targetScaleX, targetScaleY);
                    currentScale = targetScale;
                    mHandler.removeCallbacks(mUpdateImageScale);
                    invalidate();
                    checkImageConstraints();
                }
            } else {
                isAnimating = false;
                scaleChange = 1;
                matrix.postScale(targetScale / currentScale, targetScale / currentScale, targetScaleX, targetScaleY);
                currentScale = targetScale;
                mHandler.removeCallbacks(mUpdateImageScale);
                invalidate();
                checkImageConstraints();
            }
            System.out.println("Entered mUpdateImageScale");
        }
    };

    /**
     * Stores the on-screen brush size and recomputes the image-space brush for the current zoom.
     */
    public void setBrushSize(int size) {
        brushsize = size;
        size_of_brush = size;
        resizePontCircle_OffsetCircle();
        // brushsize here is already divided by the zoom, so the stroke keeps the same width on
        // screen.
        drawPaint.setStrokeWidth(brushsize);
        drawCanvas.drawLine(this.touchX - 10, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + 10, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY - 10, this.touchX, this.touchY - 2, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + 10, auto_erase_circle);
        drawCanvas.drawCircle(this.touchX, this.touchY, brushsize / 2, cirle_offset);
    }

    /**
     * Brush size in image units, size_of_brush divided by zoom and truncated: 30 at zoom 4 gives
     * 7.
     */
    int brushsize = 30;

    /**
     * Sets the finger-to-brush gap in screen pixels and moves the brush point to match.
     */
    public void setOffsetDistanceSize(int size) {
        offsetDistance = size;
        this.touchX = offset_x;
        this.touchY = offset_y - offsetDistance;
        ResizeDustanceOffset();
        drawCanvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);

        drawCanvas.drawCircle(this.touchX, this.touchY, offsetDistance, cirle_offset);
    }

    /**
     * Rebuilds the marker paints, which restores their colours after getBitmap2 or
     * showMarkers(false) hid them.
     */
    public void setXandYPoints() {
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset = new Paint();
        cirle_offset.setAntiAlias(true);
        cirle_offset.setColor(Color.BLUE);
        // Alpha 1 of 255 leaves the brush circle almost invisible until a mode sets its colour
        // again.
        cirle_offset.setAlpha(1);
        cirle.setStyle(Paint.Style.FILL);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);
        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setStrokeWidth(3);
        drawCanvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
        drawCanvas.drawCircle(this.touchX, this.touchY, brushsize, cirle_offset);
        drawCanvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);
    }


    /**
     * Switches the markers to the auto-erase look: red dot and crosshair, brush circle hidden.
     */
    public void showAutoEraseMarkers() {
        cirle_offset.setColor(Color.TRANSPARENT);
        auto_erase_circle.setColor(Color.RED);
        cirle.setColor(Color.RED);
        cirle.setColor(Color.RED);
        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setStrokeWidth(3);
        drawCanvas.drawLine(this.touchX - brushsize / 2, this.touchY, this.touchX - 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX + 2, this.touchY, this.touchX + brushsize / 2, this.touchY, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY - brushsize / 2, this.touchX, this.touchY - 2, auto_erase_circle);
        drawCanvas.drawLine(this.touchX, this.touchY + 2, this.touchX, this.touchY + brushsize / 2, auto_erase_circle);
    }

    /**
     * Takes effect on the next auto-erase lift, when the colour window is computed.
     */
    public void sethresoldSize(int size) {
        threshold = size;

    }

    /**
     * Divides the marker and brush sizes by the zoom so that, drawn under the matrix, they keep
     * the same size on screen. Example: zoom 2 gives a dot radius of 5 image units, which shows as
     * 10 px.
     */
    public void resizePontCircle_OffsetCircle() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // zoom_in_out_brush_calculation is never 0, so this division is defined.
        pointcircle = 10 / zoom_in_out_brush_calculation;
        drawCanvas.drawCircle(offset_x, offset_y, pointcircle, cirle);
        brushsize = size_of_brush;
        // Starts again from size_of_brush each time, so repeated calls do not shrink the brush
        // further.
        brushsize = (int) (brushsize / zoom_in_out_brush_calculation);
        drawPaint.setStrokeWidth(brushsize);

        drawCanvas.drawCircle(this.touchX, this.touchY, brushsize, cirle_offset);
    }

    /**
     * Offset distance in image units at the current zoom.
     */
    int offsetDistance2;

    /**
     * Places the brush point the on-screen offset distance above the finger. Example:
     * offsetDistance 100 at zoom 2 gives 50 image units, which the matrix shows as 100 px.
     */
    public void ResizeDustanceOffset() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The int cast truncates, so 100 at zoom 3 gives 33.
        offsetDistance2 = (int) (offsetDistance / zoom_in_out_brush_calculation);
        this.touchY = offset_y - offsetDistance2;
        drawCanvas.drawCircle(this.touchX, this.touchY, offsetDistance, cirle_offset);
    }

    public int ButtonColorShow() {
        // Zoom wins over manual erase, which wins over auto-erase; 0 means no mode is set.
        if (EraseImage.flag_zoom)
            return 1;
        else if (EraseImage.flag_erase)
            return 2;
        else if (EraseImage.Auto_Erase)
            return 3;
        else
            return 0;
    }

    /**
     * Shows or hides the dot and brush circle by colour alone; the change appears on the next
     * onDraw, and the crosshair paint is left as it is.
     */
    public void showMarkers(boolean flag) {
        if (flag) {
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
        } else {
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
        }

    }

    /**
     * Marker paints for brush circle, finger dot and crosshair; setUpDrawing creates them, and
     * setXandYPoints, showAutoEraseMarkers and the auto-erase touch branch may replace them.
     */
    private Paint cirle_offset;
    private Paint cirle;
    private Paint auto_erase_circle;
    Rect plus_image_shape;
    Bitmap plus_image;
    /**
     * Bitmap onDraw shows and auto-erase samples; each erase, undo or redo replaces it with a
     * different bitmap instead of editing it in place.
     */
    Bitmap image;
    /**
     * Clip bounds of the last onDraw canvas.
     */
    Rect clipBounds;
    float screenDensity;
    int width;
}
