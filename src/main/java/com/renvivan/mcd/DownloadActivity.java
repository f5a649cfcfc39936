/*
 * Lets the user fetch one of two named data files. Each button checks connectivity and asks for
 * confirmation, then runs DownloadClass. DownloadClass calls the backend with Basic credentials
 * built from the stored dealer code and IMEI, and reads a Base64-encoded download URL from the
 * JSON reply. When SUCCESS is "1", that URL is handed to the system DownloadManager; otherwise the
 * server's message is shown. The enqueued download's ID is kept in downloadReference, and the
 * completion receiver matches it before showing a toast and starting TimeService. urlstr and
 * downloadReference are shared by the background task, the UI callbacks and the receiver.
 */
package com.renvivan.mcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.connectiondetector.ConnectionDetector;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.servicess.RetrofitService;
import com.renvivan.mcd.servicess.TimeService;

import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

import retrofit2.Response;

public class DownloadActivity extends Activity {
	private Button innovaBtn,presmaBtn;
	private ImageView closeImg;
	ConnectionDetector cd;
	private Boolean isInternetPresent;
	/**
	 * Download URL decoded by DownloadClass in the background and read by its onPostExecute on the
	 * UI thread; a request that fails before decoding leaves the previous value in place.
	 */
	private String urlstr;
	private DownloadManager downloadManager;
	/**
	 * ID from DownloadManager.enqueue, zero until the first download; the receiver acts only on a
	 * completion carrying this ID, so after a second enqueue the first download's completion is
	 * ignored.
	 */
	private long downloadReference;
	SecurePreferences preference;
	int id = 1;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		/** Initialize Login pref **/
		preference = new SecurePreferences(this, "login", new String(new Base64().encode(GdataApp.getInstance().get().getBytes())), true);
		closeImg = (ImageView)findViewById(R.id.closebtn);
		innovaBtn = (Button)findViewById(R.id.innovaTintBtn);
		presmaBtn=(Button)findViewById(R.id.prismaProBtn);

		innovaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked anew on each click; without it the plain message dialog
				// is shown and no request is made.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					// The resource string serves both as the text of the confirmation prompt and
					// as the file name sent to the server.
					callAlertFunction(getResources().getString(R.string.radio_innova));
				}
				else {
					alertMsgFunctin("No Internet Connection !!!");
				}
			}
		});

		presmaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** Online Connection Update Function Calling **/
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();

				if (isInternetPresent) {
					callAlertFunction(getResources().getString(R.string.radio_prisma));
				}
				else  {
					alertMsgFunctin("No Internet Connetion !!!");
				}
			}
		});

		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		/** Registering the BroadcastReceiverService Service.. **/
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered here and unregistered in onDestroy, so completions are heard only while this
		// activity instance is alive.
		registerReceiver(downloadReceiver, intentFilter);
	}

	/**
	 * CONFIRMATION DIALOG BEFORE STARTING THE DOWNLOAD..
	 **/
	protected void callAlertFunction(final String filestr) {
		// Only the Yes button starts a DownloadClass, with filestr passed through unchanged; No
		// and cancelling just close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
		builder.setCancelable(true);
		builder.setTitle("Confirm");
		builder.setMessage("Do you want to Download "+filestr);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new DownloadClass().execute(filestr);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/***
	 * DIALOG MESSAGE..
	 **/
	@SuppressLint("NewApi") 
	protected void alertMsgFunctin(String msgstr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
		builder.setCancelable(true);
		builder.setTitle("Message!");
		builder.setMessage(msgstr);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * WHEN THE ENQUEUED DOWNLOAD FINISHES, SHOWS A TOAST AND STARTS THE TIME SERVICE.
	 ***/
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Yields -1 when the broadcast carries no download ID.
			long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Completion broadcasts for any other download are ignored; on a match TimeService is
			// started again, having already been started when the download was enqueued.
			if(downloadReference == referenceId) {
				Toast toast = Toast.makeText(DownloadActivity.this, "Downloading of data just finished", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.TOP,25,400);
				toast.show();
				startService(new Intent(DownloadActivity.this,TimeService.class));
			} 
		}
	};
	public class DownloadClass extends AsyncTask<String,Integer,String>{

		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(DownloadActivity.this, "Authenticating...", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The single parameter is the file name passed on from callAlertFunction.
			String FileName=params[0];
			String APP_VERSION="NA";
			String returnString = "";
			try {
				// The version name goes with the request; it stays "NA" if this package cannot be
				// looked up.
				APP_VERSION=getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				APP_VERSION="NA";
			}

			/** Json Object Reading **/
			JSONObject jobj=new JSONObject();
			try {

				String finalToken = preference.getString("dealercode")+":"+preference.getString("IMEI");
				String encoded = new String(new Base64().encode(finalToken.getBytes()));
				String FinalTokenBase = "Basic "+encoded;
				// token = dealercode:IMEI, Base64-encoded for Basic auth
				Response<ResponseBody> retrofitResponse =
						new RetrofitService().getRetrofitService("https://api.vendor.example/v1/")
								.downloadGdataFiles(FinalTokenBase, FileName, APP_VERSION).execute();

				Log.v("ApiTest", ""+retrofitResponse.code());
				String returnString2;
				// The body or error body is read either way for logging, but only a code equal to
				// Config.RES_200 is parsed below.
				if (retrofitResponse.isSuccessful()) {
					returnString2=retrofitResponse.body().string();

				} else {
					returnString2=retrofitResponse.errorBody().string();
				}

				Log.v("ApiTest",returnString2);
				int code = retrofitResponse.code();
				Log.e("ApiTest", "ApiTest" + retrofitResponse.code());

				// The reply must carry DATA, a Base64-encoded URL, and SUCCESS; when SUCCESS is
				// not "1" the text under RESPONSE MESSAGE is returned instead. Any exception here,
				// such as a missing key, leaves returnString empty.
				if (code==Config.RES_200) {
					jobj = new JSONObject(returnString2);
					String encodedResponce = jobj.getString("DATA");
					byte[] data = android.util.Base64.decode(encodedResponce, android.util.Base64.DEFAULT);
					urlstr = new String(data, "UTF-8");

					String statusmsg=jobj.getString("SUCCESS");
					if (statusmsg.equals("1")) {
						returnString = statusmsg;
					}

					else {
						returnString = jobj.getString("RESPONSE MESSAGE");
					}
					Log.d("apitest",urlstr);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return returnString;
		}
		@Override
		@SuppressLint("NewApi") 
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "1" starts the download; any other result, including the empty string left by a
			// failed request, becomes the dialog message.
			if(result.equals("1")){
				/*  DOWNLOADING THE FILES */
				downloadFilefunction(urlstr);
			}else{
				alertMsgFunctin(result);
			}
		}	
	}

	/*** DOWNLOADING THE FILE **/
	public void downloadFilefunction(String fileURL){

		Toast.makeText(DownloadActivity.this, "Starting Download", Toast.LENGTH_SHORT).show();
		/*  DOWNLOADING THE FILES */
		String fileName = fileURL.substring(fileURL.lastIndexOf("/")+1);
		// A name of exactly "data" is saved as "data.exe"; every other name is kept.
		if(fileName.equals("data")){
			fileName="data.exe";
		}

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(fileURL);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Wi-Fi and mobile data are both allowed, but not while roaming, and the system
		// notification stays visible after completion.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		request.setTitle("AP-GdataFile");
		request.setDescription("Downloading...");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file goes to the "/APL" subfolder of this app's external files directory under the
		// derived name.
		request.setDestinationInExternalFilesDir(DownloadActivity.this,"/APL",fileName);
		// The returned ID is what downloadReceiver compares against.
		downloadReference = downloadManager.enqueue(request);
		startService(new Intent(DownloadActivity.this,TimeService.class));
	}
	public void onStart() {
		super.onStart();
	}
	public void onStop() {
		super.onStop();
	}
	public void onDestroy() {
		// Removes the receiver registered in onCreate before the activity goes away.
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
}
