/*
 * Supplies spinner rows from SpinerModel items. The closed spinner uses ArrayAdapter's own view
 * for the resource id given to the constructor, while each drop-down row comes from the
 * spinner_item layout. Drop-down rows whose text equals the city, mobile operator or gender prompt
 * string show empty text, so the prompt entry appears blank in the open list.
 */
package com.seldeza.iReady2Sell.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.SpinerModel;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SpinerModel> {

    /**
     * The same list handed to the superclass; getDropDownView reads items from here.
     */
    private ArrayList<SpinerModel> spinnerItems;
    
    private Context context;
    
        public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<SpinerModel> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.spinnerItems = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
            }       
        
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            if (convertView == null) {
                  LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false gives the row its layout params
                // without adding it to the parent.
                convertView = mInflater.inflate(R.layout.spinner_item, parent, false);
                }
                    
                SpinerModel current = spinnerItems.get(position);
             
                TextView textView = (TextView) convertView.findViewById(R.id.eventItemTextView);
                
                // The check leaves a row unfilled if the inflated layout has no view with this id.
                if (textView != null) {
                    // getSpinnerItem must not return null, or equals throws here. Matching is
                    // exact against the three localized prompt strings.
                    if (current.getSpinnerItem().equals(context.getResources().getString(R.string.city_prompt))
                            || current.getSpinnerItem().equals(context.getResources().getString(R.string.mobile_operators_prompt))
                            || current.getSpinnerItem().equals(context.getResources().getString(R.string.gender_prompt))) {
                        textView.setText("");
                    }else {
                        textView.setText(current.getSpinnerItem());
                    }
                }
                
                    return convertView;
            
            }
        }
