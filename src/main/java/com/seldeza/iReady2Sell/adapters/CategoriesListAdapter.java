/*
 * Shows categories in a ListView, one row per Category with a thumbnail and a name. Rows read the
 * adapter's own list rather than the ArrayAdapter's internal copy. The row layout id given to the
 * constructor is inflated for new rows, and reused rows are refilled in place.
 */
package com.seldeza.iReady2Sell.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.utils.Utils;

import java.util.ArrayList;

public class CategoriesListAdapter extends ArrayAdapter<Category>
{
	private LayoutInflater layoutInflater;
	private ArrayList<Category> data;
	private int viewResourceId;
	public CategoriesListAdapter(Context context, int viewResourceId, ArrayList<Category> objects, ListView listView)
    {
        super(context, viewResourceId, objects);

        this.viewResourceId = viewResourceId;
        this.data     = objects;
        
        // Fetched once here so each getView can inflate without looking the service up again.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }
	
	/**
	 * Replaces only this adapter's list, which getCount, getItem and getView read.
	 */
	public void setData(ArrayList<Category> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		// Overridden so the count follows the list replaced by setData instead of the one held by
		// the superclass.
		return data.size();
	}

	@Override
	public Category getItem(int position) {
		return data.get(position);
	}

	
	  @Override public View getView(final int position, View view, ViewGroup parent) {
          View rowView = view;
		 if (rowView == null) {
	            rowView = layoutInflater.inflate(viewResourceId, null);
	        }
         // The image and the name are set on every call, which overwrites what a recycled row
         // showed before.
         final Category raw = data.get(position);
         ImageView image =(ImageView)rowView.findViewById(R.id.image);
         // loadThumbIcon is given the ImageView as well and returns the drawable that is set right
         // away.
         Drawable drawable=raw.loadThumbIcon(image);
         image.setImageDrawable(drawable);
         image.refreshDrawableState();
         TextView name =(TextView)rowView.findViewById(R.id.name);
         name.setText( raw.getName());
         // Runs on every bind, for new and recycled rows alike.
         Utils.overrideFonts(rowView);
          return rowView;
	 }


	


}
