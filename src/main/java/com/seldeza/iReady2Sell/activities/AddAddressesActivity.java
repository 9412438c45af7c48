/*
 * Checks the address form, builds a new Address from it and stores it through the DatabaseHandler
 * singleton, then closes. onCreate only binds the seven text fields and the save button, so
 * nothing is stored until save is tapped. If the user leaves with Back, or a required field is
 * empty, the table does not change and no result is set, so a caller waiting for RESULT_OK does
 * not reload.
 */
package com.seldeza.iReady2Sell.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Address;
import com.seldeza.iReady2Sell.utils.CommonUtilities;

/**
 * Form for a new delivery address. Saving appends it to the address table and returns RESULT_OK;
 * the callers then take the last stored address as the new one.
 */
public class AddAddressesActivity extends Activity implements View.OnClickListener {
	/**
	 * Every field is read the same way, so the optional ones reach the Address as trimmed empty
	 * strings, never as null.
	 */
	private EditText title, streetOne, streetTwo, city, country, postalCode, phone;
	private Button save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_addresses);

		title = (EditText) findViewById(R.id.title);
		streetOne = (EditText) findViewById(R.id.street_one);
		streetTwo = (EditText) findViewById(R.id.street_two);
		city = (EditText) findViewById(R.id.city);
		country = (EditText) findViewById(R.id.country);
		postalCode = (EditText) findViewById(R.id.postal_code);
		phone = (EditText) findViewById(R.id.phone);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == save) {
			// Street two and postal code are optional.
			if (CommonUtilities.isEditTextEmpty(title) || CommonUtilities.isEditTextEmpty(streetOne)
					|| CommonUtilities.isEditTextEmpty(city) || CommonUtilities.isEditTextEmpty(country)
					|| CommonUtilities.isEditTextEmpty(phone)) {
				Toast.makeText(this, "Please enter title, street, city, country and phone number", Toast.LENGTH_SHORT).show();
				return;
			}
			// The id is not set here, and selected keeps its default of false, so a new address
			// does not start as the default.
			Address address = new Address();
			address.setTitle(title.getText().toString().trim());
			address.setStreetOne(streetOne.getText().toString().trim());
			address.setStreetTwo(streetTwo.getText().toString().trim());
			address.setCity(city.getText().toString().trim());
			address.setCountry(country.getText().toString().trim());
			address.setPostalCode(postalCode.getText().toString().trim());
			address.setPhoneNumber(phone.getText().toString().trim());
			DatabaseHandler.getInstance().addAddress(address);

			// The result is set before finish so that the caller's onActivityResult sees
			// RESULT_OK; MyAddressesActivity, for example, then reloads its list.
			setResult(RESULT_OK);
			finish();
		}
	}
}
