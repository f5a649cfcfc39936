/*
 * Shade picker screen: the user types a shade code or name, and a grid filtered from the rows of
 * SimpleHelper.getAll() offers matches. Tapping a match fills both fields and enables the
 * shade-card button. The steps then run in order through child screens: the shade card is chosen
 * in ShadeCardActivity (request 0), the product in ProductActivity (request 1), and
 * onActivityResult writes each answer onto its button's label. Those labels act as state, because
 * the product and mix buttons test them against the "SELECT ..." placeholders and editing the code
 * field resets them. Mix shade hands code, name, card, product and the stored product id and base
 * to MixColorActivity.
 */
package com.renvivan.mcd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GDataGridClass;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.SimpleHelper;

import java.io.IOException;
import java.util.ArrayList;

public class ProductDetailActivity extends Activity {

	/**
	 * Product id and base from the last product result. They are static, so every instance shares
	 * them and they outlive a recreated activity while the process lives; only the mix shade
	 * button reads them.
	 */
	private static String _pid;
    private static String _base;
	/**
	 * Shade code field and shade name field; both drive the same adapter filter.
	 */
	EditText myFilter, myFilter1;
	

	String TAG = "TextWatcherTest";
	Button shadeCardbtn, prodcutBtn;
	Button mixshadeBtn, favBtn;
	Button setBtn,resetBtn;
	 SecurePreferences preference;
	 
