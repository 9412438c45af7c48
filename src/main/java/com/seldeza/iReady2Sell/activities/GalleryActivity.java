/*
 * Shows a full-screen, swipeable pager of product images with a row of dot indicators, and closes
 * when Done is tapped. Products arrive in one of two ways: as a serializable "products" intent
 * extra read in onCreate, or from a promotions GET request started by setUrl, whose response turns
 * each returned Image URL into a Product. Both routes end in populate, which adds one dot per
 * product and hands the list to the adapter. Page scrolls then update selectedImageIndex and
 * repaint the dots. The adapter and the dot runnables share the products list, so the list is
 * replaced as a whole before populate runs.
 */
package com.seldeza.iReady2Sell.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.GalleryViewAdapter;
import com.seldeza.iReady2Sell.model.Image;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.services.NetworkConnection;
import com.seldeza.iReady2Sell.services.PromotionsServices;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity implements IhttpService,ViewPager.OnPageChangeListener,View.OnClickListener{
	
	private ViewPager viewPager=null;
	private GalleryViewAdapter imageAdapter=null;
	private ArrayList<Product> products=null;
	private String url="";
	private  LinearLayout imageCountLay;
	/**
	 * Index of the page whose dot is drawn active. It starts at 0 and only onPageScrolled changes
	 * it.
	 */
	private  int selectedImageIndex=0;
	private Button done;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.gallery_activity);
		products=new ArrayList<Product>();
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		// The adapter first gets an empty list; the intent's list, if any, reaches it later
		// through populate.
		imageAdapter=new GalleryViewAdapter();
		imageAdapter.setFullScreen(true);
		imageAdapter.setDataList(products);
		viewPager.setAdapter(imageAdapter);
		imageCountLay=(LinearLayout) findViewById(R.id.image_count);
		
		// A missing extra yields null, which falls back to an empty list so later size() calls
		// still work. In that case no pages or dots are built.
		products=(ArrayList<Product>) this.getIntent().getSerializableExtra("products");
		if(products!=null)
		{
				// This runs on the UI thread, so runOnUiThread runs populate at once rather than
				// posting it.
				runOnUiThread(populate);
		}
		else
		{
			products=new ArrayList<Product>();
		}
		done=(Button) findViewById(R.id.done);
		done.setVisibility(View.VISIBLE);
		done.setOnClickListener(this);
	}

	@Override
	public String createUrl() {
		return url;
	}

	@Override
	public Object createPostObject() {
		return null;
	}

	@Override
	public void onResponse(StarMessage message) {

	}

	@Override
	public void onResponse(StarMessage message, List<?> data) {
		// Hides the dialog that sendRequest showed before the GET.
		StarProgressDialog.getInstanse().hideDialog();
		// Replaces the whole product list with the response: PromotionsParser answers with the
		// promotion images, and each one becomes a page showing its picture.
		products=new ArrayList<Product>();
		for (Object promotion : data) {
			Product product=new Product();
			// Each element must be an Image, or this cast throws ClassCastException; only its URL
			// is kept.
			product.setImgUrl(((Image) promotion).getUrl());
			products.add(product);
		}
		runOnUiThread(populate);
	}

	@Override
	public void sendRequest() {
		StarProgressDialog.getInstanse().showDialog(this,null);
		// Uses the url stored by setUrl and passes this activity as the callback.
		new PromotionsServices(createUrl(),null,this,NetworkConnection.GET);
	}
									

	 /**
	  * Adds the dots before the adapter sees the new list, then tells the pager to rebuild its
	  * pages.
	  */
	 Runnable populate=new Runnable() {
		@Override
		public void run() {
			
			runOnUiThread(addImageSpots);
			
			imageAdapter.setDataList(products);
			
			imageAdapter.notifyDataSetChanged();
			
		}
	};
	
	Runnable addImageSpots=new Runnable() {
		@Override
		public void run() {
			try
			{
				// Appends one inactive dot per product to whatever the layout already holds. With
				// 3 products and selectedImageIndex 0, three children are added and child 0 is
				// made active.
				for(int i=0;i<products.size();i++)
				{
					ImageView img=new ImageView(GalleryActivity.this);
					img.setImageResource(R.drawable.nonactive_slide);
					imageCountLay.addView(img);
				}
				// With no products there is no child here, so the null leads to an exception that
				// is caught and printed.
				ImageView temp=(ImageView) imageCountLay.getChildAt(selectedImageIndex);
				temp.setImageResource(R.drawable.active_slide);
				
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	Runnable refreshImageSpots=new Runnable() {
		@Override
		public void run() {
			try
			{
				// Resets every dot and marks only selectedImageIndex active. For example, index 2
				// of 4 gives inactive, inactive, active, inactive. Exceptions, such as having
				// fewer dots than products, are dropped silently.
				for(int i=0;i<products.size();i++)
				{
					ImageView temp=(ImageView) imageCountLay.getChildAt(i);
					temp.setImageResource(R.drawable.nonactive_slide);	
					if(i==selectedImageIndex)
					{	
						temp.setImageResource(R.drawable.active_slide);
					}
				}
			}catch(Exception ex)
			{
			}
		}
	};



	@Override
	public void onPageScrollStateChanged(int state) {


	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {
		// During a drag the index passed is the page at the left edge, so the active dot follows
		// the scroll.
		selectedImageIndex=index;
		runOnUiThread(refreshImageSpots);
	}

	@Override
	public void onPageSelected(int selectedIndex) {
	}
	
	/**
	 * While a finger moves on the pager, asks the given ScrollView not to intercept the gesture.
	 * Returning false lets the pager still handle the event, and a null view is left alone.
	 */
	public void disableScroll(final ScrollView view){
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_MOVE:
                        if ( view != null){
                            view.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                }
                return false;
            }
        });
	}
	
	/**
	 * Storing a URL also fires the request straight away.
	 */
	public void setUrl(String str)
	{
		this.url=str;
		sendRequest();
	}

	@Override
	public void onClick(View v) {
		
		if(v == done){
			this.finish();
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Analytics tracking starts here and stops in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}


}
