package com.renvivan.mcd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GDataGridClass;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.SimpleHelper;

import java.util.ArrayList;

public class NonTintableShadesActivity extends Activity {
	SimpleHelper databaseH;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_tintable_details);
		// The preferences file "login" is opened with a key built by Base64-encoding the bytes
		// returned by GdataApp, without line wraps.
		preference = new SecurePreferences(NonTintableShadesActivity.this, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
		databaseH = new SimpleHelper(NonTintableShadesActivity.this);
		// Count and full grid data are loaded up front, while the activity is being created.
		nonTintCount = databaseH.count_non_tint();
		Detail_data = databaseH.getAll();
		priceBtn = (Button) findViewById(R.id.showPrice_btn);
		backBtn = (Button) findViewById(R.id.settings);
		t1=(TextView) findViewById(R.id.gendertitle);
		prod_name = (EditText) findViewById(R.id.actv_prod_name);
		sku_name = (EditText) findViewById(R.id.actv_prod_name3);
		sku_code = (EditText) findViewById(R.id.actv_prod_name2);

		list1 = (ListView) findViewById(R.id.listView1);
		list2 = (ListView) findViewById(R.id.listView2);
		list3 = (ListView) findViewById(R.id.listView3);
		
		// fetching product_name data from database using getproduct function
			// The product list is filled once from getNonTintProduct and is not reloaded while
			// this screen is open.
			String[] product_name = databaseH.getNonTintProduct();
		
			// Suggestion lists stay hidden until the user has typed at least two characters into
			// the matching field.
			list1.setVisibility(View.GONE);
			list2.setVisibility(View.GONE);
			list3.setVisibility(View.GONE);
			// SKU fields stay disabled until a product is picked from list1, because adapter1 and
			// adapter2 are only created then and their text watchers call into them.
			sku_code.setEnabled(false);
			sku_name.setEnabled(false);
			
			nonTintDPL = (TextView) findViewById(R.id.nonTintcost_text);
			nonTintMRP = (TextView) findViewById(R.id.nonTint_shademrp);
			dplTxt = (TextView) findViewById(R.id.totalcosttext);
			mrpTxt = (TextView) findViewById(R.id.shadempltext);
			taxTxt = (TextView) findViewById(R.id.tv_tax);
			// Price views stay hidden until the price button finds a price for the entered SKU
			// code and product.
			nonTintDPL.setVisibility(View.GONE);
			nonTintMRP.setVisibility(View.GONE);
			dplTxt.setVisibility(View.GONE);
			mrpTxt.setVisibility(View.GONE);
			taxTxt.setVisibility(View.GONE);
			
			scrollView=(ScrollView)findViewById(R.id.nontint_sv);

		// Creating an ArrayAdapter using the string array
		adapter = new ArrayAdapter<String>(this, R.layout.list_item_test, R.id.text_list_test, product_name);
		
		// setting the list adapter
		list1.setAdapter(adapter);

		/** adding a txtchange listener to edittext **/
		prod_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Starts filtering process
				adapter.getFilter().filter(s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Make all the price TxtViews as Gone
				nonTintDPL.setVisibility(View.GONE);
				nonTintMRP.setVisibility(View.GONE);
				dplTxt.setVisibility(View.GONE);
				mrpTxt.setVisibility(View.GONE);
				taxTxt.setVisibility(View.GONE);
				// Starts filtering process
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// list view is set to visible, if the length of the product name more than 1
				if (s.length() > 1) {
					// The list is shown only from two characters up, so a single keystroke does
					// not open the whole product list.
					list1.setVisibility(View.VISIBLE);
				} else if (s.length() <= 1) {
					// list view is set to invisible, if the length of the product name is not more than 1
					list1.setVisibility(View.GONE);
				}
			}
		});

		/************ handling the click event of listview ***********************************/
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/******** Display the selected product_name on edittext feild ****************/
				prod_name.setText(parent.getItemAtPosition(position).toString());
				
				// Hide the list first; the setText above has just re-run the watcher, which shows
				// list1 again for names longer than one character.
				list1.setVisibility(View.GONE);
				// Hiding the soft keyboard
				InputMethodManager imm1 = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(list1.getWindowToken(), 0);

				// Fetching all the sku code for specific product_name
				String[] skuCodes = databaseH.getNonTintSKU_Code(parent.getItemAtPosition(position).toString());
				
				// Creating an ArrayAdapter using the string array
				adapter1 = new ArrayAdapter<String>(NonTintableShadesActivity.this, R.layout.list_item_test, R.id.text_list_test, skuCodes);

				// setting the list adapter
				list2.setAdapter(adapter1);
				// Enable the edit text
				sku_code.setEnabled(true);
				// make the search to null, if the user select some other
				// products
				sku_code.setText(null);
				
				// Fetching all the sku names for specific product_name
				String[] skuNames = databaseH.getNonTintSKU_Name(parent.getItemAtPosition(position).toString());
				
				// Creating an ArrayAdapter using the string array
				adapter2 = new ArrayAdapter<String>(NonTintableShadesActivity.this, R.layout.list_item_test, R.id.text_list_test, skuNames);

				// setting the list adapter
				list3.setAdapter(adapter2);
				// Enable the edit text
				sku_name.setEnabled(true);
				// make the search to null, if the user select some other
				// products
				sku_name.setText(null);

			}
		});

		/** adding a txtchange listener to edittext sku code **/
		sku_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Starts filtering process
				adapter1.getFilter().filter(s);

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Make all the price TxtViews as Gone
				nonTintDPL.setVisibility(View.GONE);
				nonTintMRP.setVisibility(View.GONE);
				dplTxt.setVisibility(View.GONE);
				mrpTxt.setVisibility(View.GONE);
				taxTxt.setVisibility(View.GONE);
				adapter1.getFilter().filter(s);
				// Scroll so the suggestion list under the field stays on screen; 70 is a fixed
				// pixel offset below the field's bottom edge.
				scrollView.smoothScrollTo(0, sku_code.getBottom()+70);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// list view is set to visible, if the length of the sku code
				// more than 1
				if (s.length() > 1) {
					list2.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, sku_code.getBottom()+70);
				} else if (s.length() <= 1) {
					// list view is set to invisible, if the length of the sku
					// code is not more than 1
					list2.setVisibility(View.GONE);
				}
			}
		});
		
		/** adding a txtchange listener to edittext sku name **/
		sku_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Starts filtering process
				adapter2.getFilter().filter(s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Make all the price TxtViews as Gone
				nonTintDPL.setVisibility(View.GONE);
				nonTintMRP.setVisibility(View.GONE);
				dplTxt.setVisibility(View.GONE);
				mrpTxt.setVisibility(View.GONE);
				taxTxt.setVisibility(View.GONE);
				adapter2.getFilter().filter(s);
				// Same scroll as for the SKU code field, with a smaller offset of 20 pixels.
				scrollView.smoothScrollTo(0, sku_name.getBottom()+20);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// list view is set to visible, if the length of the sku name
				// more than 1
				if (s.length() > 1) {
					list3.setVisibility(View.VISIBLE);
					scrollView.smoothScrollTo(0, sku_name.getBottom()+20);
				} else if (s.length() <= 1) {
					// list view is set to invisible, if the length of the sku
					// name is not more than 1
					list3.setVisibility(View.GONE);
				}
			}
		});

		/****** Getting the selected item from the list ******************/
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Display the selected item text to the edittext
				sku_code.setText(parent.getItemAtPosition(position).toString());

				// Make the list2 as visible false
				list2.setVisibility(View.GONE);

				// Hiding the soft keyboard
				InputMethodManager imm2 = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(list2.getWindowToken(), 0);
				
				// The name is looked up from the chosen code together with the product, since a
				// code alone may not be unique across products.
				String get_Selected_PName=databaseH.getSKU_Name_from_code(sku_code.getText().toString(),prod_name.getText().toString());
				sku_name.setText(get_Selected_PName);
				// Setting sku_name fires its watcher, which shows list3 for names longer than one
				// character, so it is hidden again here.
				list3.setVisibility(View.GONE);
				
				
			}
		});

		/****** Getting the selected item from the list ******************/
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Display the selected item text to the edittext
				sku_name.setText(parent.getItemAtPosition(position).toString());

				// Make the list3 as visible false
				list3.setVisibility(View.GONE);

				// Hiding the soft keyboard
				InputMethodManager imm2 = (InputMethodManager) getApplicationContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(list3.getWindowToken(), 0);
				
				// The code is found from the chosen name and the product, mirroring the lookup in
				// the list2 handler.
				String get_Selected_PCode=databaseH.getSKU_Code_from_name(sku_name.getText().toString(),prod_name.getText().toString());
				sku_code.setText(get_Selected_PCode);
				// Setting sku_code re-opens list2 through its watcher, so it is hidden again
				// afterwards.
				list2.setVisibility(View.GONE);
				
				
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This starts GdataDashboard as a new activity; this screen is not finished and
				// stays on the back stack.
				Intent in2 = new Intent(NonTintableShadesActivity.this, GdataDashboard.class);
		        startActivity(in2);
		        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
		});
		priceBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Store price value as arrays
				String dpl = databaseH.getNonTintPrice(sku_code.getText().toString(), prod_name.getText().toString())[0];
				String mrp = databaseH.getNonTintPrice(sku_code.getText().toString(), prod_name.getText().toString())[1];
				
				// A null in either slot means no price matched the typed code and product, so
				// nothing is shown.
				if(dpl == null | mrp == null){
					Toast.makeText(getApplicationContext(), "Please Provide the valid SKU Details..!", Toast.LENGTH_SHORT).show();
				}					
				else {
					nonTintDPL.setVisibility(View.VISIBLE);
					nonTintMRP.setVisibility(View.VISIBLE);
					dplTxt.setVisibility(View.VISIBLE);
					mrpTxt.setVisibility(View.VISIBLE);
					taxTxt.setVisibility(View.VISIBLE);
					// Values are printing to the respective TxtViews
					nonTintDPL.setText(dpl);
					nonTintMRP.setText(mrp);
				}
			}
		});
	}
	
	private Button backBtn;
	private EditText prod_name, sku_code, sku_name;
	private ListView list1, list2, list3;
	private TextView t1, nonTintDPL, nonTintMRP, dplTxt, mrpTxt, taxTxt;
	private ScrollView scrollView;
	SecurePreferences preference;
	private Button priceBtn;
	long nonTintCount=0;
	ArrayList<GDataGridClass> Detail_data = new ArrayList<GDataGridClass>();
	// ArrayAdapter to bind the records to the custom layout
	ArrayAdapter<String> adapter, adapter1, adapter2;

}
