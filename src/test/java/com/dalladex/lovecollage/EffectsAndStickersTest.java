/*
 * Tests the single-picture effects and stickers screen under Robolectric with native graphics.
 * setUp writes a 200 x 150 picture, red on its left half and blue on its right, to external
 * storage, starts the activity with its path in the intent and drains the main looper. Tests click
 * effect, save and sticker buttons, drive a sticker with raw touch events sent to the canvas, and
 * read pixels either from the shown bitmap or from the sticker drawn offscreen.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsAndStickersTest {
    private EffectsAndStickers activity;
    private ImageView picture;

    /** Opens the screen on a 200 x 150 picture, red on the left and blue on the right. */
    @Before
    public void setUp() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        // Clipping to the right half makes drawColor paint only columns 100 to 199 blue.
        canvas.clipRect(100, 0, 200, 150);
        canvas.drawColor(Color.BLUE);
        File file = new File(Environment.getExternalStorageDirectory(), "couple.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen reads the picture's file path from the image_Uri extra.
        Intent intent = new Intent().putExtra("image_Uri", file.getPath());
        activity = Robolectric.buildActivity(EffectsAndStickers.class, intent).setup().get();
        // Drains posted work so the picture is loaded before any test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        picture = activity.findViewById(R.id.picture);
    }

    private int shown(int x, int y) {
        // Reads the bitmap the view shows, which need not be the 200 px source: the save test
        // reads x = 280 from it.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void effectChangesThePictureAndTheFirstRestoresIt() {
        // (40, 100) lies in the red half.
        int original = shown(40, 100);
        activity.findViewById(R.id.Filter2).performClick();
        assertNotEquals(original, shown(40, 100));
        activity.findViewById(R.id.Filter1).performClick();
        assertEquals(original, shown(40, 100));
    }

    @Test
    public void saveWritesThePictureAsPngAndOpensShare() {
        activity.findViewById(R.id.Filter5).performClick();
        activity.findViewById(R.id.save).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The share screen gets the saved file's URI as a string extra.
        File file = new File(Uri.parse(started.getStringExtra("imageToShare-uri")).getPath());
        assertEquals("Love Collage", file.getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved picture has the view's size and, at a point in each half, the same pixels as
        // the shown one.
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        assertEquals(shown(40, 100), saved.getPixel(40, 100));
        assertEquals(shown(280, 100), saved.getPixel(280, 100));
    }

    private void touch(ViewGroup canvas, float fromX, float fromY, float toX, float toY) {
        // One move carries the finger straight from start to end, all at one time stamp.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private int alpha(View sticker, int x, int y) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // The unsigned shift keeps the alpha byte positive: 0xFF gives 255, where a signed shift
        // would give -1.
        return drawn.getPixel(x, y) >>> 24;
    }

    @Test
    public void stickerIsMovedTurnedAndDeletedByItsHandles() {
        activity.findViewById(R.id.stickers).performClick();
        activity.findViewById(R.id.sticker_scrollview).findViewWithTag(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = activity.findViewById(R.id.relative);
        // The sticker is the canvas's second child.
        View sticker = canvas.getChildAt(1);
        // sticker_3 is a wide oval in a 128 px square, placed in the middle of the 320 x 240 canvas.
        assertTrue(alpha(sticker, 160, 140) > 0);

        // Dragging the body up 20 px moves the centre from (160, 120) to (160, 100): (160, 140)
        // falls outside the oval and (160, 70), 30 px above the new centre, falls inside.
        touch(canvas, 160, 120, 160, 100);
        assertEquals(0, alpha(sticker, 160, 140));
        assertTrue(alpha(sticker, 160, 70) > 0);

        // The scale/rotate handle sits on the bottom-right corner; a quarter turn about the
        // centre (160, 100) makes the oval tall.
        touch(canvas, 224, 164, 96, 164);
        // Relative to the centre, the corner went from (64, 64) to (-64, 64): same length, so no
        // scaling, and a quarter turn, so the oval now reaches 50 px below the centre but not 50
        // px to its right.
        assertTrue(alpha(sticker, 160, 150) > 0);
        assertEquals(0, alpha(sticker, 210, 100));

        // The delete handle went with the top-left corner, now at (224, 36).
        touch(canvas, 224, 36, 224, 36);
        // The delete handle at the turned corner removes the sticker, leaving only the picture.
        assertEquals(1, canvas.getChildCount());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        View dialog = activity.findViewById(R.id.DialogBoxLayout);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // No closes the question and keeps the screen; yes below finishes it.
        activity.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
