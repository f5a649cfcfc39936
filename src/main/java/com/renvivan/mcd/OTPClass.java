/*
 * Runs one activation as a background task for a login screen. It posts the stored dealer code,
 * the stored IMEI and the first task argument to a remote endpoint; a 200 reply is parsed into two
 * price tables in an encrypted SQLite database. The same reply names an archive and a key, so the
 * task then downloads the archive into the app's databases folder, decrypts it with AES and
 * gunzips it to database.db. onPostExecute opens the dashboard when all three SimpleHelper row
 * counts are positive, or shows the server's error text when the result is "0". The
 * SecurePreferences built in the constructor is shared by every step, both to read credentials and
 * to store the challenge and data version.
 */
package com.renvivan.mcd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renvivan.mcd.adapter.DPLController;
import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.Gdata;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.Gdata_DPL_MPL;
import com.renvivan.mcd.gdataclasses.Gdata_dplmpl;
import com.renvivan.mcd.helper.GetEncodedString;
import com.renvivan.mcd.secureclasses.SimpleHelper;
import com.renvivan.mcd.servicess.RetrofitService;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.ResponseBody;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The String result is a status, not data: "true" after a successful load, "false" on any
 * exception, the reply's SUCCESS field on 401, or the HTTP code as text otherwise.
 */
public class OTPClass extends AsyncTask<String, String, String> {

    /**
     * Each helper is created against one table when its load starts; mInsert serves GDATA in
     * loadSQL, mInsert1 and mInsert2 serve the two price tables in Loaddpldata.
     */
    public DatabaseUtils.InsertHelper mInsert;
    public DatabaseUtils.InsertHelper mInsert1;
    public DatabaseUtils.InsertHelper mInsert2;
    public DatabaseUtils.InsertHelper mInsert3;
    SimpleHelper mHelper;
    SecurePreferences preference;
    GetEncodedString ges = new GetEncodedString();
    TelephonyManager telephonyManager;
    /**
     * Set only from the ERROR field of a 401 reply, and read by the alert in onPostExecute.
     */
    String message;
    RequestQueue queue;
    /**
     * Static, so it is shared by every instance; each load method overwrites it, and its elapsed
     * time is measured from that latest start.
     */
    static long started;
    private final GdataLoginActivity mActivity;
    private ProgressDialog mProgressDialog;

