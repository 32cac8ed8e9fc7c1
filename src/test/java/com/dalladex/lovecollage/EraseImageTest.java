/*
 * Tests the background eraser screen and its two drawing views, ScaleImageView and SIVTJW, under
 * Robolectric with native graphics. start writes a picture to external storage, launches
 * EraseImage with its path and category 1, and keeps the first child of the paint layout as the
 * view that receives touches. Tests stroke with the brush, tap for colour-based auto erase, undo,
 * redo and drag, then press done, which must finish with RESULT_OK and the path of the saved PNG,
 * whose pixels are then checked. Other tests build the views directly and draw them at a fixed
 * size.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.dalladex.lovecollage.Utils.ScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseImageTest {
    /**
     * Opaque pure blue as an ARGB int, compared exactly against saved pixels.
     */
    private static final int BLUE = 0xFF0000FF;

    private EraseImage activity;
    private View image;

    /**
     * Opens the man's picture. 224x224 is what EraseImage scales a picture to on the default
     * 320x470 screen, so picture pixels and view pixels coincide.
     */
    private void start(Bitmap picture) throws Exception {
        CropViewTest.mediaStoreTakesFilePaths();
        File file = new File(Environment.getExternalStorageDirectory(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseImage.class)
                .putExtra("erase_image_Uri", file.getPath()).putExtra("eraser_cat_no", 1);
        activity = Robolectric.buildActivity(EraseImage.class, intent).setup().get();
        // The drawing view is the paint layout's first child; touches and draws go to it directly.
        image = ((ViewGroup) activity.findViewById(R.id.paintlayout)).getChildAt(0);
    }

    private static Bitmap blue() {
        Bitmap picture = Bitmap.createBitmap(224, 224, Bitmap.Config.ARGB_8888);
        picture.eraseColor(BLUE);
        return picture;
    }

    private void touch(int action, float x, float y) {
        // Sends one event straight to the drawing view, bypassing its parent.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A horizontal finger stroke; the brush erases 100 px above the finger. */
    private void stroke(float fingerY) {
        // The finger runs from x 40 to 180 in two 70 px moves, so erasing is expected near y =
        // fingerY - 100 between those x values.
        touch(MotionEvent.ACTION_DOWN, 40, fingerY);
        touch(MotionEvent.ACTION_MOVE, 110, fingerY);
        touch(MotionEvent.ACTION_MOVE, 180, fingerY);
        touch(MotionEvent.ACTION_UP, 180, fingerY);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Bitmap done() {
        click(R.id.done);
        // Saving runs as posted work, so a second of idle time lets it finish before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("out_put_eraser");
        // The expected result is a fixed temp file under the Love Collage folder.
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Love Collage/Temp_lovecollage/temp_101.png").getPath(), path);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void brushErasesAlongTheStrokeAboveTheFingerAndDoneSavesIt() throws Exception {
        start(blue());
        // Without this click a drag moves the picture, as dragMovesThePicture shows; with it the
        // stroke erases.
        click(R.id.zoom);
        stroke(160);
        Bitmap out = done();

        assertEquals(224, out.getWidth());
        // A finger at y 160 erases around y 60: (110, 60) on the line and (50, 70) 10 px off it
        // are cleared, while (110, 90) 30 px below, the finger's own row and (10, 60) left of the
        // stroke's start stay blue.
        assertEquals(0, Color.alpha(out.getPixel(110, 60)));
        assertEquals(0, Color.alpha(out.getPixel(50, 70)));
        assertEquals(BLUE, out.getPixel(110, 90));
        assertEquals(BLUE, out.getPixel(110, 160));
        assertEquals(BLUE, out.getPixel(10, 60));
    }

    @Test
    public void undoBringsTheLastStrokesPixelsBackAndRedoErasesThemAgain() throws Exception {
        start(blue());
        click(R.id.zoom);
        stroke(160);
        // The strokes erase around y 60 and y 150; two undos restore both and one redo erases the
        // first again.
        stroke(250);
        click(R.id.undo);
        click(R.id.undo);
        click(R.id.redo);
        Bitmap out = done();

        assertEquals(0, Color.alpha(out.getPixel(110, 60)));
        // (110, 150) belongs to the second, undone stroke, so it stays blue.
        assertEquals(BLUE, out.getPixel(110, 150));
    }

    @Test
    public void dragMovesThePicture() throws Exception {
        start(blue());
        // No zoom click here, so the drag moves the picture by (50, 40) instead of erasing.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 140);
        touch(MotionEvent.ACTION_UP, 150, 140);
        Bitmap shown = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(shown));
        // The picture now spans (50, 40) to (274, 264): (40, 30) lies left of and above it, (60,
        // 50) and (260, 250) inside.
        assertEquals(0, Color.alpha(shown.getPixel(40, 30)));
        assertEquals(BLUE, shown.getPixel(60, 50));
        assertEquals(BLUE, shown.getPixel(260, 250));
    }

    @Test
    public void backgroundSwapTogglesBetweenTheTwoTransparencyTiles() throws Exception {
        start(blue());
        View back = activity.findViewById(R.id.rootRelative12);
        // The first click switches the backdrop to transparent_2 and the button icon to
        // trans_icon1; the second returns the backdrop to transparent_1.
        click(R.id.background_swap);
        assertEquals(R.drawable.transparent_2, shadowOf(back.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.trans_icon1, shadowOf(((ImageButton) activity.findViewById(
                R.id.background_swap)).getDrawable()).getCreatedFromResId());
        click(R.id.background_swap);
        assertEquals(R.drawable.transparent_1, shadowOf(back.getBackground()).getCreatedFromResId());
    }

    @Test
    public void autoEraseClearsTheTappedColourWithinTheThreshold() throws Exception {
        Bitmap picture = blue();
        // Only red differs: near is 25 above the grey used on the left and far is 40 above it.
        int near = Color.rgb(125, 100, 100), far = Color.rgb(140, 100, 100);
        for (int y = 0; y < 224; y++) {
            for (int x = 0; x < 224; x++) {
                // Columns 0 to 74 are grey, 75 to 149 near and 150 to 223 far.
                picture.setPixel(x, y, x < 75 ? Color.rgb(100, 100, 100) : x < 150 ? near : far);
            }
        }
        start(picture);
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(30);
        click(R.id.auto_erase);
        // The tap at (30, 150) lands on grey.
        touch(MotionEvent.ACTION_DOWN, 30, 150);
        touch(MotionEvent.ACTION_UP, 30, 150);
        Bitmap out = done();

        // Grey and near are expected cleared, far kept exactly.
        assertEquals(0, Color.alpha(out.getPixel(30, 200)));
        assertEquals(0, Color.alpha(out.getPixel(110, 10)));
        assertEquals(far, out.getPixel(190, 100));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotReturned() throws Exception {
        start(blue());
        // a folder where the file should go makes writing it fail
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                "Love Collage/Temp_lovecollage/temp_101.png").mkdirs());
        // With no file written, done must cancel rather than return a path.
        click(R.id.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseImage.class)
                .putExtra("erase_image_Uri", new File(Environment.getExternalStorageDirectory(), "none.png").getPath())
                .putExtra("eraser_cat_no", 1);
        // No picture exists at the path, so setup is expected to leave the activity finishing.
        activity = Robolectric.buildActivity(EraseImage.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void erasingViewsInflatedFromALayoutConstruct() {
        // Both views must construct from an empty attribute set, as layout inflation would,
        // without throwing.
        new SIVTJW(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        new ScaleImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
    }

    /** Lays the view out at 300x470 and draws it. */
    private static Bitmap drawn(View view) {
        // The view is laid out directly at this size; no measure pass is run.
        view.layout(0, 0, 300, 470);
        Bitmap shown = Bitmap.createBitmap(300, 470, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    @Test
    public void setImageBitmapFitsASmallWidePictureWholeAndKeepsItsPixels() {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(BLUE);
        ScaleImageView view = new ScaleImageView(RuntimeEnvironment.getApplication(), picture, 1);
        view.showMarkers(false);
        view.setImageBitmap(picture);
        SIVTJW twin = new SIVTJW(RuntimeEnvironment.getApplication(), picture, 1);
        twin.showMarkers(false);
        twin.setImageBitmap(picture);
        // Scale 1.5: the picture fills 300x150 from y = 160.
        for (Bitmap shown : new Bitmap[] {drawn(view), drawn(twin)}) {
            assertEquals(BLUE, shown.getPixel(5, 165));
            assertEquals(BLUE, shown.getPixel(295, 305));
            assertEquals(0, Color.alpha(shown.getPixel(150, 150)));
            assertEquals(0, Color.alpha(shown.getPixel(150, 315)));
        }
        // Fitting must leave the source bitmap's pixels unchanged.
        assertEquals(BLUE, picture.getPixel(100, 50));
    }

    @Test
    public void autoEraseUndoWithoutItsSnapshotKeepsTheErasedPicture() throws Exception {
        // A file where the Temp folder goes makes every snapshot write fail.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Temp")).close();
        start(blue());
        click(R.id.auto_erase);
        touch(MotionEvent.ACTION_DOWN, 30, 150);
        touch(MotionEvent.ACTION_UP, 30, 150);
        // Undo finds no snapshot to go back to, so the erased picture must remain.
        click(R.id.undo);
        assertEquals(0, Color.alpha(done().getPixel(110, 60)));

        // Static fields of EraseImage are set by hand for a view built outside the activity: plain
        // views for both layouts, zoom off and auto erase on.
        EraseImage.eraser_seekbar_layout = EraseImage.threshold_layout = new View(activity);
        EraseImage.flag_zoom = false;
        EraseImage.Auto_Erase = true;
        // touch() sends to whatever the image field holds, so the events below reach this new
        // view.
        image = new SIVTJW(activity, blue(), 1);
        touch(MotionEvent.ACTION_DOWN, 30, 150);
        touch(MotionEvent.ACTION_UP, 30, 150);
        ((SIVTJW) image).reDrawUndo();
        assertEquals(0, Color.alpha(drawn(image).getPixel(110, 60)));
    }

    @Test
    public void resizeBeforeAnyPinchKeepsThePicture() {
        ScaleImageView view = new ScaleImageView(RuntimeEnvironment.getApplication(), blue(), 1);
        SIVTJW twin = new SIVTJW(RuntimeEnvironment.getApplication(), blue(), 1);
        // Called on views that have never been pinched.
        view.ResizeBitmap();
        twin.ResizeBitmap();
        // Drains any work the resize posted before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        // A point inside the drawn view must still be blue.
        assertEquals(BLUE, drawn(view).getPixel(110, 200));
        assertEquals(BLUE, drawn(twin).getPixel(110, 200));
    }
}
