/*
 * Stores paint shade formulas, base-can prices, colorant prices and non-tint product prices in a
 * four-table SQLCipher database, and reads them back for the pricing screens. The read methods
 * each open a handle with Config.KEY, walk a cursor and close both before returning, so no open
 * handle is shared between calls. Pricing is a chain: getVolume returns the nonzero colorant
 * amounts for one shade and product, and that map's keys drive both getRGB and getBaseDPL.
 * getBaseDPL also leaves its totals in public static fields for later reads. SelectAll must run
 * before getAll, since it fills the static list that getAll returns.
 */
package com.renvivan.mcd.secureclasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GDataGridClass;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.ShadeCardClass;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLCipher's open helper, so the schema is built in onCreate and replaced in onUpgrade,
 * while every get call passes Config.KEY to open the encrypted file.
 */
public class SimpleHelper extends SQLiteOpenHelper {

	/**
	 * Kept so that encTest can resolve the database folder paths of the files it imports and
	 * deletes.
	 */
	private Context context;
	SharedPreferences shared;
	/**
	 * Read only in getBaseDPL, where its "empflag" entry decides which colorant price column is
	 * used.
	 */
	SecurePreferences spref;

	public static final String KEY_UNIT = "UNIT";


	// Column names
	private static final String KEY_ID = "ID";
	private static final String KEY_PROD_ID = "PROD_ID";
	
	private static final String KEY_SUBP_ID = "SUBP_ID";

	private static final String KEY_PROD_CODE = "PROD_CODE";
	private static final String KEY_PROD_DESC = "PROD_DESC";

	private static final String KEY_SUBPR_CODE = "SUBPR_CODE";
	private static final String KEY_SUBPR_DESC = "SUBPR_DESC";

	private static final String KEY_SHADE_NAME = "SHADE_NAME";
	private static final String KEY_SHADE_CODE = "SHADE_CODE";

	private static final String KEY_PRICE_GRP = "PRICE_GRP";
	private static final String KEY_BASE = "BASE";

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

	private static final String KEY_FULLNAME = "FULLNAME";
	private static final String KEY_COMMENTS = "COMMENTS";
	private static final String KEY_TOT_VOL = "TOT_VOL";
	private static final String KEY_COLORCOST = "COLORCOST";


	
	public static final String KEY_BASCOLOURANTCODE = "BASCOLOURANTCODE";
	public static final String KEY_PACKCODE = "PACKCODE";
	/**
	 * Aliases with the same string as KEY_PACKCODE; the pairs below (DPL, MPL, PROD_ID, PROD_CODE)
	 * likewise name same-named columns in different tables.
	 */
	public static final String KEY_COLOR_PACKCODE = "PACKCODE";
	public static final String KEY_DESCR = "DESCR";

	public static final String KEY_COLOR_MPL = "MPL";
	public static final String KEY_BASE_NAME = "BASE_NAME";
	public static final String KEY_BASE_CODE = "BASE_CODE";
	public static final String KEY_DPL_PROD_ID = "PROD_ID";
	public static final String KEY_DPL_PROD_CODE = "PROD_CODE";
	public static final String KEY_CAN = "CAN";
	public static final String KEY_FILLVOLUME = "FILLVOLUME";

	public static final String KEY_CANFACTOR = "CANFACTOR";
	public static final String KEY_CAN_ID = "CAN_ID";
	public static final String KEY_DPL = "DPL";
	public static final String KEY_COLOR_DPL = "DPL";

	public static final String KEY_OLDDPL = "OLDDPL";
	public static final String KEY_STATUS = "STATUS";
	public static final String KEY_MPL = "MPL";

	public static final String KEY_R = "R";
	public static final String KEY_G = "G";
	public static final String KEY_B = "B";


	public static final String KEY_SKU_CODE = "SKU_CODE";
	public static final String KEY_SKU_NAME = "SKU_NAME";
	public static final String KEY_PRODUCT_NAME = "PRODUCT_NAME";
	public static final String KEY_NonTint_DPL = "NonTint_DPL";
	public static final String KEY_NonTint_MRP = "NonTint_MRP";

