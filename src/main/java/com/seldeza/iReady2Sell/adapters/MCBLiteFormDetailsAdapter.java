/*
 * Lists end-user forms, one row each with date, first name, mobile number and a Sent or Draft
 * status in green or red. Rows keep a ViewHolder in their tag to avoid repeated view lookups. Only
 * rows whose form is sent and complete get a click handler. That handler closes the open menu and
 * category panels of the hosting HomeActivity and launches a preview fragment with the form in its
 * arguments. The Activity given to the constructor is cast to HomeActivity on click.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.fragments.MCBLitePreviewFragment;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.utils.Panel;

import java.util.ArrayList;
import java.util.List;

public class MCBLiteFormDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<EndUserDetail> endUserDetails;
	private LayoutInflater layoutInflater;
	private Activity activity;

	 public MCBLiteFormDetailsAdapter(Context context, Activity activity,
				ArrayList<EndUserDetail> data) {
			super();
			this.activity = activity;
			this.context = context;
			this.endUserDetails = data;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	@Override
	public int getCount() {
		return endUserDetails.size();
	}

	public void setEndUserDetails(ArrayList<EndUserDetail> endUserDetails) {
		// Both overloads only swap the list reference; neither calls notifyDataSetChanged.
		this.endUserDetails = endUserDetails;
	}
	
	public void setEndUserDetails(List<EndUserDetail> endUserDetails) {
		this.endUserDetails = endUserDetails;
	}

	@Override
	public EndUserDetail getItem(int position) {
		return endUserDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
       View rowView = view;
       ViewHolder viewHolder;
       // A new row has its four TextViews found once and stored in its tag; a recycled row takes
       // them back from the tag.
       if (rowView==null) {
    	    viewHolder = new ViewHolder();
	        rowView = layoutInflater.inflate(R.layout.mcb_lite_form_details_item,null);
	        viewHolder.textViewDate = (TextView)rowView.findViewById(R.id.textViewDate);
	        viewHolder.textViewName = (TextView)rowView.findViewById(R.id.textViewName);
	        viewHolder.textViewNumber =(TextView)rowView.findViewById(R.id.textViewNumber);
	        viewHolder.textViewStatus = (TextView)rowView.findViewById(R.id.textViewStatus);
	        rowView.setTag(viewHolder);
         }
	     else {
	     viewHolder =(ViewHolder)rowView.getTag();
	     }
	      
         final EndUserDetail userDetail =getItem(position);
         // Exceptions here are swallowed: a null item makes isStatus throw, no listener is set,
         // and the null check below then skips filling the row.
         try{
        	 if(userDetail.isStatus() && userDetail.isFromComplete()){
        	 rowView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 try {
					     Panel menuPanel = ((HomeActivity) activity).menuPanel;
					     Panel catsPanel = ((HomeActivity) activity).catsPanel;
					     if(menuPanel != null && menuPanel.isOpen()){
					     menuPanel.closePanel();
					     }
					     if(catsPanel != null && catsPanel.isOpen()){
					    	 catsPanel.closePanel();
					     }
					    } catch ( Exception e) {}
	        		MCBLitePreviewFragment mcbLiteFragment = MCBLitePreviewFragment.newInstance();
	        		Bundle bundle = new Bundle();
	        		// The key is the Class's toString form, so the bundle's reader must build the
	        		// key the same way.
	        		bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
	        		bundle.putBoolean("OK", true);
	        		mcbLiteFragment.setArguments(bundle);
	        		((HomeActivity) activity).launchFragment(mcbLiteFragment, context.getResources().getString(R.string.mcb_lite_header_title));
	        		
				}
			});
        	 } else {
        		 // A recycled row may still carry the listener of the form it showed before.
        		 rowView.setOnClickListener(null);
        	 }
         } catch(Exception ex){
        	 
         }
         
         if(userDetail != null){
        	 viewHolder.textViewDate.setText(userDetail.getFormDate());
        	 if(userDetail.getFirstName() != null && userDetail.getFirstName().length() > 0){
        	    // A trailing space follows the name; a null or empty name shows "....." instead.
        	    viewHolder.textViewName.setText(userDetail.getFirstName() + " ");
        	 } else {
        		 viewHolder.textViewName.setText(".....");
        	 }
        	 // Numbers of six characters or fewer are hidden: "123456" shows "....." while
        	 // "1234567" is shown.
        	 if(userDetail.getMobileNumber() != null && userDetail.getMobileNumber().length() > 6){
             	viewHolder.textViewNumber.setText(userDetail.getMobileNumber());
        	 } else {
        		 viewHolder.textViewNumber.setText(".....");
        	 }
        	 // Both branches assign the status, and colour and text are set on every bind, so a
        	 // recycled row never keeps the previous status.
        	 String status = "Sent";
             if(userDetail.isStatus()){
            	 status = "Sent";
            	 viewHolder.textViewStatus.setTextColor(Color.GREEN);
             } else {
            	 status = "Draft";
            	 viewHolder.textViewStatus.setTextColor(Color.RED);
             }
             viewHolder.textViewStatus.setText(status);
         }
        
       return rowView;
      }
     
private class ViewHolder {
	TextView textViewDate;
	TextView textViewName;
	TextView textViewNumber;
	TextView textViewStatus;
}
}
