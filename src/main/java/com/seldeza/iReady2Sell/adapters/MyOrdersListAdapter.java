/*
 * Lists past orders, each row showing the order id, a comma-separated list of items with
 * quantities, the first street line of the address, the item count and total price, and the order
 * date. The order id is stored as the tag of the row area and of the more and delete views. Clicks
 * on these views send that id to the CallBack from setListener as "CLICKED", "MORE" or "DELETE".
 * The ListView given to the constructor, or later to setListView, is passed to each row's
 * RTLSwipeView.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Order;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.RTLSwipeView;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyOrdersListAdapter extends ArrayAdapter<Order> {
	private ArrayList<Order> data;
	private ViewGroup listView;
	private int viewResourceId;
	private CallBack callBack;

	public MyOrdersListAdapter(Context context, int viewResourceId,
			ArrayList<Order> objects, ListView listView) {
		super(context, viewResourceId, objects);

		this.viewResourceId = viewResourceId;
		this.data = objects;
		this.listView = listView;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View rowView = view;
		if (rowView == null) {
			Activity activity = (Activity) getContext();
			LayoutInflater inflater = activity.getLayoutInflater();

			rowView = inflater.inflate(viewResourceId, null);
		}
		final Order raw = data.get(position);

		LinearLayout rootView = (LinearLayout) rowView
				.findViewById(R.id.rootClick);
		// The id travels in the tag, so each click handler reads it from the view it fired on
		// rather than from a captured variable.
		rootView.setTag(raw.getOrderId());
		// The row content is made at least as wide as the list, using the parent's width at bind
		// time.
		rootView.setMinimumWidth(parent.getWidth());

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.notify(v.getTag().toString(), "CLICKED");
				}
			}
		});
		RTLSwipeView rTSwipeView = (RTLSwipeView) rowView
				.findViewById(R.id.rootScrollView);
		rTSwipeView.disableScroll(listView);
		TextView orderNumber = (TextView) rowView
				.findViewById(R.id.order_number);
		orderNumber.setText(raw.getOrderId());

		TextView more = (TextView) rowView.findViewById(R.id.more);
		more.setTag(raw.getOrderId());

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.notify(v.getTag().toString(), "MORE");
				}
			}
		});

		TextView delete = (TextView) rowView.findViewById(R.id.delete);
		delete.setTag(raw.getOrderId() + "");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					callBack.notify(v.getTag().toString(), "DELETE");
				}
			}
		});

		TextView items = (TextView) rowView.findViewById(R.id.items);
		String itemsText = "";
		int totalItems = 0;
		double totalItemsPrice = 0;
		// Prices are parsed as integers and quantities as doubles, and a value that does not parse
		// throws out of getView. For example, A at "100" x "2" and B at "50" x "1" give the text
		// "A (x2), B (x1), ", 3 items and a total of 250.
		for (int i = 0; i < raw.getProducts().size(); i++) {
			int itemPrice = Integer.parseInt(raw.getProducts().get(i)
					.getProductPrice());
			double itemCount = Double.parseDouble(raw.getProducts().get(i)
					.getProductQty());
			double price = itemPrice * itemCount;
			itemsText += raw.getProducts().get(i).getName() + " " + "(x"
					+ raw.getProducts().get(i).getProductQty() + ")" + ", ";
			// Compound assignment to an int truncates after each addition, so a quantity of "1.5"
			// adds 1 to the item count while the price still uses 1.5.
			totalItems += itemCount;
			totalItemsPrice += price;
		}
		items.setText("" + itemsText);

		TextView address = (TextView) rowView.findViewById(R.id.address);
		address.setText(raw.getAddress().getStreetOne() + "");

		TextView totalItemView = (TextView) rowView
				.findViewById(R.id.total_items);
		totalItemView.setText("" + totalItems);

		TextView totalPriceView = (TextView) rowView
				.findViewById(R.id.total_price);
		totalPriceView.setText(""+ GeneralSettings.getInstanse().getCurrencySign()+" " + Utils.getPrice(totalItemsPrice));

		TextView date = (TextView) rowView.findViewById(R.id.date);
		// The order date is a millisecond timestamp string, shown as abbreviated month, day and
		// year in the device's default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		date.setText(sdf.format(new Date(Long.parseLong(raw.getOrderDate()))));
		Utils.overrideFonts(rowView);
		return rowView;
	}

	public void setListener(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setListView(ViewGroup listView) {
		this.listView = listView;
	}

	public ViewGroup getListView() {
		return listView;
	}
}
