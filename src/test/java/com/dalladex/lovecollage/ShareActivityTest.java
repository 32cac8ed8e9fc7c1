/*
 * Tests ShareActivity under Robolectric through Share, a subclass whose ping probe answers from a
 * static flag, and through a WallpaperManager shadow that keeps the system bitmap. setUp writes a
 * 4 by 3 red PNG with one blue pixel to external storage and hands its file URI to the screen as
 * the "imageToShare-uri" extra. Each test starts the screen, clicks a button or dialog view, then
 * checks the started intent, toast, dialog, shared preferences or views. AsyncTasks go to a paused
 * executor, so open() brings the screen up with the ping still queued, and start() then runs that
 * queued work and idles the main looper to deliver its result.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * ShareActivity whose ping probe (isOnline) answers from the test, so no test pings out. It
     * notes the thread the probe ran on.
     */
    public static class Share extends ShareActivity {
        /**
         * These fields are static because Robolectric builds the activity itself, so the test
         * cannot hand values to the instance; open() sets them before each build.
         */
        static boolean online;
        /**
         * Stays null until the probe runs, which lets a test tell whether the ping has run yet
         * and, once it has, which thread ran it.
         */
        static Thread pingThread;

        @Override
        public Boolean isOnline() {
            // Records the calling thread so a test can compare it with the main looper's thread.
            pingThread = Thread.currentThread();
            return online;
        }
    }

    /**
     * Robolectric 4.18.1's own ShadowWallpaperManager names an SDK 36 class and fails to load on
     * SDK 35, so this keeps the bitmap that WallpaperManager.setBitmap hands on.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        static Bitmap system;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            // Only a call that includes the system flag replaces the kept bitmap; a call for the
            // lock screen alone leaves it as it was.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
                system = fullImage;
            }
            return 1;
        }
    }

    private Context app;
    private String uri;
    /** Runs the screen's background tasks (the ping) only when the test says so. */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // This must happen before any activity starts, so that the screen's AsyncTasks queue on
        // background instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        app = RuntimeEnvironment.getApplication();
        // A 4 by 3 picture with one blue pixel at (1, 2) lets the wallpaper test check both the
        // size and where a single pixel ends up.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        picture.setPixel(1, 2, Color.BLUE);
        File f = new File(Environment.getExternalStorageDirectory(), "share.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tests compare each intent's EXTRA_STREAM with Uri.parse of this string.
        uri = Uri.fromFile(f).toString();
    }

    @After
    public void tearDown() {
        background.shutdown();
    }

    private Share open(boolean online) {
        // Set before the build, since the ping reads these once background work runs.
        Share.online = online;
        Share.pingThread = null;
        Intent i = new Intent(app, Share.class).putExtra("imageToShare-uri", uri);
        Share a = Robolectric.buildActivity(Share.class, i).setup().get();
        // Idling delivers work posted to the main thread during setup, such as the ad stubs' load
        // failures, which reach their listeners through a Handler on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Share start(boolean online) {
        Share a = open(online);
        // runAll runs the queued ping on the executor; the idle that follows delivers the work it
        // posts back to the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private void goOffline() {
        // With no active network info, the ConnectivityManager reports no network, which the
        // house-ad tests need.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Registers a launcher entry for pkg so that package-manager queries for its launch intent
     * find it; until this is called the package has none.
     */
    private void installLauncher(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
    }

    @Test
    public void shareButtonOpensChooserWithTheImageStream() {
        // Offline, no rate dialog opens (see rateDialogStaysAwayWhenOfflineOrClosed), so the click
        // goes to the activity's own button.
        ShareActivity a = start(false);
        a.findViewById(R.id.multiple).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent inside its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.parse(uri), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookSendsTheImageToTheFacebookApp() {
        ShareActivity a = start(false);
        a.findViewById(R.id.facebook).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("image/png", sent.getType());
        assertEquals(Uri.parse(uri), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookMissingFallsBackToTheWebSharer() {
        ShareActivity a = start(false);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                        + "https://play.google.com/store/apps/details?id=com.dalladex.lovecollage")), browser());
        a.findViewById(R.id.facebook).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // Only the prefix of the URL is checked.
        assertTrue(sent.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertEquals(Uri.parse(uri), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static ResolveInfo browser() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "org.example.browser";
        ri.activityInfo.name = "org.example.browser.Main";
        return ri;
    }

    @Test
    public void instagramSendsTheImageWhenInstalledElseToasts() {
        ShareActivity a = start(false);
        a.findViewById(R.id.instagram).performClick();
        // The package is not installed yet, so no intent is started and a toast shows instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Instagram not installed,Please try later  ", ShadowToast.getTextOfLatestToast());

        installLauncher("com.instagram.android");
        a.findViewById(R.id.instagram).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.parse(uri), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperGetsThePicturesPixels() {
        // The shadow's field is static and shared by every test, so it is cleared before this one
        // reads it.
        WallpaperShadow.system = null;
        ShareActivity a = start(false);
        a.findViewById(R.id.wallpaper).performClick();
        Bitmap wall = WallpaperShadow.system;
        assertEquals(4, wall.getWidth());
        assertEquals(3, wall.getHeight());
        // Blue at (1, 2) and red at (0, 0), at the same 4 by 3 size, show the wallpaper holds the
        // picture's own pixels.
        assertEquals(Color.BLUE, wall.getPixel(1, 2));
        assertEquals(Color.RED, wall.getPixel(0, 0));
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedHouseAdShowsOfflineAndItsButtonOpensTheStore() {
        // Stores one house ad with a green main image and a yellow icon; the "ad_name" preference
        // below names it by its title.
        DBHelperAd db = new DBHelperAd(app).open();
        db.insertImage(DatabaseTest.png(Color.GREEN), DatabaseTest.png(Color.YELLOW), "Heart Frames", "Free frames", "com.example.frames");
        db.close();
        // commit writes at once, so the value is in place before the activity reads it.
        app.getSharedPreferences("Myadvers", Context.MODE_PRIVATE).edit().putString("ad_name", "Heart Frames").commit();
        goOffline();

        ShareActivity a = start(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_view).getVisibility());
        assertEquals("Heart Frames", ((TextView) a.findViewById(R.id.ad_app_title)).getText().toString());
        assertEquals("Free frames", ((TextView) a.findViewById(R.id.sponsored_app_label)).getText().toString());
        Bitmap main = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.admainimage)).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, main.getPixel(0, 0));
        Bitmap icon = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ad_app_icon)).getDrawable()).getBitmap();
        assertEquals(Color.YELLOW, icon.getPixel(0, 0));

        a.findViewById(R.id.ad_app_call_to_action).performClick();
        // The call-to-action button opens the store page for the package stored with the ad.
        assertEquals("market://details?id=com.example.frames", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseAdCardHidesOfflineWhenNoneStored() {
        goOffline();
        ShareActivity a = start(false);
        // With nothing stored the card is INVISIBLE, and its title view is not in the view
        // hierarchy at all.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.card_view).getVisibility());
        assertNull(a.findViewById(R.id.ad_app_title));

    }

    @Test
    public void rateNowStoresTheAnswerAndTheDialogStopsShowing() {
        // An online probe leads to the rate dialog once start() has run the ping.
        ShareActivity a = start(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.animation_view));

        dialog.findViewById(R.id.rate_now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("IsFirstTimeclicked",
                app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("isFirstTime", null));
        assertEquals("market://details?id=com.dalladex.lovecollage", shadowOf(a).getNextStartedActivity().getDataString());

        // Clears the recorded dialogs; with the preference now stored, a second start opens no
        // dialog.
        ShadowDialog.reset();
        start(true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pingRunsOffTheUiThreadAfterTheScreenIsUpThenTheDialogShows() {
        open(true);
        // After open() alone the probe has not run and no dialog exists, because the ping waits on
        // the paused executor.
        assertNull(Share.pingThread);
        assertNull(ShadowDialog.getLatestDialog());

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Looper.getMainLooper().getThread(), Share.pingThread);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedInterstitialLoadsEmptyTheSharedSlotsSoTheNextScreenLoadsAgain() {
        // Both slots are emptied first; the ad stubs fail every load with no fill, and after the
        // screen handles those failures both slots are expected to be null.
        MyApplicationClass.interstitialAd_facebook = null;
        MyApplicationClass.interstitialAd_admob = null;
        start(false);
        assertNull(MyApplicationClass.interstitialAd_facebook);
        assertNull(MyApplicationClass.interstitialAd_admob);
    }

    @Test
    public void rateDialogStaysAwayWhenOfflineOrClosed() {
        start(false);
        assertNull(ShadowDialog.getLatestDialog());

        // A second, online start in the same test; closing its dialog with close_view stores no
        // answer, unlike rate now.
        start(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
        assertNull(app.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString("isFirstTime", null));
    }
}
