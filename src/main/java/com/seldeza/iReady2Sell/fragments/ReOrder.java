/*
 * Shows the temporary cart as a list with quantity controls, totals, a clear-all action and
 * checkout. populate reloads the cart from the database into the adapter and recomputes the
 * totals. Quantity taps from the adapter arrive through notify, change the database and then run
 * populate again. Removing an item or clearing the cart goes through a confirmation dialog that
 * runs action or clearAction, and both then call the host's addToCart(-1, -1). Checkout requires
 * the stored LOGIN value to be "1"; otherwise LoginActivity is started first.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.activities.LoginActivity;
import com.seldeza.iReady2Sell.adapters.MyCartListAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;

public class ReOrder extends StarFragment implements AdapterView.OnItemClickListener, CallBack, View.OnClickListener {

    private Activity activity;
    private MyCartListAdapter adapter;
    private ArrayList<Purchase> dataList;
    private ListView listView;
    private ImageView checkOut;
    private LinearLayout cartClear;
    private String reOrderId = "";

    public String getReOrderId() {
        return reOrderId;
    }

    public void setReOrderId(String reOrderId) {
        this.reOrderId = reOrderId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (LinearLayout) inflater.inflate(R.layout.my_cart, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is built over this first list, while dataList is reassigned afterwards.
        // populate fills the adapter only through clear and add. dataList is then just the list
        // read from the database, used for totals and lookups.
        dataList = new ArrayList<Purchase>();
        listView = (ListView) getView().findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        adapter = new MyCartListAdapter(getActivity(), R.layout.cart_list_item, dataList, listView);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        dataList = new ArrayList<Purchase>();
        // Called on the UI thread, runOnUiThread runs populate immediately, so the list and totals
        // are filled before the title is set.
        activity.runOnUiThread(populate);
        TextView title = (TextView) activity.findViewById(R.id.home_title);
        title.setText("My Cart");
        // The checkout and clear controls belong to the activity layout, so they are looked up
        // through the activity.
        checkOut = (ImageView) activity.findViewById(R.id.check_out);
        checkOut.setOnClickListener(this);
        cartClear = (LinearLayout) activity.findViewById(R.id.cart_clear);
        cartClear.setOnClickListener(this);
    }

    Runnable populate = new Runnable() {

        @Override
        public void run() {
            // The list is reread from the database on every run, so any database change shows once
            // populate runs again.
            dataList = DatabaseHandler.getInstance().getTempCartProducts();
            int size = dataList.size();
            if (size >= 0) {
                adapter.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    adapter.add(dataList.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            setResults();
            StarProgressDialog.getInstanse().hideDialog();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Set just before the delete confirmation is shown, so action knows which entry to remove once
     * the user confirms.
     */
    private String productIdToDelete = "";

    @Override
    public void notify(Object object, String from) {
        // Only the "MINUS" and "PLUS" tags are handled, and other tags are ignored. The object
        // must be the product id as a String.
        if (from.equalsIgnoreCase("MINUS")) {
            setQty((String) object, from);
        }
        if (from.equalsIgnoreCase("PLUS")) {
            setQty((String) object, from);
        }
    }

    Runnable action = new Runnable() {

        @Override
        public void run() {
            // Each entry whose id matches is removed from both the adapter and the database, and
            // then the cart is reloaded and the host notified.
            for (int i = 0; i < dataList.size(); i++) {
                Purchase temp = dataList.get(i);
                if (temp.getProductId().equalsIgnoreCase(productIdToDelete)) {
                    adapter.remove(temp);
                    DatabaseHandler.getInstance().removeFromTempCart(temp.getProductId());
                    activity.runOnUiThread(populate);
                    ((HomeActivity) activity).addToCart(-1, -1);
                }
            }
            setResults();
        }
    };

    Runnable clearAction = new Runnable() {

        @Override
        public void run() {
            // The whole temporary cart is emptied before the reload, so populate then finds no
            // entries.
            DatabaseHandler.getInstance().clearTempCart();
            activity.runOnUiThread(populate);
            ((HomeActivity) activity).addToCart(-1, -1);
        }
    };

    /**
     * Items total adds up the quantities, and bill total adds quantity times price. For example, 2
     * of price 150 plus 1 of price 100 gives 3 items and a bill of 400. Prices are parsed with
     * Integer.parseInt, so a non-integer price string throws NumberFormatException.
     */
    public void setResults() {
        int itemsTotal = 0;
        int billTotal = 0;
        for (int i = 0; i < dataList.size(); i++) {
            Purchase temp = dataList.get(i);
            itemsTotal += temp.getProductQty();
            billTotal += temp.getProductQty() * Integer.parseInt(temp.getProduct().getProductPrice());
        }
        TextView ref = (TextView) activity.findViewById(R.id.total_items);
        ref.setText(itemsTotal + "");
        ref = (TextView) activity.findViewById(R.id.total_bill);
        ref.setText(GeneralSettings.getInstanse().getCurrencySign() + " " + Utils.getPrice(billTotal));
    }

    /**
     * Acts on the first entry whose id matches case-insensitively, then stops. MINUS with a
     * quantity of 1 or more calls removeFromTempCart and reloads, while a lower quantity asks for
     * confirmation first. PLUS passes the entry with its quantity set to 1 to addToTempCart and
     * reloads.
     */
    public void setQty(String id, String from) {
        for (int i = 0; i < dataList.size(); i++) {
            if (from.equalsIgnoreCase("MINUS")) {
                Purchase temp = dataList.get(i);
                if (temp.getProductId().equalsIgnoreCase(id)) {
                    if (temp.getProductQty() >= 1) {
                        DatabaseHandler.getInstance().removeFromTempCart(temp.getProductId());
                        activity.runOnUiThread(populate);
                    } else {
                        productIdToDelete = temp.getProductId();
                        activity.runOnUiThread(new Utils().showMessage("Warning", "Are you sure you want to delete ?", activity, action));
                    }
                    break;
                }
            }
            if (from.equalsIgnoreCase("PLUS")) {
                Purchase temp = dataList.get(i);
                if (temp.getProductId().equalsIgnoreCase(id)) {
                    temp.setProductQty(1);
                    DatabaseHandler.getInstance().addToTempCart(temp);
                    activity.runOnUiThread(populate);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == checkOut) {
            // Login is skipped only when the stored LOGIN setting equals "1", ignoring case.
            if (!DatabaseHandler.getInstance().getValueAgainstKey("LOGIN").equalsIgnoreCase("1")) {
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                startActivityForResult(loginIntent, 0);
            } else {
                OrderSummary ordersSummary = new OrderSummary();
                ordersSummary.setHangHere(true);
                ((HomeActivity) activity).launchFragment(ordersSummary, "Orders Summary");
            }
        }
        if (view == cartClear) {
            // The confirmation appears only when the cart has entries; an empty cart gets an alert
            // instead.
            if (dataList.size() > 0) {
                activity.runOnUiThread(new Utils().showMessage("Warning", "Are you sure you want to delete all items from the cart?", activity, clearAction));
            } else {
                activity.runOnUiThread(new StarUtils().showMessage("Alert", "There is no item in the cart to delete", activity));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return marks the user as logged in and opens the order summary, whatever
        // the request code.
        if (resultCode == Activity.RESULT_OK) {
            DatabaseHandler.getInstance().updateSettingValue("LOGIN", "1");
            OrderSummary ordersSummary = new OrderSummary();
            ordersSummary.setHangHere(true);
            ((HomeActivity) activity).launchFragment(ordersSummary, "Orders Summary");
        }
    }
}
