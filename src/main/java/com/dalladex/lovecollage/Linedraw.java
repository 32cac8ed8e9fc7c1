/*
 * Draws freehand strokes on touch and supports undo, redo, erase and clear. ACTION_DOWN builds a
 * new path and a paint from FrameActivity's static settings and appends the stroke. Each
 * ACTION_MOVE extends the path and calls redrawStrokes, which paints committedBitmap plus the live
 * strokes into workBitmap and shows it. Once more than six strokes are live, the oldest is baked
 * into committedBitmap and can no longer be undone. The stroke lists and mode flags are static, so
 * all instances share them and constructing a new instance empties both lists.
 */
package com.dalladex.lovecollage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class Linedraw extends View implements View.OnTouchListener {
    public static boolean drawEnabled = true;
    static ArrayList<StrokePath> strokes;
    static ArrayList<StrokePath> undoneStrokes;
    protected static boolean eraseMode;
    protected static boolean drawingStarted;

    private static final float TOUCH_TOLERANCE = 4;

    private float lastX;
    private float lastY;

    Paint currentPaint;
    Context context;
    public Path currentPath;

    float baseWidth = 100;
    float baseHeight = 100;
    private int strokeType;

    /**
     * committedBitmap holds strokes baked in permanently, workBitmap is rebuilt on every redraw,
     * and displayBitmap is what draw paints, which after the first redraw is the same object as
     * workBitmap.
     */
    Bitmap committedBitmap;
    Bitmap workBitmap;
    Bitmap displayBitmap;
    Bitmap background = null;

    public Linedraw(Context c) {
        super(c);
        init(c);
    }

    public Linedraw(Context c, AttributeSet attrs) {
        super(c, attrs);
        init(c);
    }

    public void setBackground(Bitmap b) {
        background = b;
    }

    private void init(Context c) {
        context = c;
        strokes = new ArrayList<StrokePath>();
        undoneStrokes = new ArrayList<StrokePath>();

        Log.d("Check", "Transparent bitmap size " + getWidth() + " , " + getHeight());

        // The context must be an Activity, or this cast throws. The bitmaps are sized to the whole
        // display because the view has no size yet at this point.
        Display display = ((Activity) c).getWindowManager().getDefaultDisplay();

        // Each ARGB_8888 bitmap takes 4 bytes per pixel; on a 1080x1920 display that is 8,294,400
        // bytes each, about 25 MB for all three.
        displayBitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        committedBitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        workBitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);

        this.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d("check", event.getX() + " " + event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                currentPath = new Path();
                currentPath.reset();

                currentPath.moveTo(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();

                currentPaint = new Paint();
                currentPaint.setAntiAlias(true);
                currentPaint.setDither(true);
                currentPaint.setStrokeWidth(FrameActivity.defaultBrushSize);
                currentPaint.setStyle(Paint.Style.STROKE);
                currentPaint.setStrokeJoin(Paint.Join.ROUND);
                currentPaint.setStrokeCap(Paint.Cap.ROUND);

                if (FrameActivity.doodleMode) {
                    try {
                        // Any string that parseColor rejects (it needs six or eight hex digits
                        // after #) falls back to opaque red.
                        currentPaint.setColor(Color.parseColor("#" + getRandomColor()));
                    } catch (IllegalArgumentException e) {
                        currentPaint.setColor(0xFFFF0000);
                    }
                } else {
                    currentPaint.setColor(FrameActivity.doodleColor);
                    Log.i("tag", FrameActivity.doodleColor + " " + "color selected");
                }

                // The eraser overrides the colour and width set above; the CLEAR mode wipes pixels
                // in the bitmap the stroke is drawn into, including pixels already baked into
                // committedBitmap.
                if (eraseMode) {
                    currentPaint.setColor(0);
                    currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    Log.i("tag", "transparent color selected");
                    currentPaint.setStrokeWidth(30);
                    strokeType = 1;
                } else {
                    strokeType = FrameActivity.currentMode;
                }
                // The stroke is recorded on touch-down, so a tap without movement still counts as
                // one stroke for undo.
                strokes.add(new StrokePath(currentPath, currentPaint, strokeType));
                return true;

            case MotionEvent.ACTION_MOVE:

                // Moves smaller than 4 px on both axes do not extend the path, but the view is
                // still redrawn.
                float dx = Math.abs(event.getX() - lastX);
                float dy = Math.abs(event.getY() - lastY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // The previous point becomes the control point and the midpoint the end point,
                    // which smooths the line; from (10,10) to (20,14) this adds a curve ending at
                    // (15,12).
                    currentPath.quadTo(lastX, lastY, (event.getX() + lastX) / 2, (event.getY() + lastY) / 2);
                    lastX = event.getX();
                    lastY = event.getY();
                }

                redrawStrokes();

                break;
            case MotionEvent.ACTION_UP:

                Log.i("check", "Path added " + strokes.size());

                break;
        }
        // Only ACTION_DOWN returns true, which keeps the rest of the gesture coming to this
        // listener.
        return false;
    }

    private void redrawStrokes() {
        // draw all the strokes to the workBitmap first
        Canvas canvasWork = new Canvas(workBitmap);

        // Clearing first ensures that undone strokes and erased areas vanish instead of lingering
        // from the previous frame.
        canvasWork.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvasWork.drawBitmap(committedBitmap, 0, 0, null);

        for (int i = 0; i < strokes.size(); i++) {
            strokes.get(i).draw(canvasWork);
        }

        // when the work is done, show the work bitmap
        displayBitmap = workBitmap;

        // keep at most six live strokes; older ones are baked into committedBitmap
        if (strokes.size() > 6) {
            // The stroke being baked was already drawn into workBitmap this frame; for example,
            // with 7 live strokes, stroke 0 moves into committedBitmap and 6 remain undoable.
            strokes.get(0).draw(new Canvas(committedBitmap));
            strokes.remove(0);
        }

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Log.i("draw", "draw paths " + strokes.size());

        // The background is drawn unscaled at the top-left corner, underneath the strokes.
        if (background != null) canvas.drawBitmap(background, 0, 0, null);

        drawingStarted = true;
        canvas.drawBitmap(displayBitmap, 0, 0, null);
    }


    public final void undo() {
        Log.i("see", "click for undo " + strokes.size());
        if (strokes.size() > 0) {
            // The oldest entry is dropped before adding when more than six are held, so at most
            // seven strokes can be redone.
            if (undoneStrokes.size() > 6) undoneStrokes.remove(0);
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
        } else {
            Toast.makeText(context, "No Stroke To Make Undo",
                    Toast.LENGTH_SHORT).show();
        }
        redrawStrokes();
        System.gc();
    }

    public final void redo() {
        if (undoneStrokes.size() > 0) {
            // ACTION_DOWN never clears undoneStrokes, so a redo after new drawing puts the stroke
            // back on top of the newer strokes.
            strokes.add(undoneStrokes.remove(undoneStrokes
                    .size() - 1));
        } else {
            Toast.makeText(context, "No Stroke To Make Redo",
                    Toast.LENGTH_SHORT).show();
        }
        redrawStrokes();
    }


    public static void enableEraser() {
        // The flag is read on the next ACTION_DOWN, so a stroke already in progress keeps its
        // paint.
        eraseMode = true;
    }


    public static void disableEraser() {
        eraseMode = false;
    }


    public final void clearAll() {
        drawingStarted = false;

        strokes.clear();
        undoneStrokes.clear();

        Canvas canvas = new Canvas(committedBitmap);
        // committedBitmap must be wiped here because redrawStrokes copies it back into workBitmap;
        // after this only the background remains visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        redrawStrokes();
    }

    /**
     * Each channel is written without zero padding, so the string can be shorter than six digits;
     * for example, 5, 200 and 10 give "5c8a".
     */
    public String getRandomColor() {
        Random r = new Random();
        int red = r.nextInt(256);
        int green = r.nextInt(256);
        int blue = r.nextInt(256);
        String hexColor = Integer.toHexString(red) + Integer.toHexString(green)
                + Integer.toHexString(blue);
        if ((Integer.toHexString(red) + Integer.toHexString(green)
                + Integer.toHexString(blue)).length() < 6) {
            Random padRandom = new Random();
            // At most one zero is added. Because the else-if draws a fresh number, the zero is
            // appended three times in four and prepended once in four.
            if (padRandom.nextInt(2) == 0) {
                hexColor = hexColor + "0";
            } else if (padRandom.nextInt(2) == 1) {
                hexColor = "0" + hexColor;
            } else {
                hexColor = hexColor + "0";
            }
        }
        return hexColor;
    }
}
