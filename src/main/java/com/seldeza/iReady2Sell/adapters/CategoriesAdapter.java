/*
 * Builds one full-size ViewPager page per Category from the list given to setDataList, which must
 * be set before the pager asks for a count. Each page inflates the category layout and hands its
 * HomeCategoryView the category, plus any listener set by setListener; the page is removed when
 * the pager destroys it. Because getItemPosition reports every page as gone, notifyDataSetChanged
 * makes the pager rebuild all pages from the current list.
 */
package com.seldeza.iReady2Sell.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.utils.HomeCategoryView;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class CategoriesAdapter extends PagerAdapter {

	private ArrayList<Category> dataList;
	private CallBack callBack;
	
	@Override
	public Object instantiateItem(View collection, int position) {

		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.category, null);
		HomeCategoryView category= (HomeCategoryView) view.findViewById(R.id.category);
		category.setId(24234);
		category.setCategory(dataList.get(position));
		// The static field is overwritten on every page build, so it holds whichever category the
		// pager built last, not necessarily the one on screen.
		HomeCategoryView.catStatic=(dataList.get(position));
		// The listener is read when the page is built, so setListener must come before pages are
		// created for them to get it.
		if(callBack!=null){
			category.setListener(callBack);
		}
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		((ViewPager) collection).addView(view, parms);

		return view;

	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);

	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The base class forwards this call to the View overload above, which removes the page
		// from the pager.
		super.destroyItem(container, position, object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {

		 return view == ((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	
	@Override
	public int getCount() {

		return dataList.size();
	}

	
	public ArrayList<Category> getDataList() {
		return dataList;
	}

	public void setListener(CallBack callBack) {
		this.callBack = callBack;
	}
	public void setDataList(ArrayList<Category> dataList) {
		this.dataList = dataList;
	}
}
