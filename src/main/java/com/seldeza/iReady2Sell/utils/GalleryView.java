/*
 * Inflates gallery_view, connects a ViewPager to a GalleryViewAdapter, and keeps one dot ImageView
 * per product in the dots row. setProducts swaps the list in both this view and the adapter,
 * rebuilds the dots and marks the current page, and every page change repaints the dots. The
 * adapter reports clicks back through notify, which starts GalleryActivity only when navigation is
 * on and the type is CLICK.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.GalleryActivity;
import com.seldeza.iReady2Sell.adapters.GalleryViewAdapter;
import com.seldeza.iReady2Sell.model.Product;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

/**
 * Featured-products banner: a pager of GalleryViewAdapter pages (not full screen) with page dots.
 * With navigation on, a tap opens GalleryActivity with the products.
 */
public class GalleryView extends FrameLayout implements CallBack {

	private ViewPager viewPager;
	private LinearLayout dots;
	private GalleryViewAdapter adapter;
	/**
	 * Starts as an empty list so the adapter has data before setProducts is called; it is the same
	 * list object the adapter receives.
	 */
	private ArrayList<Product> products = new ArrayList<Product>();
	private boolean navigateAble = false;

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gallery_view, this, true);
		viewPager = (ViewPager) findViewById(R.id.gallery_view_pager);
		dots = (LinearLayout) findViewById(R.id.gallery_view_dots);
		adapter = new GalleryViewAdapter();
		adapter.setFullScreen(false);
		adapter.setDataList(products);
		adapter.setListener(this);
		viewPager.setAdapter(adapter);
		// Each page change repaints every dot, so the highlight follows swipes.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshDots();
			}
		});
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
		adapter.setDataList(products);
		adapter.notifyDataSetChanged();
		dots.removeAllViews();
		// The dots are rebuilt from scratch, one per product, so an empty list leaves no dots.
		for (int i = 0; i < products.size(); i++)
			dots.addView(new ImageView(getContext()));
		refreshDots();
	}

	private void refreshDots() {
		// The dot whose index equals the pager's current item gets active_slide and all others get
		// nonactive_slide. For example, on page 2 with 4 dots, only dot 2 is active.
		for (int i = 0; i < dots.getChildCount(); i++)
			((ImageView) dots.getChildAt(i)).setImageResource(i == viewPager.getCurrentItem() ? R.drawable.active_slide : R.drawable.nonactive_slide);
	}

	public void setNavigateAble(boolean navigateAble) {
		this.navigateAble = navigateAble;
	}

	/**
	 * While the pager is dragged, keeps the given ScrollView from taking the touch stream.
	 */
	public void disableScroll(final ScrollView view) {
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only moves trigger the request, and returning false still lets the pager handle
				// the touch.
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					view.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	@Override
	public void notify(Object obj, String type) {
		if (type.equalsIgnoreCase("CLICK") && navigateAble) {
			Intent intent = new Intent(getContext(), GalleryActivity.class);
			// ArrayList and Product are both Serializable, so the whole list goes into the Intent
			// as one extra.
			intent.putExtra("products", products);
			getContext().startActivity(intent);
		}
	}
}
