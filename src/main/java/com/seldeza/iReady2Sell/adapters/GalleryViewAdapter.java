/*
 * Turns a list of products into ViewPager pages, each showing an image, a name and a discount
 * text. isFullScreen chooses between a cropped card style and a full-screen style. Taps on a page
 * are passed to the CallBack from setListener as "CLICK" with the product id, and image load
 * completions as "REFRESH" with an empty string. Every page is inflated anew, so neither style
 * branch has to undo the other. setDataList, setFullScreen and setListener take effect on pages
 * built afterwards, and since getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * all pages with the current settings.
 */
package com.seldeza.iReady2Sell.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class GalleryViewAdapter extends PagerAdapter {

	private ArrayList<Product> dataList;
	private CallBack callBack;
	private boolean isFullScreen=false;
	@Override
	public Object instantiateItem(View collection, int position) {

		LayoutInflater inflater = (LayoutInflater) collection.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.gallery_item, null);
		final Product product=dataList.get(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// callBack is read when the tap happens, not when the page is built, so a
					// listener set later still receives clicks.
					if(callBack!=null){
						callBack.notify(product.getId(), "CLICK");
					}
			}
		});
		ProgressBar progressBar =(ProgressBar)view.findViewById(R.id.progressBar);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		// Full-screen mode fits the whole image on black and hides the detail and featured views;
		// otherwise the image is cropped to fill its area.
		if(isFullScreen){
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setScaleType(ScaleType.FIT_CENTER);
			view.findViewById(R.id.productDetails).setVisibility(View.GONE);
			view.findViewById(R.id.featured).setVisibility(View.GONE);
		}else{
			imageView.setScaleType(ScaleType.CENTER_CROP);
		}
			// The spinner is hidden before loading begins, whatever the load later reports.
			progressBar.setVisibility(View.GONE);
		
			// Completion is forwarded as "REFRESH" with no product id, so the receiver cannot tell
			// which page finished.
			product.loadProductImage(imageView, new CallBack() {
					@Override
					public void notify(Object data, String type) {
						if(callBack!=null){
							callBack.notify("", "REFRESH");
						}
					}
			});

		TextView name =(TextView)view.findViewById(R.id.name);
		name.setText(product.getName());
		TextView price =(TextView)view.findViewById(R.id.price);
		price.setText(product.getProductDiscount());
	 
		
		
		// Pages are added at wrap-content size, unlike the full-size pages of the category pager.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		((ViewPager) collection).addView(view, parms);

		// Fonts are applied after the page has joined the pager.
		Utils.overrideFonts(view); 
		
		
		
		return view;

	}

	@Override
	public void destroyItem(View collection, int position, Object view) {

		((ViewPager) collection).removeView((View) view);

	}
	
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == ((View) object);
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	public ArrayList<Product> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<Product> dataList) {
		this.dataList = dataList;
	}
	

	public void setListener(CallBack callBack) {
		this.callBack = callBack;
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}
}