	SimpleHelper databaseH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		preference = new SecurePreferences(this, "login",
				Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP),
				true);
		favBtn=(Button)findViewById(R.id.favorite);
		setBtn=(Button)findViewById(R.id.settings);
		
		databaseH = new SimpleHelper(ProductDetailActivity.this);
		// Rows are loaded once here; the adapter keeps its own copy as the unfiltered source for
		// every later search.
		ArrayList<GDataGridClass> _queveryList = databaseH.getAll();
		dataAdapter = new MyCustomAdapter(ProductDetailActivity.this,
				R.layout.grid_layout, _queveryList);
		
		final GridView listView = (GridView) findViewById(R.id.listView1);
		listView.setAdapter (dataAdapter);
		listView.setTextFilterEnabled(true);
		
		// Picking a row copies its code and name into the two fields and unlocks the shade-card
		// step.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				GDataGridClass data = (GDataGridClass)parent.getItemAtPosition(position);
				
				// Each setText fires that field's TextWatcher, which refilters the grid and shows
				// it again when the text is longer than one character; the code field's watcher
				// also resets both button labels.
				myFilter.setText(data.getCode());
				myFilter1.setText(data.getName());
				// Hidden only after both setText calls, so the watchers above cannot leave the
				// grid open.
				listView.setVisibility(View.GONE);
				shadeCardbtn.setEnabled(true);
				 // Closes the keyboard opened by typing in the filter fields.
				 InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
				            .getSystemService(Context.INPUT_METHOD_SERVICE);
				 inputManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
			}
		});

		
		myFilter = (EditText) findViewById(R.id.actv_color_code);
		// The grid stays hidden until a field holds at least two characters.
		listView.setVisibility(View.GONE);
		myFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Two or more characters show the grid, and an empty field hides it and restores
				// both placeholder labels; a single character leaves visibility as it was.
				int textLength = myFilter.getText().length();
				if (textLength > 1) {
					listView.setVisibility(View.VISIBLE);
				} else if (s.length() == 0) {
					listView.setVisibility(View.GONE);
					shadeCardbtn.setText("SELECT SHADECARD");
					prodcutBtn.setText("SELECT PRODUCT");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to the code, even one made by picking a grid row, refilters and drops
				// the chosen shade card and product labels, so those steps must be redone.
				dataAdapter.getFilter().filter(s.toString());
				shadeCardbtn.setText("SELECT SHADECARD");
				prodcutBtn.setText("SELECT PRODUCT");
			}

			
		});

		myFilter1 = (EditText) findViewById(R.id.actv_color_name);
		myFilter1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Name edits refilter but, unlike the code field, keep the button labels until the
				// field is emptied.
				dataAdapter.getFilter().filter(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				int textLength = myFilter1.getText().length();
				if (textLength > 1) {
					listView.setVisibility(View.VISIBLE);
				} else if (s.length() == 0) {
					listView.setVisibility(View.GONE);
					shadeCardbtn.setText("SELECT SHADECARD");
					prodcutBtn.setText("SELECT PRODUCT");
				}
			}
		});


		


		shadeCardbtn = (Button) findViewById(R.id.shadecard);
		// Stays disabled until a grid row is picked.
		shadeCardbtn.setEnabled(false);
		shadeCardbtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shadcode = myFilter.getText().toString();
				String shadname = myFilter1.getText().toString();
				
				// Both fields must be non-empty; typed text is accepted as is and need not match a
				// grid row.
				if (shadeCardbtn.isEnabled() && !shadcode.equals("") && !shadname.equals("")) {
				Intent intent = new Intent(ProductDetailActivity.this,
						ShadeCardActivity.class);
				intent.putExtra("scode", myFilter.getText().toString());
				intent.putExtra("sname", myFilter1.getText().toString());
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
				// The product step unlocks as soon as the shade card screen is launched, not when
				// it returns a result.
				prodcutBtn.setEnabled(true);
				} else {
					Toast.makeText(
						      ProductDetailActivity.this,
						      "Enter Shade Code and Shade Name", Toast.LENGTH_SHORT
						   ).show();
					
				}
				
			}
		});

		prodcutBtn = (Button) findViewById(R.id.prdid);
		prodcutBtn.setEnabled(false);
		prodcutBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String sharecard = shadeCardbtn.getText().toString();
			
				// A shade card counts as chosen once the button no longer shows its placeholder,
				// and only a request 0 result in onActivityResult changes that label.
				if (shadeCardbtn.isEnabled() && !sharecard.equals("SELECT SHADECARD")) {
				
					 Intent intent = new Intent(ProductDetailActivity.this,
					  ProductActivity.class);
					
					 intent.putExtra("scode", myFilter.getText().toString());
					
					 intent.putExtra("sname", myFilter1.getText().toString());
					 intent.putExtra("scard", shadeCardbtn.getText().toString());
					 
					 startActivityForResult(intent,1); 
					 overridePendingTransition(R.anim.slide_in_left,
			                    R.anim.slide_out_left);
					
				} else {
					Toast.makeText(
						      ProductDetailActivity.this, // Context
						      "Select Shade Card", // Text to showing
						      Toast.LENGTH_SHORT // How long to display the message.
						   ).show();
					
				}
				
			}
		});

		mixshadeBtn = (Button) findViewById(R.id.mixshade_btn);
		mixshadeBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All steps must be done: both fields filled and both buttons showing returned
				// values rather than placeholders.
				if (!myFilter.getText().toString().equals("")  && !myFilter1.getText().toString().equals("")
						&& !shadeCardbtn.getText().toString().equals("SELECT SHADECARD") &&!prodcutBtn.getText().toString().equals("SELECT PRODUCT")) {
					Intent intent = new Intent(ProductDetailActivity.this,
							MixColorActivity.class);
					intent.putExtra("scode", myFilter.getText().toString());
					intent.putExtra("sname", myFilter1.getText().toString());

					intent.putExtra("scard", shadeCardbtn.getText().toString());
                    intent.putExtra("prd", prodcutBtn.getText().toString());
                    // _pid and _base come from the last product result and are null if none has
                    // come back yet in this process.
                    intent.putExtra("prdid", _pid);
                    intent.putExtra("base",_base);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_left);

				} else {
					Toast.makeText(
						      ProductDetailActivity.this, // Context
						      "Kindly Do All the STEPS to See Mix Shade Result", // Text to showing
						      Toast.LENGTH_SHORT // How long to display the message.
						   ).show();
					
				}
			}
		});

		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailActivity.this,ListFavActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
			}
		});
		
		setBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailActivity.this,SettingPreference.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
			}
		});
		
	}

	/**
	 * Created in onCreate before any listener can run; both text watchers share it.
	 */
	MyCustomAdapter dataAdapter = null;


	// Request code 0 returns the chosen shade card, request code 1 the chosen product.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				// The old icon is cleared first, then the returned card name and the card icon are
				// set. The product label is reset to its placeholder, so a new card forces a new
				// product choice.
				shadeCardbtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				shadeCardbtn.setText(data.getStringExtra("scard"));
				shadeCardbtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shadecrad1, 0, 0, 0);
				prodcutBtn.setText("SELECT PRODUCT");
				prodcutBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.paint_box, 0, 0, 0);
			}
		}
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				prodcutBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				prodcutBtn.setText(data.getStringExtra("prd"));
				
				try {
					// The product image is the asset named after the product: product "X" loads
					// "X.jpg", scaled to 200 by 200 pixels. A missing asset throws IOException and
					// leaves the button without an icon. A file that cannot be decoded gives null
					// and falls back to noimage.jpg at 180 by 180.
					Drawable drawable = Drawable.createFromStream(getAssets()
	                        .open(data.getStringExtra("prd")+".jpg"), null);
	                if(drawable != null){
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				    
			          BitmapDrawable smallImage = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 200, 200, true));
					prodcutBtn.setCompoundDrawablesWithIntrinsicBounds(smallImage, null, null, null);
					
	                }else {
	                	Drawable drawable1 = Drawable.createFromStream(getAssets().open("noimage.jpg"), null);
	                	Bitmap bitmap = ((BitmapDrawable) drawable1).getBitmap();
	                	
	                	BitmapDrawable smallImage = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 180, 180, true));
						prodcutBtn.setCompoundDrawablesWithIntrinsicBounds(smallImage, null, null, null);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
				// These are stored after the try block, so id and base are kept even when the
				// image fails to load.
				_pid = data.getStringExtra("prdid");
                _base = data.getStringExtra("base");
				
			}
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

	/**
	 * Grid adapter with two lists: originalList, the full set the filter searches, and shadeList,
	 * the current matches that getView reads.
	 */
	private class MyCustomAdapter extends ArrayAdapter<GDataGridClass> {

		private ArrayList<GDataGridClass> shadeList;
		private ArrayList<GDataGridClass> originalList;

		private ShadeFilter filter;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<GDataGridClass> shadeList) {
			super(context, textViewResourceId, shadeList);
			this.shadeList = new ArrayList<GDataGridClass>();
			this.shadeList.addAll(shadeList);
			this.originalList = new ArrayList<GDataGridClass>();
			this.originalList.addAll(shadeList);
		}

		@Override
		public Filter getFilter() {
			// One ShadeFilter is built lazily and reused, so both text watchers share it and a
			// newer filter() call replaces pending older requests.
			if (filter == null) {
				filter = new ShadeFilter();
			}
			return filter;
		}

		private class ViewHolder {
			TextView code,name;
			

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;

			// Row views are recycled: a new row is inflated, and its TextViews cached in a
			// ViewHolder tag, only when no view is passed in.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.grid_layout, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (TextView) convertView.findViewById(R.id.name);
			

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			

            // Reads shadeList by position; publishResults keeps ArrayAdapter's count equal to
            // shadeList's size, so the index stays in range.
            GDataGridClass shade = shadeList.get(position);
			holder.code.setText(shade.getCode());

			holder.name.setText(shade.getName());
			

			return convertView;

		}

		private class ShadeFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Runs on a worker thread. Matching is a case-insensitive substring test on each
				// item's toString() text: "ab" matches any item whose text contains "AB" or "ab".
				// Empty text restores the full list.
				constraint = constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<GDataGridClass> filteredItems = new ArrayList<GDataGridClass>();

					for (int i = 0, l = originalList.size(); i < l; i++) {
						GDataGridClass shade = originalList.get(i);
						if (shade.toString().toLowerCase().contains(constraint))
							filteredItems.add(shade);
					}
					result.count = filteredItems.size();
					result.values = filteredItems;
				} else {
					synchronized (this) {
						result.values = originalList;
						result.count = originalList.size();
					}
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {

				// Swaps in the filtered list, then reloads the ArrayAdapter's own data so its
				// count matches shadeList.
				shadeList = (ArrayList<GDataGridClass>) results.values;
				notifyDataSetChanged();
				clear();
				for (int i = 0, l = shadeList.size(); i < l; i++)
					add(shadeList.get(i));
				notifyDataSetInvalidated();
			}
		}
	}

}
