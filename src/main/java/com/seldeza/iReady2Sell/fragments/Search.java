/*
 * Shows a grid of products matching a search term from a text field, and passes a tapped product's
 * id to the host activity. The host must implement CallBack, because onAttach casts it.
 * onActivityCreated wires the grid, the adapter and the listeners, then runs populate. Tapping the
 * search button, or releasing Enter, copies the field text into searchTerm and runs populate
 * again. populate replaces data with the database results, refills the adapter and shows an alert
 * when nothing matches.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.ProductAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.utils.StaggeredGridView;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;

public class Search extends StarFragment implements View.OnClickListener, CallBack, StaggeredGridView.OnItemClickListener {

	/**
	 * The host activity, cast in onAttach; it receives GO_TO_PRODUCT_DETAIL with a product id when
	 * a grid item is tapped.
	 */
	private CallBack callBack;
	private EditText searchField;
	private LinearLayout searchButton;
	private LinearLayout close;
	private StaggeredGridView gridView;
	private ProductAdapter adapter;
	/**
	 * Starts empty, so the first populate searches for the empty string unless setSearchTerm was
	 * called before the view was built.
	 */
	private String searchTerm = "";
	private Activity activity;
	/**
	 * Holds the same items as the adapter, in the same order; onItemClick indexes it by grid
	 * position.
	 */
	private ArrayList<Product> data;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callBack = (CallBack) activity;
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.search_layout, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		TextView title = (TextView) activity.findViewById(R.id.home_title);
		title.setText("Search");
		searchField = (EditText) getView().findViewById(R.id.searchField);
		searchField.setText(""+searchTerm);
		data = new ArrayList<Product>();
		
		gridView = (StaggeredGridView) getView().findViewById(R.id.search_grid_view);
		gridView.setOnItemClickListener(this);
		data = new ArrayList<Product>();
		adapter = new ProductAdapter(activity, R.layout.home_product_item,	data, gridView);
		adapter.setListener(this);
    	gridView.setListener(this);
    	gridView.setAdapter(adapter);
		searchButton = (LinearLayout) getView().findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		searchField.setOnKeyListener(new View.OnKeyListener() {
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                boolean ret = false;
	                // Acts only on the release of Enter, so one key press searches once; routing
	                // through performClick makes it share onClick's logic.
	                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
	                    ret = true;
	                    searchButton.performClick();
	                }
	                return ret;
	            }
	        });  
		// Called on the main thread, runOnUiThread runs the first search at once with whatever
		// searchTerm already holds.
		activity.runOnUiThread(populate);
	}
	
	@Override
	public void onClick(View view) {
		if(view == searchButton){
			searchTerm = searchField.getText().toString();
			InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			activity.runOnUiThread(populate);
		}
	}

	@Override
	public void notify(Object obj, String type) {
		
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}
	
	Runnable populate = new Runnable() {
		
		public void run() {
			hideKeyBoard();
			// Replaces data instead of filling it, so onItemClick reads the same list the loop
			// below copies into the adapter.
			data=DatabaseHandler.getInstance().searchProducts(searchTerm);
			adapter.clear();
			for (int i = 0; i < data.size(); i++) {
				adapter.add(data.get(i));
			}
			adapter.notifyDataSetChanged();
			// An empty result has already cleared the grid before the alert appears.
			if(data.size()<1){
				activity.runOnUiThread(new StarUtils().showMessage("Alert!", "No search results found", activity));
			}
		}
	};

	@Override
	public void onItemClick(StaggeredGridView parent, View view, int position, long id) {
		if(callBack!=null){
			// position indexes data directly, which matches the grid because populate adds the
			// items in list order.
			callBack.notify(data.get(position).getId(),"GO_TO_PRODUCT_DETAIL");
		}
	}

	public String getSearchTerm() {
		return searchTerm;
	}

	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}
