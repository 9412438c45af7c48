/*
 * Lists the orders stored by DatabaseHandler in a swipeable list and reacts to row events that the
 * adapter reports through notify. CLICKED opens the placed order summary for reordering, and MORE
 * slides an action layout in or out. DELETE removes the order from the database and reloads the
 * list with populate. A caller can set showMessage before the fragment is shown, so that a
 * thank-you message appears once the list is set up.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.MyOrdersListAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Order;
import com.seldeza.iReady2Sell.utils.RTLSwipeView;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.seldeza.iReady2Sell.utils.SwipeableListView;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;

public class MyOrders extends StarFragment implements CallBack {

	private SwipeableListView listView;
	private Activity activity;
	private MyOrdersListAdapter adapter;
	private ArrayList<Order> dataList;
	/**
	 * Tracks whether the action layout is slid in, so each MORE event flips the direction of the
	 * animation.
	 */
	private boolean isActionBarVisible = false;
	private boolean showMessage = false;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.my_orders,
				container, false);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FrameLayout menuCart = (FrameLayout) activity
				.findViewById(R.id.top_menu_cart);
		// The cart button in the activity header is hidden on this screen.
		menuCart.setVisibility(View.INVISIBLE);
		TextView title = (TextView) activity.findViewById(R.id.home_title);
		title.setText("My Orders");

		dataList = new ArrayList<Order>();
		listView = (SwipeableListView) getView().findViewById(R.id.listView);
		adapter = new MyOrdersListAdapter(activity, R.layout.order_list_item,
				dataList, listView);
		adapter.setListView(listView);
		adapter.setListener(this);
		listView.setAdapter(adapter);

		activity.runOnUiThread(populate);

		// showMessage must be set before onActivityCreated runs; nothing here resets it, so the
		// message shows each time onActivityCreated runs on this instance.
		if (isShowMessage()) {
			activity.runOnUiThread(new StarUtils().showMessage("Thank You",
					"Your order is successfully placed", activity));
		}
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

	Runnable populate = new Runnable() {

		@Override
		public void run() {
			// Replaced by the database read so that CLICKED in notify searches the same orders the
			// adapter shows.
			dataList = new ArrayList<Order>();
			dataList = DatabaseHandler.getInstance().getOrders();

			adapter.clear();
			for (int i = 0; i < dataList.size(); i++) {
				adapter.add(dataList.get(i));
			}

			adapter.notifyDataSetChanged();
			StarProgressDialog.getInstanse().hideDialog();
		}
	};

	@Override
	public void notify(Object obj, String type) {
		if (type.equalsIgnoreCase("CLICKED")) {
			// A summary opens only when obj matches an order id in dataList, compared ignoring
			// case; unknown ids do nothing.
			for (int i = 0; i < dataList.size(); i++) {
				Order temp = dataList.get(i);
				if (temp.getOrderId().equalsIgnoreCase((String) obj)) {

					PlacedOrderSummary ordersSummary = new PlacedOrderSummary();
					ordersSummary.setForReorder(true);
					ordersSummary.setOrderId((String) obj);
					((HomeActivity) activity).launchFragment(ordersSummary,
							"Orders Summary");
					return;
				}
			}
		}

		if (type.equalsIgnoreCase("MORE")) {
			
			// Converts 165 dp to pixels, rounded to the nearest pixel; at density 2.0 that is 165
			// * 2.0 + 0.5 = 330.5, truncated to 330.
			float scale = getResources().getDisplayMetrics().density;
			int pixels = (int) (165 * scale + 0.5f);
			// The first MORE moves the layout by pixels one way over 400 ms, and the next one
			// moves it back by the same amount.
			if (!isActionBarVisible) {
				new Utils().translateY(getView().findViewById(
						R.id.animation_layout),getView(), pixels, -pixels, 400);
				isActionBarVisible = true;
			} else {
				
				new Utils().translateY(getView().findViewById(
						R.id.animation_layout),getView(), -pixels, pixels, 400);
				isActionBarVisible = false;
			}
		}

		if (type.equalsIgnoreCase("DELETE")) {
			DatabaseHandler.getInstance().removeOrder((String) obj);
			activity.runOnUiThread(populate);
		}
	}

	/**
	 * Closes the swipe panel of every row currently on screen; each child is cast to RTLSwipeView,
	 * so the rows the adapter creates must be that type.
	 */
	public void resetList() {
		for (int i = 0; i < adapter.getListView().getChildCount(); i++) {
			((RTLSwipeView) adapter.getListView().getChildAt(i)).closePanal();
		}
	}
}
