/*
 * Tests CropView's free-hand crop. start writes a 200x200 picture and launches the activity with
 * it, drawArc feeds a finger stroke to the FreeCropView in crop_it, and done presses the button
 * and runs two seconds of looper time. The returned file is read back and checked through the
 * bounding box of its non-transparent pixels, because the tests do not fix the output's size
 * relative to the picture. Closed outlines, open outlines, too-short outlines, reset and a failing
 * write each have a test.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    /**
     * A red square on a green surround, so a pixel's colour tells which region of the picture it
     * came from.
     */
    private static final int FACE = 0xFFFF0000, AROUND = 0xFF00FF00;

    /**
     * Robolectric's media store refuses the "_data" column that the screens' saveBitmap inserts
     * (Android before 10 took it), so a plain provider that takes any row stands in for it.
     */
    static void mediaStoreTakesFilePaths() {
        // Registered under the media authority, so the resolver sends media-store calls here;
        // insert returns the uri it was given.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return u; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** A 200x200 green picture with a red square in the middle, opened as the man's picture. */
    private static CropView start() throws Exception {
        // Registered before the activity is created, so its save call can insert.
        mediaStoreTakesFilePaths();
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(AROUND);
        Paint red = new Paint();
        red.setColor(FACE);
        // The red square spans 60 to 140 on both axes, centred on the picture's middle at (100,
        // 100).
        new Canvas(picture).drawRect(60, 60, 140, 140, red);
        File file = new File(Environment.getExternalStorageDirectory(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropView.class)
                .putExtra("crop_image", file.getPath()).putExtra("Cat_no", 1);
        return Robolectric.buildActivity(CropView.class, intent).setup().get();
    }

    private static FreeCropView cropView(CropView activity) {
        // The FreeCropView is expected as the first child of crop_it.
        return (FreeCropView) ((ViewGroup) activity.findViewById(R.id.crop_it)).getChildAt(0);
    }

    /** One finger stroke along an arc round the picture's centre, sweep 1 being a full circle. */
    private static void drawArc(CropView activity, int steps, int radius, double sweep) {
        FreeCropView view = cropView(activity);
        for (int i = 0; i <= steps; i++) {
            // The angle for step i in radians; with sweep 0.75 the last point is at 270 degrees,
            // so a quarter of the circle stays open.
            double a = 2 * Math.PI * sweep * i / steps;
            // The first point is DOWN, the last UP and the rest MOVE: steps + 1 events in all, so
            // 7 steps give 8 points.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Points lie on a circle round (100, 100) at the given radius; both times are 0 since
            // only positions matter.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (float) (100 + radius * Math.cos(a)), (float) (100 + radius * Math.sin(a)), 0));
        }
    }

    /** Bounds of the non-transparent pixels. */
    private static Rect shown(Bitmap out) {
        // Starts inverted (left at the width, right at 0) so the first opaque pixel sets all four
        // edges; an all-transparent bitmap returns the inverted box.
        Rect box = new Rect(out.getWidth(), out.getHeight(), 0, 0);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                // Only alpha is tested, because cut-away pixels have alpha 0.
                if (Color.alpha(out.getPixel(x, y)) != 0) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y),
                            Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    private static void done(CropView activity) {
        activity.findViewById(R.id.done).performClick();
        // Two seconds of looper time let the save finish and the result be set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void doneReturnsThePictureCutAlongTheOutline() throws Exception {
        CropView activity = start();
        drawArc(activity, 40, 70, 1);
        // 40 steps of a full circle end back at the start point, which the view reports as closed.
        assertTrue(cropView(activity).isClosed());
        done(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("out_put");
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Love Collage/Temp_lovecollage/temp_101.png").getPath(), path);
        Bitmap out = BitmapFactory.decodeFile(path);
        Rect box = shown(out);
        // A tenth of the box's size keeps the probe points inside the box rather than on its
        // border.
        int dx = box.width() / 10, dy = box.height() / 10;
        // the cut-out spans the circle: its middle is the face, the green inside the circle stays
        assertEquals(box.width(), box.height(), dx);
        assertEquals(FACE, out.getPixel(box.centerX(), box.centerY()));
        // A tenth below the top, at radius 70, is about (100, 44) in the picture: inside the
        // circle but above the red square, so it stays green.
        assertEquals(AROUND, out.getPixel(box.centerX(), box.top + dy));
        // the green picture outside the circle is gone at all four corners of the cut-out
        assertEquals(0, Color.alpha(out.getPixel(box.left + dx, box.top + dy)));
        assertEquals(0, Color.alpha(out.getPixel(box.right - dx, box.top + dy)));
        assertEquals(0, Color.alpha(out.getPixel(box.left + dx, box.bottom - dy)));
        assertEquals(0, Color.alpha(out.getPixel(box.right - dx, box.bottom - dy)));
    }

    @Test
    public void resetClearsTheOutline() throws Exception {
        CropView activity = start();
        drawArc(activity, 40, 70, 1);
        activity.findViewById(R.id.reset).performClick();
        // Reset empties the points list and clears the closed state.
        assertEquals(0, cropView(activity).points.size());
        assertFalse(cropView(activity).isClosed());
    }

    @Test
    public void anOpenOutlineCutsItsInsideOutOfThePicture() throws Exception {
        CropView activity = start();
        // Radius 50 over three quarters of a turn: the ends are (150, 100) and (100, 50), and the
        // chord between them closes the region that is cut away.
        drawArc(activity, 30, 50, 0.75);
        assertFalse(cropView(activity).isClosed());
        done(activity);

        Bitmap out = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("out_put"));
        Rect box = shown(out);
        // The green corners survive here, so the box spans the whole picture and scale turns
        // picture coordinates into output pixels.
        float scale = box.width() / 200f;
        // the arc closed by the line between its ends is cut away; the rest of the picture stays
        assertEquals(0, Color.alpha(out.getPixel(box.left + (int) (100 * scale), box.top + (int) (100 * scale))));
        // (75, 45) is about 60 px from the centre and (100, 170) is 70 px away, both beyond radius
        // 50, so both stay green.
        assertEquals(AROUND, out.getPixel(box.left + (int) (75 * scale), box.top + (int) (45 * scale)));
        assertEquals(AROUND, out.getPixel(box.left + (int) (100 * scale), box.top + (int) (170 * scale)));
    }

    @Test
    public void outlinesOfFifteenPointsOrFewerAreRefusedAndCleared() throws Exception {
        CropView activity = start();
        // 7 steps give 8 points, too few: done shows a toast and clears the outline.
        drawArc(activity, 7, 70, 1);
        assertEquals(8, cropView(activity).points.size());
        done(activity);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cropView(activity).points.size());

        // 14 steps give 15 points, which is still refused, so an outline needs more than 15.
        drawArc(activity, 14, 70, 1);
        assertEquals(15, cropView(activity).points.size());
        done(activity);
        assertEquals(0, cropView(activity).points.size());
        // The activity stays open and no OK result is set.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCutOutThatCannotBeWrittenIsNotReturned() throws Exception {
        CropView activity = start();
        // a folder where the file should go makes writing it fail
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Love Collage/Temp_lovecollage/temp_101.png").mkdirs());
        drawArc(activity, 40, 70, 1);
        done(activity);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
