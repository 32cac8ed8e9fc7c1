/*
 * Exercises the two SQLite helpers directly with the Robolectric application context: DBHelperAd
 * keeps ad rows looked up by name, and DBHelper keeps images filed under a category and a file
 * name. Each test opens a helper, inserts rows and reads them back through the lookup methods. The
 * tests check the empty string or null that lookups give when nothing matches, and what is left
 * after Reset.
 */
package com.dalladex.lovecollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Encodes a small single-colour PNG; different colours give different byte arrays, so array
     * equality tells which row came back.
     */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void adIsStoredAndReadBackByName() {
        DBHelperAd db = new DBHelperAd(context).open();
        byte[] main = {1, 2, 3};
        byte[] icon = {9, 8};
        // Arguments are main image, icon, name, subtitle and click string; every lookup below is
        // by name.
        db.insertImage(main, icon, "Heart Frames", "Frames for two", "com.example.frames");

        assertEquals("Heart Frames", db.Exist("Heart Frames"));
        assertEquals("Frames for two", db.retriveAppsub("Heart Frames"));
        assertEquals("com.example.frames", db.retriveappclick("Heart Frames"));
        assertArrayEquals(main, db.retreivemainImageFromDB("Heart Frames"));
        assertArrayEquals(icon, db.retreiveappiconFromDB1("Heart Frames"));
    }

    @Test
    public void unknownAdAndResetGiveNothing() {
        DBHelperAd db = new DBHelperAd(context).open();
        db.insertImage(new byte[]{1}, new byte[]{2}, "Kept", "sub", "click");
        // Exist gives the empty string for this name, so a row inserted with a null main image is
        // not reported as existing.
        db.insertImage(null, new byte[]{2}, "No image", "sub", "click");

        assertEquals("", db.Exist("No image"));
        assertEquals("", db.retriveAppsub("Other"));
        assertNull(db.retreivemainImageFromDB("Other"));

        // After Reset the row inserted above is gone from both lookups.
        db.open().Reset();
        assertEquals("", db.Exist("Kept"));
        assertNull(db.retreiveappiconFromDB1("Kept"));
    }

    @Test
    public void imagesAreStoredUnderCategoryAndFileName() {
        DBHelper db = new DBHelper(context).open();
        byte[] red = png(Color.RED);
        byte[] blue = png(Color.BLUE);
        db.insertImage(red, "rose.png", "hearts");
        db.insertImage(blue, "sky.png", "hearts");
        db.insertImage(png(Color.GREEN), "leaf.png", "nature");

        assertArrayEquals(blue, db.retreiveImageFromDB1("sky.png"));
        // With two images in hearts, getAllImageincategory returns the first one inserted, rose's.
        assertArrayEquals(red, db.getAllImageincategory("hearts"));
        assertEquals("rose.png", db.Exist("rose.png"));
        assertEquals("nature", db.isExist("nature"));
        // Ids come back as strings in insertion order, starting at 1 in a fresh database.
        assertEquals(Arrays.asList("1", "2"), db.getIdsInCategory("hearts"));
        assertEquals(Arrays.asList("rose.png", "sky.png"), db.getFnamesInCategory("hearts"));

        ArrayList<Bitmap> images = db.getAllImageincategorynew("hearts");
        assertEquals(2, images.size());
        // The second bitmap is decoded from blue's bytes; (2, 1) lies inside the 4x3 image.
        assertEquals(Color.BLUE, images.get(1).getPixel(2, 1));
    }

    @Test
    public void imageIsReadByNameAndNumberAndCategoriesAreListed() {
        DBHelper db = new DBHelper(context).open();
        byte[] red = png(Color.RED);
        db.insertImage(red, "frame2", "hearts");
        db.insertImage(png(Color.BLUE), "frame3", "hearts");
        db.insertImage(png(Color.GREEN), "leaf1", "nature");

        // The prefix and the number are joined: frame with 2 finds the row stored as frame2.
        assertArrayEquals(red, db.retreiveImageFromDB("frame", 2));
        // Each category name comes back once, hearts before nature.
        assertEquals(Arrays.asList("hearts", "nature"), db.retriveCategoryNames());
    }

    @Test
    public void missingImagesGiveNullOrEmpty() {
        DBHelper db = new DBHelper(context).open();
        db.insertImage(png(Color.RED), "rose.png", "hearts");

        assertNull(db.retreiveImageFromDB1("none.png"));
        // Both category lookups give null here, while getIdsInCategory below gives an empty list.
        assertNull(db.getAllImageincategory("none"));
        assertNull(db.getAllImageincategorynew("none"));
        assertEquals("", db.Exist("none.png"));
        assertEquals(0, db.getIdsInCategory("none").size());

        // Reset removes the rose row inserted above.
        db.Reset();
        assertNull(db.retreiveImageFromDB1("rose.png"));
    }
}
