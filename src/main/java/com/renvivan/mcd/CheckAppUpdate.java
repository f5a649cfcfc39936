/*
 * Asks the update service whether a newer build exists for a product and hands its answer, always
 * as JSON text, to the dashboard activity. onPreExecute shows a non-cancelable spinner on the UI
 * thread, doInBackground makes the Retrofit call synchronously and turns each outcome into JSON,
 * and onPostExecute removes the spinner and passes the text to the activity's sendAlert.
 */
package com.renvivan.mcd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.helper.GetEncodedString;
import com.renvivan.mcd.servicess.RetrofitApiCalls;
import com.renvivan.mcd.servicess.RetrofitService;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CheckAppUpdate extends AsyncTask<String, Void, String> {
    private final GdataDashboard activity;
    private ProgressDialog progressDialog;
    public JSONObject jsonObject;

    SecurePreferences preference;
    GetEncodedString ges=new GetEncodedString();
    String base64EncodedCredentials;

    public CheckAppUpdate(GdataDashboard activity){
        this.activity = activity;
     // Opens the "login" secure preferences, keyed by the Base64 form of GdataApp's value, so the
     // saved dealer code and IMEI can be read in the background.
     preference = new SecurePreferences(activity, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // No dialog is shown for an activity that is finishing, and progressDialog then stays
        // null.
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Checking for Gdata App Update...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // Keeps the screen on while the check runs; onPostExecute clears the flag.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected String doInBackground(String ... strings) {

// Callers pass two arguments in order: product id, then build number.
String PRODUCTID=strings[0];
String BUILDNUMBER= strings[1];
Call<ResponseBody> calls;
        RetrofitApiCalls retrofitApiCalls = new RetrofitService().getRetrofitService("https://api.vendor.example/v1/");


            // The credential pair is "dealercode:IMEI", e.g. "D100:3569" when those are stored; it
            // is then encoded by ges and sent with a "Basic " prefix.
            String credentials =(preference.getString("dealercode")+":"+preference.getString("IMEI"));
        ges.setEncodedString(credentials);


         calls = retrofitApiCalls.checkUpdate(PRODUCTID,BUILDNUMBER,"Basic "+ges.getEncodedString());



        try{
            // execute() blocks this worker thread until the reply arrives or the call fails.
            Response<ResponseBody> response = calls.execute();
            Log.e("AppTest",""+response.code());
            if(response.code() == Config.RES_200){
                String responseBody = response.body().string();
                jsonObject = new JSONObject( responseBody );

            }
            else if(response.code() == Config.RES_401){
                // Retrofit keeps a non-2xx body in errorBody(), body() is null for it.
                String responseBody = response.errorBody().string();
                jsonObject = new JSONObject( responseBody );

            }else {
                // Any other status becomes {"MESSAGE":..., "STATUS":"ERROR"}, so the caller gets
                // the same two-key shape as on the exception path.
                jsonObject = new JSONObject();
                String responseBody = "Connecting to Server Failed, Try Later or Check Administrator "+ response.errorBody().string();
                jsonObject.put("MESSAGE", responseBody);
                jsonObject.put("STATUS", "ERROR");
            }
            System.out.println(response.body());
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is quoted, so the text stays valid JSON.
            String jsonErrr = "{\"MESSAGE\":"+JSONObject.quote(""+e.getMessage())+",\"STATUS\":\"ERROR\"}";
            return  jsonErrr;
        }


        return jsonObject.toString();

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // the dialog is only created when the activity was not finishing
        if (progressDialog != null) {
            if (!activity.isFinishing()) {
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        activity.sendAlert(s);


    }
}
