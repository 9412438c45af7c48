/*
 * Shows the user's addresses in a ListView, each row with a title, a multi-line address, a phone
 * number and a checkbox image. The checkbox state lives in each Address's selected flag, so it
 * survives row recycling, and the current choice can be read back from the list. Toggling a row
 * flips that flag and swaps the image. It then tells the CallBack from setListener, passing the
 * Address with "1" when selected or "0" when cleared.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Address;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class MyAddressListAdapter extends ArrayAdapter<Address> {
	private ArrayList<Address> data;
	private int viewResourceId;
	private CallBack callBack;

	public MyAddressListAdapter(Context context, int viewResourceId, ArrayList<Address> objects, ListView listView) {
		super(context, viewResourceId, objects);

		this.viewResourceId = viewResourceId;
		this.data = objects;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		if (rowView == null) {
			// The context given to the constructor must be an Activity, since its inflater is
			// taken here.
			Activity activity = (Activity) getContext();
			LayoutInflater inflater = activity.getLayoutInflater();

			rowView = inflater.inflate(viewResourceId, null);
		}
		final Address raw = data.get(position);
		TextView title = (TextView) rowView.findViewById(R.id.title);
		title.setText(" " + raw.getTitle());

		TextView address = (TextView) rowView.findViewById(R.id.address);
		// Street lines are joined with newlines, and city and country with a comma, e.g. "1 Main
		// St\nFloor 2\nCairo, Egypt"; a null part prints as "null".
		address.setText(raw.getStreetOne() + "\n" + raw.getStreetTwo() + "\n" + raw.getCity() + ", " + raw.getCountry());

		TextView phone = (TextView) rowView.findViewById(R.id.phone);
		phone.setText(" " + raw.getPhoneNumber());

		LinearLayout checkBoxClickArea = (LinearLayout) rowView.findViewById(R.id.check_box_click_area);
		final ImageView checkBox = (ImageView) rowView.findViewById(R.id.check_box);
		// The image is set from the model on every bind, so a recycled row never shows the
		// previous address's state.
		if (raw.isSelected()) {
			checkBox.setImageResource(R.drawable.checked);
		} else {
			checkBox.setImageResource(R.drawable.unchecked);
		}
		// The listener is replaced on each bind, so it always toggles the Address currently shown;
		// the callback is looked up at click time.
		checkBoxClickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (raw.isSelected()) {
					raw.setSelected(false);
					checkBox.setImageResource(R.drawable.unchecked);
					checkBox.refreshDrawableState();
					if(callBack != null){
						callBack.notify(raw, "0");
					}
				} else {
					raw.setSelected(true);
					checkBox.setImageResource(R.drawable.checked);
					checkBox.refreshDrawableState();
					if(callBack != null){
						callBack.notify(raw, "1");
					}
				}
			}
		});
		Utils.overrideFonts(rowView);
		return rowView;
	}
	
	public void setListener(CallBack callBack){
		this.callBack = callBack;
	}

}
