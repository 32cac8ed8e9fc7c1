// Stand-in for the Android Image Cropper (com.theartofdev.edmodo.cropper) CropImageView: shows the
// bitmap fitted in the view with a crop frame over it. The frame is dragged by its edges and corners
// (resize) and by its inside (move), keeps the aspect ratio while fixed and stays inside the image.
// The frame is kept in image pixels, so getCroppedImage works before the view is laid out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final float TOUCH_DP = 24;
    private static final float MIN_FRAME_DP = 32;

    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float density;

    private Bitmap image;
    private final RectF frame = new RectF();
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;

    // The drag in progress: which sides follow the finger (none: the frame moves), and the last point.
    private boolean dragging, dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        resetFrame();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        if (fixedAspectRatio) {
            resetFrame();
        }
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        fixedAspectRatio = fixAspectRatio;
        if (fixAspectRatio) {
            resetFrame();
        }
    }

    /** Turns the image by the given degrees more and puts a new frame inside the turned image. */
    public void rotateImage(int degrees) {
        if (image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        resetFrame();
    }

    /** The part of the (turned) image under the frame, in image pixels; null without an image. */
    public Bitmap getCroppedImage() {
        if (image == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(image.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(image.getHeight() - top, Math.round(frame.height())));
        Bitmap cropped = Bitmap.createBitmap(image, left, top, width, height);
        // A frame over the whole image may give back the image itself; the caller may recycle it.
        return cropped == image ? image.copy(Bitmap.Config.ARGB_8888, true) : cropped;
    }

    /** The whole image, or the largest centred rectangle of the aspect ratio while it is fixed. */
    private void resetFrame() {
        if (image != null) {
            float w = image.getWidth();
            float h = image.getHeight();
            if (fixedAspectRatio) {
                float ratio = ratio();
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            frame.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2,
                    (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
        }
        invalidate();
    }

    private float ratio() {
        return (float) aspectX / aspectY;
    }

    /** Scale from image pixels to view pixels (the image is fitted and centred in the view). */
    private float scale() {
        return Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
    }

    private float offsetX() {
        return (getWidth() - image.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - image.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float s = scale();
        float ox = offsetX();
        float oy = offsetY();
        RectF shown = new RectF(ox, oy, ox + image.getWidth() * s, oy + image.getHeight() * s);
        canvas.drawBitmap(image, null, shown, bitmapPaint);
        RectF f = new RectF(ox + frame.left * s, oy + frame.top * s, ox + frame.right * s, oy + frame.bottom * s);
        canvas.drawRect(shown.left, shown.top, shown.right, f.top, dimPaint);
        canvas.drawRect(shown.left, f.bottom, shown.right, shown.bottom, dimPaint);
        canvas.drawRect(shown.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, shown.right, f.bottom, dimPaint);
        canvas.drawRect(f, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - offsetX()) / s;
        float y = (event.getY() - offsetY()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = TOUCH_DP * density / s;
                boolean nearX = x > frame.left - reach && x < frame.right + reach;
                boolean nearY = y > frame.top - reach && y < frame.bottom + reach;
                float dl = Math.abs(x - frame.left);
                float dr = Math.abs(x - frame.right);
                float dt = Math.abs(y - frame.top);
                float db = Math.abs(y - frame.bottom);
                dragLeft = nearY && dl < reach && dl <= dr;
                dragRight = nearY && dr < reach && dr < dl;
                dragTop = nearX && dt < reach && dt <= db;
                dragBottom = nearX && db < reach && db < dt;
                dragging = dragLeft || dragRight || dragTop || dragBottom || frame.contains(x, y);
                if (dragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                if (dragLeft || dragRight || dragTop || dragBottom) {
                    resize(x, y, Math.min(MIN_FRAME_DP * density / s, Math.min(image.getWidth(), image.getHeight())));
                } else {
                    float dx = Math.max(-frame.left, Math.min(image.getWidth() - frame.right, x - lastX));
                    float dy = Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, y - lastY));
                    frame.offset(dx, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        lastX = x;
        lastY = y;
        return dragging;
    }

    /** Moves the dragged sides to the point (x, y) in image pixels; the opposite sides stay. */
    private void resize(float x, float y, float min) {
        float w = image.getWidth();
        float h = image.getHeight();
        if (!fixedAspectRatio) {
            if (dragLeft) {
                frame.left = Math.max(0, Math.min(x, frame.right - min));
            } else if (dragRight) {
                frame.right = Math.min(w, Math.max(x, frame.left + min));
            }
            if (dragTop) {
                frame.top = Math.max(0, Math.min(y, frame.bottom - min));
            } else if (dragBottom) {
                frame.bottom = Math.min(h, Math.max(y, frame.top + min));
            }
            return;
        }
        // Fixed ratio: anchor at the opposite side, or at the centre on an axis not being dragged.
        float ratio = ratio();
        float ax = dragLeft ? frame.right : dragRight ? frame.left : frame.centerX();
        float ay = dragTop ? frame.bottom : dragBottom ? frame.top : frame.centerY();
        boolean horizontal = dragLeft || dragRight;
        boolean vertical = dragTop || dragBottom;
        float newW = horizontal ? Math.abs(x - ax) : 0;
        if (vertical) {
            newW = Math.max(newW, Math.abs(y - ay) * ratio);
        }
        float maxW = dragLeft ? ax : dragRight ? w - ax : 2 * Math.min(ax, w - ax);
        float maxH = dragTop ? ay : dragBottom ? h - ay : 2 * Math.min(ay, h - ay);
        newW = Math.min(Math.min(maxW, maxH * ratio), Math.max(newW, Math.max(min, min * ratio)));
        float newH = newW / ratio;
        frame.left = dragLeft ? ax - newW : dragRight ? ax : ax - newW / 2;
        frame.right = frame.left + newW;
        frame.top = dragTop ? ay - newH : dragBottom ? ay : ay - newH / 2;
        frame.bottom = frame.top + newH;
    }
}
