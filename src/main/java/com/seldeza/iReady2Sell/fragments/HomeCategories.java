/*
 * Shows categories one per page in a ViewPager and writes the current page's category name into
 * the activity's home_title view. The list and adapter are static, and newInstance hands back one
 * cached fragment, so state carries over between attachments. onActivityCreated sets up the header
 * and pager, then posts populate. populate loads the database list, hides the progress dialog and
 * posts refreshTitle. While resumed, update polls every second and reloads only when the static
 * isupdated flag is set; onPause stops it. reloadData turns title updates off for 1300 ms.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.CategoriesAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class HomeCategories extends StarFragment implements CallBack,
		ViewPager.OnPageChangeListener {

	private static HomeCategories homeCategories;
	private Activity activity;
	public static ArrayList<Category> dataList;
	/**
	 * Because the adapter is static, a later instance reuses it in onActivityCreated and attaches
	 * it to its own new pager.
	 */
	public static CategoriesAdapter adapter;
	private CallBack callBack;
	private ViewPager pager;

	/**
	 * After the first call, every call returns the same instance.
	 */
	public static HomeCategories newInstance() {

		if (homeCategories == null) {
			homeCategories = new HomeCategories();
		}
		return homeCategories;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast requires the host activity to implement CallBack.
		callBack = (CallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageView menu_aero = (ImageView) activity.findViewById(R.id.menu_aero);
		menu_aero.setVisibility(View.VISIBLE);
		dataList = DatabaseHandler.getInstance().getCategoryList();
		// adapter is non-null here because onActivityCreated runs before onResume.
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();
		if (updateAdapterhandler == null) {
			updateAdapterhandler = new Handler();
		}
		// Starts the polling loop; its first tick comes after 1000 ms.
		updateAdapterhandler.postDelayed(update, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume posts update again.
		updateAdapterhandler.removeCallbacks(update);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (LinearLayout) inflater.inflate(R.layout.home_categories_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView title = ((TextView) getActivity().findViewById(
				R.id.home_title));
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.mcb_lite_header_title));
		TextView mcb_tex_lite = ((TextView) getActivity().findViewById(
				R.id.home_title1));
		mcb_tex_lite.setVisibility(View.GONE);
		pager = (ViewPager) getView().findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(this);

		// The pager starts with no pages until the posted populate fills the list.
		dataList = new ArrayList<Category>();
		if (adapter == null)
			adapter = new CategoriesAdapter();
		adapter.setDataList(dataList);
		// Page taps reach the host activity's callback, not this fragment's notify.
		adapter.setListener(callBack);
		pager.setAdapter(adapter);
		// Posting runs populate after the current main-thread work, so the view setup above is
		// finished first.
		handler.post(populate);
	}

	/**
	 * Set elsewhere; each update tick clears it and reloads, so setting it once causes one reload
	 * within about a second.
	 */
	public static boolean isupdated = false;
	private Handler updateAdapterhandler = new Handler();
	/**
	 * Reposts itself every 1000 ms. removeCallbacks first keeps at most one copy queued.
	 */
	public Runnable update = new Runnable() {
		@Override
		public void run() {

			if (isupdated) {
				isupdated = false;
				dataList = DatabaseHandler.getInstance().getCategoryList();
				adapter.setDataList(dataList);
				adapter.notifyDataSetChanged();
			}
			updateAdapterhandler.removeCallbacks(update);
			updateAdapterhandler.postDelayed(update, 1000);
		}
	};

	private boolean shouldRefreshTitle = true;
	/**
	 * The page index last reported by onPageScrolled; refreshTitle reads the name at this index.
	 */
	private int position = 0;

	/**
	 * Only logs; this fragment takes no action on notifications.
	 */
	@Override
	public void notify(Object obj, String type) {
		System.out.println("HomeCategory notify() function call");
	}

	private Handler handler = new Handler();

	Runnable populate = new Runnable() {

		@Override
		public void run() {
			dataList = DatabaseHandler.getInstance().getCategoryList();
			adapter.setDataList(dataList);
			adapter.notifyDataSetChanged();
			StarProgressDialog.getInstanse().hideDialog();
			// Posted after the reload so the title is read from the new list.
			handler.post(refreshTitle);
		}
	};

	public Runnable refreshTitle = new Runnable() {

		@Override
		public void run() {
			// reloadData sets this to false for 1300 ms, so page scrolls during a
			// reload leave the title alone.
			if (shouldRefreshTitle) {
				if (dataList != null && dataList.size() != 0) {
					
					TextView  title = (TextView) activity
							.findViewById(R.id.home_title);
					String titletext = dataList.get(position).getName();
					// Names longer than 10 characters are cut, so "Electronics" becomes
					// "Electronic...".
					if (titletext.length() > 10) {
						titletext = titletext.substring(0, 10) + "...";
					}
					title.setText(titletext);
				}
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		System.out
				.println("HomeCategory onPageScrollStateChanged function call");
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called repeatedly during a drag with the leftmost visible page, so the title follows the
		// swipe.
		this.position = position;
		handler.post(refreshTitle);
	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("HomeCategory onPageSelected function call");
	}

	/**
	 * Out-of-range indices are ignored. Any exception, such as pager still being null before
	 * onActivityCreated, is dropped.
	 */
	public void changeCategorySelection(int selectedIndex) {
		try {
			if (selectedIndex < adapter.getCount()) {
				pager.setCurrentItem(selectedIndex, true);
				handler.post(refreshTitle);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		ImageView menu_aero = (ImageView) activity.findViewById(R.id.menu_aero);
		menu_aero.setVisibility(View.VISIBLE);
	}

	Runnable reloadDataToView = new Runnable() {
		@Override
		public void run() {
			dataList = DatabaseHandler.getInstance().getCategoryList();
			adapter.setDataList(dataList);
			adapter.notifyDataSetChanged();
		}
	};

	Runnable enableTitleRefresh = new Runnable() {
		@Override
		public void run() {
			shouldRefreshTitle = true;
		}
	};

	/**
	 * Replaces only the static list; the adapter keeps its old list until a reload calls
	 * setDataList.
	 */
	public static void updateAdapter(ArrayList<Category> categories) {
		dataList = categories;
	}

	/**
	 * Loads the list now and again in a posted reload; enableTitleRefresh switches title updates
	 * back on 1300 ms later.
	 */
	public void reloadData() {
		shouldRefreshTitle = false;
		handler.post(reloadDataToView);
		handler.postDelayed(enableTitleRefresh, 1300);
		dataList = DatabaseHandler.getInstance().getCategoryList();
		adapter.setDataList(dataList);
		adapter.notifyDataSetChanged();
	}

}
