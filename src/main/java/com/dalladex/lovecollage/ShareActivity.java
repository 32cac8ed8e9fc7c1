/*
 * Shows a finished collage, passed in as a URI string extra, with buttons to share it through a
 * chooser, Facebook or Instagram, or to set it as the wallpaper, and hosts banner, native and
 * interstitial ads around it. onCreate opens the image and wires the buttons only if it opens,
 * then uses a Facebook native ad when online or a house ad read from the local ad database when
 * offline; a failed Facebook native load falls back to an AdMob unified native ad. Interstitials
 * are shared with other screens through static slots on MyApplicationClass, which the load methods
 * fill at once and their listeners clear or reload. A background ping decides whether to show a
 * rate-us dialog, and its Rate Now button stores a marker in shared preferences that keeps the
 * dialog from showing again.
 */
package com.dalladex.lovecollage;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    ImageButton facebook,instagram,wallpaper,multipleshare;

    Dialog dialog;
    InterstitialAd mInterstitialAd;
    /**
     * Used once in onCreate to choose between the Facebook native ad and the stored house ad.
     */
    CheckInternet checkInternet = new CheckInternet();
    /**
     * Set by the NativeExpressAdView listener: true after a load succeeds, false after one fails.
     */
    boolean isAdLoaded;
    NativeExpressAdView mAdView;
    AdRequest adRequest;
    DBHelperAd dbHelper1;
    LinearLayout adLayout;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    AdView adView1;
    CardView cardView;
    /**
     * The current Facebook native ad; loadNativeAd replaces it on each call, onAdLoaded compares
     * against it to drop stale callbacks, and onDestroy releases it.
     */
    private NativeAd nativeAd;
    /**
     * The AdMob unified native ad shown last; the load listener destroys the previous one before
     * storing the new one, and onDestroy destroys the one left.
     */
    UnifiedNativeAd admob_nativeAd;
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    private AdChoicesView adChoicesView;
    private String TAG = ShareActivity.class.getSimpleName();
    String adappname = null;
    String adappsub = null;
    String adinstalllink = null;
    String adappicon = null;
    String admainicon = null;
    String myadurl = "http://203.0.113.10/nativead/nativead.json";
    /**
     * Kept so onDestroy can cancel the rate-us ping.
     */
    AsyncTask<Void, Void, Boolean> pingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_share);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/MARK SIMONSON - PROXIMA NOVA ALT REGULAR.OTF");
        // The typeface loaded from assets is handed to Parameters.setAppFont together with the
        // root view of the content.
        Parameters.setAppFont((ViewGroup) findViewById(android.R.id.content).getRootView(), type);

        // Runs before the views are looked up; it shows a shared interstitial only if one has
        // already finished loading, and otherwise starts loads for later calls.
        showFullscreenAd_Share();
        cardView = (CardView) findViewById(R.id.card_view);
        dbHelper1 = new DBHelperAd(this);
        facebook = (ImageButton)findViewById(R.id.facebook);
        instagram =(ImageButton) findViewById(R.id.instagram);
        wallpaper = (ImageButton) findViewById(R.id.wallpaper);
       multipleshare = (ImageButton) findViewById(R.id.multiple);

        dialog = new Dialog(this);
        // The extra must be set, and every share action parses it again. If the stream can't be
        // opened, a toast says so, no button gets a listener, and neither loadNativeAd nor the
        // offline house ad runs.
        String finalImage = getIntent().getStringExtra("imageToShare-uri");
        Uri uri = Uri.parse(finalImage);
        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not found", Toast.LENGTH_SHORT).show();
        }
        if (imageStream != null) {
            // The decoded bitmap is used only by the wallpaper listener, which captures it as a
            // final local; the share buttons pass the URI instead. BitmapFactory returns null when
            // the data can't be decoded.
            final Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The context field is set when the activity is constructed, so it is non-null here.
            // Online leads to the Facebook native ad (and AdMob if that fails); offline leads to
            // the house ad from the database.
            if(checkInternet.isConnectingToInternet(context))
            {
                loadNativeAd();
            }
            else{
                mycompadloadisoffline();
            }


            multipleshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareImage(v);
                }
            });

            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Instagram(v);
                }
            });

            wallpaper.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    // WallpaperManager.setBitmap replaces the home wallpaper with the decoded
                    // bitmap and throws IOException if it can't be written, which turns into the
                    // failure toast.
                    WallpaperManager wallpaperManager = WallpaperManager
                            .getInstance(getApplicationContext());

                    try {
                        wallpaperManager.setBitmap(imageBitmap);
                        Toast.makeText(getApplicationContext(),"Image set into WallPaper",Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Facebook(v);
                }
            });


        }
        // The banner is created and loaded whether or not the image opened.
        adView1 = new AdView(ShareActivity.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.bannerAd);
        adContainer.addView(adView1);
        adView1.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                System.out.println("Not Show Adds" +error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //ad loaded
                System.out.println("AD LOADED");
            }

            @Override
            public void onAdClicked(Ad ad) {
                //ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

       AdSettings.addTestDevice("2EE1E512FDCE31A4E4BB4F38E5ECC7ED");

       adView1.loadAd();
        DisplayMetrics metrics2 = getResources().getDisplayMetrics();
        int width2 = metrics2.widthPixels;
        int height2 = metrics2.heightPixels;

        // The Facebook native ad and the house ad are both placed in this container.
        adLayout = (LinearLayout) findViewById(R.id.native_ad_container);

        System.out.println("WIDTH -------"+width2);
        mAdView = new NativeExpressAdView(getApplicationContext());
        // Picks the native express size from the screen width in pixels: for example, 1080 gives
        // 320×250 and 1440 gives 568×250.
        if (width2 < 1200) {
            mAdView.setAdSize(new com.google.android.gms.ads.AdSize(320, 250));
        } else {
            mAdView.setAdSize(new com.google.android.gms.ads.AdSize(568, 250));
        }

        mAdView.setAdUnitId("Ad ID");

        adRequest = new AdRequest.Builder().addTestDevice("2EE1E512FDCE31A4E4BB4F38E5ECC7ED").build();
        mAdView.loadAd(adRequest);
        final AdRequest finalAdRequest = adRequest;
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println("!!!!!!!!!!!!!!  Success !!!!!!!!!!");
                isAdLoaded = true;

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Code to be executed when an ad request fails.
                System.out.println("!!!!!!!!!!!!!!  Failed !!!!!!!!!!");
                isAdLoaded = false;

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Code to be executed when when the ad closes.
                mAdView.loadAd(finalAdRequest);

            }
        });


        // Replaces the VM policy with one that has no checks enabled, so intents carrying the
        // image URI are not flagged by StrictMode's file URI exposure check.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Show the rate-us dialog when online and the user has not rated yet. The ping runs off
        // the UI thread; onDestroy cancels it, so a gone screen shows no dialog.
        pingTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return isOnline();
            }

            @Override
            protected void onPostExecute(Boolean online) {
                // isOnline returns only true or false, so the first test passes only when the ping
                // succeeded. The stored preference is null until Rate Now saves the name, so a
                // user who closed the dialog or sent a suggestion sees it again next time.
                if (!online.equals(false) && !ShareActivity.this.name.equals(getFirstTimePreference())) {
                    showRateUsDialog();
                }
            }
        }.execute();
    }

    /**
     * Runs one system ping and waits for it to finish, so it blocks and must stay off the UI
     * thread. Exit code 0 gives true; any other exit code, or a failure to start or wait, gives
     * false.
     */
    public Boolean isOnline() {
        try {
            Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1 www.google.com");
            if (p1.waitFor() == 0) {
                System.out.println("Internet access");
                return true;
            } else {
                System.out.println("No Internet access");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the marker string under key "isFirstTime" in the private "FirstTime" preferences
     * file; the rate-us check compares that stored value with the name field.
     */
    public void saveFirstTimePreference(String strName) {
        SharedPreferences preferences = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isFirstTime", strName);
        editor.apply();
        editor.commit();

    }

    /**
     * Returns null when nothing has been saved yet, and null never equals the name field.
     */
    public String getFirstTimePreference() {
        SharedPreferences preferences = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        return preferences.getString("isFirstTime", null);
    }
    Context context = this;
    /**
     * The marker stored by Rate Now; while the saved preference equals it, the rate-us dialog is
     * skipped.
     */
    String name = "IsFirstTimeclicked";

    /**
     * Builds the rate-us dialog in the custom dialog theme and reassigns the dialog field, which
     * replaces the plain Dialog created in onCreate. The close and suggestion buttons only cancel
     * it, while Rate Now also saves the marker.
     */
    public void showRateUsDialog(){
        //Dialog
        dialog = new Dialog(context, R.style.Theme_DialogCustom);
        dialog.setContentView(R.layout.dialogbox_rateus);
        //Button
        Button suggestionsButton = (Button) dialog.findViewById(R.id.suggestions);
        Button rateNowButton = (Button) dialog.findViewById(R.id.rate_now);
        ImageButton close = (ImageButton) dialog.findViewById(R.id.close_view);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // animation
        final LottieAnimationView animationView = (LottieAnimationView) dialog.findViewById(R.id.animation_view);
        // Drives the Lottie animation's progress from 0 to 1 over ten seconds; no repeat is set,
        // so it plays once per dialog.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(10000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                animationView.setProgress(progress);
            }
        });
        valueAnimator.start();
        suggestionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SEND);
                // send email
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                // email subject
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Love Collage app");
                // email body text
                email.putExtra(Intent.EXTRA_TEXT, " Your suggestion here....");
                // email cc
                email.putExtra(Intent.EXTRA_CC, new String[]{"cc@mail.example"});
                // set type to html
                email.setType("text/html");
                //set package
                email.setPackage("com.google.android.gm");
                // The mail intent is limited to the Gmail package by setPackage, and the chooser
                // lists only activities in that package which accept a text/html send.
                startActivity(Intent.createChooser(email, "Send mail"));
                dialog.cancel();
            }
        });
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving for the store, so the dialog is skipped on later visits
                // even if the store can't be opened.
                saveFirstTimePreference(name);
                try {
                    // Opens the app's page in the store app through the market scheme; when no
                    // activity handles that scheme, the catch opens the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.dalladex.lovecollage")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.dalladex.lovecollage")));
                }
                dialog.cancel();
            }
        });
        // Showing a dialog for an activity that is finishing can throw a bad-token error, so the
        // ping result is ignored once the screen is on its way out.
        if (!isFinishing())
            dialog.show();
    }
    /**
     * Sends the image URI to a chooser, but only while this app's task is in front. The grant
     * flags let the receiving app read and write a content URI without holding its own permission
     * to it.
     */
    public void ShareImage(View view) {
        if (!isApplicationSentToBackground(ShareActivity.this)) {
            Intent shareImage = new Intent(Intent.ACTION_SEND);
            String finalImage = getIntent().getStringExtra("imageToShare-uri");
            Uri uri = Uri.parse(finalImage);
            shareImage.setType("image/png");
            shareImage.putExtra(Intent.EXTRA_STREAM, uri);
            shareImage.putExtra(Intent.EXTRA_TEXT, "Love Collage");
            shareImage.putExtra(Intent.EXTRA_SUBJECT, "Created by Love Collage App");
            shareImage.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.lovecollage");
            shareImage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(shareImage, "Love Collage"));
        }

    }

    /**
     * First targets the Facebook app with the image and store link. Any exception from that, such
     * as no matching activity when the app isn't installed, falls back to opening the Facebook web
     * sharer for the store link in a browser. The outer catch logs any failure of the fallback, so
     * this method never throws.
     */
    private void shareAppLinkViaFacebook() {
        try {
            if (!isApplicationSentToBackground(ShareActivity.this)) {

                try {
                    Intent intent = new Intent();
                    intent.setPackage("com.facebook.katana");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(intent.EXTRA_TITLE, "Love Collage");
                    intent.putExtra(intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.lovecollage");
                    intent.putExtra(intent.EXTRA_SUBJECT, "Created by Love Collage");
                    intent.setType("image/png");
                    String FinalImage = getIntent().getStringExtra("imageToShare-uri");
                    Uri imageUri = Uri.parse(FinalImage);

                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + "https://play.google.com/store/apps/details?id=com.dalladex.lovecollage"));
                    intent.putExtra(intent.EXTRA_TITLE, "Love Collage");
                    intent.putExtra(intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.lovecollage");
                    intent.putExtra(intent.EXTRA_SUBJECT, "Created by Love Collage");
                    String FinalImage = getIntent().getStringExtra("imageToShare-uri");
                    Uri imageUri = Uri.parse(FinalImage);
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button handler with a View parameter, so it matches the listener set in onCreate; it ignores
     * the view.
     */
    public void Facebook(View view) {
        shareAppLinkViaFacebook();
    }

    public void Instagram(View view) {
        // A launch intent exists only when the Instagram package is installed, so this check
        // serves as the install test before targeting that package.
        if (getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            String FinalImage = getIntent().getStringExtra("imageToShare-uri");
            Uri imageUri = Uri.parse(FinalImage);

            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/jpeg");
            startActivity(shareIntent);
        } else {

            Toast.makeText(ShareActivity.this, "Instagram not installed,Please try later " + " ",
                    Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Cancelling the task makes AsyncTask call onCancelled instead of onPostExecute. adView1,
     * mAdView and pingTask are always created in onCreate, so they are not null-checked here; the
     * two native ads may never have loaded, so they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pingTask.cancel(true);
        adView1.destroy();
        mAdView.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (admob_nativeAd != null) {
            admob_nativeAd.destroy();
        }


    }

    @Override
    public void onBackPressed() {
        freeMemory();
        finish();
    }


    /**
     * Only requests finalization and garbage collection; the runtime decides whether either
     * actually runs.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Set by showFullscreenAd_Share to record whether an interstitial was ready; it becomes true
     * even when the app is in the background and the show call is skipped.
     */
    boolean isAdShown=false;
    /**
     * Reads both shared interstitial slots into locals before any load starts, so when a slot was
     * empty this call shows nothing; the load methods fill the slots for later calls. A loaded
     * Facebook ad takes priority over AdMob, and neither is shown while another app's task is on
     * top.
     */
    public void showFullscreenAd_Share() {
        System.out.println("isadshowvalue................................................"+isAdShown);
        com.facebook.ads.InterstitialAd interstitialAd_facebook = MyApplicationClass.interstitialAd_facebook;
        if (interstitialAd_facebook == null) {
            loadFacebookFullScreenAd();
        }
        InterstitialAd interstitialAd_admob = MyApplicationClass.interstitialAd_admob;
        if (interstitialAd_admob == null) {
            loadAdmobFullScreenAd();
        }
        if (interstitialAd_facebook != null && interstitialAd_facebook.isAdLoaded()) {
            isAdShown=true;
            if (!isApplicationSentToBackground(ShareActivity.this)) {
                interstitialAd_facebook.show();
            }

        } else if (interstitialAd_admob != null && interstitialAd_admob.isLoaded()) {
            isAdShown=true;
            if (!isApplicationSentToBackground(ShareActivity.this)) {
                interstitialAd_admob.show();
            }

        } else {
            isAdShown=false;
            System.out.println("######################################");
}
    }

    /**
     * Creates the AdMob interstitial in the mInterstitialAd field and requests it with a test
     * device registered. The close listener reloads the same instance, so the slot keeps holding a
     * usable ad after each showing.
     */
    public void loadAdmobFullScreenAd() {
        mInterstitialAd = new InterstitialAd(ShareActivity.this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdSettings.addTestDevice("36FD04898F688F74A893A69AAC75EB27");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("36FD04898F688F74A893A69AAC75EB27").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("36FD04898F688F74A893A69AAC75EB27").build();
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Stores the same instance the slot already holds after the assignment below, so a
                // success listener doesn't change which ad later screens see.
                MyApplicationClass.interstitialAd_admob = mInterstitialAd;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                MyApplicationClass.interstitialAd_admob = null;
            }
        });
        // The shared slot is filled before the ad has loaded, so later calls to
        // showFullscreenAd_Share see it non-null and skip loading. A failed load empties it, so
        // the next call loads again; a loaded ad reloads from the close listener.
        MyApplicationClass.interstitialAd_admob = mInterstitialAd;
    }

    /**
     * Facebook counterpart of loadAdmobFullScreenAd, with the ad held in a final local so the
     * listener can reload and store it.
     */
    public void loadFacebookFullScreenAd() {
        final com.facebook.ads.InterstitialAd fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        AdSettings.addTestDevice("36FD04898F688F74A893A69AAC75EB27");
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Emptying the slot lets the next showFullscreenAd_Share call start a fresh load.
                MyApplicationClass.interstitialAd_facebook = null;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                MyApplicationClass.interstitialAd_facebook = fbInterstitialAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitialAd.loadAd();
            }
        };
        fbInterstitialAd.loadAd();
        fbInterstitialAd.setAdListener(listener);
        // As with AdMob, the shared slot is filled at once, loaded or not. A failed load empties
        // it, and a shown ad loads again when it is dismissed.
        MyApplicationClass.interstitialAd_facebook = fbInterstitialAd;
    }
    /**
     * Fallback reached only from the Facebook native ad's onError. It initializes MobileAds, asks
     * for one unified native ad with muted video, and shows it in the fl_adplaceholder frame
     * inside the card view. A failure here does nothing, so no further fallback follows.
     */
    public void AdmobNativeAddLoad() {
        MobileAds.initialize(this, ADMOB_APP_ID);
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        new AdRequest.Builder()
                .addTestDevice("448A5F0C438CEE4266279B7769E34FEC");
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd admob_nativeAd) {
                        // The listener parameter shadows the field of the same name, so the field
                        // is reached through ShareActivity.this; the earlier ad is destroyed
                        // before it is replaced.
                        if (ShareActivity.this.admob_nativeAd != null) {
                            ShareActivity.this.admob_nativeAd.destroy();
                        }
                        ShareActivity.this.admob_nativeAd  = admob_nativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);

                        if (ShareActivity.this.admob_nativeAd != null) {
                            // The card is made visible before the frame check, so a missing
                            // placeholder still leaves the card showing with no ad inside.
                            ShareActivity.this.cardView.setVisibility(View.VISIBLE);
                            PopulateUnifiedNativeAdView populateUnifiedNativeAdView = new PopulateUnifiedNativeAdView(admob_nativeAd, adView);
                            if (frameLayout == null) {
                                return;
                            }
                            // Clearing first keeps a single ad view in the frame across repeated
                            // loads.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        }
                    }
                });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build());
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shows the stored house ad again; because the offline loader adds its view without clearing
     * the container, each call appends another copy.
     */
    public void loadnewad(){
        mycompadloadisoffline();
    }

    /**
     * The house ad's key, read from the "Myadvers" preferences; null when nothing has been saved
     * there.
     */
    public String getAdName() {

        SharedPreferences preferences = getSharedPreferences("Myadvers", Context.MODE_PRIVATE);
        String Mygetname = preferences.getString("ad_name", null);
        System.out.println("55555555555555 ad got is name"+Mygetname);
      return  Mygetname;
    }
    /**
     * BitmapFactory returns null when the bytes aren't a decodable image.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
  /**
   * Loads one house ad from DBHelperAd, looking up each field by the key from getAdName, and
   * closes the database on both success and failure. Any exception clears the main image bytes, so
   * the else branch hides the card. INVISIBLE keeps the card's space in the layout, unlike GONE.
   */
  public void mycompadloadisoffline() {

        String mainTitle = null;
         String appSub = null;
       String appclick = null;
        byte[] appiconbyte = null;
        byte[] mainimagebyte = null;

        try {
            dbHelper1.open();
            mainTitle = dbHelper1.Exist(getAdName());
            appSub = dbHelper1.retriveAppsub(getAdName());
            appclick = dbHelper1.retriveappclick(getAdName());
            appiconbyte = dbHelper1.retreiveappiconFromDB1(getAdName());
            mainimagebyte = dbHelper1.retreivemainImageFromDB(getAdName());
            dbHelper1.close();
            System.out.println("55555555555 offline "+mainTitle);
            System.out.println("55555555555  offline "+appSub);
            System.out.println("55555555555 offline "+appclick);
            System.out.println("55555555555 offline "+appiconbyte);
            System.out.println("55555555555 offline "+mainimagebyte);


        } catch (Exception e) {
            mainimagebyte = null;
            Log.e(TAG, "<SaveImageToDB> Error : " + e.getLocalizedMessage());
            dbHelper1.close();
        }


        // The ad is shown only when the main image bytes are present; the other fields are used as
        // read.
        if (mainimagebyte != null) {
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.native_ad_container);
            View adView = (View) getLayoutInflater().inflate(R.layout.myad, null);
            DisplayMetrics metrics2 = getResources().getDisplayMetrics();
            int width2 = metrics2.widthPixels;
            int height2 = metrics2.heightPixels;
            float density2 = getResources().getDisplayMetrics().density;

            ImageView backimage = (ImageView) adView.findViewById(R.id.admainimage);
            ImageView appicon = (ImageView) adView.findViewById(R.id.ad_app_icon);
            Button callToAction = (Button) adView.findViewById(R.id.ad_app_call_to_action);
            TextView headline = (TextView) adView.findViewById(R.id.ad_app_title);
            TextView subline = (TextView) adView.findViewById(R.id.sponsored_app_label);

            Bitmap mainim=convertToBitmap(mainimagebyte);
            // Scales the main image to fit the screen while keeping its proportions, for example
            // 1000×500 on a 1080×1920 screen becomes 1080×540.
            Bitmap bitmap = resizeImageToNewSize(mainim, width2, height2);

            appicon.setImageBitmap(convertToBitmap(appiconbyte));
            backimage.setImageBitmap(bitmap);
            headline.setText(mainTitle);
            subline.setText(appSub);
            // Added without clearing the container, unlike inflateAd, which empties it first.
            adLayout.addView(adView);
           final String finalApclick = appclick;
            callToAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        // Opens the store page of the package id read from the database, falling
                        // back to the store's web page when no app handles the market scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + finalApclick)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +finalApclick)));

                    }

                }
            });

        } else {
            cardView.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Fits the image inside new_width × new_height by using the smaller of the two scale factors
     * for both sides, which keeps the aspect ratio. For example, 400×800 into 1080×1920 gives
     * scale_w 2.7 and scale_h 2.4, so scale 2.4 and a 960×1920 result. When the size already
     * matches, the result has the original size; the casts truncate fractions.
     */
    public Bitmap resizeImageToNewSize(Bitmap originalImage, int new_width, int new_height) {

        int currentImageWidth = originalImage.getWidth();
        int currentImageHeight = originalImage.getHeight();

        float new_img_w = (float) new_width;
        float new_img_h = (float) new_height;

        if (currentImageHeight != new_height || currentImageWidth != new_width) {

            float scale_w = new_img_w / currentImageWidth;
            float scale_h = new_img_h / currentImageHeight;
            float scale = scale_w < scale_h ? scale_w : scale_h;

            new_img_w = scale * currentImageWidth;
            new_img_h = scale * currentImageHeight;
        }

        return Bitmap.createScaledBitmap(originalImage, (int) new_img_w, (int) new_img_h, true);

    }
    /**
     * Creates a new Facebook native ad each call, replacing the field, and requests it. A loaded
     * ad is shown through inflateAd, and an error falls back to AdmobNativeAddLoad.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");

        AdSettings.addTestDevice("340745D568C903B57F582FBC4D62CBA1");

        // Set a listener to get notified on changes or when the native ad
        // is clicked.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                AdmobNativeAddLoad();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                // Race condition, load() called again before last ad was displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (nativeAd != null) {
                    // Releases views registered for an earlier ad; inflateAd unregisters again
                    // before registering the new layout.
                    nativeAd.unregisterView();
                }

                // Add the Ad view into the ad container.
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Inflates ad_units_new without attaching it, then empties native_ad_container and adds it, so
     * only one ad view remains after repeated loads. The AdChoices container is looked up after
     * the view has been added, so the lookup finds the copy inside the new ad view.
     */
    private void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.


        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.ad_units_new, nativeAdContainer, false);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);

        // Create native UI using the ad metadata.
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        adChoicesContainer.removeAllViews();
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        // With no call to action the button is INVISIBLE and keeps its space, so the layout
        // doesn't shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        nativeAdMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Tapping the media starts a new native load. inflateAd then replaces the ad view
                // and its AdChoices icon.
                loadNativeAd();
            }
        });
    }
    /**
     * Returns true only when the top activity of the most recent task belongs to another package.
     * An empty task list, or any exception such as a missing permission, gives false, so the share
     * and ad calls go ahead in those cases.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most one entry, the most recently active task.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

}
