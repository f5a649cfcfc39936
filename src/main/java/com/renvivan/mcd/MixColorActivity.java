/*
 * Shows the colorant mix for one shade. It takes the shade, shade card, product, product id and
 * base from the starting intent. Through SimpleHelper it looks up pack labels, colorant volumes,
 * RGB swatches and a cost string, then fills the table with one row per colorant plus the totals.
 * TableCalculaton runs first from onCreate, stores the pack labels in pack and shows the first
 * one; the previous and next buttons step through that array and run PackChanged, which reprices
 * the chosen pack. Both tasks share the table, the cost fields, col_save and the markup and tax
 * rates read in onCreate, and saving hands the shown pack, colorant map, date, total and a typed
 * comment to InsertFavaroite.
 */
package com.renvivan.mcd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.secureclasses.InsertFavaroite;
import com.renvivan.mcd.secureclasses.SimpleHelper;
import com.renvivan.mcd.servicess.MyScheduleReceiver;
import com.renvivan.mcd.utils.FontHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixColorActivity extends Activity{
	String TAG= "MixColorActivity";
	private TableLayout table;
	TextView shade_txt,shadecard_txt,prd_txt,tot_cost,shademrp_cost;
	Button back_btn,save_btn,next_btn,prev_btn,favBtn;

	ProgressDialog mixpd,packpd;
	/**
	 * Markup and tax rates for the base and for the colorants, parsed in onCreate and passed to
	 * getBaseDPL by both tasks.
	 */
	double  basemarkup,basetax,colormarkup,colortax;
	TextView pack_text,basetxtv;
	/**
	 * Pack labels for the current base and product, filled by TableCalculaton in the background;
	 * the prev and next buttons find the shown label here by exact text match and move one step.
	 */
	String[] pack;
	private ArrayList<HashMap<String, String>> colorantarr;
	InputStreamReader inputStreamReader ;
	InputStream inputStream ;
	BufferedReader bufferedReader;
	StringBuilder stringBuilder ;
	SharedPreferences sharedPrefs;
	InsertFavaroite insertDB;

	SimpleHelper simpleHelper;
	MyScheduleReceiver scheduledReceiver;

	ArrayList<String> vol_save=new   ArrayList<String>();
	ArrayList<String> price_save=new 	ArrayList<String>();
	/**
	 * Colorant name to unscaled value for the table now shown; rebuilt by each task and passed to
	 * addFavaourite on save.
	 */
	HashMap<String, String> col_save=new HashMap<String,String>() ;
	TextView finalcolrantmrp;
	final Context context = this;
	SecurePreferences preference;
	/**
	 * Always two decimals, so 2 prints as 2.00 and 2.5 as 2.50.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.mixcolor_layout);


		FontHelper.applyFont(context, findViewById(R.id.rootmixcolor), "fonts/soneri_type_-_accordaltbold-webfont.ttf");

		preference = new SecurePreferences(this, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP), true);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// get reference to the table defined in the layout
		table = (TableLayout) findViewById(R.id.my_table);
		insertDB = new InsertFavaroite(this);
		simpleHelper = new SimpleHelper(this);
		colorantarr= new ArrayList<HashMap<String,String>>();
		NumberFormat format = NumberFormat.getInstance();
		// Parsed with the default-locale NumberFormat; a missing preference yields "", which makes
		// parse throw, so that rate and every later one in this block keep their default 0.
		try {
			basemarkup = format.parse(sharedPrefs.getString("markup_key", "")).doubleValue();
			basetax = format.parse(sharedPrefs.getString("tax_key", "")).doubleValue();
			colormarkup = format.parse(sharedPrefs.getString("col_markup_key", "")).doubleValue();
			colortax = format.parse(sharedPrefs.getString("col_tax_key", "")).doubleValue();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		shade_txt= (TextView) findViewById(R.id.mix_shades);
		shadecard_txt= (TextView) findViewById(R.id.mix_shadecard);
		prd_txt= (TextView) findViewById(R.id.mix_prd);
		tot_cost= (TextView) findViewById(R.id.nonTintcost_text);
		shademrp_cost= (TextView) findViewById(R.id.shademrpval);
		
		prev_btn=(Button) findViewById(R.id.prev_btn);
		next_btn=(Button) findViewById(R.id.next_btn);
		pack_text=(TextView) findViewById(R.id.packtext);
		
		save_btn=(Button) findViewById(R.id.save);
		basetxtv= (TextView) findViewById(R.id.basetext);

		favBtn = (Button) findViewById(R.id.favorite);
		finalcolrantmrp= (TextView) findViewById(R.id.finalcolmrp);

		// Hidden until a favourite is saved from this screen.
		favBtn.setVisibility(View.GONE);
		Intent ishade =getIntent();
		
		final String shadecode = ishade.getStringExtra("scode");
		final String  shadename = ishade.getStringExtra("sname");
		final String sharecard = ishade.getStringExtra("scard");
		final String prod = ishade.getStringExtra("prd");
		final String prodid = ishade.getStringExtra("prdid");
		final String base =ishade.getStringExtra("base");
		shade_txt.setText(shadecode+" "+shadename);
		shadecard_txt.setText(sharecard);
		prd_txt.setText(prod);
		basetxtv.setText(base);
		Log.e(TAG, "pid="+prodid+"base= "+base);

		// Argument order matches the para indices read in TableCalculaton.doInBackground: product
		// id first, then base, shade code, shade card, product and shade name.
		new TableCalculaton().execute(prodid,base,shadecode,sharecard,prod,shadename);
		
		prev_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searches pack for the shown label; if nothing matches, the loop ends with no
				// action. At index 0 only a toast appears, otherwise the label moves back one and
				// PackChanged reprices it.
				int i=0;				
				while(i<pack.length){					
	                
					if(pack_text.getText().toString().equals(pack[i])){
						if(i==0){
							Toast.makeText(MixColorActivity.this, "No Previous Item", Toast.LENGTH_SHORT).show();
							break;
						}else{
						pack_text.setText(pack[i-1]);
						// PackChanged gets base first instead of the product id, since it only
						// reprices and never reloads pack codes.
						new PackChanged().execute(base,shadecode,sharecard,pack[i-1],prod,shadename);
						break;
						}
						}	
					i++;
					}	
				}
			
		});
		
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int i=0;
				// Mirror of the previous button: a match at the last index only toasts, any
				// earlier match advances. With three labels and the second shown, i is 1, so
				// pack[2] is shown and priced.
				for(i=0;i<pack.length;i++){					
					
					if(pack_text.getText().toString().equals(pack[i])){
						if(i==pack.length-1){
							Toast.makeText(MixColorActivity.this, "No Next Item", Toast.LENGTH_SHORT).show();
							break;
						}else if(i<pack.length-1){
							Log.e(TAG, "i="+i+"pack.length="+pack.length);
							pack_text.setText(pack[i+1]);
							new PackChanged().execute(base,shadecode,sharecard,pack[i+1],prod,shadename);
							break;
						}
					}
				}
			}
		});
		
		save_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
							
				// Calendar.MONTH is zero-based, hence month+1 so the string fits the dd/MM/yyyy
				// pattern getDateFormate parses.
				java.util.Calendar c = java.util.Calendar.getInstance();
				int year = c.get(java.util.Calendar.YEAR);
				int month = c.get(java.util.Calendar.MONTH);
				int day = c.get(java.util.Calendar.DAY_OF_MONTH);

				final String sdate =  day+"/"+(month+1)+"/"+year;
				final String newDatestr = getDateFormate(sdate);
				// The pack label and total are captured when Save is pressed, not when the dialog
				// is answered.
				final String packtext = pack_text.getText().toString();
				final String total =tot_cost.getText().toString();



						LayoutInflater li = LayoutInflater.from(MixColorActivity.this);
						View promptsView = li.inflate(R.layout.alert_prompt, null);

						// The dialog cannot be dismissed with back or an outside touch, so it
						// closes only through one of its two buttons.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MixColorActivity.this);
						alertDialogBuilder.setView(promptsView);

						final EditText userInput = (EditText) promptsView.findViewById(R.id.comment_text);
						// both buttons save the favourite
						alertDialogBuilder.setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {

									// The comment text is read only now, when the button is
									// tapped. Hiding Save afterwards prevents a second save of the
									// same mix from this screen.
									insertDB.addFavaourite(shadecode, shadename,sharecard, prod,prodid, base, packtext, col_save, newDatestr, total, userInput.getText().toString(), "F");
									save_btn.setVisibility(View.GONE);
									Toast.makeText(MixColorActivity.this, "Data Saved Successfully, Check in Favorite", Toast.LENGTH_SHORT).show();

								favBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.staryellow));
								favBtn.setVisibility(View.VISIBLE);
							}
						  }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
									insertDB.addFavaourite(shadecode, shadename,sharecard, prod,prodid, base, packtext, col_save, newDatestr, total, userInput.getText().toString(), "F");
									save_btn.setVisibility(View.GONE);
									Toast.makeText(MixColorActivity.this, "Data Saved Successfully, Check in Favorite", Toast.LENGTH_SHORT).show();

								favBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.staryellow));
								favBtn.setVisibility(View.VISIBLE);
							}
						});

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();




				scheduledReceiver = new MyScheduleReceiver();
			}
		});

		favBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MixColorActivity.this, ListFavActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
				
	}

	/**
	 * Reformats a dd/MM/yyyy string into dd MMMM, yyyy with the month name in the default locale;
	 * SimpleDateFormat also accepts the single-digit day and month that the save handler builds,
	 * and the output day is padded to two digits.
	 */
	public String getDateFormate(String sdate){
		SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		// If parsing fails, the calendar keeps the current time, so the current date is returned.
		try {
			cal.setTime(sd.parse(sdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date date = cal.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
		return sdf.format(date);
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
	  * Reprices colorants and totals for another pack label of the same base and shade; the pack
	  * array itself is left unchanged.
	  */
	 public class PackChanged extends AsyncTask<String, Integer, String> {
		 String total,pack1,getcalc;

		 HashMap<String, String> getVol,rgbs;
		 List<String> mpls;

		 HashMap<String, String> mplsmap=new HashMap<String, String>();	
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Modal spinner kept in the outer field packpd and cancelled first thing in
				// onPostExecute.
				packpd= ProgressDialog.show(MixColorActivity.this, "Please Wait..", "Loading...", true);
			}
			
			/**
			 * Runs off the UI thread; para holds base, shade code, shade card, pack label, product
			 * name and shade name in that order. total stays null if getBaseDPL throws
			 * ParseException.
			 */
			protected String doInBackground(String... para ) {
				String s_base=para[0];
				String s_shd=para[1];
				String s_shdcard=para[2];
				pack1=para[3];
				String prd_text =para[4];
				String shdname =para[5];


				// getVolume takes no pack argument, so the volumes are the same for every pack;
				// only the cost from getBaseDPL and the scaling below change.
				getVol = simpleHelper.getVolume(s_shdcard, s_shd,shdname,prd_text);			
				rgbs = simpleHelper.getRGB(getVol);

			try {
				total = simpleHelper.getBaseDPL(s_base,pack1,getVol,basemarkup,basetax,colormarkup,colortax);
			} catch (ParseException e) {
				e.printStackTrace();
			}

				return null;
			}
			protected void onPostExecute(String result)
			{ 			
				super.onPostExecute(result);
				packpd.cancel();
				// A base price that could not be read leaves no total, as in TableCalculaton.
				if (total == null) {
					Toast.makeText(MixColorActivity.this, "Pack Size is not Available ", Toast.LENGTH_SHORT).show();
					return;
				}
				// The total is a dash-separated string; parts 0, 2 and 3 are shown below, so it
				// needs at least four parts.
				String[] str_tot = total.split("-");

				// Cleared before rows are rebuilt, so col_save ends up holding only the colorants
				// of the new pack.
				col_save.clear();
				vol_save.clear();
				price_save.clear();
				
				// Every row and spacer after the header goes, from the last one back.
				int rows = table.getChildCount();
				// Going backwards keeps each remaining index valid after removeViewAt shifts later
				// children down; index 0 is never touched.
				for (int i = rows - 1; i >= 1; i--) {
					View row1 = table.getChildAt(i);
					if (row1 instanceof TableRow) {
						((ViewGroup) row1).removeAllViews();
					}
					table.removeViewAt(i);
					table.refreshDrawableState();
				}
				// Height of the spacer added after each row: 1dp converted to pixels for this
				// screen's density.
				int rowHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,getResources().getDisplayMetrics());
				String str=pack_text.getText().toString();
				// numeric part of the pack label
				String packtext =str.replaceAll("\\D+","");
				// One row per colorant in getVol; HashMap iteration order is unspecified, so row
				// order follows the map and not the lookup.
				for(Map.Entry <String, String> entry : getVol.entrySet()){
				    String key = entry.getKey();
				    String value = entry.getValue();	
				    String rgb_val= rgbs.get(key);
				    
				    // RGB entries are dash-separated, with red, green and blue in parts 1 to 3;
				    // part 0 plays no part in the color.
				    String[] rgb_parts = rgb_val.split("-");
				   int color = Color.rgb(Integer.parseInt(rgb_parts[1]), Integer.parseInt(rgb_parts[2]), Integer.parseInt(rgb_parts[3]));
				    GradientDrawable drawable = new GradientDrawable();
				    drawable.setCornerRadius(5);
				    drawable.setColor(color);
						   
				    TableRow Row_temp = (TableRow) getLayoutInflater().inflate(R.layout.listitem, null);	
					TextView t1 = (TextView)Row_temp.findViewById(R.id.txt_colorant);
					t1.setText(key);
					TextView t3 = (TextView)Row_temp.findViewById(R.id.rgbcolor);
					t3.setBackgroundDrawable(drawable);

					// Scales the value to the pack: label digits 200 divide by 5, 500 divide by 2,
					// and any other number of at least 1 multiplies. For a value of 10 that gives
					// 2.00, 5.00, and 40.00 for digits 4; digits of 0 leave the price cell unset.
					if(Integer.parseInt(packtext)== 200 ){
						double d =Double.parseDouble(value);
						double rsRslt = d/5;
						String tot_price  = df.format(rsRslt);
						TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
						t2.setText(tot_price);

					}else if(Integer.parseInt(packtext)== 500){
						double d =Double.parseDouble(value);
						double rsRslt = d/2;
						String tot_price  = df.format(rsRslt);
						TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
						t2.setText(tot_price);

					}else if(Integer.parseInt(packtext)>= 1){
						String tot_price  = df.format(Double.parseDouble(value) * Integer.parseInt(packtext));
						TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
						t2.setText(tot_price);
					}

					// The unscaled value is stored, not the pack-adjusted price shown in the row.
					col_save.put(key, value);
					HashMap<String, String> colorant;
					colorant= new  HashMap<String, String>();		
					colorantarr.add(colorant);
				
					table.addView(Row_temp);	
					// Blank TextView of rowHeight pixels, giving a one-dp gap below each row.
					TextView x = new TextView(MixColorActivity.this);
					x.setHeight(rowHeight);
					table.addView(x);
					registerForContextMenu(Row_temp);
				}
				
				// Parts 0, 2 and 3 of the split total go to tot_cost, shademrp_cost and
				// finalcolrantmrp; part 1 is not shown.
				tot_cost.setText(str_tot[0]);
				shademrp_cost.setText(str_tot[2]);
				finalcolrantmrp.setText(str_tot[3]);
			
				}
			
			
		}
	 
	 
	 /**
	  * Builds the first table: fetches the pack labels for base and product id, prices the first
	  * pack and shows the result. Its status is "1" on success, "" if pricing threw, and "0" when
	  * no pack exists.
	  */
	 public class TableCalculaton extends AsyncTask<String, Integer, String> {
			String total, status,getcalc;
			HashMap<String, String> tempVol,getVol,rgbs;
			List<String> mpls;

			HashMap<String, String> mplsmap=new HashMap<String, String>();
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Modal spinner stored in mixpd and cancelled at the start of onPostExecute,
				// whatever the status.
				mixpd= ProgressDialog.show(MixColorActivity.this, "Please Wait..", "Loading...", true);
				tempVol = new HashMap<String,String>();
			}
			
			/**
			 * pack is written to the outer field here; AsyncTask makes that write visible to
			 * onPostExecute on the UI thread.
			 */
			protected String doInBackground(String... para ) {
				String pid=para[0];
				String base=para[1];
				String shd=para[2];
				String shdcard=para[3];
				String prd_text =para[4];
				String shdname =para[5];
				
				pack=simpleHelper.getPackCode(base, pid);
				getVol = simpleHelper.getVolume(shdcard, shd, shdname, prd_text);
				rgbs = simpleHelper.getRGB(getVol);
				if (pack.length > 0 ) {
					try {
						// Products whose name contains SAMPLER are priced by mrp_sampler from the
						// base and first pack alone, without volumes, markups or taxes.
						if(prd_text.contains("SAMPLER")){
							total = simpleHelper.mrp_sampler(base,pack[0]);
						}else{
							total = simpleHelper.getBaseDPL(base,pack[0],getVol,basemarkup,basetax,colormarkup,colortax);
						}
					
						
						status="1";
					} catch (ParseException e) {
						e.printStackTrace();
						status="";
					}
				}else{
					status="0";
				
				}		
				
				
				return status;
			}
			
			protected void onPostExecute(String result)
			{ 
				
				super.onPostExecute(result);
				mixpd.cancel();
				
				// Starts empty so a null total is never split.
				String[] str_tot = {};

				if (total != null){
					str_tot = total.split("-");
				}
				
				// Only status "1" builds the table; "0" and "" both fall through to the toast.
				if (result.equals("1")) {

					col_save.clear();
					vol_save.clear();
					price_save.clear();

					// The first pack is always shown first, and pack_text is read back just below
					// for its digits.
					pack_text.setText(pack[0]);
					
					 int rows = table.getChildCount();
			            // Walks child indices 1 to rows; getChildAt returns null past the last
			            // child, which the instanceof test skips.
			            for (int i = 1; i <=rows; i++) {
			                View row = table.getChildAt(i);
			                if (row instanceof TableRow) {
			                    ((ViewGroup) row).removeAllViews();
			                    table.removeViewAt(i);
			                }
			            }
			            
						int rowHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,getResources().getDisplayMetrics());
					
						String str=pack_text.getText().toString();
						// numeric part of the pack label
						String packtext =str.replaceAll("\\D+","");
						for(Map.Entry <String, String> entry : getVol.entrySet()){
						    String key = entry.getKey();
						    String value = entry.getValue();	
						    String rgb_val= rgbs.get(key);
						    
						    String[] rgb_parts = rgb_val.split("-");
						   int color = Color.rgb(Integer.parseInt(rgb_parts[1]), Integer.parseInt(rgb_parts[2]), Integer.parseInt(rgb_parts[3]));
						    GradientDrawable drawable = new GradientDrawable();
						    drawable.setShape(GradientDrawable.RECTANGLE);
						    drawable.setColor(color);

						    TableRow Row_temp = (TableRow) getLayoutInflater().inflate(R.layout.listitem, null);	
							TextView t1 = (TextView)Row_temp.findViewById(R.id.txt_colorant);
							t1.setText(key);
							TextView t3 = (TextView)Row_temp.findViewById(R.id.rgbcolor);
							t3.setBackgroundDrawable(drawable);


						    // Same scaling as PackChanged, except that any SAMPLER product also
						    // takes the 200 rule and divides by 5 whatever its label, so a value
						    // of 10 shows 2.00.
						    if(Integer.parseInt(packtext)== 200 || prd_txt.getText().toString().contains("SAMPLER")){

							double d =Double.parseDouble(value);
							double rsRslt = d/5;
							String tot_price  = df.format(rsRslt);
							TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
							t2.setText(tot_price);

						   }else if(Integer.parseInt(packtext)== 500){
							double d =Double.parseDouble(value);
							double rsRslt = d/2;
							 String tot_price  = df.format(rsRslt);
								TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
								t2.setText(tot_price);
			
						   }else if(Integer.parseInt(packtext)>= 1){
								String tot_price = df.format(Double.parseDouble(value) * Integer.parseInt(packtext));
								TextView t2 = (TextView)Row_temp.findViewById(R.id.txt_tot);
								t2.setText(tot_price);
						   }				    
						    	    
						    col_save.put(key, value);
						    HashMap<String, String> colorant;
						    colorant= new  HashMap<String, String>();		
						    colorantarr.add(colorant);
						    
						    table.addView(Row_temp);
						    TextView x = new TextView(MixColorActivity.this);
						    x.setHeight(rowHeight);
						    table.addView(x);
						    registerForContextMenu(Row_temp);
						}
					 
					// Filled from parts 0, 2 and 3 of the total, the same layout PackChanged
					// expects.
					tot_cost.setText(str_tot[0]);
					shademrp_cost.setText(str_tot[2]);
					finalcolrantmrp.setText(str_tot[3]);

				} else {

					// Reached when no pack exists for this base and product, or when pricing
					// threw.
					Toast.makeText(MixColorActivity.this, "Pack Size is not Available ", Toast.LENGTH_SHORT).show();

				}
			}
		}

}