	// Table names
	private static final String TABLE_GDATA = "GDATA";
	private static final String TABLE_GDATA_DPL = "GDATA_BASE_DPL_MPL";
	private static final String TABLE_GDATA_COLORANT = "GDATA_COLORANT_DPL_MPL";
	private static final String TABLE_GDATA_NON_TINT = "GDATA_NON_TINT";

	/**
	 * Opening a file stored with a lower version runs onUpgrade, which drops all four tables and
	 * recreates them empty.
	 */
	private static final int DATABASE_VERSION = 35;

	// Database Name

	static final String DATABASE_NAME = "gdatadb";
	/**
	 * Static, so it is shared by every SimpleHelper instance; SelectAll replaces it and getAll
	 * hands out this same list object.
	 */
	static ArrayList<GDataGridClass> Detail_data = new ArrayList<GDataGridClass>();
	/**
	 * Filled by getVolume; as a LinkedHashSet it ignores the repeat adds on later calls and keeps
	 * insertion order, which fixes the SELECT column order.
	 */
	LinkedHashSet<String> cols = new LinkedHashSet<String>();

	static String[] shadecode_str, shadename_str, shadecodefilter_ster,shadenamefilter_str;
	/**
	 * Written by getBaseDPL and reset to 0 at the start of each call, so they describe only the
	 * most recent pricing.
	 */
	public static double _baseMpl=0,_sumofMpl=0,_sumofMplnoTax=0;

	/**
	 * Fill volume of the last base row matched by getBaseDPL; stays "0" when no row matched.
	 */
	public static String _fillvolume="0";

	/**
	 * Only sets up fields; no database is opened until a method asks for a handle.
	 */
	public SimpleHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		// The preferences store is named "login", and its key argument is the NO_WRAP Base64 text
		// of the bytes of GdataApp's value.
		spref = new SecurePreferences(context, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
	}



	// Creating Tables
	private static final String CREATE_GDATA_TABLE = "CREATE TABLE "
			+ TABLE_GDATA + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_PROD_ID + " TEXT," + KEY_SUBP_ID + " TEXT," + KEY_PROD_CODE
			+ " TEXT," + KEY_PROD_DESC + " TEXT," + KEY_SUBPR_CODE + " TEXT,"
			+ KEY_SUBPR_DESC + " TEXT," + KEY_SHADE_NAME + " TEXT,"
			+ KEY_SHADE_CODE + " TEXT," + KEY_PRICE_GRP + " TEXT," + KEY_BASE
			+ " TEXT," + KEY_FYO + " TEXT," + KEY_FRO + " TEXT," + KEY_HTYL
			+ " TEXT," + KEY_FBLU + " TEXT," + KEY_FYEL + " TEXT," + KEY_IRED
			+ " TEXT," + KEY_HTGN + " TEXT," + KEY_FBLK + " TEXT," + KEY_HTVT
			+ " TEXT," + KEY_EXRD + " TEXT," + KEY_HTBL + " TEXT," + KEY_ORNG
			+ " TEXT," + KEY_MGNT + " TEXT," + KEY_FGRN + " TEXT," + KEY_HTRO
			+ " TEXT," + KEY_HTWH + " TEXT," + KEY_FULLNAME + " TEXT,"
			+ KEY_COMMENTS + " TEXT," + KEY_TOT_VOL + " TEXT," + KEY_COLORCOST
			+ " TEXT" + ");";

	/**
	 * Every column is TEXT and there is no key, so duplicate BASE_NAME and CAN pairs can exist;
	 * the price lookups then keep whichever row comes last.
	 */
	private static final String CREATE_GDATA_DPL = "CREATE TABLE "
			+ TABLE_GDATA_DPL + "(" + KEY_CAN_ID + " TEXT,"
			+ KEY_BASE_NAME + " TEXT," + KEY_DPL_PROD_CODE + " TEXT,"
			+ KEY_BASE_CODE + " TEXT," + KEY_FILLVOLUME + " TEXT,"
			+ KEY_CANFACTOR + " TEXT," + KEY_CAN + " TEXT," + KEY_DPL
			+ " TEXT," + KEY_OLDDPL + " TEXT," + KEY_STATUS + " TEXT,"
			+ KEY_MPL + " TEXT," + KEY_PACKCODE + " TEXT," + KEY_DPL_PROD_ID
			+ " TEXT" + ");";


