/*
 * Drives the collage editor under Robolectric with native graphics as a user would, using
 * Robolectric shadows to answer gallery and camera requests and to read toasts and started
 * activities. Each test begins from start(), which sets up a fresh EditImageActivity, drains the
 * main looper and then fetches the collage fragment by its tag. The helpers pick and click also
 * drain the looper after acting, so posted work has run before anything is asserted. Pictures are
 * split into red and blue halves so a mirror or an effect shows in single pixels, and slot
 * matrices are read back as nine floats to check pan and zoom. Several tests read static fields of
 * EditImageActivity.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The love collage screen driven as a user would: pick pictures, zoom, effects, flip, stickers,
 * text, save and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    /**
     * Kept besides the activity so a test can run the activity through pause, stop and destroy
     * before building a new one.
     */
    private ActivityController<EditImageActivity> screen;
    private EditImageActivity activity;
    /**
     * The collage fragment holding the two picture slots; its fields userimage1 and userimage2 are
     * the left and right slots.
     */
    private FragmentClass fragment;

    @Before
    public void start() {
        // setup() runs create, start, resume and visible, so the layout and its click listeners
        // exist before any test touches them.
        screen = Robolectric.buildActivity(EditImageActivity.class).setup();
        activity = screen.get();
        // Drains queued work first, because fragment transactions are committed asynchronously and
        // the tag lookup could otherwise find nothing.
        idle();
        fragment = (FragmentClass) activity.getFragmentManager().findFragmentByTag("HELLO");
    }

    private static void idle() {
        // Runs every task already due on the main looper, so work the activity posted has happened
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture whose left half is red and right half blue, so a mirror shows. */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns from w / 2 on are painted blue: for w = 100, columns 0 to 49 stay red and 50 to
        // 99 turn blue; for an odd w = 5 the blue half is the wider one, columns 2 to 4.
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, Color.BLUE);
            }
        }
        return b;
    }

    /** Taps a picture picker and answers the gallery with the given picture. */
    private void pick(int pickerId, Bitmap picture) throws Exception {
        // Named after the picker, so the left and right pickers never share a file; picking again
        // with the same picker overwrites its file.
        File file = new File(activity.getFilesDir(), "pick" + pickerId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the red and blue pixels come back exactly, which the exact pixel
            // checks rely on; the quality argument is ignored for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(pickerId).performClick();
        // Takes the request the click started; the activity is expected to wrap its gallery
        // request in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers that exact request as the gallery would, with a file URI as data, so the
        // activity's result handler gets the request code it used.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static Bitmap shown(View slot) {
        // Assumes the slot is a TouchImageView showing a BitmapDrawable; anything else fails the
        // test with a ClassCastException.
        return ((BitmapDrawable) ((TouchImageView) slot).getDrawable()).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, float x, float y) {
        // Down and up share one time and one point, so the view sees a tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ViewGroup canvas() {
        return (ViewGroup) activity.findViewById(R.id.relative);
    }

    private int count(Class<?> type) {
        int n = 0;
        // isInstance also counts subclasses of the given type.
        for (int i = 0; i < canvas().getChildCount(); i++) {
            if (type.isInstance(canvas().getChildAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pickedPicturesShowInTheirSlots_tooSmallIsRefused() throws Exception {
        // The 10 x 40 picture is expected to be refused: the slot stays hidden and a toast says
        // so.
        pick(R.id.text_leftImage, halves(10, 40));
        assertEquals(View.INVISIBLE, fragment.userimage1.getVisibility());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());

        // A 100 x 60 picture is taken and its top-left pixel lies in the red half; the right slot
        // must still be hidden, as only the left one was picked.
        pick(R.id.text_leftImage, halves(100, 60));
        assertEquals(View.VISIBLE, fragment.userimage1.getVisibility());
        assertEquals(Color.RED, shown(fragment.userimage1).getPixel(0, 0));
        assertEquals(View.INVISIBLE, fragment.userimage2.getVisibility());

        pick(R.id.text_rightImage, halves(10, 40));
        assertEquals(View.INVISIBLE, fragment.userimage2.getVisibility());
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());

        // The last column of the shown right picture lies in its blue half.
        pick(R.id.text_rightImage, halves(60, 100));
        assertEquals(View.VISIBLE, fragment.userimage2.getVisibility());
        Bitmap right = shown(fragment.userimage2);
        assertEquals(Color.BLUE, right.getPixel(right.getWidth() - 1, 0));
    }

    @Test
    public void zoomSliderScalesTheActiveSlot() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        click(R.id.adjust);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar_zoom).getVisibility());

        // Progress 200000 is expected to mean a scale of 2, and 300000 below a scale of 3.
        EditImageActivity.zoom_seekbar.setProgress(200000);
        // Scaling by s about a centre c gives a translation of c - s * c; with s = 2 and c = width
        // / 2 that is -width / 2, the value checked next.
        float[] values = matrixOf(fragment.userimage1);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);
        // The picture is scaled about its centre.
        assertEquals(-shown(fragment.userimage1).getWidth() / 2f, values[Matrix.MTRANS_X], 0.01f);

        // 0.1 and below leave the matrix as it was.
        EditImageActivity.zoom_seekbar.setProgress(5000);
        // Progress 5000 would be a scale of 0.05, so the scale of 2 set above must remain.
        assertEquals(2f, matrixOf(fragment.userimage1)[Matrix.MSCALE_X], 0.001f);

        // The right picture, once picked, is the active one and zooms about its own centre.
        pick(R.id.text_rightImage, halves(60, 100));
        // Now the right slot is active: with s = 3 about c = height / 2 the translation is c - 3 *
        // c = -height, as checked below.
        EditImageActivity.zoom_seekbar.setProgress(300000);
        values = matrixOf(fragment.userimage2);
        assertEquals(3f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-shown(fragment.userimage2).getHeight(), values[Matrix.MTRANS_Y], 0.01f);

        // A new right picture starts unzoomed, as a new left one does.
        pick(R.id.text_rightImage, halves(60, 100));
        // Unit scale and zero translation show the earlier zoom of 3 was dropped for the new
        // picture.
        values = matrixOf(fragment.userimage2);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void cameraPhotoIsPlacedInTheLeftSlot() throws Exception {
        // Called directly on the fragment, so the camera request starts without pressing any
        // button.
        fragment.openCamera();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera writes to the URI its request names, so the test writes a picture there
        // itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // JPEG is lossy, which is why the pixel check below allows a range instead of exact
            // red.
            halves(100, 60).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // No data intent, so the activity has to read the picture from the output file instead.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.VISIBLE, fragment.userimage1.getVisibility());
        // (5, 5) lies in the red half of the picture.
        int pixel = shown(fragment.userimage1).getPixel(5, 5);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
    }

    /** A touch event with one pointer per x, y pair. */
    private static MotionEvent event(int action, float... xy) {
        // Values are read in x, y pairs; an odd trailing value is dropped by the integer division.
        // Pointer ids run 0 to n - 1, matching their indexes.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] matrixOf(View slot) {
        // Filled in row-major order and read back through Matrix.MSCALE_X, MTRANS_X and the like.
        float[] values = new float[9];
        ((TouchImageView) slot).getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void slotPansAndPinchZooms_neverBelowTheFrameMinimum() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        TouchImageView slot = fragment.userimage1;
        // A one-finger drag from (50, 50) to (70, 60) is expected to translate the picture by
        // exactly the finger's (20, 10).
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 70, 60));
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 70, 60));
        assertEquals(20f, matrixOf(slot)[Matrix.MTRANS_X], 0.01f);
        assertEquals(10f, matrixOf(slot)[Matrix.MTRANS_Y], 0.01f);

        // Pointer-down with index 1 packed into the action's index bits: the second finger joins.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 100));
        // The two fingers start 200 px apart; the moves spread them to 240 and then 360 px, after
        // which the test expects a scale of 1.5.
        slot.dispatchTouchEvent(event(secondDown, 0, 100, 200, 100));
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -20, 100, 220, 100));
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -80, 100, 280, 100));
        assertEquals(1.5f, matrixOf(slot)[Matrix.MSCALE_X], 0.01f);
        // Bringing the fingers to 216 px apart would shrink the picture, but the scale must stop
        // at ConstantValues.minscale1.
        slot.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, -8, 100, 208, 100));
        assertEquals(ConstantValues.minscale1, matrixOf(slot)[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void effectChangesThePixels_firstFilterRestoresThem() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        // (10, 10) is a red pixel; its value before any effect is the reference.
        int original = shown(fragment.userimage1).getPixel(10, 10);
        click(R.id.effects);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());

        click(R.id.Filter2);
        assertNotEquals(original, shown(fragment.userimage1).getPixel(10, 10));

        // Filter1 must restore the exact original pixel, not an approximation of it.
        click(R.id.Filter1);
        assertEquals(original, shown(fragment.userimage1).getPixel(10, 10));
    }

    @Test
    public void eachPictureKeepsItsOwnEffect_noneCarriesIntoTheNextEditor() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        pick(R.id.text_rightImage, halves(60, 100));
        // Applies to the right picture, the active one after the last pick.
        click(R.id.Filter2);
        pick(R.id.text_leftImage, halves(100, 60));
        click(R.id.Filter1);
        // myFilter1 is static, so it survives the activity being destroyed below.
        assertNotNull(EditImageActivity.myFilter1);

        // Tears the first editor down fully; start() then builds a fresh one and replaces the
        // screen, activity and fragment fields.
        screen.pause().stop().destroy();
        start();
        pick(R.id.text_rightImage, halves(60, 100));
        click(R.id.flip);
        // A plain mirror puts the picture's blue right edge at (0, 0); an effect carried over from
        // the last editor would change that pixel.
        assertEquals(Color.BLUE, shown(fragment.userimage2).getPixel(0, 0));
    }

    @Test
    public void flipMirrorsThenRestoresTheActivePicture() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        Bitmap before = shown(fragment.userimage1);
        // Index of the last column, where the original picture is blue.
        int right = before.getWidth() - 1;

        click(R.id.flip);
        assertEquals(Color.BLUE, shown(fragment.userimage1).getPixel(0, 0));
        assertEquals(Color.RED, shown(fragment.userimage1).getPixel(right, 0));

        // A second flip is expected to undo the first.
        click(R.id.flip);
        assertEquals(Color.RED, shown(fragment.userimage1).getPixel(0, 0));
    }

    @Test
    public void imageToolsAndSaveNeedPictures() {
        click(R.id.effects);
        assertEquals("Please select Image", ShadowToast.getTextOfLatestToast());
        // The tools panel must stay hidden while there is nothing to edit.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linear1).getVisibility());

        click(R.id.save);
        assertEquals("Please select both images", ShadowToast.getTextOfLatestToast());
        // Lets delayed work run for two seconds, so a share screen started late would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stickerIsPlacedAndDeleted_eleventhIsRefused() {
        click(R.id.stickers);
        // The scroll view's only child is the grid of stickers, each tagged with its index.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sticker_scrollview)).getChildAt(0);
        assertEquals(40, grid.getChildCount());
        // findViewWithTag compares with equals, so the boxed Integer 3 matches a view tagged with
        // 3.
        grid.findViewWithTag(3).performClick();
        idle();
        // Picking a sticker closes the sticker panel and adds one StickerView1 to the canvas.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rel_sticker).getVisibility());
        assertEquals(1, count(StickerView1.class));

        // The delete handle sits on the sticker's top-left corner; the sticker starts centred.
        StickerView1 sticker = EditImageActivity.mCurrentView;
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_3);
        // The art is centred in the sticker view, so its top-left corner lies half the size
        // difference in from each edge.
        touch(sticker, (sticker.getWidth() - art.getWidth()) / 2f, (sticker.getHeight() - art.getHeight()) / 2f);
        assertEquals(0, count(StickerView1.class));

        // Adds stickers 0 to 10, eleven in all; the grid is looked up afresh after each click
        // reopens the panel.
        for (int i = 0; i < 11; i++) {
            click(R.id.stickers);
            ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.sticker_scrollview)).getChildAt(0))
                    .findViewWithTag(i).performClick();
        }
        // Only ten are kept; the eleventh is refused with a toast.
        assertEquals(10, count(StickerView1.class));
        assertEquals("Please remove some stickers to add more stickers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textToolsChangeOnlyWhatTheyAreFor() {
        click(R.id.addtext);
        // Static field holding the text sticker just added; its first child is the TextView that
        // shows the text.
        StickerTextView text = EditImageActivity.textView;
        TextView shown = (TextView) text.getChildAt(0);
        // With the size tool open, the seek bar textOpacoty_seek sets the text size.
        click(R.id.Text_size);
        ((SeekBar) activity.findViewById(R.id.textOpacoty_seek)).setProgress(30);
        float size = text.getTextSize();
        // Closing the size tool must not change the size again.
        click(R.id.Text_size);
        assertEquals(size, text.getTextSize(), 0.01f);

        int flags = shown.getPaintFlags();
        click(R.id.underline);
        // Only the underline bit may be added, every other paint flag kept; a second click removes
        // it again.
        assertEquals(flags | Paint.UNDERLINE_TEXT_FLAG, shown.getPaintFlags());
        click(R.id.underline);
        assertEquals(flags, shown.getPaintFlags());

        text.setText("Us\ntwo");
        // Recolouring letter by letter must keep the text itself, line break included.
        text.eachLetterDifferentColor();
        assertEquals("Us\ntwo", text.getText());
    }

    private static float widthIn(Typeface font) {
        // A fresh Paint at 40 px measures a fixed phrase, so two fonts with different glyph widths
        // give different results.
        Paint paint = new Paint();
        paint.setTypeface(font);
        paint.setTextSize(40);
        return paint.measureText("Love collage");
    }

    @Test
    public void textIsAddedEditedStyledAndDeleted() {
        click(R.id.addtext);
        assertEquals(1, count(StickerTextView.class));
        StickerTextView text = EditImageActivity.textView;
        View tools = activity.findViewById(R.id.linear_modifytextButton);
        assertEquals(View.VISIBLE, tools.getVisibility());

        // The edit handle opens the dialog with the text; its set button writes the text, empty
        // gives the hint.
        text.findViewWithTag("iv_edit").performClick();
        idle();
        // The dialog is a field of the activity, which is how the test reaches it after the click.
        DialogView_Window dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.textEdit_update)).setText("Us two");
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        assertEquals("Us two", text.getText());
        // Setting the text also closes the dialog; the second edit reuses the same dialog object.
        assertFalse(dialog.isShowing());
        text.findViewWithTag("iv_edit").performClick();
        ((EditText) dialog.findViewById(R.id.textEdit_update)).setText("");
        dialog.findViewById(R.id.setText_inStickerView).performClick();
        // An empty entry is replaced by the hint text.
        assertEquals("Double tap to Edit", text.getText());

        // The colour panel opens first; color3 is expected to give red.
        click(R.id.changeColor);
        click(R.id.color3);
        TextView shown = (TextView) text.getChildAt(0);
        assertEquals(Color.RED, shown.getCurrentTextColor());

        // A picked font shows: the same words take another width.
        float before = widthIn(text.getFontType());
        click(R.id.font_changing);
        click(R.id.font5);
        // A width difference of more than 0.5 px is taken as a different font.
        assertNotEquals(before, widthIn(text.getFontType()), 0.5f);

        // The delete handle removes the text sticker, hides the text tools and the font panel, and
        // clears the static textView.
        text.findViewWithTag("iv_delete").performClick();
        idle();
        assertEquals(0, count(StickerTextView.class));
        assertEquals(View.INVISIBLE, tools.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.font_test).getVisibility());
        assertNull(EditImageActivity.textView);
    }

    @Test
    public void textToolsKeepTheirTextAfterAPhotoIsMoved() throws Exception {
        pick(R.id.text_leftImage, halves(100, 60));
        click(R.id.addtext);
        StickerTextView text = EditImageActivity.textView;
        click(R.id.Text_size);

        // The drag goes to the collage as a finger would: the frame on top sees it first.
        ViewGroup collage = (ViewGroup) fragment.getView();
        // The slot's frame is the image view's parent; its position in the collage gives the touch
        // point.
        View slot = (View) fragment.userimage1.getParent();
        // Half way across and a third of the way down the frame, so inside the slot.
        float x = slot.getX() + slot.getWidth() / 2f, y = slot.getY() + slot.getHeight() / 3f;
        collage.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        collage.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 15, y));
        collage.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 15, y));
        // The 15 px drag is expected to move the picture by 15 px from an untouched matrix.
        assertEquals(15f, matrixOf(fragment.userimage1)[Matrix.MTRANS_X], 0.01f);

        ((SeekBar) activity.findViewById(R.id.textOpacoty_seek)).setProgress(10);
        // The size tool must still drive the seek bar after the drag: progress 10 means 10 sp,
        // which is 10 times scaledDensity in pixels.
        assertEquals(10 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        click(R.id.bold);
        // The bold tool still reaches the same text sticker.
        assertTrue(text.isBold());
    }

    @Test
    public void saveWritesThePngOfTheCanvasAndOpensShare() throws Exception {
        CropViewTest.mediaStoreTakesFilePaths();
        pick(R.id.text_leftImage, halves(100, 60));
        pick(R.id.text_rightImage, halves(60, 100));
        click(R.id.save);
        // Saving finishes through posted work; a second of idle time lets it run and start the
        // share screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved file as a URI string, whose path is read back.
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the canvas's laid-out size.
        assertEquals(canvas().getWidth(), png.getWidth());
        assertEquals(canvas().getHeight(), png.getHeight());
        // The frame's own top-left pixel must appear at (1, 1) of the PNG, so the frame is drawn
        // into the saved picture.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_1).getPixel(0, 0);
        assertEquals(frameColour, png.getPixel(1, 1));
        assertTrue(saved.getPath().endsWith(".png"));
    }

    @Test
    public void failedWriteOpensNoShare_saveNeverOverwritesAnEarlierPicture() throws Exception {
        CropViewTest.mediaStoreTakesFilePaths();
        pick(R.id.text_leftImage, halves(100, 60));
        pick(R.id.text_rightImage, halves(60, 100));
        // Drops intents recorded while picking, so the check below sees only what save starts.
        shadowOf(activity).clearNextStartedActivities();
        // A file where the pictures' folder belongs makes the write fail.
        File folder = new File(Environment.getExternalStorageDirectory(), "LoveLocketAndRingPhotoFrames");
        // createNewFile returns true only if nothing had that name yet, so the test starts from a
        // known state.
        assertTrue(folder.createNewFile());
        click(R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Swaps the blocking file for a real folder, then fills it with names numbered 0 to 999.
        assertTrue(folder.delete() && folder.mkdir());
        for (int i = 0; i < 1000; i++) {
            assertTrue(new File(folder, "LoveLocketAndRingPhotoFrames_" + i + ".png").createNewFile());
        }
        click(R.id.save);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The thousand files remain and one more was added: the save found a free name rather than
        // overwriting one.
        assertEquals(1001, folder.list().length);
    }

    @Test
    public void backAsksBeforeLeaving() {
        View ask = activity.findViewById(R.id.DialogBoxLayout);
        // Back does not leave at once; it shows the question panel.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, ask.getVisibility());
        click(R.id.no);
        assertEquals(View.INVISIBLE, ask.getVisibility());
        // Answering no hides the panel and keeps the activity open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Answering yes finishes the activity.
        click(R.id.yes);
        assertTrue(activity.isFinishing());
    }
}
