/*
 * Lets the user trace an outline over a picture and hands the cut-out back as a PNG file. onCreate
 * decodes the file named by the "crop_image" extra into OriginalImages and places a FreeCropView
 * over it. The done button runs CropAction, which after 500 ms runs FinalImage to mask the picture
 * with the traced points and preview the result, then saveImage. After another 500 ms, saveImage
 * captures rootRelative, scales it to the screen area, writes it with saveBitmap and returns the
 * path. pointCount, set in CropAction, gates both later steps, and Reset swaps in a fresh
 * FreeCropView, discarding the traced points.
 */
package com.dalladex.lovecollage;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class CropView extends AppCompatActivity {
    /**
     * Number of traced points, captured by CropAction; FinalImage and saveImage read it later and
     * keep the crop only above 15.
     */
    int pointCount;
    ProgressDialog progressDialog;
    ImageButton done, reset, draw_on_image;
    /**
     * Replaced by a new instance on every Reset, so its points list belongs to the latest outline
     * only.
     */
    FreeCropView freeCropView;
    RelativeLayout Crop_it;
    boolean isAdShown = false;
    ImageButton CloseView;
    RelativeLayout closeView;
    RelativeLayout rootRelative;
    InterstitialAd mInterstitialAd;
    Handler handler = new Handler();
    /**
     * Target size for the cropped result: the full display width and the display height less 50
     * dp, both set in onCreate.
     */
    int D_height, D_width;
    /**
     * Category from the "Cat_no" extra; saveBitmap names a file only for 1 or 2.
     */
    int cat_no;
    TextView done_text, reset_text;
    ImageView compositeImageView;
    ImageView show;
    Bitmap image;
    /**
     * File Uri of the last image written by saveBitmap.
     */
    Uri savedImageUri;
    Bitmap OriginalImages;
    String path;
    Button no, yes;
    RelativeLayout exit_dialogBox;
    private NativeAd nativeAd2;
    private LinearLayout nativeAdContainer2;
    private AdChoicesView adChoicesView2;
    private LinearLayout ExitAdview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_crop_view);


        //getting cat_no
        cat_no = getIntent().getExtras().getInt("Cat_no");
        // Both extras are read without checks, so the starting intent must carry "Cat_no" and a
        // "crop_image" path to a decodable image; the decoded bitmap's size is read a few lines
        // below.
        path = getIntent().getExtras().getString("crop_image");

        //adding Crop view
        OriginalImages = BitmapFactory.decodeFile(path);
        Crop_it = (RelativeLayout) findViewById(R.id.crop_it);

        //buttons and imageview
        reset = (ImageButton) findViewById(R.id.reset);
        done = (ImageButton) findViewById(R.id.done);

        closeView = (RelativeLayout) findViewById(R.id.closeView);
        CloseView = (ImageButton) findViewById(R.id.CloseView);

        show = (ImageView) findViewById(R.id.show);

        compositeImageView = (ImageView) findViewById(R.id.our_image);
        reset_text = (TextView) findViewById(R.id.reset_text);
        done_text = (TextView) findViewById(R.id.done_text);
        rootRelative = (RelativeLayout) findViewById(R.id.rootRelative);
        // Hidden until CropAction shows it; getScreenShot later draws this view into the saved
        // bitmap.
        rootRelative.setVisibility(View.INVISIBLE);
        //screen size, minus 50dp for the bottom bar
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        D_width = displaymetrics.widthPixels;
        D_height = displaymetrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Example: a 1920 px tall display at density 3.0 leaves 1920 - 150 = 1770 px.
        D_height = (int) (D_height - density * 50);

        //Exit Layout
        no = (Button) findViewById(R.id.no);
        yes = (Button) findViewById(R.id.yes);
        exit_dialogBox = (RelativeLayout) findViewById(R.id.exit_layout);
        // Starts hidden; onBackPressed shows it and both of its buttons hide it again.
        exit_dialogBox.setVisibility(View.INVISIBLE);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialogBox.setVisibility(View.INVISIBLE);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialogBox.setVisibility(View.INVISIBLE);
                // Leaving through yes closes the screen without setting a result.
                finish();
            }
        });

        //Crop it height and width according to the image
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Crop_it.getLayoutParams();
        // FinalImage draws the traced points and OriginalImages on one canvas from (0,0), so the
        // crop area is given the bitmap's pixel size.
        params.height = OriginalImages.getHeight();
        params.width = OriginalImages.getWidth();
        Crop_it.setLayoutParams(params);
        freeCropView = new FreeCropView(CropView.this, OriginalImages);
        Crop_it.addView(freeCropView);

        //Reset Button
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed colours are reverted 200 ms later through the shared handler.
                reset.setColorFilter(getResources().getColor(R.color.selected));
                reset_text.setTextColor(getResources().getColor(R.color.selected));
                Reset();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reset.setColorFilter(getResources().getColor(R.color.unselected));
                        reset_text.setTextColor(getResources().getColor(R.color.unselected));
                    }
                }, 200);
            }
        });

        CloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this class only this listener changes closeView's visibility.
                closeView.setVisibility(View.INVISIBLE);
            }
        });

        //Done Button
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done.setColorFilter(getResources().getColor(R.color.selected));
                done_text.setTextColor(getResources().getColor(R.color.selected));

                // CropAction posts its work and returns at once, so the 500 ms colour revert runs
                // independently of cropping.
                CropAction();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        done.setColorFilter(getResources().getColor(R.color.unselected));
                        done_text.setTextColor(getResources().getColor(R.color.unselected));

                    }
                }, 500);

            }
        });
        // Reset clears Crop_it and adds a new FreeCropView built with the application context, so
        // the one added above is replaced before the user draws.
        Reset();

        // Draw on image button
        draw_on_image = (ImageButton) findViewById(R.id.draw_on_image);
        draw_on_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a toast; no drawing mode is entered.
                Toast.makeText(getApplicationContext(), "Draw on Image ", Toast.LENGTH_SHORT).show();
            }
        });

        // Memory figures are only logged. availMem / 1048576L is integer division, so 600000000
        // bytes logs 572.0 MB; the percentage uses double division and keeps its fraction, e.g.
        // 1.5 of 3 GB gives 50.0.
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double availableMegs = mi.availMem / 1048576L;
        System.out.println("############# availableMegs Crop " + availableMegs);

        double percentAvail = mi.availMem / (double) mi.totalMem * 100.0;
        System.out.println("############# percentAvail Crop " + percentAvail);
    }

    /**
     * Validates the trace and starts the crop; rootRelative is made visible even when validation
     * fails. Zero points only asks the user to crop, 1 to 10 points also resets the view. With 11
     * or more a progress dialog opens and, 500 ms later, FinalImage and saveImage run on the UI
     * thread; 11 to 15 points pass this check but are then discarded by those two methods.
     */
    public void CropAction() {
        rootRelative.setVisibility(View.VISIBLE);

        // Read from the FreeCropView added by the latest Reset.
        pointCount = freeCropView.points.size();

        if (pointCount == 0) {
            Toast.makeText(CropView.this, "Please crop it", Toast.LENGTH_SHORT).show();
            return;
        } else if (pointCount <= 10) {
            Toast.makeText(CropView.this, "Please crop it properly", Toast.LENGTH_SHORT).show();
            Reset();
            return;
        }
        // Dismissed by FinalImage when the crop is rejected, or by saveImage once the file is
        // handled.
        progressDialog = ProgressDialog.show(CropView.this, "Please Wait", "Image is processing");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The FreeCropView's isClosed result is passed straight through as keepInside.
                boolean keepInside = freeCropView.isClosed();
                System.out.println("boolean_value" + keepInside);
                FinalImage(keepInside);
                saveImage();
            }
        }, 500);
    }

    /**
     * Scales bit to fit inside requiredWidth x requiredHeight keeping its aspect ratio, enlarging
     * as well as shrinking. Example: 1000x2000 into 1000x1500 gives ratios 1.0 and 0.75, so the
     * result is 750x1500; 500x500 into the same box gives 2.0 and 3.0 and becomes 1000x1000. An
     * exact size match is passed to createScaledBitmap unchanged, and fractional sizes are
     * truncated by the int casts.
     */
    public Bitmap resizeImageToNewSize(Bitmap bit, int requiredWidth, int requiredHeight) {
        int width = bit.getWidth();
        int height = bit.getHeight();
        float ratio = 0;
        float newWidth = requiredWidth;
        float newHeight = requiredHeight;
        if (height != requiredHeight || width != requiredWidth) {
            // scale by the smaller ratio so the image fits inside the required size
            float widthRatio = newWidth / (float) width;
            ratio = newHeight / (float) height;
            if (widthRatio < ratio) {
                ratio = widthRatio;
            }
            newHeight = ratio * height;
            newWidth = ratio * width;
        }
        return Bitmap.createScaledBitmap(bit, (int) newWidth, (int) newHeight, true);
    }

    /**
     * Discards the current outline by removing every child of Crop_it and adding a new
     * FreeCropView over OriginalImages. It also clears compositeImageView, so a previewed crop
     * disappears, and resizes Crop_it to the bitmap size again.
     */
    public void Reset() {
        Crop_it.removeAllViews();
        compositeImageView.setImageBitmap(null);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Crop_it.getLayoutParams();
        params.height = OriginalImages.getHeight();
        params.width = OriginalImages.getWidth();
        Crop_it.setLayoutParams(params);

        freeCropView = new FreeCropView(getApplicationContext(), OriginalImages);
        Crop_it.addView(freeCropView);
    }

    /**
     * Runs 500 ms after being posted, which is after FinalImage has already set the preview in
     * compositeImageView, then captures rootRelative.
     */
    public void saveImage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                image = getScreenShot();
                image = resizeImageToNewSize(image, D_width, D_height);
                File file = saveBitmap(image);
                // Up to 15 points the outline is discarded and the screen stays open, as in
                // FinalImage. Otherwise the file path is returned to the caller.
                if (pointCount <= 15) {
                    // The progress dialog was already dismissed by FinalImage in this case.
                    Reset();
                } else {
                    // A file that couldn't be written closes the screen without a result.
                    if (file != null) {
                        // getIntent returns the intent that started this activity, so the result
                        // carries the original extras plus "out_put".
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("out_put", file.toString());
                        setResult(Activity.RESULT_OK, resultIntent);
                    }
                    progressDialog.dismiss();
                    // Calls the superclass back handling directly, because this class's
                    // onBackPressed only shows the exit panel.
                    CropView.super.onBackPressed();
                }
            }
        }, 500);
    }

    /**
     * keepInside chooses the kept region: true keeps the picture inside the outline (SRC_IN),
     * false keeps it outside (SRC_OUT).
     */
    public void FinalImage(boolean keepInside) {
        Bitmap bmOverlay;

        System.out.println("ImageCrop=-=-=-=-=-");

        // The canvas has the screen-area size, not the bitmap size, so parts of OriginalImages
        // beyond D_width x D_height are cut off and uncovered pixels stay transparent.
        bmOverlay = Bitmap.createBitmap(D_width, D_height, OriginalImages.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        Paint paint = new Paint();
        // A 2 px normal blur softens the mask edge, giving the cut-out a slightly feathered
        // border.
        paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        // The path starts at the first point, so no segment runs in from the top-left corner.
        Path p = new Path();
        p.moveTo(freeCropView.points.get(0).x, freeCropView.points.get(0).y);

        // The path is never closed explicitly; drawing it with the paint's default FILL style
        // closes the contour implicitly.
        for (int i = 0; i < freeCropView.points.size(); i++) {
            p.lineTo(freeCropView.points.get(i).x, freeCropView.points.get(i).y);
        }
        System.out.println("points" + freeCropView.points.size());
        // This first draw paints the outline's interior opaque on a transparent canvas, forming
        // the mask that the next draw uses as its destination.
        canvas.drawPath(p, paint);

        //setting for Xfermode
        if (keepInside == true) {
            // SRC_IN keeps source pixels scaled by the mask's alpha, SRC_OUT scales them by one
            // minus that alpha, so the blurred edge fades in both modes.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(OriginalImages, 0, 0, paint);

        // Above 15 points the masked image is trimmed to its non-empty bounds and previewed;
        // otherwise the crop is dropped here, and saveImage resets once more when it runs.
        if (bmOverlay != null && pointCount > 15) {
            Bitmap second = TrimBitmap(bmOverlay);
            compositeImageView.setImageBitmap(second);
        } else {

            Toast.makeText(CropView.this, "Please crop it properly", Toast.LENGTH_SHORT).show();
            Reset();
            progressDialog.dismiss();
        }
    }


    /**
     * Crops away the border of fully zero pixels (transparent black) on each side. Example: in a
     * 100x80 source with non-zero pixels in columns 10..59 and rows 5..44, the result starts at
     * (10,5) and is 49x39. If every pixel is zero, the minimum bounds stay -1, which
     * Bitmap.createBitmap rejects.
     */
    public static Bitmap TrimBitmap(Bitmap source) {
        // -1 marks "not found" for the minimum scans and 0 for the maximum scans; each outer loop
        // stops as soon as its bound is set.
        int minimumX = -1;
        int minimumY = -1;
        int maximumX = 0;
        int maximumY = 0;

        // Image data
        int imageHeight = source.getHeight();
        int imageWidth = source.getWidth();

        // Find minimum X pixel
        for (int x = 0; x < imageWidth && minimumX == -1; x++) {
            for (int y = 0; y < imageHeight; y++) {
                // getPixel returns the packed ARGB int, so transparent white, 0x00FFFFFF, already
                // counts as content.
                if (source.getPixel(x, y) != 0) {
                    minimumX = x;
                    break;
                }
            }
        }

        // Find maximum X pixel
        for (int x = imageWidth - 1; x >= 0 && maximumX == 0; x--) {
            for (int y = 0; y < imageHeight; y++) {
                if (source.getPixel(x, y) != 0) {
                    maximumX = x;
                    break;
                }
            }
        }

        // Find minimum Y pixel
        for (int y = 0; y < imageHeight && minimumY == -1; y++) {
            for (int x = 0; x < imageWidth; x++) {
                if (source.getPixel(x, y) != 0) {
                    minimumY = y;
                    break;
                }
            }
        }

        // Find maximum Y pixel
        for (int y = imageHeight - 1; y >= 0 && maximumY == 0; y--) {
            for (int x = 0; x < imageWidth; x++) {
                if (source.getPixel(x, y) != 0) {
                    maximumY = y;
                    break;
                }
            }
        }

        // Crop bitmap
        return Bitmap.createBitmap(source, minimumX, minimumY, maximumX - minimumX, maximumY - minimumY);
    }

    /**
     * Draws rootRelative at its measured size into a new ARGB_8888 bitmap after setting its
     * background transparent, so only the drawn children end up in the image. Any exception is
     * logged and null is returned; an unmeasured view has size 0, which makes createBitmap throw
     * and so also yields null.
     */
    public Bitmap getScreenShot() {
        Bitmap bitmap = null;
        try {
            View rootView =
                    findViewById(R.id.rootRelative);
            rootView.setBackgroundColor(Color.TRANSPARENT);
            bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(),
                    rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            rootView.draw(canvas);

        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" +
                    e.getMessage());

        }
        return bitmap;
    }

    /**
     * Writes temp_101.png for cat_no 1 and temp_102.png for cat_no 2 in a folder on external
     * storage, overwriting the earlier file of that category. Other cat_no values get no file
     * name. Returns null when the bitmap is null or recycled, or when the file can't be written.
     */
    public File saveBitmap(Bitmap bitmap) {
        File imagePath = null;

        if (bitmap != null && !bitmap.isRecycled()) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/Love Collage/Temp_lovecollage");
            // mkdirs' result isn't checked; an already existing folder is fine.
            folder.mkdirs();

            if (cat_no == 1) {
                imagePath = new File(folder, String.format("%s_%d.png", "temp", 101));
            } else if (cat_no == 2) {
                imagePath = new File(folder, String.format("%s_%d.png", "temp", 102));
            }
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(imagePath);
                // PNG is lossless, so the quality value 100 has no effect.
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // The stream is closed before the result is checked, so a failed compress still
                // releases the file.
                fos.close();
                if (!written) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
            // Registers the file with MediaStore by its absolute path in the _data column, titled
            // temp with PNG type; the Uri returned by insert isn't kept, savedImageUri holds the
            // file Uri instead.
            ContentValues values = new ContentValues(3);
            values.put("title", "temp");
            values.put("mime_type", "image/png");
            values.put("_data", imagePath.getAbsolutePath());
            savedImageUri = Uri.fromFile(imagePath.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return imagePath;
    }

    /**
     * Back only shows the exit panel; the screen closes through its yes button or saveImage's
     * direct superclass call.
     */
    @Override
    public void onBackPressed() {
        exit_dialogBox.setVisibility(View.VISIBLE);
    }

    /**
     * Recycles OriginalImages, so its pixels must not be drawn afterwards, deletes the app cache
     * directory, and requests finalization and garbage collection before the superclass teardown.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        System.runFinalization();
        if (OriginalImages != null) {
            OriginalImages.recycle();
            OriginalImages = null;
        }
        deleteCache(CropView.this);


        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Any exception from deletion is swallowed, so a failed cleanup is silent.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their parent, since File.delete fails on a non-empty
     * directory. It stops at the first entry that can't be deleted and returns false, leaving the
     * rest; null, or a path that is neither directory nor file, also returns false. The directory
     * passed in is removed too, not just its contents.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
