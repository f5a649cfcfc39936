/*
 * Shows the shade cards that a database helper returns for the code and name passed in the
 * launching intent, loading them on a background task while a progress dialog is shown. Tapping a
 * card hands its card value back as this activity's result, to the parent activity when embedded
 * in one, and closes the screen. The list gets its header and adapter only after loading ends.
 */
package com.renvivan.mcd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.adapter.ProductAdapter;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.ShadeCardClass;
import com.renvivan.mcd.secureclasses.SimpleHelper;

public class ShadeCardActivity extends Activity {
	ListView listView1;
	  SecurePreferences preference;
	SimpleHelper _dbhelper;
	ProductAdapter adapter;
	String TAG="ShadeCardActivity";
	 private ProgressDialog di;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shade_card_class);
		preference = new SecurePreferences(this, "login",
				android.util.Base64.encodeToString(GdataApp.getInstance().get()
						.getBytes(), android.util.Base64.NO_WRAP), true);

		_dbhelper=new SimpleHelper(this);
		 listView1 = (ListView) findViewById(R.id.listView1_shadeCard);
		 Intent intent=getIntent();
		 String  scode=intent.getStringExtra("scode");
		 String sname=intent.getStringExtra("sname");
		 // The extras are passed in this order, so doInBackground reads the code as params[0] and
		 // the name as params[1].
		 Asyncshadecard async=new Asyncshadecard();
		 async.execute(scode,sname);
		 listView1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View nview, int position,
						long id) {
					// The header row added after loading has no data item, so a tap on it yields
					// null here and is ignored.
					final ShadeCardClass item=(ShadeCardClass)listView1.getItemAtPosition(position);
					 if(item!=null){
						// This intent is never started; it only carries the chosen card back as
						// result data.
						Intent intent = new Intent(ShadeCardActivity.this,ProductDetailActivity.class);
						
					
						intent.putExtra("scard",item.getcard());
						
						// An activity embedded in a parent must set the result on the parent for
						// the caller to receive it.
						if (getParent() == null) {					 
							setResult(RESULT_OK, intent);	
							overridePendingTransition(R.anim.slide_in, R.anim.slide_out);}
						else{getParent().setResult(RESULT_OK, intent);}
						
						finish();
					}
				}
			});

	}

	/**
	 * The database read runs off the UI thread and is kept in a field, and the list is built from
	 * it on the UI thread afterwards.
	 */
	public class Asyncshadecard extends AsyncTask<String, Integer, String>{
		 ShadeCardClass[] shadecard;
		 @Override 
		protected void onPreExecute() {
		super.onPreExecute();
		 di= ProgressDialog.show(
		ShadeCardActivity.this, "Please Wait..",
		"Loading...", true);
		 }
		@Override
		protected String doInBackground(String... params) {
			 shadecard=_dbhelper.getShadeCard(params[0], params[1]);
		
			 Log.e(TAG, "size="+shadecard.length);
			return null;
		}//doInBackground()
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before the list is built, so it is not left on screen.
			di.cancel();
			  adapter=new ProductAdapter(ShadeCardActivity.this, R.layout.listview_item_row, shadecard);
			  
			  View view = getLayoutInflater().inflate(R.layout.listview_header_row, null);
			  // The header is added before setAdapter, which older ListView versions require.
			  listView1.addHeaderView(view);
			  listView1.setAdapter(adapter);
	
		}
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
