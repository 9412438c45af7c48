/*
 * Shows the cart stored by DatabaseHandler as a list with item and bill totals, and lets the user
 * change quantities, remove items, clear the cart or go to checkout. Every change is written to
 * the database first. The populate runnable then reloads the whole list from it, refills the
 * adapter and recomputes the totals, so the screen always reflects what is stored. Adapter
 * callbacks arrive through notify as PLUS or MINUS with a product id, and setQty turns them into
 * database writes. Removing and clearing go through a confirmation dialog that runs the action or
 * clearAction runnable. Checkout opens the order summary, or LoginActivity when not logged in, and
 * resumes in onActivityResult after a successful login.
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
import com.seldeza.iReady2Sell.utils.Panel;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.util.ArrayList;

public class MyCart extends StarFragment implements AdapterView.OnItemClickListener,CallBack,View.OnClickListener{
	
	private ListView listView;
	private Activity activity;
	private ArrayList<Purchase> dataList;
	private MyCartListAdapter adapter;
	private ImageView checkOut;
	private LinearLayout cartClear;
	/**
	 * Id of the item awaiting delete confirmation; setQty sets it just before showing the dialog,
	 * and action reads it once the user confirms.
	 */
	private String productIdToDelete="";
	
	private static MyCart myCart;
	
	/**
	 * Returns one cached instance for every call, so the app reuses a single MyCart fragment
	 * rather than creating a new one each time.
	 */
	public static MyCart newInstance(){
		
		if(myCart==null){
			myCart=new MyCart();
		}
		
		return myCart;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is kept because the header views (title, totals, checkout and clear
		// buttons) live in its layout, and it is cast to HomeActivity to open fragments.
		this.activity=activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	   
		LinearLayout view=(LinearLayout) inflater.inflate(R.layout.my_cart, container, false);
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		dataList=new ArrayList<Purchase>();
		
		listView=(ListView)getView().findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		// The adapter holds its own list; populate later clears and refills the adapter instead of
		// giving it a new list.
		adapter=new MyCartListAdapter(getActivity(), R.layout.cart_list_item, dataList, listView);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		
		dataList=new ArrayList<Purchase>();
		// Loads the cart from the database on the UI thread; the runnable also hides the progress
		// dialog.
		activity.runOnUiThread(populate);
		
		// Title, checkout and clear views belong to the activity layout rather than this
		// fragment's view, so they are looked up on the activity.
		TextView title=(TextView)activity.findViewById(R.id.home_title);
		title.setText("My Cart");
		
		checkOut=(ImageView)activity.findViewById(R.id.check_out);
		checkOut.setOnClickListener(this);
		cartClear=(LinearLayout)activity.findViewById(R.id.cart_clear);
		cartClear.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		
		// Any open side panel is closed before this fragment is replaced by the product details.
		Panel menuPanel = ((HomeActivity)activity).menuPanel;
		Panel catsPanel=((HomeActivity)activity).catsPanel;
		if(menuPanel!=null && menuPanel.isOpen())
		{
			menuPanel.closePanel();			
		}
		if(catsPanel!=null && catsPanel.isOpen()){
			catsPanel.closePanel();
		}
		
		
		ProductDetails pDetails=new ProductDetails();
		pDetails.setProductId(adapter.getItem(position).getProductId());
		((HomeActivity)activity).launchFragment(pDetails, "Details");
	}
	
	Runnable populate=new Runnable() {
		
		@Override
		public void run() {
			// Replaces dataList with a fresh read from the database, so setResults and setQty
			// always work on what is stored.
			dataList=DatabaseHandler.getInstance().getCartProducts();
			if(dataList.size()>=0)
			{
				// Clearing and then adding one by one keeps the adapter's own list instance while
				// replacing its contents.
				adapter.clear();
				for(int i=0;i<dataList.size();i++)
				{
					adapter.add(dataList.get(i));
				}
			}
			adapter.notifyDataSetChanged();
			setResults();
			StarProgressDialog.getInstanse().hideDialog();
		}
	};
	
	/**
	 * Runs after the user confirms deleting productIdToDelete. It removes every matching purchase
	 * from the adapter and the database, reloads the list, and passes -1, -1 to HomeActivity's
	 * addToCart.
	 */
	Runnable action=new Runnable() {
		
		@Override
		public void run() {
			for(int i=0;i<dataList.size();i++)
			{
				Purchase temp=dataList.get(i);
				// Ids are compared ignoring case, the same way setQty matches them.
				if(temp.getProductId().equalsIgnoreCase(productIdToDelete))
				{
					adapter.remove(temp);
					DatabaseHandler.getInstance().removeFromCart(temp.getProductId());
					activity.runOnUiThread(populate);
					((HomeActivity)activity).addToCart(-1, -1);
				}
			}
			setResults();
		}
	};
	
	@Override
	public void notify(Object obj, String type) {
		// Only MINUS and PLUS are acted on, and obj must then be the product id as a String; other
		// types are ignored.
		if(type.equalsIgnoreCase("MINUS"))
		{
			setQty((String) obj, type);
		}
		if(type.equalsIgnoreCase("PLUS"))
		{
			setQty((String) obj, type);
		}
	}
	
	/**
	 * Sums the quantities, and quantity times unit price, over dataList and writes both into the
	 * header. For example, 2 units priced "150" and 1 unit priced "40" give 3 items and a bill of
	 * 340, shown after the currency sign. Prices must be whole-number strings, because
	 * Integer.parseInt throws on anything else.
	 */
	public void setResults(){
		int itemsTotal=0;
		int billTotal=0;
		for(int i = 0;i<dataList.size();i++){
			Purchase temp=dataList.get(i);
			itemsTotal=itemsTotal+temp.getProductQty();
			billTotal=billTotal+(temp.getProductQty()*Integer.parseInt(temp.getProduct().getProductPrice()));
		}
		
		TextView totalItems=(TextView)activity.findViewById(R.id.total_items);
		totalItems.setText(itemsTotal+"");
		
		TextView totalBill=(TextView)activity.findViewById(R.id.total_bill);
		totalBill.setText(GeneralSettings.getInstanse().getCurrencySign()+" "+Utils.getPrice(billTotal));
	}
	
	/**
	 * Finds the first purchase with the given id and stops after acting on it. For MINUS, a
	 * quantity of at least 1 calls removeFromCart and reloads, while a lower quantity asks for
	 * confirmation and leaves the deletion to action. For PLUS, the purchase goes to addToCart and
	 * the list is reloaded.
	 */
	public void setQty(String id,String type){
		for(int i=0;i<dataList.size();i++)
		{
			if(type.equalsIgnoreCase("MINUS"))
			{
				Purchase temp=dataList.get(i);
				if(temp.getProductId().equalsIgnoreCase(id))
				{
					if(temp.getProductQty()>=1){
						DatabaseHandler.getInstance().removeFromCart(temp.getProductId());
						activity.runOnUiThread(populate);
					}else{
						StarUtils.println("ask");
						productIdToDelete=temp.getProductId();
						activity.runOnUiThread(new Utils().showMessage("Warning", "Are you sure you want to delete ?", activity, action));
				
					}
					return;
				}
			}
			
			if(type.equalsIgnoreCase("PLUS"))
			{
				Purchase temp=dataList.get(i);
				if(temp.getProductId().equalsIgnoreCase(id))
				{
					// The in-memory quantity is set to 1 before the addToCart call; populate then
					// reloads the real quantities from the database.
					temp.setProductQty(1);
					DatabaseHandler.getInstance().addToCart(temp);
					activity.runOnUiThread(populate);
					return;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		
		if(view==checkOut)
		{
			// LOGIN holds "1" once a login has succeeded, which onActivityResult records.
			if(DatabaseHandler.getInstance().getValueAgainstKey("LOGIN").equalsIgnoreCase("1")){
				
				OrderSummary ordersSummary=new OrderSummary();
				((HomeActivity)activity).launchFragment(ordersSummary, "Orders Summary");
			}else{
				// Request code 0; onActivityResult ignores the code and only checks for RESULT_OK.
				startActivityForResult(new Intent(activity,LoginActivity.class), 0);
			}
		}
		if(view==cartClear)
		{
			// An empty cart shows an alert instead of the confirmation dialog.
			if(dataList.size()>0)
			{
				activity.runOnUiThread(new Utils().showMessage("Warning", "Are you sure you want to delete all items from the cart?", activity, clearAction));
			}else{
				activity.runOnUiThread(new StarUtils().showMessage("Alert", "There is no item in the cart to delete", activity));
			}
		}
	}
	
	/**
	 * Runs after the user confirms clearing: it empties the cart in the database, reloads the now
	 * empty list and calls HomeActivity's addToCart with -1, -1.
	 */
	Runnable clearAction=new Runnable() {
		
		@Override
		public void run() {
			DatabaseHandler.getInstance().clearCart();
			activity.runOnUiThread(populate);
			((HomeActivity)activity).addToCart(-1, -1);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result marks the user as logged in and goes straight on to the order summary; a
		// cancelled login leaves the cart screen as it is.
		if (resultCode == Activity.RESULT_OK) {
			DatabaseHandler.getInstance().updateSettingValue("LOGIN", "1");
			OrderSummary ordersSummary=new OrderSummary();
			((HomeActivity)activity).launchFragment(ordersSummary, "Orders Summary");
		}
	}
}