	/**
	 * BASCOLOURANTCODE holds the same codes that getVolume uses as map keys (FYO, HTYL and so on),
	 * which is how formulas join to prices and RGB values.
	 */
	private static final String CREATE_GDATA_COLORANT = "CREATE TABLE "
			+ TABLE_GDATA_COLORANT+ "(" + KEY_BASCOLOURANTCODE + " TEXT,"
			+ KEY_COLOR_PACKCODE + " TEXT," + KEY_UNIT+ " TEXT,"
			+ KEY_COLOR_DPL + " TEXT," + KEY_COLOR_MPL + " TEXT," + KEY_DESCR
			+ " TEXT," + KEY_R + " TEXT,"
			+ KEY_G + " TEXT," + KEY_B + " TEXT"
			+ ");";

	/**
	 * Products sold without tinting; rows are looked up by PRODUCT_NAME plus SKU code or SKU name.
	 */
	private static final String CREATE_GDATA_NON_TINT = "CREATE TABLE "
			+ TABLE_GDATA_NON_TINT+ "(" + KEY_SKU_CODE + " TEXT,"
			+ KEY_SKU_NAME+ " TEXT," + KEY_PRODUCT_NAME+ " TEXT,"
			+ KEY_NonTint_DPL + " TEXT," + KEY_NonTint_MRP + " TEXT"
			+ ");";



	/**
	 * One helper per table, in the order GDATA, base price, colorant, non-tint; each is bound to
	 * the handle passed to the latest onOpen.
	 */
	public DatabaseUtils.InsertHelper mInsert,mInsert1,mInsert2,mInsert3;

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The superclass runs first so the handle is fully open before the insert helpers compile
		// against it.
		super.onOpen(db);

		mInsert = new DatabaseUtils.InsertHelper(db, TABLE_GDATA);
		mInsert1 = new DatabaseUtils.InsertHelper(db, TABLE_GDATA_DPL);
		mInsert2 = new DatabaseUtils.InsertHelper(db, TABLE_GDATA_COLORANT);
		mInsert3 = new DatabaseUtils.InsertHelper(db, TABLE_GDATA_NON_TINT);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// GDATA holds one row per product and shade, with a TEXT column for each colorant code
		// holding its amount; only ID is an INTEGER autoincrement key.
		db.execSQL(CREATE_GDATA_TABLE);
		
		db.execSQL(CREATE_GDATA_DPL);
		db.execSQL(CREATE_GDATA_COLORANT);
		db.execSQL(CREATE_GDATA_NON_TINT);



	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA);
		// Both version numbers are ignored: any upgrade discards all stored data and reloads
		// nothing.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_DPL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_COLORANT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_NON_TINT);


		// Create tables again
		onCreate(db);
		// Runs after the empty tables exist, the same step deleteDatabase takes after rebuilding.
		GdataApp.getInstance().clear();
	}
	
	
