/*
 * Stores favourite shade formulas in one SQLCipher-encrypted table and reads them back. Each
 * connection this class opens passes Config.KEY as the passphrase, so all reads and writes depend
 * on that key matching the one the database file was created with. addFavaourite writes one row,
 * combining fixed arguments with a free-form map of extra columns. queryAll, getById and getByFlag
 * return open cursors that the caller must close. Update_Flag changes only the flag column of one
 * row, found by its id.
 */
package com.renvivan.mcd.secureclasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.renvivan.mcd.gdataclasses.Config;

import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class InsertFavaroite extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on the next open, and onUpgrade drops the table,
     * which deletes every stored favourite.
     */
    private static final int DATABASE_VERSION = 35;
    // Database Name
    static final String DATABASE_NAME = "MCD";

    // Favourites table name
    private static final String TABLE_FAVOURITES = "favaroite";

    /**
     * Column names; the keys of the map passed to addFavaourite must be among these, for example
     * the colorant columns FYO through HTWH.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_SHADE_CODE = "shadecode";
    private static final String KEY_SHADE_NAME = "shadename";
    private static final String KEY_SHARECARD = "sharecard";
    private static final String KEY_PROD = "prod";
    private static final String KEY_PRODID = "prodid";
    private static final String KEY_BASE = "base";
    private static final String KEY_FYO = "FYO";
    private static final String KEY_FRO = "FRO";
    private static final String KEY_HTYL = "HTYL";
    private static final String KEY_FBLU = "FBLU";
    private static final String KEY_FYEL = "FYEL";
    private static final String KEY_IRED = "IRED";
    private static final String KEY_HTGN = "HTGN";
    private static final String KEY_FBLK = "FBLK";
    private static final String KEY_HTVT = "HTVT";
    private static final String KEY_EXRD = "EXRD";
    private static final String KEY_HTBL = "HTBL";
    private static final String KEY_ORNG = "ORNG";
    private static final String KEY_MGNT = "MGNT";
    private static final String KEY_FGRN = "FGRN";
    private static final String KEY_HTRO = "HTRO";
    private static final String KEY_HTWH = "HTWH";
    private static final String KEY_PACKSIZE = "PACKSIZE";

    /**
     * mpl and dpl have no parameter of their own in addFavaourite, so they are only filled when
     * the map carries them.
     */
    private static final String KEY_TOTAL_MPL = "mpl";
    private static final String KEY_TOTAL_DPL = "dpl";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_DATE = "datetxt";
    private static final String KEY_COMMENTS = "usercomments";
    private static final String KEY_FLAG = "flag";


    /**
     * Holds the writable connection opened by opnToWrite.
     */
    SQLiteDatabase database_ob;

    String TAG = "InsertFavarite";

    public InsertFavaroite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Thirty columns, all TEXT apart from the autoincrement _id, so totals, pack sizes and
        // dates are stored as text.
        String CREATE_RECORD_TABLE = "CREATE TABLE " + TABLE_FAVOURITES + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_SHADE_CODE + " TEXT,"
                + KEY_SHADE_NAME + " TEXT," + KEY_SHARECARD + " TEXT," + KEY_PROD + " TEXT,"
                + KEY_PRODID + "  TEXT,"
                //BASE
                + KEY_BASE + " TEXT,"
                // colorant columns
                + KEY_FYO + " TEXT," + KEY_FRO + " TEXT,"
                + KEY_HTYL + " TEXT," + KEY_FBLU + " TEXT,"
                + KEY_FYEL + " TEXT,"
                + KEY_IRED + " TEXT," + KEY_HTGN + " TEXT,"
                + KEY_FBLK + " TEXT,"
                + KEY_HTVT + " TEXT," + KEY_EXRD + " TEXT,"
                + KEY_HTBL + " TEXT," + KEY_ORNG + " TEXT,"
                + KEY_MGNT + " TEXT," + KEY_FGRN + " TEXT,"
                + KEY_HTRO + " TEXT," + KEY_HTWH + " TEXT,"
                // packsize
                + KEY_PACKSIZE + " TEXT,"

                + KEY_TOTAL_DPL + " TEXT," + KEY_TOTAL_MPL + " TEXT," + KEY_TOTAL + " TEXT,"
                + KEY_DATE + " TEXT," + KEY_COMMENTS + " TEXT," + KEY_FLAG + " TEXT)";

        db.execSQL(CREATE_RECORD_TABLE);
        Log.d("DataBaseHandler", "FAVAROITE TABLE CREATED SUCCESSFULLY");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        // Create tables again
        onCreate(db);
        Log.d("DataBaseHandler", "Upgrade Table");
    }


    /**
     * The map is applied after the fixed columns, so a map key naming shadecode, base or packsize
     * replaces that argument. datetxt, total, usercomments and flag are written after the map, so
     * those arguments win over any map entry with the same name.
     */
    public void addFavaourite(String brcode, String brname, String scardno, String prd, String prdid, String base,

                       String packsize,
                       HashMap<String, String> values,
                       String datetxt, String total, String comments, String flag) {

        // Opens its own writable connection with Config.KEY and closes it again after the insert.
        SQLiteDatabase db = this.getWritableDatabase(Config.KEY);

        Log.d("DataBaseHandler", "add Fav Table");
        ContentValues values_in = new ContentValues();

        values_in.put(KEY_SHADE_CODE, brcode);
        values_in.put(KEY_SHADE_NAME, brname);
        values_in.put(KEY_SHARECARD, scardno);
        values_in.put(KEY_PROD, prd);
        values_in.put(KEY_PRODID, prdid);
        //BASE
        values_in.put(KEY_BASE, base);

        values_in.put(KEY_PACKSIZE, packsize);

        // column name to value, e.g. the colorant columns
        for (Map.Entry<String, String> entry : values.entrySet()) {
            values_in.put(entry.getKey(), entry.getValue());
        }
        values_in.put(KEY_DATE, datetxt);
        values_in.put(KEY_TOTAL, total);
        values_in.put(KEY_COMMENTS, comments);
        values_in.put(KEY_FLAG, flag);


        // Inserting Row
        db.insert(TABLE_FAVOURITES, null, values_in);
        db.close(); // Closing database connection
    }


    /**
     * Counts by running a full SELECT and reading the cursor's row count, so the work grows with
     * the table. Returns 0 if the cursor is null or already closed.
     */
    public int total_Records() {


        int cont_count = 0;
        SQLiteDatabase db = getReadableDatabase(Config.KEY);
        String query = "SELECT  * FROM favaroite";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null && !cursor.isClosed()) {
            cont_count = cursor.getCount(); //get cont_count
            cursor.close();

        }


        return cont_count;
    }


    /**
     * Returns only _id, prod, datetxt and shadename for every row, with no ordering applied. The
     * database stays open for the cursor, which the caller closes.
     */
    public Cursor queryAll() {
        SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
        Cursor c_get = db.query(TABLE_FAVOURITES, new String[] {
                        KEY_ID, KEY_PROD, KEY_DATE, KEY_SHADE_NAME},
                null, // get all rows
                null,
                null, null,
                null);
        return c_get;
    }

    /**
     * Keeps the writable connection in database_ob and returns this instance, so a call can be
     * chained onto it.
     */
    public InsertFavaroite opnToWrite() {
        database_ob = this.getWritableDatabase(Config.KEY);
        return this;
    }


    /**
     * The id is bound as a ? argument rather than joined into the SQL. An id with no matching row
     * gives an empty cursor, not null.
     */
    public Cursor getById(String id) {
        SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
        String selectQuery = "SELECT * FROM favaroite WHERE " + KEY_ID + " = ?";
        Cursor values = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        return values;
    }

    /**
     * Rewrites only the flag column of the row whose _id equals ID. Returns how many rows changed,
     * which is 0 when no row has that id.
     */
    public int Update_Flag(String ID, String data) {
        // Start using the database for writing
        SQLiteDatabase db = getWritableDatabase(Config.KEY);

        // Field/Values to write
        ContentValues values = new ContentValues();
        values.put(KEY_FLAG, data);

        // WHERE clause
        String selection = KEY_ID + " " + "= ?";

        // WHERE clause arguments
        String[] selectionArgs = {ID};


        return db.update(TABLE_FAVOURITES,   // Table to Update
                values,         // ContentValues to be used for values to Update
                selection,      // String for the WHERE clause
                selectionArgs); // Arguments to the WHERE clause
    }

    /**
     * The database stays open for the returned cursor. If the database is not open, the method
     * returns null.
     */
    public Cursor getByFlag(String data) {
        SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
        Cursor values = null;

        if (db.isOpen()) {
            String selectQuery = "SELECT * FROM favaroite WHERE " + KEY_FLAG + " = ?";
            Log.d("christest", selectQuery);
            // The getCount call in the next log line runs the query at once, so the row count is
            // known before the cursor is returned.
            values = db.rawQuery(selectQuery, new String[]{String.valueOf(data)});
            Log.d("christest", "" + values.getCount());
        }
        return values;
    }

}
