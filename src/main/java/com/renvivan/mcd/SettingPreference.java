/*
 * Settings screen for four text preferences, two markup and two tax values, loaded from
 * R.xml.settings into a custom layout with a close button. Each preference shows its stored text
 * as its summary and refreshes that summary on every accepted change. The values themselves are
 * saved under their keys by the preference framework.
 */
package com.renvivan.mcd;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.utils.FontHelper;

@SuppressWarnings("deprecation")
public class SettingPreference extends PreferenceActivity {

	final Context context = this;
	SecurePreferences preference;

	int id = 1;

	EditTextPreference markup_edtxt;
	EditTextPreference tax_edtxt;

	EditTextPreference col_markup_edtxt;
	EditTextPreference col_tax_edtxt;
	ImageView closebtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.setting_layout);
		// Applies the custom font to the views under the settings root.
		FontHelper.applyFont(context, findViewById(R.id.rootsettings), "fonts/soneri_type_-_accordaltbold-webfont.ttf");
		TypedArray a = this.getTheme().obtainStyledAttributes(
	                new int[] { android.R.attr.colorBackground });
	        // Reads the theme's colorBackground; 0x00FF00FF is returned only when the attribute is
	        // not set. The array is recycled right after, as TypedArray requires.
	        int color = a.getColor(0, 0x00FF00FF);
	        a.recycle();
		        
	        // getListView needs the layout set above to hold the preference list, so
	        // setContentView must come before this call.
	        ListView v = getListView();
	        v.setBackgroundColor(color); 
	    

		preference = new SecurePreferences(this, "login",
				Base64.encodeToString(GdataApp.getInstance().get().getBytes(), Base64.NO_WRAP),
				true);
		this.markup_edtxt = (EditTextPreference) findPreference("markup_key");
		this.tax_edtxt = (EditTextPreference) findPreference("tax_key");

		this.col_markup_edtxt = (EditTextPreference) findPreference("col_markup_key");
		this.col_tax_edtxt = (EditTextPreference) findPreference("col_tax_key");

		// The summary starts as the stored text and is blank when nothing is stored yet. Each
		// listener returns true, so the change is accepted and saved. The summary is taken from
		// newValue because getText() still holds the old value during the callback.
		markup_edtxt.setSummary(markup_edtxt.getText());
		markup_edtxt
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						markup_edtxt.setSummary(newValue.toString());
						return true;
					}
				});

		tax_edtxt.setSummary(tax_edtxt.getText());
		tax_edtxt
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						tax_edtxt.setSummary(newValue.toString());
						return true;
					}
				});

		col_markup_edtxt.setSummary(col_markup_edtxt.getText());
		col_markup_edtxt
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						col_markup_edtxt.setSummary(newValue.toString());
						return true;
					}
				});

		col_tax_edtxt.setSummary(col_tax_edtxt.getText());
		col_tax_edtxt
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						col_tax_edtxt.setSummary(newValue.toString());
						return true;
					}
				});

		
		// Closing only finishes this screen; values were already saved as each one changed.
		closebtn = (ImageView) findViewById(R.id.closebtnStn);
		closebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The exit animation is set just after finish() closes the screen.
				finish();
				overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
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

}
