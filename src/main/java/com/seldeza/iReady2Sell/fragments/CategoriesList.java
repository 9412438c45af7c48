/*
 * Shows the categories stored in the database as a ListView and passes row taps to the host
 * activity through CallBack. onActivityCreated binds the adapter to an empty list. onResume and
 * reloadData both run populate, which refills the adapter from DatabaseHandler and hides the
 * shared progress dialog. Because of that, onActivityCreated must run before either of them.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.CategoriesListAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

// **********************************************************************//
// *************** Class for inflating Categories List ****************//
//********************************************************************//
public class CategoriesList extends StarFragment implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private CategoriesListAdapter adapter;
	private Activity activity;
	private ArrayList<Category> dataList;
	private CallBack callBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast throws ClassCastException unless the host activity implements CallBack.
		callBack = (CallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (LinearLayout) inflater.inflate(R.layout.categories_list,
				container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		dataList = new ArrayList<Category>();

		listView = (ListView) getView().findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);

		adapter = new CategoriesListAdapter(getActivity(),
				R.layout.categories_list_item, dataList, listView);
		listView.setAdapter(adapter);
		dataList = new ArrayList<Category>();
	}

	// onResume() function for fetching data from database and then
	// storing it into Array List
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on the main thread, so runOnUiThread runs populate at once rather than
		// queueing it.
		activity.runOnUiThread(populate);
	}

	/**
	 * Clearing first and then adding each row means a shorter database result leaves no stale rows
	 * behind.
	 */
	Runnable populate = new Runnable() {

		@Override
		public void run() {

			adapter.clear();
			// dataList now holds the list returned by the database, not the list the adapter was
			// built with.
			dataList = DatabaseHandler.getInstance().getCategoryList();
			for (int i = 0; i < dataList.size(); i++) {
				adapter.add(dataList.get(i));
			}
			adapter.setData(dataList);
			adapter.notifyDataSetChanged();
			StarProgressDialog.getInstanse().hideDialog();
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (callBack != null) {
			// The position is the row index, which follows the database list order because
			// populate adds the rows in sequence.
			callBack.notify(position, "CategoriesList");
		}
	}

	/**
	 * Relies on onAttach and onActivityCreated having run, since populate uses activity and
	 * adapter.
	 */
	public void reloadData() {
		activity.runOnUiThread(populate);

	}

}
