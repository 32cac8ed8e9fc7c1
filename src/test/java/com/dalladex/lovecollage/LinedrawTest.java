/*
 * Drives a Linedraw view with made-up touch strokes under Robolectric and checks what it renders
 * by drawing it into a bitmap and reading pixel alpha. Each test draws strokes, calls undo, redo,
 * clearAll or the eraser switch, then reads single pixels that lie on a stroke's row. The eraser
 * switch is static, so setUp turns it off before building each fresh Linedraw.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinedrawTest {
    private Linedraw linedraw;

    @Before
    public void setUp() {
        // The eraser is switched by a static call, so its mode outlives any one view; turning it
        // off here keeps the eraser test's setting from reaching later tests.
        Linedraw.disableEraser();
        linedraw = new Linedraw(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A horizontal stroke along row y, from x 10 to 110. */
    private void stroke(int y) {
        // All four events share one timestamp; only the action and position change, giving a down
        // at x 10, moves to 60 and 110, and an up at 110.
        long t = SystemClock.uptimeMillis();
        linedraw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        linedraw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, y, 0));
        linedraw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 110, y, 0));
        linedraw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 110, y, 0));
    }

    private int alphaAt(int x, int y) {
        // At 200 by 200 the canvas holds every stroke these tests make; the lowest is row 20 + 20
        // * 7 = 160.
        Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        linedraw.draw(new Canvas(shown));
        // An unsigned shift by 24 keeps only the alpha byte, so a painted pixel reads 0xFF and an
        // untouched one reads 0.
        return shown.getPixel(x, y) >>> 24;
    }

    @Test
    public void strokesUndoRedoAndClear() {
        stroke(20);
        assertEquals(0xFF, alphaAt(30, 20));

        linedraw.undo();
        assertEquals(0, alphaAt(30, 20));
        linedraw.redo();
        assertEquals(0xFF, alphaAt(30, 20));

        linedraw.clearAll();
        assertEquals(0, alphaAt(30, 20));
        // After clearAll, redo is expected to bring nothing back.
        linedraw.redo();
        assertEquals(0, alphaAt(30, 20));
    }

    @Test
    public void onlyTheLastSixStrokesCanBeUndone() {
        // Eight strokes land on rows 20, 40, ... 160, and eight undos follow, two more than the
        // view can undo.
        for (int i = 0; i < 8; i++) {
            stroke(20 + 20 * i);
        }
        for (int i = 0; i < 8; i++) {
            linedraw.undo();
        }
        // The first strokes were baked into the committed layer and stay; the last six are gone.
        assertEquals(0xFF, alphaAt(30, 20));
        assertEquals(0, alphaAt(30, 160));
    }

    @Test
    public void eraserStrokeCutsEarlierStrokes() {
        stroke(20);
        Linedraw.enableEraser();
        stroke(20);
        assertEquals(0, alphaAt(30, 20));
        linedraw.undo();
        // Undoing the eraser stroke brings the first stroke's pixels back, so the alpha is nonzero
        // again.
        assertNotEquals(0, alphaAt(30, 20));
    }
}
