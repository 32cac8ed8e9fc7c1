/*
 * All placement lives in one Matrix that maps bitmap pixels to canvas coordinates: drags post
 * translations, the corner handle posts scale and rotation about the mapped centre, and drawing,
 * hit tests, corners() and centre() all read it back. A touch picks its mode on the down event by
 * testing the delete handle, the resize handle and the sticker body, in that order, and later move
 * events apply that mode until up or cancel. The starting centring in onSizeChanged happens only
 * if a bitmap is already set by then.
 */
package com.dalladex.lovecollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A canvas-size view that draws one sticker bitmap. Dragging the sticker moves it. While it is in
 * edit, a border, a delete handle (top left) and a scale/rotate handle (bottom right) are drawn;
 * the latter scales and rotates the sticker around its centre. Touches outside the sticker and
 * its handles fall through to the views below.
 */
public class StickerView1 extends View {

    /**
     * The gesture kinds a down event can start; NONE ignores moves.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap mBitmap, deleteBitmap, resizeBitmap;
    private Matrix matrix = new Matrix();
    private Paint borderPaint = new Paint();
    private boolean isInEdit;
    /**
     * Ensures the sticker is centred only once, so later size changes keep the user's placement.
     */
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.remove);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zoominout);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setAntiAlias(true);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker starts in the middle of the canvas.
        if (!placed && mBitmap != null) {
            // E.g. a 1080 x 720 canvas and a 200 x 100 bitmap translate by 440, 310, putting the
            // sticker's centre at the canvas centre.
            matrix.postTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = corners();
            // Joins corners 0-1, 1-2, 2-3 and 3-0; the % 8 wraps the last pair back to the first
            // point, closing the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // Each handle bitmap is centred on its corner: delete on top left (c[0], c[1]), resize
            // on bottom right (c[4], c[5]).
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, c[4] - resizeBitmap.getWidth() / 2f, c[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The handles are tested before the body because they overlap the sticker's
                // corners; otherwise a tap on them would start a drag.
                if (isInEdit && near(x, y, c[0], c[1], deleteBitmap)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                } else if (isInEdit && near(x, y, c[4], c[5], resizeBitmap)) {
                    // The starting distance and angle from the centre are recorded so each move
                    // applies only the change since the last event.
                    mode = SCALE_ROTATE;
                    float[] centre = centre();
                    lastDistance = distance(x, y, centre);
                    lastAngle = angle(x, y, centre);
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        // onEdit comes first so the listener moves the handles to this sticker,
                        // then onTop reorders it.
                        operationListener.onTop(this);
                    }
                } else {
                    // Not claiming the down means this view gets no more events for the gesture,
                    // so the touch reaches the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the finger's change since the last event, in canvas pixels.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] centre = centre();
                    float distance = distance(x, y, centre);
                    float angle = angle(x, y, centre);
                    // Skips scaling when either distance is zero, avoiding a division by zero or a
                    // collapse to zero size with the finger on the centre.
                    if (lastDistance > 0 && distance > 0) {
                        // The ratio is uniform: the finger moving from 100 px to 120 px from the
                        // centre scales by 1.2.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, centre[0], centre[1]);
                    }
                    // atan2 jumps between 180 and -180 on the centre's left side, but the
                    // resulting near-360 turn looks the same as the small real change.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode keeps stray moves from changing the sticker until the next
                // down.
                mode = NONE;
                return true;
        }
        return true;
    }

    /**
     * Top left, top right, bottom right and bottom left of the sticker, as x, y pairs on the canvas.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        // Maps the bitmap's own corners through the matrix, so the outline follows any rotation.
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Hit testing undoes the matrix on the touch point, which makes a rotated sticker testable
        // against plain bitmap bounds.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Bounds are inclusive, so a touch exactly on the edge counts as on the sticker.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    private static boolean near(float x, float y, float cx, float cy, Bitmap handle) {
        // The hit box is the handle bitmap's own size, centred on its corner.
        return Math.abs(x - cx) <= handle.getWidth() / 2f && Math.abs(y - cy) <= handle.getHeight() / 2f;
    }

    private static float distance(float x, float y, float[] centre) {
        return (float) Math.hypot(x - centre[0], y - centre[1]);
    }

    private static float angle(float x, float y, float[] centre) {
        return (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
    }

    /**
     * Callbacks to the owning screen: onDeleteClick from the delete handle, and onEdit then onTop
     * when the body is touched.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