    /**
     * The SecurePreferences password is the Base64 (no line wrap) of the string from GdataApp, so
     * values stored here can be read back only when that same string is supplied.
     */
    public OTPClass(GdataLoginActivity mActivity) {
        this.mActivity = mActivity;
        mHelper = new SimpleHelper(mActivity);
        ges.setEncodedString(GdataApp.getInstance().get());
        String hashValue = Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP);
        preference = new SecurePreferences(mActivity, "login", hashValue, true);
        queue = Volley.newRequestQueue(mActivity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // No dialog is built once the activity is finishing, because showing a dialog over a
        // finishing window is not allowed.
        if (!mActivity.isFinishing()) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setTitle("Please Wait");
            mProgressDialog.setMessage("Activating...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.show();
            // Keeps the screen awake through the network and decryption work; onPostExecute clears
            // the flag.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    protected String doInBackground(String... params) {
        String gdatavalue;
        String success ="false";
        try {

            String Dealercode = preference.getString("dealercode");

            RetrofitService retrofitService = new RetrofitService();
            String BaseUrl = "https://api.paintco.example/v1/";
            Call<ResponseBody> mData = retrofitService.getRetrofitService(BaseUrl).gdataDplMpl(new Gdata_DPL_MPL(Dealercode, preference.getString("IMEI"), params[0]));
            Response<ResponseBody> mResponse = mData.execute();
           if(mResponse.isSuccessful())
           {
               gdatavalue =mResponse.body().string();
           }else
           {
               // The error body is read as well, so that a 401 reply's JSON can still be parsed
               // below.
               gdatavalue =mResponse.errorBody().string();
           }
            Log.v("DevTest", "" + gdatavalue.length());
            int code = mResponse.code();
            Log.e("GCMDemo","DevTest"+mResponse.code());
           // On 200 the body is re-wrapped as bytes for Loaddpldata; success stays "false" if
           // loading throws. Even then, the download and decrypt in Loaddpldata's finally block
           // have already run.
           if(code==Config.RES_200)
           {
               try {
                   InputStream stream = new ByteArrayInputStream(gdatavalue.getBytes());
                   Loaddpldata(stream);

                   success ="true";
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }else if(code==Config.RES_401)
           {
               // A 401 body must be JSON with ERROR and SUCCESS keys; if a key is missing, the
               // JSONException reaches the outer catch and the result becomes "false".
               JSONObject dplMpl = new JSONObject(gdatavalue);

               message = dplMpl.getString("ERROR");
               success = dplMpl.getString("SUCCESS");
           }else
           {
               // Any other status passes through as text, so a 500 reply yields "500".
               success = String.valueOf(code);
           }

        } catch (Exception e) {
            success = "false";
        }
        return success;

    }


    @Override
    protected void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);
        if (!mActivity.isFinishing()) {
            mProgressDialog.dismiss();
        } else {
            mProgressDialog.dismiss();
        }
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Example: counts of 10, 4 and 0 fail this test; with jsonString "false" neither branch
        // runs, and the user sees only the dialog closing.
        if (mHelper.count_dpl() > 0 &&  mHelper.count_colorant() > 0 && mHelper.count() > 0) {
            SharedPreferences lastLoginPrefs = mActivity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = lastLoginPrefs.edit();
            // commit() writes synchronously, so the flag is on disk before the dashboard starts.
            editor.putBoolean("hastabLoggedIn", true);
            editor.commit();
            Intent i = new Intent(mActivity, GdataDashboard.class);
            preference.put("empflag", "false");
            preference.put("gcmflag", "flag");
            mActivity.startActivity(i);
            // Finishing the login activity keeps the back button from returning to it.
            mActivity.finish();
        } else if (jsonString.equals("0")) {
            final AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
            alertDialog.setTitle("Message!!!");
            alertDialog.setMessage(message);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Streams a JSON object with Gson's JsonReader and decodes one element of the "GDATA" array at
     * a time, so the whole array is never held in memory. Other top-level keys are skipped.
     * Returns the milliseconds elapsed since it began.
     */
    long loadSQL(GZIPInputStream stream) throws ParseException, IOException,
            JSONException {

        started = System.currentTimeMillis();
        SQLiteDatabase db = mHelper.getWritableDatabase(Config.KEY);
        mInsert = new DatabaseUtils.InsertHelper(db, "GDATA");


        Gson gson = new Gson();


        try {
            // Column indexes are looked up once, before the loop, instead of once per row.
            final int PROD_ID = mInsert.getColumnIndex("PROD_ID");
            final int SUBP_ID = mInsert.getColumnIndex("SUBP_ID");
            final int PROD_CODE = mInsert.getColumnIndex("PROD_CODE");
            final int PROD_DESC = mInsert.getColumnIndex("PROD_DESC");
            final int SUBPR_CODE = mInsert.getColumnIndex("SUBPR_CODE");
            final int SUBPR_DESC = mInsert.getColumnIndex("SUBPR_DESC");
            final int SHADE_NAME = mInsert.getColumnIndex("SHADE_NAME");
            final int SHADE_CODE = mInsert.getColumnIndex("SHADE_CODE");
            final int PRICE_GRP = mInsert.getColumnIndex("PRICE_GRP");

            final int BASE = mInsert.getColumnIndex("BASE");
            final int FYO = mInsert.getColumnIndex("FYO");
            final int FRO = mInsert.getColumnIndex("FRO");

            final int HTYL = mInsert.getColumnIndex("HTYL");
            final int FBLU = mInsert.getColumnIndex("FBLU");
            final int FYEL = mInsert.getColumnIndex("FYEL");
            final int IRED = mInsert.getColumnIndex("IRED");
            final int HTGN = mInsert.getColumnIndex("HTGN");
            final int FBLK = mInsert.getColumnIndex("FBLK");
            final int HTVT = mInsert.getColumnIndex("HTVT");
            final int EXRD = mInsert.getColumnIndex("EXRD");
            final int HTBL = mInsert.getColumnIndex("HTBL");
            final int ORNG = mInsert.getColumnIndex("ORNG");
            final int MGNT = mInsert.getColumnIndex("MGNT");
            final int FGRN = mInsert.getColumnIndex("FGRN");
            final int HTRO = mInsert.getColumnIndex("HTRO");
            final int HTWH = mInsert.getColumnIndex("HTWH");
            final int FULLNAME = mInsert.getColumnIndex("FULLNAME");
            final int COMMENTS = mInsert.getColumnIndex("COMMENTS");
            final int TOT_VOL = mInsert.getColumnIndex("TOT_VOL");
            final int COLORCOST = mInsert.getColumnIndex("COLORCOST");

            // All inserts share one transaction, so the table is committed once rather than row by
            // row.
            db.beginTransaction();

            JsonReader reader = new JsonReader(new InputStreamReader(stream));
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();


                if (name.equals("GDATA")) {
                    reader.beginArray();

                    while (reader.hasNext()) {

                        // A row that fails to decode or insert is logged and skipped, and the loop
                        // goes on to the next element.
                        try {
                            mInsert.prepareForInsert();

                            Gdata gdata = gson.fromJson(reader, Gdata.class);
                            mInsert.bind(PROD_ID, gdata.PROD_ID);
                            mInsert.bind(SUBP_ID, gdata.SUBP_ID);
                            mInsert.bind(PROD_CODE, gdata.PROD_CODE);
                            mInsert.bind(PROD_DESC, gdata.PROD_DESC);
                            mInsert.bind(SUBPR_CODE, gdata.SUBPR_CODE);
                            mInsert.bind(SUBPR_DESC, gdata.SUBPR_DESC);
                            mInsert.bind(SHADE_NAME, gdata.SHADE_NAME);
                            mInsert.bind(SHADE_CODE, gdata.SHADE_CODE);
                            mInsert.bind(PRICE_GRP, gdata.PRICE_GRP);
                            mInsert.bind(BASE, gdata.BASE);
                            mInsert.bind(FYO, gdata.FYO);
                            mInsert.bind(FRO, gdata.FRO);
                            mInsert.bind(HTYL, gdata.HTYL);
                            mInsert.bind(FBLU, gdata.FBLU);
                            mInsert.bind(FYEL, gdata.FYEL);
                            mInsert.bind(IRED, gdata.IRED);
                            mInsert.bind(HTGN, gdata.HTGN);
                            mInsert.bind(FBLK, gdata.FBLK);
                            mInsert.bind(HTVT, gdata.HTVT);
                            mInsert.bind(EXRD, gdata.EXRD);
                            mInsert.bind(HTBL, gdata.HTBL);
                            mInsert.bind(ORNG, gdata.ORNG);
                            mInsert.bind(MGNT, gdata.MGNT);
                            mInsert.bind(FGRN, gdata.FGRN);
                            mInsert.bind(HTRO, gdata.HTRO);
                            mInsert.bind(HTWH, gdata.HTWH);
                            mInsert.bind(FULLNAME, gdata.FULLNAME);
                            mInsert.bind(COMMENTS, gdata.COMMENTS);
                            mInsert.bind(TOT_VOL, gdata.TOT_VOL);
                            mInsert.bind(COLORCOST, gdata.COLORCOST);
                            mInsert.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            reader.close();
            // Reached only after the whole object is parsed; an exception earlier falls into the
            // empty catch, so endTransaction rolls back every row with no error reported.
            db.setTransactionSuccessful();
            mInsert.close();
        } catch (Exception e) {
        } finally {
            // Runs on every path, so the transaction never stays open and the database handle is
            // always released.
            db.endTransaction();
            db.close();
        }

        return System.currentTimeMillis() - started;
    }

    /**
     * DPLController parses the whole reply first. Base and colorant rows are then inserted under
     * one transaction on a single database handle, so both tables commit or roll back together.
     * Any exception is rethrown wrapped in an IOException, but only after the finally block has
     * downloaded and decrypted the archive.
     */
    public long Loaddpldata(InputStream stream) throws ParseException, IOException,
            JSONException {

        String FILE = null;
        String CHALLENGE = null;
        String DB_URL = null;
        String KEY = null;
        SQLiteDatabase db = null;


        try {
            started = System.currentTimeMillis();
            db = mHelper.getWritableDatabase(Config.KEY);
            mInsert1 = new DatabaseUtils.InsertHelper(db, "GDATA_BASE_DPL_MPL");


            final int CAN_ID = mInsert1.getColumnIndex("CAN_ID");
            final int BASE_NAME = mInsert1.getColumnIndex("BASE_NAME");
            final int PROD_CODE = mInsert1.getColumnIndex("PROD_CODE");
            final int BASE_CODE = mInsert1.getColumnIndex("BASE_CODE");
            final int FILLVOLUME = mInsert1.getColumnIndex("FILLVOLUME");
            final int CANFACTOR = mInsert1.getColumnIndex("CANFACTOR");
            final int CAN = mInsert1.getColumnIndex("CAN");
            final int DPL = mInsert1.getColumnIndex("DPL");
            final int OLDDPL = mInsert1.getColumnIndex("OLDDPL");
            final int STATUS = mInsert1.getColumnIndex("STATUS");
            final int MPL = mInsert1.getColumnIndex("MPL");
            final int PACKCODE = mInsert1.getColumnIndex("PACKCODE");
            final int PROD_ID = mInsert1.getColumnIndex("PROD_ID");

            DPLController controller = new DPLController();
            // init must run before any find method, because every list below is drawn from the
            // state it sets up.
            controller.init(stream);

            db.beginTransaction();

            List<Gdata_dplmpl> listgdata = controller.findAllDplMpl();
            for (Gdata_dplmpl gdata : listgdata) {
                mInsert1.prepareForInsert();
                mInsert1.bind(CAN_ID, gdata.CAN_ID);
                mInsert1.bind(BASE_NAME, gdata.BASE_NAME);
                mInsert1.bind(PROD_CODE, gdata.PROD_CODE);
                mInsert1.bind(BASE_CODE, gdata.BASE_CODE);
                mInsert1.bind(FILLVOLUME, gdata.FILLVOLUME);
                mInsert1.bind(CANFACTOR, gdata.CANFACTOR);
                mInsert1.bind(CAN, gdata.CAN);
                mInsert1.bind(DPL, gdata.DPL);
                mInsert1.bind(OLDDPL, gdata.OLDDPL);
                mInsert1.bind(STATUS, gdata.STATUS);
                mInsert1.bind(MPL, gdata.MPL);
                mInsert1.bind(PACKCODE, gdata.PACKCODE);
                mInsert1.bind(PROD_ID, gdata.PROD_ID);
                mInsert1.execute();

            }
            mInsert1.close();

            // The second helper is opened while the first transaction is still open, which is what
            // keeps colorant rows in the same commit as base rows.
            mInsert2 = new DatabaseUtils.InsertHelper(db, "GDATA_COLORANT_DPL_MPL");
            final int BASCOLOURANTCODE = mInsert2.getColumnIndex("BASCOLOURANTCODE");
            final int COLOR_PACKCODE = mInsert2.getColumnIndex("PACKCODE");
            final int UNIT = mInsert2.getColumnIndex("UNIT");
            final int COLOR_DPL = mInsert2.getColumnIndex("DPL");
            final int COLOR_MPL = mInsert2.getColumnIndex("MPL");
            final int DESCR = mInsert2.getColumnIndex("DESCR");
            final int R = mInsert2.getColumnIndex("R");
            final int G = mInsert2.getColumnIndex("G");
            final int B = mInsert2.getColumnIndex("B");

            List<Gdata_dplmpl> listgdata1 = controller.findAllColorant();
            for (Gdata_dplmpl mgdata : listgdata1) {
                mInsert2.prepareForInsert();
                mInsert2.bind(BASCOLOURANTCODE, mgdata.BASCOLOURANTCODE);
                mInsert2.bind(COLOR_PACKCODE, mgdata.COLOR_PACKCODE);
                mInsert2.bind(UNIT, mgdata.UNIT);
                mInsert2.bind(COLOR_DPL, mgdata.COLOR_DPL);
                mInsert2.bind(COLOR_MPL, mgdata.COLOR_MPL);
                mInsert2.bind(DESCR, mgdata.DESCR);
                mInsert2.bind(R, mgdata.R);
                mInsert2.bind(G, mgdata.G);
                mInsert2.bind(B, mgdata.B);
                mInsert2.execute();
            }
            mInsert2.close();


            // Marked successful before the details loop, so an exception inside that loop still
            // lets endTransaction commit the inserted rows.
            db.setTransactionSuccessful();

            List<Gdata_dplmpl> listgdata3 = controller.findDetails();
            // With several detail entries, each overwrites the four locals and the stored
            // challenge, so the last entry wins.
            for (Gdata_dplmpl gdatad : listgdata3) {
                FILE = gdatad.FILE;
                KEY = gdatad.KEY;
                DB_URL = gdatad.DB_URL;
                CHALLENGE = gdatad.CHALLENGE;
                preference.put("MCD_CHALLEGE", CHALLENGE);

            }

        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            // If parsing failed before the details loop, DB_URL, KEY and FILE are still null when
            // the download and decrypt below run.
            db.endTransaction();
            db.close();
            // Fetch and unpack the encrypted database even when loading failed
            String enc_file_name = dwldDB(DB_URL);
            Log.e("DevTeset",""+enc_file_name);
            // Decrypts the file just downloaded, using the key and file name from the reply's
            // details.
            decryptTest(enc_file_name, KEY, FILE);
            // Runs only after decryptTest has finished writing database.db.
            mHelper.encTest();
        }

        return System.currentTimeMillis() - started;
    }

    /**
     * Reads an asset under efiles/, decrypts it and gunzips it on the fly, then feeds the plain
     * JSON into loadSQL. Returns 0, or -1 when key fitting, naming, cipher setup or opening the
     * asset throws.
     */
    public int decrypt(String eFile, String key) {
        int keyLength = 0;
        int result = 0;
        try {
            // Fit the key to 16 characters for AES
            keyLength = key.length();
            // Example: a 20-character key is cut to its first 16; "abc" becomes "abc" plus
            // thirteen "0"s; exactly 16 characters pass unchanged.
            if (keyLength > 16 && keyLength != 16) {
                key = key.substring(0, 16);
            }
            if (keyLength < 16 && keyLength != 16) {
                for (int i = 0; i < 16 - keyLength; i++) {

                    key = key + "0";

                }
            }

            // Characters 5 through 9 of the name become the stored version; for "gdata1.2.3_x.gz"
            // that is "1.2.3". A name shorter than 10 characters throws, and the method returns
            // -1.
            String gver = eFile.substring(5, 10);
            preference.put("gdataverson", gver);

            // The key bytes come from the platform default charset, so 16 characters give a
            // 16-byte AES key only when each character encodes to one byte.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");


            // The mode and padding must match how the asset was encrypted, or decryption fails on
            // the final block.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            String eFile1 = "efiles/" + eFile;
            InputStream inputStream = mActivity.getAssets().open(eFile1);
            InputStream cipherIn = new CipherInputStream(inputStream, cipher);

            try {
                // Failures inside loadSQL are swallowed here, so a bad archive still returns 0.
                loadSQL(new GZIPInputStream(cipherIn));
            } catch (Exception ex) {

            }
            cipherIn.close();
            result = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Downloads the named file and returns its local path. A non-success status or any I/O error
     * gives null.
     */
    public String dwldDB(String file) {
        String dat_path = null;
        try {
            RetrofitService retrofitService = new RetrofitService();
            String BaseUrl = "https://api.paintco.example/v1/";
            Call<ResponseBody> mData = retrofitService.getRetrofitService(BaseUrl).getEncGdataFile(file);
            Response<ResponseBody> mResponse = mData.execute();
            Log.v("DevTest", "" + mResponse.code());
            ResponseBody mBody;
            if(mResponse.isSuccessful())
            {
                mBody =mResponse.body();
            }else
            {
                throw new IOException("Download failed " + mResponse.code());
            }
            // contentLength is -1 when the server sends no length; it is only logged and does not
            // bound the copy.
            long fileSize = mBody.contentLength();
            InputStream is = new BufferedInputStream(mBody.byteStream(), 1024 * 4);

            // The databases directory is a sibling of the app's files directory
            String path = mActivity.getFilesDir().getPath();
            // Drops the last path segment, so "/data/user/0/pkg/files" becomes "/data/user/0/pkg",
            // to which "/databases/" is appended.
            int last_oc = path.lastIndexOf("/");
            String trimmed = path.substring(0, last_oc);
            String dbpath = trimmed + "/databases/";
            File databaseFolder = new File(dbpath);
            if (!databaseFolder.exists()) {
                databaseFolder.mkdirs();
            }

            Log.d("devtest", "" + fileSize);
            // A fixed name, so each download overwrites the previous archive.
            dat_path = dbpath + "databaseE.db.gz";
            OutputStream output = new FileOutputStream(dat_path);


            byte data[] = new byte[1024];
            int count;
            // Copies until read returns -1; read may return fewer than 1024 bytes, which is why
            // only count bytes are written.
            while ((count = is.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();

            is.close();

            return dat_path;
        } catch (Exception e) {
            e.printStackTrace();
            dat_path = null;

        }
        return dat_path;
    }

    /**
     * Decrypts the downloaded file to database.db.gz, then gunzips that into database.db, leaving
     * both files in the databases folder. Returns -1 only if key fitting, cipher setup, the
     * version substring or the decrypt pass throws; a null key fails at the first length call.
     */
    public int decryptTest(String eFile, String key, String file_name) {
        int keyLength = 0;
        int result = 0;
        try {
            // Fit the key to 16 characters for AES
            keyLength = key.length();
            if (keyLength > 16 && keyLength != 16) {
                key = key.substring(0, 16);
            }
            if (keyLength < 16 && keyLength != 16) {
                for (int i = 0; i < 16 - keyLength; i++) {

                    key = key + "0";

                }
            }
            System.out.println(eFile);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // The version comes from file_name, not from the local path in eFile; a name shorter
            // than 10 characters throws, and the method returns -1.
            String gver = file_name.substring(5, 10);
            preference.put("gdataverson", gver);

            String path = mActivity.getFilesDir().getPath();
            int last_oc = path.lastIndexOf("/");
            String trimmed = path.substring(0, last_oc);
            String dbpath = trimmed + "/databases/";

            // The decrypt pass must finish and close its output before the gunzip pass below opens
            // the same file.
            FileInputStream inputStream = new FileInputStream(eFile);
            FileOutputStream outputStream = new FileOutputStream(dbpath + "database.db.gz");
            InputStream cipherIn = new CipherInputStream(inputStream, cipher);
            byte[] buffer = new byte[8192];
            int bytesFromStream = cipherIn.read(buffer);
            while (bytesFromStream != -1) {
                outputStream.write(buffer, 0, bytesFromStream);

                bytesFromStream = cipherIn.read(buffer);
            }
            outputStream.flush();
            outputStream.close();
            cipherIn.close();
            inputStream.close();


            GZIPInputStream gzis = new GZIPInputStream(new FileInputStream(dbpath + "database.db.gz"));
            byte[] buff = new byte[8192];
            FileOutputStream outp = new FileOutputStream(dbpath + "database.db");

            try {
                int len1 = 0;
                // GZIPInputStream returns -1 at end of data, which ends the loop.
                while ((len1 = gzis.read(buff)) > 0) {
                    outp.write(buff, 0, len1);
                }
                gzis.close();
                outp.close();
                result = 0;
            } catch (Exception ex) {
                result = 0;
            }

            result = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the entire stream
     * as one token; an empty stream has no token and yields "".
     */
    public static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }


}
