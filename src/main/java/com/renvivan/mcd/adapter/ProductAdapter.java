/*
 * Binds an array of shade cards to list rows, showing each card's title in a single TextView. A
 * row is inflated only when no recycled view is supplied. Its TextView is cached in the row's tag,
 * so reused rows skip findViewById.
 */
package com.renvivan.mcd.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvivan.mcd.R;
import com.renvivan.mcd.gdataclasses.ShadeCardClass;

public class ProductAdapter extends ArrayAdapter<ShadeCardClass> {

	Context context;
	int layoutResourceId;
	ShadeCardClass[] data = null;

	public ProductAdapter(Context context, int layoutResourceId,
			ShadeCardClass[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ShadeCardClassHolder holder = null;

		if (row == null) {
			// The context is cast to Activity to reach its inflater, so this adapter must be built
			// with an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ShadeCardClassHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.txtTitleprd);

			row.setTag(holder);
		} else {
			holder = (ShadeCardClassHolder) row.getTag();
		}

		// position indexes straight into the array given to the constructor, which is the same
		// array passed to super.
		ShadeCardClass shadeCardClass = data[position];
		holder.txtTitle.setText(shadeCardClass.title);

		return row;
	}

	static class ShadeCardClassHolder {
		TextView txtTitle;
	}
}
