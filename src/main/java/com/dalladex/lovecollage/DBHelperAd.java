/*
 * Stores ad entries in a local SQLite table and reads single columns back by matching the name.
 * Each row holds a name, a subtitle, a click value and two image blobs. The constructor builds the
 * private SQLiteOpenHelper subclass, which creates the table when the database file is first
 * opened. mDb must be set, by open or by any lookup method, before insertImage or Reset use it.
 * Each lookup opens a readable database itself and reads the first row whose name equals the
 * argument; blob lookups return null and text lookups return "" when nothing matches.
 */
package com.dalladex.lovecollage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelperAd
{
    // Table and column names
    private static final String IMAGES_TABLE = "MyadTable";
    public static final String IMAGE_ID = "id";
    public static final String MainImage = "mainicon";
    public static final String Appicon = "appicon";
    private static final String Appname = "aname";
    private static final String Appsub = "asub";
    private static final String Appclick = "apclick";

    private final Context mContext;

    private DatabaseHelper mDbHelperAd;
    private SQLiteDatabase mDb;

    //הגדרות של דאטה בייס
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "myaddata.db";
    /**
     * id is assigned by SQLite, and both blob columns are NOT NULL, so an insert with a null blob
     * is rejected and SQLiteDatabase.insert returns -1. The name column is not unique, so several
     * rows can share a name, and each lookup reads only the first row returned.
     */
    private static final String CREATE_IMAGES_TABLE =
            "CREATE TABLE " + IMAGES_TABLE + " (" +
                    IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    Appname + " TEXT,"+Appsub+" TEXT,"+Appclick+" TEXT,"+MainImage + " BLOB NOT NULL, " +Appicon+ " BLOB NOT NULL )";

    // Drops and recreates the table
    public void Reset()
    {
        // onUpgrade ignores both version numbers, so passing the current version twice still drops
        // the table and recreates it empty, deleting every stored ad.
        mDbHelperAd.onUpgrade(mDb, DATABASE_VERSION, DATABASE_VERSION);
    }

    public DBHelperAd(Context context)
    {
        //constructor, by accesssing the D base that we created
        mContext = context;
        // The helper does not touch the file here; the database is created or opened only when
        // getWritableDatabase or getReadableDatabase is first called.
        mDbHelperAd = new DatabaseHelper(mContext);
    }

    public DBHelperAd open() throws SQLException
    {
        //we create the instance of D base
        mDb = mDbHelperAd.getWritableDatabase();
        // Returning this allows chaining, as in new DBHelperAd(context).open().
        return this;
    }

    public void close()
    {
        // Closing the helper also closes the database it handed out, so mDb can't be used again
        // until open or a lookup fetches it afresh.
        mDbHelperAd.close();
    }

    public void insertImage(byte[] mainImageBlob,byte[] appIconBlob,String name,String namesub,String appclick)
    {
        ContentValues values = new ContentValues();
        values.put(Appname,name);
        values.put(Appsub,namesub);
        values.put(Appclick,appclick);
        values.put(MainImage, mainImageBlob);
        values.put(Appicon, appIconBlob);
        // The row id returned by insert is discarded, so callers can't tell a failed insert from a
        // successful one.
        mDb.insert(IMAGES_TABLE, null, values);
    }

    public byte[] retreivemainImageFromDB(String name)
    {

        // This replaces mDb, so a later insertImage writes through whatever database object this
        // call returned.
        mDb = mDbHelperAd.getReadableDatabase();
        String TABLE = "MyadTable";
        String selectQuery = "select * from " + TABLE + " where "+Appname +"=?";


        // The name is bound to the ? placeholder rather than joined into the SQL, so quotes in it
        // can't change the query. String.valueOf turns a null name into the text "null", which is
        // then matched literally.
        Cursor cursor = mDb.rawQuery(selectQuery,new String[]{String.valueOf(name)});
        // moveToFirst is false for an empty result, and the cursor is closed on both paths before
        // returning.
        if (cursor.moveToFirst())
        {
            // The column is found by name, so the lookup does not depend on the column order that
            // select * returns.
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(MainImage));
            cursor.close();
            return blob;
        }
        cursor.close();
        return null;

    }


    /**
     * Same lookup as retreivemainImageFromDB, but it returns the app icon blob.
     */
    public byte[] retreiveappiconFromDB1(String name)
    {

        mDb = mDbHelperAd.getReadableDatabase();
        String TABLE = "MyadTable";
        String selectQuery = "select * from " + TABLE + " where "+Appname +"=?";

        Cursor cursor = mDb.rawQuery(selectQuery,new String[]{String.valueOf(name)});
        if (cursor.moveToFirst())
        {
            byte[] blob = cursor.getBlob(cursor.getColumnIndex(Appicon));
            cursor.close();
            return blob;


        }
        cursor.close();
        return null;

    }
    /**
     * Returns the stored name when a row matches, else "".
     */
    public String Exist(String name) {
        String strChecking="";
        // When a row is found, the returned value equals the argument. Any exception during the
        // query is printed and "" is returned, so a failure looks the same as no match.
        mDb = mDbHelperAd.getReadableDatabase();
        String TABLE = "MyadTable";
        try {
            String count = "select * from " + TABLE + " where "+Appname +"=?";

            Cursor cursor = mDb.rawQuery(count , new String[]{String.valueOf(name)});
            if (cursor == null) {
                strChecking="";
            }else
            {
                if (cursor.moveToFirst())
                    strChecking= cursor.getString(cursor.getColumnIndex(Appname));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strChecking;
    }
    public String retriveAppsub(String name) {
        String strChecking="";
        mDb = mDbHelperAd.getReadableDatabase();
        String TABLE = "MyadTable";
        try {
            String count = "select * from " + TABLE + " where "+Appname +"=?";

            Cursor cursor = mDb.rawQuery(count , new String[]{String.valueOf(name)});
            if (cursor == null) {
                strChecking="";
            }else
            {
                if (cursor.moveToFirst())
                    strChecking= cursor.getString(cursor.getColumnIndex(Appsub));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strChecking;
    }
    /**
     * Same lookup pattern as retriveAppsub, but it reads the click column.
     */
    public String retriveappclick(String name) {
        String strChecking="";
        mDb = mDbHelperAd.getReadableDatabase();
        String TABLE = "MyadTable";
        try {
            String count = "select * from " + TABLE + " where "+Appname +"=?";

            Cursor cursor = mDb.rawQuery(count , new String[]{String.valueOf(name)});
            if (cursor == null) {
                strChecking="";
            }else
            {
                if (cursor.moveToFirst())
                    strChecking= cursor.getString(cursor.getColumnIndex(Appclick));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strChecking;
    }
    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        DatabaseHelper(Context context)
        {
            // Passing DATABASE_VERSION makes the helper call onUpgrade when an older file is
            // found, and onCreate when the file is new.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        //OVERRIDE METHOD EXIST IN THE HELPER BUILT IN CLASS
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(CREATE_IMAGES_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // There is no migration, so raising DATABASE_VERSION wipes all stored ads.
            db.execSQL("DROP TABLE IF EXISTS " + IMAGES_TABLE);
            // Recreates the empty table right after the drop, so the helper is never left without
            // its table.
            onCreate(db);

        }
    }


}
