/*
 * Background task that uploads one mix-shade favourite for MixColorActivity. The constructor
 * captures every value and opens the login store. onPreExecute shows a blocking spinner,
 * doInBackground builds a body of the form {"FAVOURITES":[{...}]} and posts it with basic auth,
 * and onPostExecute turns the "true"/"false" result into a toast. As an AsyncTask it is started
 * with execute() on the UI thread, which the dialog and toast code relies on.
 */
package com.renvivan.mcd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.InsertFavaroite;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveClass extends AsyncTask<String, String, String> {

	private ProgressDialog sProgressDialog;
	private final MixColorActivity mixActivity;
	SecurePreferences preference;
	
	String shadecode,packtext;
	String shadename;
	String sharecard,newDatestr;
	String prod,total;
	String prodid,usercomment;
	String base,flag;
	
	InsertFavaroite insertDB;
	
	/**
	 * Extra key/value pairs merged into the favourite object; doInBackground decides which keys
	 * win on a collision.
	 */
	HashMap<String, String> col_save;

	

	public SaveClass(MixColorActivity mixActivity, String sCode, String sName, String sCard, String prdName, String prid,String b,String pack,HashMap<String, String> col_save,String dat,String tot,String comment,String flg) {

		this.mixActivity = mixActivity;
		// Opens the "login" store with the same name and key as the other screens, so it reads the
		// same dealercode and IMEI entries.
		preference = new SecurePreferences(mixActivity, "login",
				Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP),
				true);
		
		this.shadecode  = sCode;
		this.shadename = sName;
		this.sharecard= sCard;
		this.prod= prdName;
		this.prodid = prid;
		this.base= b;
		this.packtext=pack;
		this.newDatestr=dat;
		this.total=tot;
		this.usercomment=comment;
		this.flag = flg;
		this.col_save=col_save;
		insertDB = new InsertFavaroite(mixActivity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The dialog is only created for a live activity. onPostExecute dismisses it when it
		// exists.
		if (!mixActivity.isFinishing()) {
			sProgressDialog = new ProgressDialog(mixActivity);
			sProgressDialog.setTitle("Activating MCD");
			sProgressDialog.setMessage("Saving...");
			sProgressDialog.setCancelable(false);
			sProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			sProgressDialog.show();
			mixActivity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	@Override
	protected String doInBackground(String... params) {
		String result = "false";
		HttpPost Url2;
		JSONObject json = new JSONObject();
		StringEntity se = null;

		try {
			json.put("SHADE_CODE", shadecode);
			json.put("SHADE_NAME", shadename);
			json.put("SHADECARD", sharecard);
			json.put("PROD_DESC", prod);
			json.put("BASE", base);
			
			// Put after the fixed shade fields, so a map key equal to one of them replaces it.
			// COMMENTS, PACK, SAVE_DATE and TOTAL are written afterwards and override any map
			// entry of the same name.
			for (Map.Entry<String, String> entry : col_save.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
			
			json.put("COMMENTS", usercomment);
			json.put("PACK", packtext);
			json.put("SAVE_DATE", getDateFormate(newDatestr));
			json.put("TOTAL", total);
			
			JSONArray jArray = new JSONArray();
			jArray.put(json);
			
			JSONObject json1 = new JSONObject();
			json1.put("FAVOURITES", jArray);
			
			se = new StringEntity(json1.toString());
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpClient client = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		
		// Basic auth credentials are "dealercode:IMEI" from the login store, Base64-encoded
		// without line breaks.
		String cre = preference.getString("dealercode") +":"+preference.getString("IMEI");
		String credentials = Base64.encodeToString(cre.getBytes(), Base64.NO_WRAP);

		Url2 = new HttpPost("https://api.paintshop.example/v1/mcd?fetchapi=UpdateFavourites");
		Url2.addHeader("Authorization", "Basic "+credentials);
		Url2.setEntity(se);
		try {
			HttpResponse response = client.execute(Url2,localContext);
			// Success needs both HTTP status Config.RES_200 and a body whose SUCCESS field is "1".
			// Any exception, such as a network error or an unparsable body, leaves result as
			// "false".
			if(response.getStatusLine().getStatusCode()==Config.RES_200
					&& new JSONObject(EntityUtils.toString(response.getEntity())).getString("SUCCESS").equals("1")){
				result = "true";
			}
		} catch (Exception e) {
		}
		// Reached on every path because the exceptions above are caught, so the connection manager
		// is always shut down.
		client.getConnectionManager().shutdown();
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The toast and the screen-on flag reset happen only while the activity is live; otherwise
		// only the dialog is dismissed, if one was shown.
		if (!mixActivity.isFinishing()) {
			sProgressDialog.dismiss();
			mixActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			Toast.makeText(mixActivity, result.equals("true") ? "Data Saved Successfully" : "Data not Saved, Try Later or Check Administrator",
					Toast.LENGTH_SHORT).show();
		} else if (sProgressDialog != null) {
			sProgressDialog.dismiss();
		}
	}
	
	/**
	 * Converts the display date (day, full month name, comma, year) into day, abbreviated month
	 * and year joined by hyphens for the server. Month names follow the default locale. If parsing
	 * fails, the calendar keeps the current time, so today's date is sent.
	 */
	public String getDateFormate(String dateformat){
		SimpleDateFormat	 input = new SimpleDateFormat("dd MMMM, yyyy");
            
		Calendar c = Calendar.getInstance(); 
		try{
		    c.setTime(input.parse(dateformat)); 
		}catch(ParseException e){
			e.printStackTrace();
		}

		Date d = c.getTime();
		
		return new SimpleDateFormat("dd-MMM-yyyy").format(d);
		
	}
}
