/*
 * Stores image bytes in one SQLite table, ImagesTable, each row tagged with a category name
 * (cname) and a file name (fname), and reads them back by either tag. DatabaseHelper creates the
 * table when the database file is first opened and drops and recreates it on upgrade; Reset reuses
 * that upgrade path to empty the table. open must run before insertImage and Reset, which use mDb
 * as it stands, while every read method fetches a readable database itself and overwrites mDb.
 * close closes the helper's database.
 */
package com.dalladex.lovecollage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class DBHelper {


    public static final String IMAGE = "image";
    public static final String IMAGE_ID = "id";
    private static final String DATABASE_NAME = "lovecollage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String IMAGES_TABLE = "ImagesTable";
    private static final String KEY_FNAME = "fname";
    private static final String KEY_CNAME = "cname";
    /**
     * Column order is id 0 (auto-incremented), cname 1, fname 2, image 3 (required); several
     * readers fetch by these positions, so the order must stay.
     */
    private static final String CREATE_IMAGES_TABLE = "CREATE TABLE " + IMAGES_TABLE + " ("
            + IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CNAME + " TEXT,"
            + KEY_FNAME + " TEXT,"
            + IMAGE + " BLOB NOT NULL " + ")";
    private final Context mContext;
    /**
     * Set by open and replaced by each read method; insertImage and Reset use whatever it holds at
     * the time.
     */
    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;


    //Constructor..
    public DBHelper(Context context) {
        this.mContext = context;
        mDbHelper = new DatabaseHelper(mContext);
    }

    /**
     * Drops and recreates ImagesTable through onUpgrade, deleting every stored image; mDb must
     * already be open.
     */
    public void Reset() {
        mDbHelper.onUpgrade(mDb, DATABASE_VERSION, DATABASE_VERSION);
    }

    //open database..
    public DBHelper open() throws SQLException {
        // On first use getWritableDatabase creates the file and calls DatabaseHelper.onCreate.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //close database..
    public void close() {
        mDbHelper.close();
    }

    //Insert images to ImageTable...
    public void insertImage(byte[] image, String fname, String cname) {

        // A null image violates the NOT NULL constraint; SQLiteDatabase.insert then returns -1
        // instead of throwing, and no row is added.
        ContentValues values = new ContentValues();

        values.put(KEY_CNAME, cname);
        values.put(KEY_FNAME, fname);
        values.put(IMAGE, image);


        // Inserting Row
        mDb.insert(IMAGES_TABLE, null, values);

    }
    //RETREIVING FUNCTION
    public byte[] retreiveImageFromDB(String dname,int number) {

        // Matches fname against dname and number joined as text, e.g. "img" and 3 give "img3";
        // returns the first match's image bytes or null.
        mDb = mDbHelper.getReadableDatabase();
                  Cursor cur = mDb.rawQuery("select * from ImagesTable where fname=?", new String[]{dname + number});

        if (cur.moveToFirst()) {
            byte[] blob = cur.getBlob(cur.getColumnIndex(IMAGE));
            cur.close();
            return blob;
        }
        cur.close();
        return null;
    }

    /**
     * Same lookup by the exact fname; String.valueOf turns a null argument into the text "null".
     */
    public byte[] retreiveImageFromDB1(String fname) {

        mDb = mDbHelper.getReadableDatabase();
        Cursor cur = mDb.rawQuery("select * from ImagesTable where fname=?", new String[]{String.valueOf(fname)});

        if (cur.moveToFirst()) {
            byte[] blob = cur.getBlob(cur.getColumnIndex(IMAGE));
            cur.close();
            return blob;
        }
        cur.close();
        return null;
    }


    /**
     * Each distinct cname appears once; the list is empty when the table has no rows.
     */
    public ArrayList<String> retriveCategoryNames() {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.rawQuery("select" +
                " distinct cname from " + IMAGES_TABLE, null);
        if (cursor.moveToFirst()) {
            do {
                stringArrayList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stringArrayList;
    }


    /**
     * Collects column 0, the row ids as strings, of every row in category cname. The list is empty
     * when none match.
     */
    public ArrayList<String> getIdsInCategory(String cname) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> ids = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select * from " + IMAGES_TABLE + " where cname " + " =?", new String[]{String.valueOf(cname)});
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
                System.out.println("@@@@@@@ catageory name is : " + ids);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    /**
     * Returns the stored fname when a row matches, else "".
     */
    public String Exist(String fname) {

        String name = "";
        mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = mDb.query(IMAGES_TABLE, null, "fname=?", new String[]{String
                    .valueOf(fname)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    name = cursor.getString(cursor.getColumnIndex(KEY_FNAME));
                cursor.close();
            } else {
                name = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Mirrors Exist for categories: returns the stored cname when any row has lName, else ""; a
     * query error is printed and also yields "".
     */
    public String isExist(String lName) {

        String ListName = "";
        mDb = mDbHelper.getReadableDatabase();
        try {
            Cursor cursor = mDb.query(IMAGES_TABLE, null, "cname=?", new String[]{String
                    .valueOf(lName)}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    ListName = cursor.getString(cursor.getColumnIndex(KEY_CNAME));
                cursor.close();
            } else {
                ListName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListName;
    }

    /**
     * Reads only the first row of the category and returns its image bytes (column 3), or null
     * when no row matches.
     */
    public byte[] getAllImageincategory(String cname) {
        mDb = mDbHelper.getReadableDatabase();
        Cursor cur = mDb.rawQuery("select * from ImagesTable where cname=?", new String[]{String.valueOf(cname)});

        if (cur.moveToFirst()) {
            byte[] blob = cur.getBlob(3);
            cur.close();
            System.out.println("######## question " + Arrays.toString(blob));
            return blob;
        }


        cur.close();
        return null;


    }

    /**
     * Decodes each image in category cname into a Bitmap in cursor order; a blob that doesn't
     * decode adds null to the list. Returns null, not an empty list, when no row matches.
     */
    public ArrayList<Bitmap> getAllImageincategorynew(String cname) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<Bitmap> imagelist = new ArrayList<Bitmap>();
        ArrayList<String> imagename = new ArrayList<String>();
        Cursor cur = mDb.rawQuery("select * from ImagesTable where cname=?", new String[]{String.valueOf(cname)});

        if (cur.moveToFirst()) {
            do {
                byte[] blob = cur.getBlob(3);

                imagename.add(cur.getString(2));
                imagelist.add(convertToBitmap(blob));

            } while (cur.moveToNext());
            cur.close();
            return imagelist;
        }


        cur.close();
        return null;


    }


    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /**
     * Collects column 2, the fname, of every row in the category; the list is empty when none
     * match.
     */
    public ArrayList<String> getFnamesInCategory(String cname) {
        mDb = mDbHelper.getReadableDatabase();
        ArrayList<String> fnames = new ArrayList<String>();
        Cursor cursor = mDb.rawQuery("select * from " + IMAGES_TABLE + " where cname " +
                " =?", new String[]{String.valueOf(cname)});
        if (cursor.moveToFirst()) {
            do {
                fnames.add(cursor.getString(2));
                System.out.println("@@@@@@@ catageory name is : " + fnames);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fnames;
    }

    //Helpers..
    private static class DatabaseHelper extends SQLiteOpenHelper {


        /**
         * Opens lovecollage.db at version 1; onCreate runs only when the file is first created.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            //Creating images table...
            db.execSQL(CREATE_IMAGES_TABLE);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table discards all rows, so an upgrade keeps no stored images.
            db.execSQL("DROP TABLE IF EXISTS " + IMAGES_TABLE);
            onCreate(db);
        }
    }
}
