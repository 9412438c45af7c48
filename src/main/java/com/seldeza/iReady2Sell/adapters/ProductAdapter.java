/*
 * Shows products in list rows built from the home_product_item layout, with icon, name, an
 * optional description, price text and an add-to-cart area. Each inflated row keeps a ViewHolder
 * in its tag, so child views are looked up only when the row is first inflated. When
 * GeneralSettings reports that purchases are available, tapping the add-to-cart area passes the
 * product to the registered CallBack with the tag "ADD_TO_CART" and animates the row toward the
 * activity's top cart button. Otherwise the add_to_cart view is hidden. The list field, not the
 * superclass storage, drives getCount and getItem, and setProductList swaps it and refreshes the
 * view.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class ProductAdapter extends ArrayAdapter<Product>{

    private ArrayList<Product> list;
    private Context context;
    private CallBack callBack;

    public ProductAdapter(Context context, int textViewResourceId, ArrayList<Product> items, ViewGroup listView) {
        // The resource id and android.R.id.text1 reach only the superclass; getView below inflates
        // its own layout and never uses them.
        super(context, textViewResourceId, android.R.id.text1, items);
        this.list = items;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, or this cast throws. The click handler needs it to find
        // the top cart button that the animation targets.
        final Activity activity = (Activity) context;
        // Items come from list, which setProductList can replace.
        final Product product = this.getItem(position);
        ViewHolder holder=null;
        if (convertView == null) {
            // A fresh row is inflated with the application context and no parent. Its child views
            // are cached in a new holder and stored as the tag, so the else branch can recover
            // them when the row is recycled.
            convertView = LayoutInflater.from(this.context.getApplicationContext()).inflate(R.layout.home_product_item, null);
            holder=new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.name);
            holder.textViewdescription = (TextView) convertView.findViewById(R.id.description);
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_image);
            holder.textViewPrice = (TextView) convertView.findViewById(R.id.price);
            holder.addToCart = (LinearLayout)convertView.findViewById(R.id.add_to_cart_click_area);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final View convertViewtemp = convertView;
        // Any exception while binding is printed, and the row is still returned, possibly only
        // partly filled.
        try {   
                product.loadProductIcon(holder.imageView);
                holder.textViewName.setText(product.getName());
                if (product.getDescription() != null && !product.getDescription().trim().equalsIgnoreCase("")) {
                    holder.textViewdescription.setText(product.getDescription());
                    holder.textViewdescription.setVisibility(View.VISIBLE);
                } else {
                    // GONE releases the space, so a row whose description is null or blank
                    // collapses to the remaining views.
                    holder.textViewdescription.setVisibility(View.GONE);
                }
                holder.textViewPrice.setText(product.getProductDiscount());
                System.out.println("Product Name in Product Adapter = "+ product.getName()+ " Desc = " + product.getDescription());
                if (GeneralSettings.getInstanse().isPurchaseAvailable()) {
                    // A new listener is set on every bind, replacing the one left by the recycled
                    // row's previous product, so the click reports the product now shown.
                    holder.addToCart.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // With no listener registered, a tap still plays the animation but
                            // adds nothing.
                            if(callBack!=null)
                            callBack.notify(product, "ADD_TO_CART");
                            Utils util = new Utils();
                            util.animateAddToCart(convertViewtemp.getContext(), convertViewtemp, activity.findViewById(R.id.top_cart_btn));
                        }
                    });                             
                } else {
                    // INVISIBLE keeps the view's space, so the row's layout does not shift when
                    // purchases are off.
                    convertView.findViewById(R.id.add_to_cart).setVisibility(View.INVISIBLE);
                }
                Utils.overrideFonts(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views found when a row is first inflated. It is stored in the row's tag and
     * read back when the row is recycled.
     */
    private static class ViewHolder {
        TextView textViewName;

        ImageView imageView;

        TextView textViewdescription;

        TextView textViewPrice;
        
        LinearLayout addToCart;
    }
    
    private LayoutInflater layoutInflater;

    
    public void setProductList(ArrayList<Product> products) {
        // A null argument keeps the current list, but the view is still refreshed.
        if (products != null) {
            this.list = products;
        }
        notifyDataSetChanged();
    }
    
    public void setListener(CallBack callback) {
        callBack = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Product getItem(int position) {
        return list.get(position);
    }

}
