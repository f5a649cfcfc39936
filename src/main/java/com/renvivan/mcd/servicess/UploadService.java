/*
 * Uploads locally stored favourites flagged "F" to the backend in a single JSON request, then
 * rewrites the flag of every sent row according to the result. onCreate loads the SQLCipher native
 * libraries and builds the preferences and database helper before any intent is handled.
 * onHandleIntent runs on the IntentService worker thread, reads the flagged rows and builds the
 * FAVOURITES array. It then calls uploadFavourite synchronously and marks the rows "T" on HTTP 200
 * or "F" otherwise. getDateFormate converts the stored date text into the format sent upstream.
 */
package com.renvivan.mcd.servicess;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.InsertFavaroite;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class UploadService extends IntentService
{
    SecurePreferences preference;
    InsertFavaroite dbhelper;
    /**
     * Held as a field so the finally block can close it whichever way onHandleIntent exits.
     */
    Cursor cursor;
    /**
     * Row _id values in the same order as the JSON entries, so that exactly the rows that were
     * sent get their flag updated.
     */
    List<String> newlist;

    public UploadService()
    {
        super("UploadService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Native SQLCipher libraries are loaded here, before the database helper is constructed.
        SQLiteDatabase.loadLibs(getApplicationContext());
        // Opens the "login" preference store, keyed by the Base64 of the GdataApp value;
        // dealercode and IMEI are read from it later for the credentials.
        preference = new SecurePreferences(getApplicationContext(), "login", android.util.Base64.encodeToString(GdataApp.getInstance().get().getBytes(), android.util.Base64.NO_WRAP), true);
        dbhelper = new InsertFavaroite(this);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A fresh list is created per intent because the same service object can handle several
        // intents in sequence.
        newlist = new ArrayList<String>();
        JSONArray jA = new JSONArray();
        try
        {
            Log.d("christest", "uploadService");
            cursor = dbhelper.getByFlag("F");
            Log.d("christest", "uploadService" + "---" + cursor.getCount());
            // With no flagged rows, no request is sent and no flags change.
            if (cursor.getCount() > 0)
            {
                if (cursor.moveToFirst())
                {
                    do {
                        JSONObject favourites = new JSONObject();
                        favourites.put("SHADE_CODE", cursor.getString(cursor.getColumnIndex("shadecode")));
                        favourites.put("SHADE_NAME", cursor.getString(cursor.getColumnIndex("shadename")));
                        favourites.put("SHADECARD", cursor.getString(cursor.getColumnIndex("sharecard")));
                        favourites.put("PROD_DESC", cursor.getString(cursor.getColumnIndex("prod")));
                        favourites.put("BASE", cursor.getString(cursor.getColumnIndex("base")));
                        favourites.put("COMMENTS", cursor.getString(cursor.getColumnIndex("usercomments")));
                        favourites.put("PACK", cursor.getString(cursor.getColumnIndex("PACKSIZE")));
                        favourites.put("SAVE_DATE", getDateFormate(cursor.getString(cursor.getColumnIndex("datetxt"))));
                        favourites.put("TOTAL", cursor.getString(cursor.getColumnIndex("total")));
                        favourites.put("FYO", cursor.getString(cursor.getColumnIndex("FYO")));
                        favourites.put("FRO", cursor.getString(cursor.getColumnIndex("FRO")));
                        favourites.put("HTYL", cursor.getString(cursor.getColumnIndex("HTYL")));
                        favourites.put("FBLU", cursor.getString(cursor.getColumnIndex("FBLU")));
                        favourites.put("FYEL", cursor.getString(cursor.getColumnIndex("FYEL")));
                        favourites.put("IRED", cursor.getString(cursor.getColumnIndex("IRED")));
                        favourites.put("HTGN", cursor.getString(cursor.getColumnIndex("HTGN")));
                        favourites.put("FBLK", cursor.getString(cursor.getColumnIndex("FBLK")));
                        favourites.put("HTVT", cursor.getString(cursor.getColumnIndex("HTVT")));
                        favourites.put("EXRD", cursor.getString(cursor.getColumnIndex("EXRD")));
                        favourites.put("HTBL", cursor.getString(cursor.getColumnIndex("HTBL")));
                        favourites.put("ORNG", cursor.getString(cursor.getColumnIndex("ORNG")));
                        favourites.put("MGNT", cursor.getString(cursor.getColumnIndex("MGNT")));
                        favourites.put("FGRN", cursor.getString(cursor.getColumnIndex("FGRN")));
                        favourites.put("HTRO", cursor.getString(cursor.getColumnIndex("HTRO")));
                        favourites.put("HTWH", cursor.getString(cursor.getColumnIndex("HTWH")));
                        jA.put(favourites);
                        // The id is added only after its JSON entry is complete, so a
                        // JSONException midway reaches the catch before any request is sent.
                        newlist.add(cursor.getString(cursor.getColumnIndex("_id")));
                    }
                    while (cursor.moveToNext());
                }
                JSONObject object = new JSONObject();
                object.put("FAVOURITES", jA);
                Log.d("christest", object.toString());
                // A new client is built on each run against this base URL, and the relative
                // "mcd?fetchapi=..." paths are appended to it.
                RetrofitApiCalls service = new RetrofitService().getRetrofitService("https://api.vendor.example/v1/");

                // Basic credentials are the dealer code and IMEI joined by a colon and
                // Base64-encoded without line breaks; for example, codes D1 and 123 encode
                // "D1:123".
                String encoded_string = android.util.Base64.encodeToString((preference.getString("dealercode") + ":" + preference.getString("IMEI")).getBytes(), android.util.Base64.NO_WRAP);

                //upload
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, object.toString());

                Call<ResponseBody> upload = service.uploadFavourite("Basic " + encoded_string, body);
                // execute() blocks until the response arrives, which works here because
                // onHandleIntent runs off the main thread. An IOException goes to the generic
                // catch and leaves the flags untouched.
                Response<ResponseBody> response = upload.execute();
                Log.v("ChrisTest", response.code() + "");
                // Any other status writes "F" back to the same rows so they are selected again on
                // the next run.
                if (response.code() == Config.RES_200)
                {
                    for (int i = 0; i < newlist.size(); i++)
                    {
                        dbhelper.Update_Flag(newlist.get(i), "T");
                    }
                }
                else
                {
                    for (int i = 0; i < newlist.size(); i++)
                    {
                        dbhelper.Update_Flag(newlist.get(i), "F");
                    }
                }
            }

        }
        catch (org.json.JSONException e)
        {
            e.printStackTrace();
            Log.d("christest", "uploadService" + "++" + "todoe");
            Log.d("christest", "uploadService" + "++" + "node" + e.getMessage());
            Log.d("christest", "uploadService" + "++" + "node" + e.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("christest", "uploadService" + "++" + "node");
            Log.d("christest", "uploadService" + "++" + "node" + e.getMessage());
            Log.d("christest", "uploadService" + "++" + "node" + e.toString());
        }
        finally
        {
            Log.d("christest", "uploadService" + "++" + "finally");
            // Closes the cursor on every path, including after a JSON error or a failed upload.
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Parses text in the form "dd MMMM, yyyy" (full month name) and returns it as "dd-MMM-yyyy"
     * (short month name), both in the default locale. If parsing fails, the exception is only
     * printed and the Calendar still holds the current time, so the current date is returned
     * instead.
     */
    public String getDateFormate(String a)
    {
        SimpleDateFormat apiFormate = new SimpleDateFormat("dd MMMM, yyyy");
        Calendar cal = Calendar.getInstance();
        try
        {
            cal.setTime(apiFormate.parse(a));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Date newDate = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return dateFormat.format(newDate);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service after it is killed; the restarted
        // service may then receive a null intent, which onHandleIntent never reads.
        return Service.START_STICKY;
    }
}
