/*
 * Shows one saved colour-formula record in a detail screen. onCreate binds the text views, reads
 * the "id" extra from the launching intent and passes it to callDetails, which loads the row
 * through InsertFavaroite, copies named columns into the views and builds a colorant list from a
 * fixed range of column positions.
 */
package com.renvivan.mcd;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.renvivan.mcd.secureclasses.InsertFavaroite;

public class DetailActivity extends Activity {
    Intent detailIntent;
    String id;

    InsertFavaroite insertFavoriter;

    TextView prdidtextView,prddesctextView,shadcodetextView,shaddesctextView,basetextView,packtextView,shadecardtextView,colorantstextView,totaltextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        insertFavoriter = new InsertFavaroite(this);
        prdidtextView=(TextView)findViewById(R.id.prddetailscode);
        prddesctextView=(TextView)findViewById(R.id.prddetailsdesc);
        shadcodetextView=(TextView)findViewById(R.id.shddetailscode);
        shaddesctextView=(TextView)findViewById(R.id.shddetailsdesc);
        basetextView=(TextView)findViewById(R.id.basedetailscode);
        packtextView=(TextView)findViewById(R.id.packdetails);
        shadecardtextView=(TextView)findViewById(R.id.shadecarddetails);
        colorantstextView=(TextView)findViewById(R.id.colorantsdetail);
        totaltextView=(TextView)findViewById(R.id.totaldetails);

        detailIntent = getIntent();
        id = detailIntent.getStringExtra("id");
        // The text views must be bound first, since callDetails writes into them.
        callDetails(id);


    }

    private void callDetails(String id) {

        Cursor cursor = insertFavoriter.getById(id);



        // If getById returns no row, every view keeps its layout text and only the cursor is
        // closed.
        if (cursor.moveToFirst()) {


            prdidtextView.setText(cursor.getString(cursor.getColumnIndex("prodid")));
            prddesctextView.setText(cursor.getString(cursor.getColumnIndex("prod")));
            shadcodetextView.setText(cursor.getString(cursor.getColumnIndex("shadecode")));
            shaddesctextView.setText(cursor.getString(cursor.getColumnIndex("shadename")));
            basetextView.setText(cursor.getString(cursor.getColumnIndex("base")));
            packtextView.setText(cursor.getString(cursor.getColumnIndex("PACKSIZE")));
            shadecardtextView.setText(cursor.getString(cursor.getColumnIndex("sharecard")));
            totaltextView.setText(cursor.getString(cursor.getColumnIndex("total")));
            String colorantsDetail="";
            // list the colorant columns 7 (FYO) to 22 that hold a non-empty, non-zero value as
            // "name-value" lines
            for (int col = 7; col < 23; col++) {

                if (cursor.getString(col)!=null&&!"null".equals(cursor.getString(col))&&!cursor.getString(col).equals("")&&!cursor.getString(col).equals("0")&&!cursor.getString(col).isEmpty()) {
                    colorantsDetail=colorantsDetail+cursor.getColumnName(col)+"-"+cursor.getString(col)+"\n";

                }
            }
            colorantstextView.setText(colorantsDetail);



        }

        // Closed on both the found and not-found paths to release the cursor.
        cursor.close();


    }
}
