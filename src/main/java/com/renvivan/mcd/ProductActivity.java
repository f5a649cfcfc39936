/*
 * Loads the products that match a code, name and card passed in the launching intent, lists them
 * under a header row, and hands the tapped item back to the caller. onCreate reads the three
 * extras and starts Asyncshadecard, which queries SimpleHelper off the main thread and then builds
 * the ProductAdapter and adds the header on the main thread. A tap puts the item's card, id and
 * base into an intent, sets it as the result and finishes.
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
import android.widget.ListView;

import com.renvivan.mcd.adapter.ProductAdapter;
import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.ShadeCardClass;
import com.renvivan.mcd.secureclasses.SimpleHelper;

public class ProductActivity extends Activity {
	private ProgressDialog pdi;
	SimpleHelper _dbhelper;
	ProductAdapter adapter;
	ListView listView1;
	SecurePreferences preference;
	String TAG="ProductActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		 preference = new SecurePreferences(ProductActivity.this, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
		_dbhelper=new SimpleHelper(this);
		
		 listView1=(ListView)findViewById(R.id.listView1_product);
		
		  Intent p=getIntent();
          // getStringExtra gives null for any missing extra, and these values are passed unchanged
          // as params[0..2] to getProdcut.
          String code=p.getStringExtra("scode");
          String name=p.getStringExtra("sname");
          String card=p.getStringExtra("scard");
      new Asyncshadecard().execute(code,
				name, card);
      
   // The listener is set before any adapter exists, so taps can only arrive after onPostExecute
   // has filled the list.
   listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos,
			long id) {
		// The item is read through the ListView rather than the adapter, so the position already
		// accounts for the header row. The header itself yields null and is skipped.
		ShadeCardClass data = (ShadeCardClass) listView1.getItemAtPosition(pos);
		if (data == null) return;
		   Intent i=new Intent(ProductActivity.this,ProductDetailActivity.class);
		   i.putExtra("prd", data.getcard());
		   i.putExtra("prdid", data.getpid());
		   i.putExtra("base", data.getBase());
		   if (getParent() == null) {
               // When this activity is embedded in a parent activity, the result must be set on
               // the parent, or the caller never receives it.
               setResult(RESULT_OK, i);
           } 
		   else
           {
               getParent().setResult(RESULT_OK, i);
           }
		finish();	
	}
   });
        
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	
	}
	   /**
	    * shadecard carries the query result from doInBackground on the worker thread to
	    * onPostExecute on the main thread, which runs only after the query returns.
	    */
	   public class Asyncshadecard extends AsyncTask<String, Integer, String> {
			ShadeCardClass[] shadecard;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pdi = ProgressDialog.show(ProductActivity.this,
						"Please Wait..", "Loading...", true);
			}

			@Override
			protected String doInBackground(String... params) {
				// The arguments keep the order given to execute in onCreate: code, name, card.
				shadecard =_dbhelper.getProdcut(params[0],params[1],params[2]);

				Log.e(TAG,"size="
						+ shadecard.length);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Closes the dialog opened in onPreExecute before the list is filled.
				pdi.cancel();
				adapter = new ProductAdapter(ProductActivity.this,R.layout.item_row_product,shadecard);
				View header = getLayoutInflater().inflate(R.layout.list_header_product, null);
				// The header goes in before setAdapter, so position 0 is the header and item n of
				// shadecard sits at list position n+1.
				listView1.addHeaderView(header);
				listView1.setAdapter(adapter);

			}
		}

}
