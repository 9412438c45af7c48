/*
 * Displays the cart as one row per Purchase, with the product icon, name, a price line,
 * description and quantity, plus buttons that raise or lower the quantity. The buttons change the
 * Purchase in place and update only the quantity text. They report the product id to the CallBack
 * from setListener as "PLUS" or "MINUS". The price line is recomputed only the next time getView
 * runs for that row.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class MyCartListAdapter extends ArrayAdapter<Purchase> {
	private ArrayList<Purchase> data;
	private int viewResourceId;
	private CallBack callBack;
	public MyCartListAdapter(Context context, int viewResourceId, ArrayList<Purchase> objects, ListView listView) {
		super(context, viewResourceId, objects);

		this.viewResourceId = viewResourceId;
		this.data = objects;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		if (rowView == null) {
			Activity activity = (Activity) getContext();
			LayoutInflater inflater = activity.getLayoutInflater();

			rowView = inflater.inflate(viewResourceId, null);
		}
		final Purchase raw = data.get(position);
		ImageView image = (ImageView) rowView.findViewById(R.id.image);
		raw.getProduct().loadProductIcon(image);
		TextView name = (TextView) rowView.findViewById(R.id.name);
		name.setText( raw.getProduct().getName());

		try {
			// The price must be a whole-number string: price "250" and quantity 3 give the
			// currency sign, then "250 x 3 = ", then Utils.getPrice(750).
			int productPrice=Integer.parseInt(raw.getProduct().getProductPrice());
			int productTotalPrice=raw.getProductQty()*productPrice;
			TextView price = (TextView) rowView.findViewById(R.id.price);
			price.setText(GeneralSettings.getInstanse().getCurrencySign()+" "+ raw.getProduct().getProductPrice()
					+" x "+raw.getProductQty()+" = "+Utils.getPrice(productTotalPrice));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		
		
		TextView description = (TextView) rowView.findViewById(R.id.description);
		// Appending "" turns a null description into the text "null".
		description.setText( raw.getProduct().getDescription()+"");

		final TextView qty = (TextView) rowView.findViewById(R.id.qty);
		qty.setText( raw.getProductQty()+"");
		View plus =rowView.findViewById(R.id.plus);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The listener captures this row's Purchase and TextView; because it is
				 // reattached on each bind, a recycled row acts on its new item.
				 raw.setProductQty(raw.getProductQty()+1);
				 qty.setText(raw.getProductQty()+"");
				if(callBack!=null){
					callBack.notify(raw.getProductId(), "PLUS");
				}
			}
		});
		View minus =rowView.findViewById(R.id.minus);
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // No floor is applied here: a quantity of 1 becomes 0, and 0 becomes -1.
				 raw.setProductQty(raw.getProductQty()-1);
				 qty.setText(raw.getProductQty()+"");
				if(callBack!=null){
					callBack.notify(raw.getProductId(), "MINUS");
				}
			}
		});
		
		Utils.overrideFonts(rowView);
		return rowView;
	}
	
	public void setListener(CallBack callBack){
		this.callBack=callBack;
	}

}
