/*
 * Shows the saved favourites in a list. onCreate starts call_Listview, which queries every row
 * from InsertFavaroite off the main thread while a progress dialog blocks input. It then binds the
 * prod, datetxt and shadename columns to each row's views. Tapping a row opens DetailActivity with
 * the row's one-based position as the "id" extra.
 */
package com.renvivan.mcd;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.renvivan.mcd.secureclasses.InsertFavaroite;

public class ListFavActivity extends Activity {
    Context context;
    ListView listview;
    InsertFavaroite dbHelper;
    /**
     * Holds the cursor from queryAll and is also handed straight to the adapter.
     */
    Cursor cursor;
    ProgressDialog favpd;
    Button back_btn;
    String TAG = "ListFavActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_fav);
        context = getApplicationContext();
        listview = (ListView) findViewById(R.id.list_fav);
        dbHelper = new InsertFavaroite(ListFavActivity.this.getApplicationContext());
        new call_Listview().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private class call_Listview extends AsyncTask<String, String, Cursor> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            favpd = ProgressDialog.show(ListFavActivity.this, "", "");
            favpd.setCancelable(false);
        }

        @Override
        protected Cursor doInBackground(String... params) {
            // Runs on a background thread; the cursor is then used on the UI thread in
            // onPostExecute.
            cursor = dbHelper.queryAll();
            return cursor;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            favpd.cancel();

            // Column names match the view IDs below by index: prod goes to prd_list, datetxt to
            // date_list, and shadename to shadename_fav. The cursor must also have an "_id"
            // column, since CursorAdapter requires one.
            String[] from = new String[]{
                    "prod",
                    "datetxt",
                    "shadename"};


            SimpleCursorAdapter adapter = new SimpleCursorAdapter(ListFavActivity.this, R.layout.new_list_row,
                    result,
                    from,
                    new int[]{R.id.prd_list,
                            R.id.date_list, R.id.shadename_fav});
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        final int position, long id) {
                    int id1;

                    // The extra is the list position plus one, as a string, so the first row sends
                    // "1".
                    id1 = position + 1;
                    Intent showdetail = new Intent(
                            ListFavActivity.this, DetailActivity.class);
                    showdetail.putExtra("id",
                            String.valueOf(id1));
                    startActivity(showdetail);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
        }
    }
}
