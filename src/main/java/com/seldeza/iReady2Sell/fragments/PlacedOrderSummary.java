/*
 * Shows the products of an already placed order, looked up by orderId, as a summary table with
 * totals, using the same address spinner layout as the cart summary. The caller sets orderId and
 * forReorder before onActivityCreated, which clears the temporary cart, builds the spinner and
 * calls fillData. In reorder mode the Reorder button refills the temporary cart with one
 * single-quantity Purchase per ordered unit and opens ReOrder for the same order, while FeedBack
 * opens a feedback dialog. Product quantities arrive as strings and are parsed both when totals
 * are built and when the temporary cart is filled.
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
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

public class PlacedOrderSummary extends StarFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Activity activity;
	private ArrayList<Product> dataList;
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
	 * Stays empty until setOrderId; fillData looks up products by this id, so it must be set
	 * before the fragment reaches onActivityCreated.
	 */
	private String orderId = "";
	private boolean forReorder = false;
	/**
	 * Hidden in reorder mode; nothing else in this class reads it.
	 */
	private EditText instructions = null;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The host must implement CallBack or this cast fails; it is used to send BACK_TO_HOME.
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
		// The temporary cart is emptied each time the view is set up, so a later Reorder starts
		// from this order's items only.
		DatabaseHandler.getInstance().clearTempCart();
		TextView title = ((TextView) activity.findViewById(R.id.home_title));
		title.setText("Orders Summary");
		activity.findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
		spinner = ((Spinner) activity.findViewById(R.id.user_address));
		phoneNumber = (TextView) activity.findViewById(R.id.phone_number);
		streeAddress = (TextView) activity.findViewById(R.id.stree_address);

		// Address titles followed by a trailing "Add more" entry
		addressTitles = new ArrayList<String>();
		addressList = DatabaseHandler.getInstance().getAddresses();
		// Runs size()+1 times; the extra pass appends "Add more", so its index always equals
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

		// Only reached with at least one saved address; the default one is found by
		// case-insensitive title match and shown.
		if (addressTitles.size() > 1) {
			spinner.setClickable(true);
			spinner.setOnItemSelectedListener(this);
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
			// With no saved addresses the click area opens the add-address screen, unless reorder
			// mode is on.
			spinner.setClickable(false);
			userAddressClickArea = (LinearLayout) activity.findViewById(R.id.user_address_click_area);
			if(!isForReorder()){
				userAddressClickArea.setOnClickListener(this);
			}
		}

		dataList = new ArrayList<Product>();

		placeOrder = (TextView) activity.findViewById(R.id.place_order);
		placeOrder.setOnClickListener(this);
		
		instructions = (EditText) activity.findViewById(R.id.instructions);

		addMore = (TextView) activity.findViewById(R.id.add_more);
		addMore.setOnClickListener(this);

		table = (TableLayout) activity.findViewById(R.id.products);

		fillData();

		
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
	 * Builds one row per product of the order and sums quantities and prices; for example,
	 * quantity "3" and price "40" give a row of 120.0 and add 3 items and 120.0 to the totals.
	 */
	public void fillData() {

		int itemTotalQty = 0;
		double itemTotalPrice = 0;

		
			dataList = DatabaseHandler.getInstance().getProductsByOrderId(orderId);
	
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup.LayoutParams parms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < dataList.size(); i++) {
			Product product = dataList.get(i);

			ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.order_summary_product_item, null);

			TextView pName = (TextView) rowView.findViewById(R.id.p_name);
			pName.setText(product.getName());

			TextView pQty = (TextView) rowView.findViewById(R.id.p_qty);
			pQty.setText(product.getProductQty() + "");
			// The quantity string is parsed as a double and the compound += narrows the sum back
			// to int.
			itemTotalQty += Double.parseDouble(product.getProductQty());

			TextView pPrice = (TextView) rowView.findViewById(R.id.p_price);
			// Quantity is parsed as a double and price as an int, so a non-integer price string
			// throws NumberFormatException.
			pPrice.setText(Utils.getPrice(Double.parseDouble(product.getProductQty()) * Integer.parseInt(product.getProductPrice())) + "");
			itemTotalPrice += Double.parseDouble(product.getProductQty()) * Integer.parseInt(product.getProductPrice());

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

		// Outside reorder mode this button returns home through the host CallBack.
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
					Product product = dataList.get(i);
					// Here the quantity is parsed as an int, so "3" adds three entries of quantity
					// 1.
					for(int j = 0; j <  Integer.parseInt(product.getProductQty()); j++){
						Purchase temp = new Purchase();
						temp.setCatId(product.getCatId());
						// Only category id, product id and quantity 1 are stored on each temp
						// entry; no Product object is attached.
						temp.setProductId(product.getId());
						temp.setProductQty(1);
						DatabaseHandler.getInstance().addToTempCart(temp);
					}
					
				}
				
				// ReOrder gets the same order id and is launched under the title "My Cart"; the
				// host must be a HomeActivity for the cast to succeed.
				ReOrder rOder = new ReOrder();
				rOder.setReOrderId(orderId);
				((HomeActivity) activity).launchFragment(rOder, "My Cart");
			}
			else{
			if (address != null) {
				for (int i = 0; i < dataList.size(); i++) {
				}

			} else {
				// Outside reorder mode, a missing address only shows this toast.
				Toast.makeText(activity, "Add a delivery address", Toast.LENGTH_LONG).show();
			}
			}
		}

		// The listener is attached only when no address is saved, so this path opens the
		// add-address screen in that case alone.
		if (view == userAddressClickArea) {
			if(addressTitles.size() == 1)
				startActivityForResult(new Intent(activity, AddAddressesActivity.class), 0);
		}

	}

	/**
	 * Position addressList.size() is the trailing "Add more" entry; every lower position maps
	 * directly into addressList.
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
	 * Any OK result rebuilds the spinner from the database and selects the last stored address,
	 * index size()-1, which sits just before "Add more".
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
	 * Each call builds a fresh dialog; "Send" is the negative button and warns on empty input,
	 * otherwise it only shows a toast, and "Cancel" dismisses.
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
	public String getOrderId() {
		return orderId;
	}

	/**
	 * Has to be called before the fragment's view is set up, since fillData reads it then.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
