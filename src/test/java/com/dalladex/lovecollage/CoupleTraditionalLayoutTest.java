/*
 * Drives the couple screen under Robolectric with native graphics. Each test answers the screen's
 * outgoing intents itself (gallery pick, CropView, EraseImage) with PNG files written to external
 * storage, then inspects the shown bitmaps, image matrices, dialogs and the next started activity.
 * setUp registers the media provider before building the activity. setFace chains the gallery
 * pick, the in-screen crop and the CropView result in the order the screen asks for them. Faces
 * are split into two coloured halves, so the colour found at either edge shows flips and
 * placement.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoupleTraditionalLayoutTest {
    /**
     * Opaque ARGB colours for the two halves of the man's face; because the halves differ, a pixel
     * at either edge shows whether the image was mirrored.
     */
    private static final int MAN_LEFT = 0xFFFFFFFF, MAN_RIGHT = 0xFF0000FF;
    /**
     * One colour for the whole woman's face, so any of her pixels identifies her image in the
     * composite.
     */
    private static final int WOMAN = 0xFF00FF00;

    private CoupleTraditionalLayout activity;
    private ImageView men, women;

    @Before
    public void setUp() {
        // Must run before the activity is built, so any media insert the screen makes while saving
        // goes to the permissive provider from CropViewTest.
        CropViewTest.mediaStoreTakesFilePaths();
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // and the ids below resolve.
        activity = Robolectric.buildActivity(CoupleTraditionalLayout.class).setup().get();
        men = activity.findViewById(R.id.men);
        women = activity.findViewById(R.id.women);
    }

    private static File png(String name, Bitmap b) throws Exception {
        // Files go to the external storage root; names are reused, and FileOutputStream truncates,
        // so a later face.png replaces the earlier one.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Lossless PNG keeps exact ARGB values, so pixel asserts after decoding compare equal.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A 40x30 face: left half `left`, right half `right`. */
    private static Bitmap face(int left, int right) {
        // The whole bitmap is painted with the right colour first, then columns 0 to 19 are
        // overwritten; on a 40-wide bitmap that is exactly the left half.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 30; y++) {
                b.setPixel(x, y, left);
            }
        }
        return b;
    }

    private void idle(long ms) {
        // Advances the paused main looper by the given time so posted and delayed work in the
        // screen runs before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the button and answers the gallery pick with a magenta photo. */
    private void pickFromGallery(View button) throws Exception {
        button.performClick();
        // getNextStartedActivity pops the queued intent, so each call sees only intents started
        // since the previous one.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // receiveResult finds the request code the screen used by this intent object, so the
        // intent popped above must be passed back as it is.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png("photo.png", photo))));
    }

    /** Runs gallery pick, frame crop and CropView for one face; returns CropView's intent. */
    private Intent setFace(int button, Bitmap face) throws Exception {
        pickFromGallery(activity.findViewById(button));
        // After the pick, the screen shows its own crop panel before handing off to CropView.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        activity.findViewById(R.id.done_crop).performClick();
        // A second of looper time lets the screen finish its work after the done tap before the
        // CropView intent is read.
        idle(1000);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The path goes under out_put, the same key CropView returns in CropViewTest.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("out_put", png("face.png", face).getPath()));
        return crop;
    }

    private static Bitmap shown(ImageView v) {
        // Expects a BitmapDrawable; any other drawable type fails the cast.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Builds one event with a pointer per coordinate pair, pointer i getting id i; for
     * POINTER_DOWN and POINTER_UP the caller must already put the pointer index into the action.
     */
    private static void touch(View v, int action, float[]... points) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Down time and event time are both now, meta state 0, precision 1, device and flags 0;
        // dispatchTouchEvent routes the event as the framework would.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, points.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cropResultBecomesTheMansFace() throws Exception {
        Intent crop = setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));

        assertEquals(CropView.class.getName(), crop.getComponent().getClassName());
        // Cat_no 1 is what the screen sends for the man, as eraser_cat_no 1 is in the erase test.
        assertEquals(1, crop.getIntExtra("Cat_no", 0));
        File saved = new File(crop.getStringExtra("crop_image"));
        // The man's picture is staged as temp_101.png; the composite in the done test is
        // temp_100.png.
        assertEquals("temp_101.png", saved.getName());
        // The staged file still holds the magenta gallery photo, not the face.
        assertEquals(Color.MAGENTA, BitmapFactory.decodeFile(saved.getPath()).getPixel(5, 5));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());

        Bitmap man = shown(men);
        // The top-left and bottom-right corners fall in opposite halves, so both checks together
        // show the face is unmirrored.
        assertEquals(MAN_LEFT, man.getPixel(0, 0));
        assertEquals(MAN_RIGHT, man.getPixel(man.getWidth() - 1, man.getHeight() - 1));
        // Setting the man leaves the woman's slot empty.
        assertNull(women.getDrawable());
    }

    @Test
    public void doneSavesTheCompositeAndOpensEffectsAndStickers() throws Exception {
        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));
        setFace(R.id.second_image, face(WOMAN, WOMAN));

        activity.findViewById(R.id.done).performClick();
        // Half a second of looper time lets the composite be drawn and saved before the next
        // intent is read.
        idle(500);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsAndStickers.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("image_Uri"));
        assertEquals("temp_100.png", file.getName());
        Bitmap composite = BitmapFactory.decodeFile(file.getPath());
        View root = activity.findViewById(R.id.rootLayout);
        // The saved composite has the root layout's size, so view positions can be used as pixel
        // positions in it.
        assertEquals(root.getWidth(), composite.getWidth());
        assertEquals(root.getHeight(), composite.getHeight());
        // Faces at the top of each half, the first frame's outfit band at the bottom.
        assertEquals(MAN_LEFT, composite.getPixel(2, 2));
        // Two pixels right of the woman's slot's left edge falls inside her face.
        assertEquals(WOMAN, composite.getPixel(women.getLeft() + 2, 2));
        // Two rows above the bottom, in the middle column, the frame's colour must show, not
        // either face.
        assertEquals(0xFFC62828, composite.getPixel(composite.getWidth() / 2, composite.getHeight() - 2));
    }

    @Test
    public void doneWithoutAFaceNamesTheMissingOne() throws Exception {
        // With no face set, the dialog names both.
        activity.findViewById(R.id.done).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Select both man and woman face image to proceed!",
                shadowOf(dialog).getMessage().toString());

        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));
        activity.findViewById(R.id.done).performClick();
        idle(500);
        // With only the man set, done starts nothing and the dialog names the woman alone.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Select woman face image to proceed!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void flipMirrorsTheFaceAndBack() throws Exception {
        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));
        // Kept to check that a second flip restores the first bitmap pixel for pixel.
        Bitmap before = shown(men);

        activity.findViewById(R.id.flip_boy).performClick();
        Bitmap flipped = shown(men);
        int w = flipped.getWidth();
        // After one flip, the top-left pixel comes from the former right half and the top-right
        // from the former left.
        assertEquals(MAN_RIGHT, flipped.getPixel(0, 0));
        assertEquals(MAN_LEFT, flipped.getPixel(w - 1, 0));

        activity.findViewById(R.id.flip_boy).performClick();
        // sameAs compares size, config and pixels, so two flips give back the original exactly.
        assertTrue(before.sameAs(shown(men)));
    }

    @Test
    public void skinSwatchTintsTheTouchedFace() throws Exception {
        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));
        // The woman gets an all-MAN_LEFT face so the tint is measured against a known base colour.
        setFace(R.id.second_image, face(MAN_LEFT, MAN_LEFT));

        // A down and up on the woman selects her as the face the swatch applies to.
        touch(women, MotionEvent.ACTION_DOWN, new float[]{5, 5});
        touch(women, MotionEvent.ACTION_UP, new float[]{5, 5});
        // Swatch 3 is F1C27D; white multiplied by it gives the swatch colour.
        activity.findViewById(R.id.skin_color_scrollview).findViewById(3).performClick();

        // The view is drawn into a new bitmap because a colour filter acts while drawing, not on
        // the bitmap the view holds.
        Bitmap drawn = Bitmap.createBitmap(women.getWidth(), women.getHeight(), Bitmap.Config.ARGB_8888);
        women.draw(new Canvas(drawn));
        assertEquals(0xFFF1C27D, drawn.getPixel(2, 2));
        // The man was not touched, so he stays without a colour filter.
        assertNull(men.getColorFilter());
    }

    @Test
    public void frameAndBackgroundButtonsChangeTheShownImages() {
        ImageView frame = activity.findViewById(R.id.frame_imageView);
        ImageView bg = activity.findViewById(R.id.bg_imagevView);

        // Buttons in the strips are found by small numeric ids; frame id 3 maps to cimg_3 and
        // background id 5 to bg_5.
        activity.findViewById(R.id.frames_button_scroll).findViewById(3).performClick();
        activity.findViewById(R.id.background_button_scroll).findViewById(5).performClick();

        // Decoding the same drawable here gives the same bitmap, so sameAs holds when the screen
        // shows that resource.
        assertTrue(shown(frame).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.cimg_3)));
        assertTrue(shown(bg).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_5)));
    }

    @Test
    public void galleryBackgroundIsCroppedAndShown() throws Exception {
        // Button 0 of the background strip opens the gallery rather than a stock background.
        pickFromGallery(activity.findViewById(R.id.background_button_scroll).findViewById(0));
        // Backgrounds use a second crop header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Header_Layout2).getVisibility());

        // Lets the crop panel settle before done_crop2 is pressed.
        idle(300);
        activity.findViewById(R.id.done_crop2).performClick();
        Bitmap bg = shown((ImageView) activity.findViewById(R.id.bg_imagevView));
        // The cropped background has a 480 to 800 width-to-height ratio within 0.01 even though
        // the photo is 100x100 square, and its middle is still magenta.
        assertEquals(480 / 800.0, bg.getWidth() / (double) bg.getHeight(), 0.01);
        assertEquals(Color.MAGENTA, bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void eraseResultReplacesTheFace() throws Exception {
        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));

        activity.findViewById(R.id.erase_boy).performClick();
        idle(300);
        // The erase button opens EraseImage with eraser_cat_no 1 and the man's staged picture.
        Intent erase = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseImage.class.getName(), erase.getComponent().getClassName());
        assertEquals(1, erase.getIntExtra("eraser_cat_no", 0));
        // The same temp_101.png the crop step wrote.
        assertTrue(erase.getStringExtra("erase_image_Uri").endsWith("temp_101.png"));

        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, new Intent()
                .putExtra("out_put_eraser", png("erased.png", face(WOMAN, WOMAN)).getPath()));
        // The file EraseImage returns replaces the man's face, so his top-left pixel now has the
        // woman's colour.
        assertEquals(WOMAN, shown(men).getPixel(0, 0));
    }

    @Test
    public void fingersMoveTurnAndZoomTheFaceAboutItsCentre() throws Exception {
        setFace(R.id.first_image, face(MAN_LEFT, MAN_RIGHT));
        Bitmap man = shown(men);
        // The bitmap's centre in image coordinates; mapping it through the image matrix shows
        // where the face's middle lands.
        float[] centre = {man.getWidth() / 2f, man.getHeight() / 2f};

        // One finger drags by (30, 40).
        touch(men, MotionEvent.ACTION_DOWN, new float[]{50, 50});
        // The move is 30 right and 40 down from the down point, so the matrix gains a translation
        // of exactly (30, 40).
        touch(men, MotionEvent.ACTION_MOVE, new float[]{80, 90});
        touch(men, MotionEvent.ACTION_UP, new float[]{80, 90});
        // Cloned because mapPoints overwrites its array and centre is reused below.
        float[] moved = centre.clone();
        men.getImageMatrix().mapPoints(moved);
        assertEquals(centre[0] + 30, moved[0], 0.01f);
        assertEquals(centre[1] + 40, moved[1], 0.01f);

        // Two fingers turn a quarter clockwise about their unchanged midpoint.
        touch(men, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        // The second finger at (200, 100) makes a horizontal pair 100 px apart with midpoint (150,
        // 100).
        touch(men, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{100, 100}, new float[]{200, 100});
        // The fingers are now at (150, 50) and (150, 150): same midpoint, same distance, but
        // vertical, a quarter turn clockwise with y pointing down.
        touch(men, MotionEvent.ACTION_MOVE, new float[]{150, 50}, new float[]{150, 150});
        Matrix m = men.getImageMatrix();
        float[] x = {1, 0};
        // mapVectors ignores translation, so x mapping to (0, 1) means a pure quarter turn with
        // scale 1.
        m.mapVectors(x);
        assertEquals(0, x[0], 0.01f);
        assertEquals(1, x[1], 0.01f);
        float[] turned = centre.clone();
        m.mapPoints(turned);
        // The mapped centre equals its position after the drag, so the turn left the face's middle
        // in place.
        assertEquals(moved[0], turned[0], 0.01f);
        assertEquals(moved[1], turned[1], 0.01f);
        touch(men, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{150, 50}, new float[]{150, 150});
        touch(men, MotionEvent.ACTION_UP, new float[]{150, 50});

        // Two fingers spread from 300 to 450 px apart about the same midpoint: 1.5 times larger.
        touch(men, MotionEvent.ACTION_DOWN, new float[]{150, 50});
        touch(men, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{150, 50}, new float[]{150, 150});
        // This first move spreads the fingers from 100 to 300 px; the assert below expects 1.5,
        // the ratio 450 / 300 of the next move alone.
        touch(men, MotionEvent.ACTION_MOVE, new float[]{150, -50}, new float[]{150, 250});
        touch(men, MotionEvent.ACTION_MOVE, new float[]{150, -125}, new float[]{150, 325});
        m = men.getImageMatrix();
        float[] y = {0, 1};
        m.mapVectors(y);
        // The quarter turn is still in the matrix, so the unit y vector maps to (-1.5, 0): turned
        // onto negative x and scaled 1.5.
        assertEquals(-1.5f, y[0], 0.01f);
        float[] zoomed = centre.clone();
        m.mapPoints(zoomed);
        // The centre is still fixed, so the zoom is also about the face's middle.
        assertEquals(moved[0], zoomed[0], 0.01f);
        assertEquals(moved[1], zoomed[1], 0.01f);
    }
}
