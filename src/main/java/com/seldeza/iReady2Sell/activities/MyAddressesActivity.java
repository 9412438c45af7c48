/*
 * Lists the stored addresses and keeps one ticked as the default at a time. loadAddresses reads
 * the list fresh from DatabaseHandler and builds a new adapter on that same list object, so
 * addresses and the adapter always share one list. The adapter reports each tick through notify,
 * which writes the changed rows to the database and redraws the list.
 */
package com.seldeza.iReady2Sell.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.MyAddressListAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Address;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

/**
 * Saved delivery addresses. Ticking one makes it the default address of the order summary; Add
 * opens AddAddressesActivity and the list reloads when it returns RESULT_OK.
 */
public class MyAddressesActivity extends Activity implements View.OnClickListener, CallBack {
	private ListView listView;
	private Button add;
	private ArrayList<Address> addresses;
	private MyAddressListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_addresses);

		listView = (ListView) findViewById(R.id.address_list);
		// With no stored addresses, the list shows the empty view instead.
		listView.setEmptyView(findViewById(R.id.empty));
		add = (Button) findViewById(R.id.add_address);
		add.setOnClickListener(this);
		loadAddresses();
	}

	/**
	 * Runs on create and after a successful add. Every tick has already been written in notify, so
	 * building a new adapter loses nothing.
	 */
	private void loadAddresses() {
		addresses = DatabaseHandler.getInstance().getAddresses();
		adapter = new MyAddressListAdapter(this, R.layout.my_address_item, addresses, listView);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == add) {
			startActivityForResult(new Intent(this, AddAddressesActivity.class), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			loadAddresses();
		}
	}

	/**
	 * The adapter has already flipped the address's flag: "1" ticked, "0" unticked. Only one
	 * address stays the default, so ticking one unticks the others.
	 */
	@Override
	public void notify(Object obj, String type) {
		Address selected = (Address) obj;
		if (type.equals("1")) {
			for (Address address : addresses) {
				// Rows are compared by identity, so the ticked object itself is skipped. Only rows
				// that were ticked get written: ticking the third of three while the first is
				// default writes the first and then the third.
				if (address != selected && address.isSelected()) {
					address.setSelected(false);
					DatabaseHandler.getInstance().updateAddress(address);
				}
			}
		}
		// The selected row is written in both cases, so unticking the current default leaves no
		// address as default.
		DatabaseHandler.getInstance().updateAddress(selected);
		adapter.notifyDataSetChanged();
	}
}