// Getting Dealer Count
	public int Get_Total_Dealer() {
		// Counts GDATA rows by loading every row with SELECT *, whereas count() asks SQLite for
		// the number directly; the result is 0 if the cursor comes back null or closed.
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GDATA, null);
		int cnt=0;
        if (cursor != null && !cursor.isClosed()) {
            cnt = cursor.getCount();
            cursor.close();
        }

		
		if (db.isOpen()) {
			db.close();
			}
		return cnt;
	}

	/**
	 * The finally block closes the handle even when the count query throws.
	 */
	public long count() {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE_GDATA);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Same as count() but for the base-can price table.
	 */
	public long count_dpl() {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE_GDATA_DPL);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
	}
	/**
	 * Same as count() but for the colorant price table.
	 */
	public long count_colorant() {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE_GDATA_COLORANT);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Same as count() but for the non-tint product table.
	 */
	public long count_non_tint() {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		try {
			return DatabaseUtils.queryNumEntries(db, TABLE_GDATA_NON_TINT);
		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
	}


	/**
	 * Copies GDATA and GDATA_NON_TINT rows from a plain database.db, attached with an empty key,
	 * into this encrypted database, then deletes the source and related .gz files. The inserts rely
	 * on both databases' tables having the same column order.
	 */
	public void encTest() {

		try{
			File file = context.getDatabasePath("database.db");
			long time = System.currentTimeMillis();
			SQLiteDatabase tempDBDecoded = this.getWritableDatabase(Config.KEY);
			// The file path from getDatabasePath is placed inside single quotes in the ATTACH
			// statement.
			tempDBDecoded.execSQL("ATTACH DATABASE '" + file + "' AS encrypted1 KEY ''");
			// SELECT * also copies ID, so an ID already present in GDATA makes this insert fail
			// and ends in the catch below.
			tempDBDecoded.execSQL("INSERT INTO "+TABLE_GDATA+" SELECT * FROM encrypted1."+TABLE_GDATA+";");
			tempDBDecoded.execSQL("INSERT INTO "+TABLE_GDATA_NON_TINT+" SELECT * FROM encrypted1."+TABLE_GDATA_NON_TINT+";");
			// Detaching before close releases the plain file so that it can be deleted next.
			tempDBDecoded.execSQL("DETACH DATABASE encrypted1;");
			// Elapsed milliseconds for the import, logged for timing only.
			time = System.currentTimeMillis()-time;
			Log.d("MCD_LOG","Taken time : "+time);
			tempDBDecoded.close();
			file.delete();

		}
		catch(Exception e)
		{
			// Returning here skips the cleanup block, so the source files stay on disk after a
			// failed import.
			Log.e("TestError", e.toString());
			return;
		}


		// Removes the compressed downloads and any leftover database.db; errors here are swallowed
		// because the import has already succeeded.
		try	{
			File file = context.getDatabasePath("database.db.gz");
			File file1 = context.getDatabasePath("databaseE.db.gz");
			File file2 = context.getDatabasePath("database.db");
			if(file.exists())
				file.delete();


			if (file1.exists()) {
				file1.delete();
			}
			if (file2.exists())
				file2.delete();

		}
		catch(Exception e)
		{


		}




	}

	/**
	 * Drops and recreates all tables, leaving them empty, and only when the writable handle
	 * reports open.
	 */
	public void deleteDatabase() {

		SQLiteDatabase sql = this.getWritableDatabase(Config.KEY);

		if (sql.isOpen()) {
			sql.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA);
			sql.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA);
			sql.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_DPL);
			sql.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_COLORANT);
			sql.execSQL("DROP TABLE IF EXISTS " + TABLE_GDATA_NON_TINT);

			onCreate(sql);
			GdataApp.getInstance().clear();

			sql.close();

		}

	}

	/**
	 * The true flag makes this a DISTINCT query, so each shade code and name pair appears once in
	 * Detail_data.
	 */
	public void SelectAll() {
		Detail_data = new ArrayList<GDataGridClass>();

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		if (!db.isOpen()) {
			onOpen(db);
		}

		Cursor cursor = db.query(true, TABLE_GDATA, new String[] {
				"SHADE_CODE", "SHADE_NAME" }, null, null, null, null, null, null);

		// With no rows, Detail_data stays the fresh empty list made above.
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {

				String shd_code = cursor.getString(cursor.getColumnIndex("SHADE_CODE"));
				String shd_Name = cursor.getString(cursor.getColumnIndex("SHADE_NAME"));

				GDataGridClass scc = new GDataGridClass(shd_code,shd_Name);

				Detail_data.add(scc);

			}

		}

		cursor.close();
		db.close();
	}

	/**
	 * Returns the shared static list, not a copy, so callers' changes show up for every other
	 * caller.
	 */
	public ArrayList<GDataGridClass> getAll() {
		return Detail_data;
	}

	// Get Shade Card
	public  ShadeCardClass[] getShadeCard(String code,String name) {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA, new String[] {
				KEY_SUBPR_DESC }, KEY_SHADE_CODE + "=? AND " + KEY_SHADE_NAME + "=? ", new String[] {code,name}, null, null, null, null);

		int cnt = 0;
		
		// Sized from getCount so each slot gets filled; no match gives a zero-length array.
		ShadeCardClass[] scc =new ShadeCardClass[cursor.getCount()];

		if (cursor.moveToFirst()) {
			do {

				String colorid = cursor.getString(cursor
						.getColumnIndex(KEY_SUBPR_DESC));
				scc[cnt]=new ShadeCardClass(colorid);
				cnt++;

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return scc;

	}

	//Get NonTint Product
	public  String[] getNonTintProduct() {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		
		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {KEY_PRODUCT_NAME }, null, null, null, null, null, null);
		
		int cnt = 0;
		String[] array =new String[cursor.getCount()];
		
		if (cursor.moveToFirst()) {
			do {
					String product = cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME));
					array[cnt] = product;
					cnt++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return array;
	}


	// Get NonTint SKU_CODE by PRODUCT_NAME
	public  String[] getNonTintSKU_Code(String ProductName) {

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {KEY_SKU_CODE }, KEY_PRODUCT_NAME + "=?",new String[] {ProductName}, null, null, null, null);

		int cnt = 0;
		String[] array =new String[cursor.getCount()];

		if (cursor.moveToFirst()) {
			do {
				String product = cursor.getString(cursor.getColumnIndex(KEY_SKU_CODE));
				array[cnt] = product;
				cnt++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return array;
	}


	// Get NonTint SKU_NAME by PRODUCT_NAME
	public  String[] getNonTintSKU_Name(String ProductName) {

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {KEY_SKU_NAME }, KEY_PRODUCT_NAME + "=?",new String[] {ProductName}, null, null, null, null);

		int cnt = 0;
		String[] array =new String[cursor.getCount()];

		if (cursor.moveToFirst()) {
			do {
				String product = cursor.getString(cursor.getColumnIndex(KEY_SKU_NAME));
				array[cnt] = product;
				cnt++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return array;
	}

	/**
	 * Returns the first matching SKU name, or null when the product and code pair is absent.
	 */
	public  String getSKU_Name_from_code(String code,String Pro_name) {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {
				KEY_SKU_NAME }, KEY_PRODUCT_NAME + "=? AND " + KEY_SKU_CODE + "=?", new String[] {Pro_name,code}, null, null, null, null);

		String scc = null;
		cursor.getCount();
		if (cursor.moveToFirst()) {
			scc= cursor.getString(cursor
					.getColumnIndex(KEY_SKU_NAME));
		}

		cursor.close();
		db.close();

		return scc;

	}


	/**
	 * Reverse of getSKU_Name_from_code; returns null when no SKU has this name under the product.
	 */
	public  String getSKU_Code_from_name(String name,String Pro_name) {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {
				KEY_SKU_CODE }, KEY_PRODUCT_NAME + "=? AND " + KEY_SKU_NAME + "=?", new String[] {Pro_name,name}, null, null, null, null);

		String scc = null;
		cursor.getCount();
		if (cursor.moveToFirst()) {
			scc= cursor.getString(cursor
					.getColumnIndex(KEY_SKU_CODE));
		}

		cursor.close();
		db.close();

		return scc;

	}

	/**
	 * Returns {DPL, MRP} for the SKU; both slots stay null when nothing matches.
	 */
	public  String[] getNonTintPrice(String code,String Pro_name) {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA_NON_TINT, new String[] {
				KEY_NonTint_DPL,KEY_NonTint_MRP }, KEY_PRODUCT_NAME + "=? AND " + KEY_SKU_CODE + "=?", new String[] {Pro_name,code}, null, null, null, null);

		String[] array = new String[2];
		cursor.getCount();
		if (cursor.moveToFirst()) {
			String DPL = cursor.getString(cursor
					.getColumnIndex(KEY_NonTint_DPL));
			String MPL = cursor.getString(cursor
					.getColumnIndex(KEY_NonTint_MRP));

			array[0]=DPL;
			array[1]=MPL;
		}

		cursor.close();
		db.close();

		return array;

	}




	/**
	 * Lists the products for a shade and sub-product description, sorted by PROD_DESC, each
	 * carrying its description, PROD_ID and BASE.
	 */
	public ShadeCardClass[] getProdcut(String code, String name,String product_desc) {

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(true, TABLE_GDATA, new String[] {
				KEY_PROD_DESC, KEY_PROD_ID, KEY_BASE }, KEY_SHADE_CODE
				+ "=? AND " + KEY_SHADE_NAME + "=? AND " + KEY_SUBPR_DESC + "=?", new String[] { code, name,product_desc },
				null, null, KEY_PROD_DESC + " ASC", null);

		int cnt = 0;
		ShadeCardClass[] scc = new ShadeCardClass[cursor.getCount()];

		if (cursor.moveToFirst()) {

			do {

				String prod_mea_id = cursor.getString(cursor.getColumnIndex(KEY_PROD_DESC));
				String prod_id = cursor.getString(cursor.getColumnIndex(KEY_PROD_ID));
				String base = cursor.getString(cursor.getColumnIndex(KEY_BASE));
				
				scc[cnt] = new ShadeCardClass(prod_mea_id, prod_id, base);
				cnt++;

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return scc;

	}

	/**
	 * The second argument binds to PROD_ID and the first to BASE_NAME, the reverse of the
	 * parameter order. CAN is TEXT, so the sort is by characters: "10 LT" comes before "4 LT".
	 */
	public  String[] getPackCode(String base,String code) {

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		Cursor cursor = db.query(TABLE_GDATA_DPL, new String[] {KEY_CAN,KEY_DPL }, KEY_DPL_PROD_ID + "=? AND " + KEY_BASE_NAME + "=?",new String[] {code,base}, null, null, KEY_CAN + " ASC", null);

		int cnt = 0;
		String[] array =new String[cursor.getCount()];

		if (cursor.moveToFirst()) {
			do {

				String can = cursor.getString(cursor
						.getColumnIndex(KEY_CAN));

				array[cnt] = can;
				cnt++;


			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return array;
	}


	// Get Color code and Volume
	public  HashMap<String,String> getVolume(String subPrDesc,String shadeCode,String shadeName,String prodDesc) {

		HashMap<String,String> colorant = new HashMap<String,String>();

		cols.add("FYO");
		cols.add("FRO");
		cols.add("HTYL");
		cols.add("FBLU");
		cols.add("FYEL");
		cols.add("IRED");
		cols.add("HTGN");
		cols.add("FBLK");
		cols.add("HTVT");
		cols.add("EXRD");
		cols.add("HTBL");
		cols.add("ORNG");
		cols.add("MGNT");
		cols.add("FGRN");
		cols.add("HTRO");
		cols.add("HTWH");

		// Builds "Select FYO,FRO,…,HTWH, TOT_VOL from GDATA …", with the colorant columns in the
		// order cols was filled.
		StringBuilder query = new StringBuilder();
		query.append("Select ");
		for (String col : cols) {
			query.append(col+",");
		}

		query.append(" TOT_VOL from GDATA WHERE SUBPR_DESC= ? AND SHADE_CODE = ? AND SHADE_NAME = ? AND PROD_DESC = ? ");

		String rawQuery = query.toString();
		Log.e("VolumeQuery",rawQuery);

		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		// String.valueOf turns a null argument into the text "null", so a null parameter is
		// matched against that text rather than throwing.
		Cursor c = db.rawQuery(rawQuery, new String[] {String.valueOf(subPrDesc), String.valueOf(shadeCode), String.valueOf(shadeName), String.valueOf(prodDesc)});
		if (c.moveToFirst()) {
			do {
				// The map is replaced on every row, so only the last matching row survives. With
				// no match the empty map made at the top is returned, and passing that on to getRGB
				// or getBaseDPL makes makePlaceholders throw.
				colorant = new HashMap<String,String>();
				for (String col : cols) {
					String temp = c.getString(c.getColumnIndex(col));
					// Amounts are trimmed and then dropped when null, "null", "0" or blank, so "
					// 12.5 " is stored as "12.5" while "0" is left out; "0.0" would still pass.
					if (temp != null) {
						temp = temp.trim();
					}
					if (temp != null && !temp.equals("null") && !temp.equals("0") && !temp.equals("")) {
						Log.e("Colorant Valus ", temp);
						colorant.put(col,temp);
					}
				}
			} while (c.moveToNext());
		}

		c.close();
		db.close();

		return colorant;

	}


	/**
	 * Maps each colorant code to "DESCR-R-G-B", so DESCR "x" with R 10, G 20, B 30 gives
	 * "x-10-20-30"; codes absent from the colorant table are left out of the result.
	 */
	public HashMap<String, String> getRGB(HashMap<String,String> map) {

		HashMap<String, String> description =new HashMap<String, String>();
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		// The keys become the bind arguments in the same order as the placeholders generated for
		// them.
		String[] list = map.keySet().toArray(new String[0]);

		Cursor cursor = db.rawQuery("SELECT BASCOLOURANTCODE,DESCR,R,G,B FROM " + TABLE_GDATA_COLORANT +" WHERE BASCOLOURANTCODE IN (" +makePlaceholders(list.length)+")",list);
		if (cursor.moveToFirst()) {
			do {

				String bascolorantcode = cursor.getString(cursor.getColumnIndex("BASCOLOURANTCODE"));
				String descr = cursor.getString(cursor.getColumnIndex("DESCR"));
				String r = cursor.getString(cursor.getColumnIndex("R"));
				String g = cursor.getString(cursor.getColumnIndex("G"));
				String b = cursor.getString(cursor.getColumnIndex("B"));

				description.put(bascolorantcode,descr+"-"+r+"-"+g+"-"+b);

			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		if (db.isOpen()) {
			db.close();
		}

		return description;
	}



	/**
	 * Prices one base can plus its colorants; the result is "final-fill-ceiling-Colorant Price X",
	 * where final is capped at ceiling = base MPL plus colorant MPL before markup.
	 */
	public  String getBaseDPL(String baseName,String can,HashMap<String,String> map,double markUp,double discount,double markupmpl,double discountmpl) throws ParseException {

		// An English-locale parser reads "1,234.5" as 1234.5, and it stops at the first character
		// it cannot use.
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		double factor = 0.0;

		// Reset first, so callers reading the statics after a thrown exception see zeros instead
		// of the previous result.
		_sumofMpl=0;
		_baseMpl=0;
		_sumofMplnoTax = 0;

		_fillvolume="0";
		String[] list = map.keySet().toArray(new String[0]);
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);
		String baseDpl = null;

		Cursor cursor= null;
		try {
			cursor = db.rawQuery("SELECT FILLVOLUME,DPL,MPL,CANFACTOR FROM GDATA_BASE_DPL_MPL WHERE BASE_NAME =? AND CAN =?", new String[] {String.valueOf(baseName), String.valueOf(can)});
			if (cursor.moveToFirst()) {

				do {

					baseDpl = cursor.getString(cursor.getColumnIndex("DPL"));
					_fillvolume = cursor.getString(cursor.getColumnIndex("FILLVOLUME"));
					// When several rows match, the loop keeps the last row's DPL, MPL, fill volume
					// and factor. The stored values use "." as the decimal separator, whatever the
					// device locale.
					_baseMpl = nf.parse(cursor.getString(cursor.getColumnIndex("MPL"))).doubleValue();
					factor = nf.parse(cursor.getString(cursor.getColumnIndex("CANFACTOR"))).doubleValue();


				} while (cursor.moveToNext());

			}

			// If no base row matched, baseDpl is still null and this parse throws. Example: DPL
			// 500, markUp 10, discount -5 gives 500 × 1.10 × 0.95 = 522.50, so a reduction must be
			// passed as a negative discount.
			double basePrice = nf.parse(baseDpl).doubleValue() * (1+(markUp/100))*(1+(discount/100));
			// Looks up prices only for the colorants present in the formula map.
			cursor = db.rawQuery("SELECT BASCOLOURANTCODE,MPL,DPL FROM GDATA_COLORANT_DPL_MPL WHERE BASCOLOURANTCODE IN (" + makePlaceholders(list.length) + ")", list);
			// Only the exact text "true" selects the colorant DPL column; any other value uses
			// MPL.
			String getFlag =spref.getString("empflag");
			if (cursor.moveToFirst()) {
				do {
					String price = "";
					if (getFlag.equals("true")){
						price = cursor.getString(cursor.getColumnIndex("DPL"));
					}else {
						price = cursor.getString(cursor.getColumnIndex("MPL"));
					}

					String mpl = cursor.getString(cursor.getColumnIndex("MPL"));
					String colourantCode = cursor.getString(cursor.getColumnIndex("BASCOLOURANTCODE"));



					// Amounts are per 1000 and scaled by the can factor: price 200, amount 15 and
					// factor 4 give 200 × 15 / 1000 × 4 = 12.0.
					double a = nf.parse(price).doubleValue();
					// Each returned code came from the IN list built from the map's keys, so this
					// lookup finds that colorant's amount.
					double b = nf.parse(map.get(colourantCode)).doubleValue();
					// Total COlorant Price
					double sum = (a * b)/1000;
					sum = sum * factor;

					// Total colorant MPL before markup
					double c = nf.parse(mpl).doubleValue();
					double mplsum = (c * b)/1000;
					mplsum = mplsum * factor;



					// Collects colorant cost before markup, which later forms part of the price
					// ceiling.
					_sumofMplnoTax = _sumofMplnoTax + mplsum;

					// Markup and discount are applied to each colorant before it is added to
					// _sumofMpl.
					sum =  sum * (1+(markupmpl/100))*(1+(discountmpl/100));

					 _sumofMpl = _sumofMpl + sum;

				} while (cursor.moveToNext());
			}

			// Example: 522.50 + 13.20 = 535.70 against a ceiling of 530 + 12.00 = 542.00, so
			// 535.70 is kept; a ceiling of 530 would have replaced it.
			double finaldplsum = basePrice + _sumofMpl;
			double finalmplsum = _baseMpl + _sumofMplnoTax;

			finaldplsum = finaldplsum > finalmplsum ? finalmplsum : finaldplsum;

			// "0.00" always prints two decimals and rounds half-even, using the device locale's
			// symbols.
			DecimalFormat df = new DecimalFormat("0.00");
			// The second field is the base row's fill volume, "0" when no row matched. Callers split
			// on "-", and a negative value would add an extra "-" to the string.
			String colorantPrice = df.format(finaldplsum) +"-"+_fillvolume+"-"+df.format(finalmplsum)+"-"+"Colorant Price "+df.format(_sumofMplnoTax);

			cursor.close();
			db.close();

			return colorantPrice;

		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	/**
	 * Builds "?,?,?" for len 3; the capacity len*2-1 equals that output length exactly.
	 */
	String makePlaceholders(int len) {
		if (len < 1) {
			// It will lead to an invalid query anyway ..
			throw new RuntimeException("No placeholders");
		} else {
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	/**
	 * Prices a base with no colorants in the same four-field format as getBaseDPL, with MPL in
	 * both price slots, or "" when no row matches.
	 */
	public String mrp_sampler(String base,String can) {
		SQLiteDatabase db = this.getReadableDatabase(Config.KEY);

		try {

			Cursor cursor = db.rawQuery("SELECT DPL,MPL FROM GDATA_BASE_DPL_MPL WHERE BASE_NAME =? AND CAN =?", new String[] {String.valueOf(base), String.valueOf(can)});
			String mpl = "";
			if (cursor.moveToFirst()) {
				do {
					mpl = cursor.getString(cursor.getColumnIndex("MPL"));

				} while (cursor.moveToNext());
			}
			cursor.close();
			String volume = "0";
			// The fill volume always comes from the "1 LT" can row for this base, whatever can was
			// asked for, and stays "0" when there is no such row.
			cursor = db.rawQuery("SELECT FILLVOLUME FROM GDATA_BASE_DPL_MPL WHERE BASE_NAME =? AND CAN =" + "'" + "1 LT" + "'", new String[] {String.valueOf(base)});
			if (cursor.moveToFirst()) {
				do {
					volume = cursor.getString(cursor.getColumnIndex("FILLVOLUME"));
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();

			return mpl+"-"+volume+"-"+mpl+"-"+"Colorant price Not Applicable";

		} finally {
			if (db.isOpen()) {
				db.close();
			}
		}
	}


}
