package com.renvivan.mcd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvivan.mcd.secureclasses.SimpleHelper;

/**
 * Loads the shade list that ProductDetailActivity reads through getAll, then opens it.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is loaded before the next activity starts, so ProductDetailActivity finds it
        // already filled.
        new SimpleHelper(this).SelectAll();
        startActivity(new Intent(SplashScreen.this, ProductDetailActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
