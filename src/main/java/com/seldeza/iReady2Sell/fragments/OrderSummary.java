/*
 * Shows the current cart as an order summary table with item and price totals, lets the user pick
 * or add a delivery address, then either places the order or, in reorder mode, copies the items
 * into the temporary cart. onAttach keeps the host activity and its CallBack. onActivityCreated
 * finds views in the activity layout, builds the address spinner and calls fillData, and button
 * clicks are routed through onClick. The spinner titles share indexes with addressList plus one
 * trailing "Add more" entry, which onItemSelected and onActivityResult rely on. forReorder and
 * hangHere are read during onActivityCreated, so they take effect only if set before the fragment
 * reaches it.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.AddAddressesActivity;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Address;
import com.seldeza.iReady2Sell.model.Order;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderSummary extends StarFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Activity activity;
	private ArrayList<Purchase> dataList;
	private TextView placeOrder;
	private TextView addMore;
	private TableLayout table;
	private Spinner spinner;
	private TextView phoneNumber, streeAddress;
	private Address address;
	private ArrayAdapter<CharSequence> adapter;
	private ArrayList<Address> addressList;
	private List<String> addressTitles;
	private LinearLayout userAddressClickArea;
	private CallBack callBack;
	private AlertDialog.Builder dialog;

	/**
	 * When true, fillData reads the temporary cart instead of the main cart.
	 */
	private boolean hangHere = false;
	/**
	 * Replaced in onActivityCreated by "ORDER" plus the current epoch milliseconds; every Order
	 * row written by one placement carries this same id.
	 */
	private String orderId = "";
	/**
	 * Reorder mode disables address editing, hides the instructions field, relabels the two
	 * buttons to "Reorder" and "FeedBack", and changes what both do in onClick.
	 */
	private boolean forReorder = false;
	private EditText instructions = null;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host activity must implement CallBack or this cast throws ClassCastException;
		// onClick sends BACK_TO_HOME and RE_ORDER through it.
		callBack = (CallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout linerLayout = (LinearLayout) inflater.inflate(R.layout.order_summary, container, false);
		return linerLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		orderId = "ORDER" + new Date().getTime();
		TextView title = ((TextView) activity.findViewById(R.id.home_title));
		title.setText("Orders Summary");
		activity.findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
		spinner = ((Spinner) activity.findViewById(R.id.user_address));
		phoneNumber = (TextView) activity.findViewById(R.id.phone_number);
		streeAddress = (TextView) activity.findViewById(R.id.stree_address);

		// Address titles followed by a trailing "Add more" entry
		addressTitles = new ArrayList<String>();
		addressList = DatabaseHandler.getInstance().getAddresses();
		// The loop runs size()+1 times so the last pass adds "Add more"; with two saved addresses
		// the titles are the two address titles then "Add more" at index 2, which equals
		// addressList.size().
		for (int i = 0; i <= addressList.size(); i++) {
			if (i == addressList.size()) {
				addressTitles.add("Add more");
			} else {
				addressTitles.add(addressList.get(i).getTitle());
			}
		}
		adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, addressTitles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		// More than one title means at least one saved address exists.
		if (addressTitles.size() > 1) {
			spinner.setClickable(true);
			spinner.setOnItemSelectedListener(this);
			// The default address is matched to a spinner entry by title, ignoring case, and the
			// first match wins; if no title matches, address keeps the default but its details are
			// not shown.
			address = DatabaseHandler.getInstance().getDefaultAddress();
			for (int i = 0; i < addressTitles.size(); i++) {
				if (address != null && address.getTitle().equalsIgnoreCase(addressTitles.get(i))) {
					spinner.setSelection(i);
					streeAddress.setText(address.getStreetOne() + "\n" + address.getStreetTwo() + "\n" + address.getCity() + ", "
							+ address.getCountry());
					phoneNumber.setText(" Phone no: " + address.getPhoneNumber());
					break;
				}
			}

		} else {
			// With no saved addresses the spinner holds only "Add more", so the surrounding area
			// acts as the add-address button instead, except in reorder mode.
			spinner.setClickable(false);
			userAddressClickArea = (LinearLayout) activity.findViewById(R.id.user_address_click_area);
			if(!isForReorder()){
				userAddressClickArea.setOnClickListener(this);
			}
		}

		dataList = new ArrayList<Purchase>();

		placeOrder = (TextView) activity.findViewById(R.id.place_order);
		placeOrder.setOnClickListener(this);
		
		instructions = (EditText) activity.findViewById(R.id.instructions);

		addMore = (TextView) activity.findViewById(R.id.add_more);
		addMore.setOnClickListener(this);

		table = (TableLayout) activity.findViewById(R.id.products);

		// Must run after table is found above, since fillData inserts rows into it.
		fillData();

		
		// Applied after the listeners are attached, so the buttons stay clickable and only their
		// labels and behaviour change.
		if(isForReorder()){
			spinner.setEnabled(false);
			activity.findViewById(R.id.user_address_click_area).setEnabled(false);
			instructions.setVisibility(View.GONE);
			placeOrder.setText("Reorder");
			addMore.setText("FeedBack");
		}
		Utils.overrideFonts(getView());
	}

	public void init() {

	}

	/**
	 * Builds one table row per purchase and sums quantity and quantity times unit price; for
	 * example, qty 3 at price "40" shows 120 on its row and adds 3 items and 120 to the totals.
	 * The price string is parsed with Integer.parseInt, so a non-integer price throws
	 * NumberFormatException. An empty cart adds no rows and shows totals of 0.
	 */
	public void fillData() {

		int itemTotalQty = 0;
		double itemTotalPrice = 0;

		if (hangHere) {
			dataList = DatabaseHandler.getInstance().getTempCartProducts();
		} else
			dataList = DatabaseHandler.getInstance().getCartProducts();

		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < dataList.size(); i++) {
			Purchase purchase = dataList.get(i);

			ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.order_summary_product_item, null);

			TextView pName = (TextView) rowView.findViewById(R.id.p_name);
			pName.setText(purchase.getProduct().getName());

			TextView pQty = (TextView) rowView.findViewById(R.id.p_qty);
			pQty.setText(purchase.getProductQty() + "");
			itemTotalQty += purchase.getProductQty();

			TextView pPrice = (TextView) rowView.findViewById(R.id.p_price);
			pPrice.setText(Utils.getPrice(purchase.getProductQty() * Integer.parseInt(purchase.getProduct().getProductPrice())) + "");
			itemTotalPrice += purchase.getProductQty() * Integer.parseInt(purchase.getProduct().getProductPrice());

			// Row 0 of the table is the header
			table.addView(rowView, i + 1, parms);

		}

		TextView totalItems = (TextView) activity.findViewById(R.id.total_items);
		totalItems.setText("Total Items: " + itemTotalQty);

		TextView totalAmount = (TextView) activity.findViewById(R.id.total_amount);
		totalAmount.setText("Total Amount: " + GeneralSettings.getInstanse().getCurrencySign() + " " + Utils.getPrice(itemTotalPrice));
	}

	@Override
	public void onClick(View view) {

		// Outside reorder mode this button returns to the home screen through the host CallBack.
		if (view == addMore) {
			if(isForReorder())
				showFeedbackDialog();
			else
				callBack.notify("", "BACK_TO_HOME");
		}

		if (view == placeOrder) {
			if(isForReorder()){
				// Each unit is added to the temp cart as a separate single-quantity purchase
				for(int i = 0; i < dataList.size(); i++){
					Purchase pur = dataList.get(i);
					for(int j = 0; j < pur.getProductQty(); j++){
						Purchase temp = new Purchase();
						temp.setCatId(pur.getCatId());
						temp.setProduct(pur.getProduct());
						temp.setProductId(pur.getProductId());
						temp.setProductQty(1);
						DatabaseHandler.getInstance().addToTempCart(temp);
					}
					
				}
				callBack.notify("", "RE_ORDER");
			}
			else{
			// One Order row is written per cart line, all sharing orderId and status "1"; the date
			// is read again for each row, so rows may differ by a few milliseconds.
			if (address != null) {
				for (int i = 0; i < dataList.size(); i++) {
					Order order = new Order();
					order.setOrderId(orderId);
					order.setOrderDate("" + new Date().getTime());
					order.setOrderProductId(dataList.get(i).getProductId());
					order.setOrderProductCatId(dataList.get(i).getCatId());
					order.setOrderAddressId(address.getId());
					order.setOrderStatus("1");
					order.setOrderProductQty(dataList.get(i).getProductQty());
		
					DatabaseHandler.getInstance().addOdrer(order);
				}

				// The cart is cleared only after every order row has been written.
				DatabaseHandler.getInstance().clearCart();
				((HomeActivity) activity).addToCart(-1, -1);
				Toast.makeText(activity, "Ordered successfully", Toast.LENGTH_LONG).show();

				// MyOrders is told to show its message, then launched through the host, which must
				// be a HomeActivity for the cast to succeed.
				MyOrders orders = new MyOrders();
				orders.setShowMessage(true);
				((HomeActivity) activity).launchFragment(orders, "My Orders");

			} else {
				Toast.makeText(activity, "Add a delivery address", Toast.LENGTH_LONG).show();
			}
			}
		}

		// The click area only has a listener when no address is saved, so this opens the
		// add-address screen only in that case.
		if (view == userAddressClickArea) {
			if(addressTitles.size() == 1)
				startActivityForResult(new Intent(activity, AddAddressesActivity.class), 0);
		}

	}

	/**
	 * A tap on position addressList.size() (for example 2 with two addresses) opens the
	 * add-address screen; any lower position selects that address and shows its street, city,
	 * country and phone.
	 */
	@Override
	public void onItemSelected(AdapterView<?> aView, View view, int position, long arg3) {

		// The last entry is "Add more"
		if (position == addressList.size()) {
			startActivityForResult(new Intent(activity, AddAddressesActivity.class), 0);
		} else {
			address = addressList.get(position);
			streeAddress.setText(address.getStreetOne() + "\n" + address.getStreetTwo() + "\n" + address.getCity() + ", " + address.getCountry());
			phoneNumber.setText(" Phone no: " + address.getPhoneNumber());
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> aView) {
		StarUtils.println("CCD");

	}

	/**
	 * Any OK result, whatever the request code, rebuilds the titles and adapter from the database
	 * so the spinner includes the address just added.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			spinner.setClickable(true);
			spinner.setOnItemSelectedListener(this);
			addressTitles = new ArrayList<String>();
			addressList = DatabaseHandler.getInstance().getAddresses();
			for (int i = 0; i <= addressList.size(); i++) {
				if (i == addressList.size()) {
					addressTitles.add("Add more");
				} else {
					addressTitles.add(addressList.get(i).getTitle());
				}
			}
			adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, addressTitles);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(this);
			// Index size()-1 is the last stored address, just before the trailing "Add more"
			// entry; with three addresses it selects index 2.
			spinner.setSelection(addressList.size() - 1);

			// Select the newly added address
			address = addressList.get(addressList.size() - 1);
			streeAddress.setText(address.getStreetOne() + "\n" + address.getStreetTwo() + "\n" + address.getCity() + ", " + address.getCountry());
			phoneNumber.setText(" Phone no: " + address.getPhoneNumber());
		}
	}

	
	public boolean isForReorder() {
		return forReorder;
	}

	public void setForReorder(boolean forReorder) {
		this.forReorder = forReorder;
	}

	/**
	 * Builds a new dialog each time with one text field and 15-pixel side margins; "Send" is the
	 * negative button and "Cancel" the positive one. An empty entry shows a warning through
	 * StarUtils, and a non-empty one only shows a toast.
	 */
	private void showFeedbackDialog(){
		dialog=new AlertDialog.Builder(activity);
		dialog.setMessage("Enter your Feedback");

		LinearLayout lay=new LinearLayout(activity);
		LinearLayout.LayoutParams layPrms=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layPrms.setMargins(15, 0, 15, 0);
		final EditText feedback=new EditText(activity);
	

		lay.addView(feedback, layPrms);


		dialog.setView(lay);

		dialog.setCancelable(true).setNegativeButton("Send",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if(feedback.getText().toString().length()==0)
					activity.runOnUiThread(new StarUtils().showMessage("Warning","Please enter feedback then send", activity));
				else{
					Toast.makeText(activity, "Sent successfully", Toast.LENGTH_LONG).show();

			}
			}
		});

		dialog.setCancelable(true).setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}
	public boolean isHangHere() {
		return hangHere;
	}

	public void setHangHere(boolean hangHere) {
		this.hangHere = hangHere;
	}

}
