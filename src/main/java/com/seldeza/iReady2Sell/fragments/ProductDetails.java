/*
 * Shows one product's details plus a strip of other products from the same category, with
 * add-to-cart and share actions. The product id is set through setProductId, and onResume calls
 * init. init loads the product from the database and posts refresh, which fills the main views and
 * clears the strip. When the category holds more than one product, refresh also posts populate,
 * which rebuilds the strip. Tapping a strip row replaces productId and runs init again, reusing
 * the same views for the new product. onPause removes both pending runnables so neither runs after
 * the fragment leaves the foreground.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.interfaces.Shopping;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;
import com.seldeza.iReady2Sell.utils.Panel;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.CallBack;

import java.util.ArrayList;

public class ProductDetails extends StarFragment implements View.OnClickListener {

    /**
     * Host activity captured in onAttach; used for views that live outside this fragment's layout,
     * such as the title bar and the toolbar cart button.
     */
    private Activity activity;
    private ScrollView scroller;
    private TextView title, name, description, price, applyNow, location;
    private ImageView image, shareProduct, addToCart;
    private LinearLayout listView;
    private ArrayList<Product> data;
    /**
     * Id of the product being shown; empty until setProductId is called, and overwritten by the
     * tag of a tapped strip row.
     */
    private String productId = "";
    /**
     * Holds the most recently inflated strip row; each call of getView(Product) overwrites it.
     */
    private View inflatedView = null;
    private Product product;
    /**
     * View in the host activity that the add-to-cart animation moves toward.
     */
    private View animationEndPoint;
    private Shopping shopping;
    private InternetConnectionDetector connectionDetector;

    /**
     * Both handlers are bound to the looper of the thread that constructs the fragment, so refresh
     * and populate run on that thread. Each is posted to its own handler so onPause can cancel
     * each one separately.
     */
    private Handler handler = new Handler();
    private Handler populateHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // This cast throws ClassCastException when the host does not implement Shopping, so
        // attaching to any other activity fails here.
        shopping = (Shopping) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the container does that. The cast requires the
        // root of product_details to be a FrameLayout.
        return (FrameLayout) inflater.inflate(R.layout.product_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        connectionDetector = new InternetConnectionDetector(getActivity().getApplicationContext());

        // The host is cast to HomeActivity only to close its open side panels. Any failure,
        // including a host of another type, is swallowed so the rest of the view setup still runs.
        try {
            Panel menuPanel = ((HomeActivity) activity).menuPanel;
            Panel catsPanel = ((HomeActivity) activity).catsPanel;
            if (menuPanel != null && menuPanel.isOpen()) {
                menuPanel.closePanel();
            }
            if (catsPanel != null && catsPanel.isOpen()) {
                catsPanel.closePanel();
            }
        } catch (Exception e) {

        }

        // initialize views
        title = (TextView) activity.findViewById(R.id.home_title);
        title.setText("Details");

        // When purchases are unavailable the button is made INVISIBLE rather than GONE, so it
        // still takes its place in the layout.
        addToCart = (ImageView) getView().findViewById(R.id.add_cart);
        if (GeneralSettings.getInstanse().isPurchaseAvailable()) {
            addToCart.setOnClickListener(this);
        } else {
            addToCart.setVisibility(View.INVISIBLE);
        }
        scroller = (ScrollView) getView().findViewById(R.id.scroller);
        listView = (LinearLayout) getView().findViewById(R.id.list_view);
        // On a press, the outer scroller is told not to intercept the gesture, so the strip can
        // take drags itself. Returning false leaves the event to normal handling.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scroller != null) {
                        scroller.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
        animationEndPoint = activity.findViewById(R.id.top_cart_btn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database singleton must exist before init calls getInstance on it.
        DatabaseHandler.initializeInstance(activity.getApplicationContext());
        // initialize data
        try {
            // Only errors raised while loading the product are swallowed here. refresh runs later
            // on the handler, so its exceptions are not caught by this block.
            init();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the pending runnables stops them from touching views after the fragment has
        // paused.
        if (handler != null)
            handler.removeCallbacks(refresh);
        if (populateHandler != null)
            populateHandler.removeCallbacks(populate);
    }

    /*
     * Call this method to get data and populate ui
     */
    public void init() {
        // The lookup runs now, but all view work is deferred to refresh, which runs on the
        // handler's looper after this call returns.
        product = DatabaseHandler.getInstance().getProduct(productId);
        handler.post(refresh);        
    }

    Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // data holds every product in the shown product's category, including the shown
            // product itself. A size of 1 therefore means there is nothing else to list, and the
            // "more items" image is hidden.
            data = DatabaseHandler.getInstance().getProductsByCategory(product.getCatId());
            if (data.size() > 1) {
                // The populate post is queued behind this run, so the removeAllViews() further down
                // happens before populate adds the new rows.
                populateHandler.post(populate);
            } else {
                getView().findViewById(R.id.moreItemsImage).setVisibility(View.GONE);
            }
            try {
                // Category id "0" gets a generic heading, and any other id is named after its
                // category.
                String catId = product.getCatId();
                String title = "";
                if (catId.equalsIgnoreCase("0")) {
                    title = "More Products";
                } else {
                    title = "More in " + DatabaseHandler.getInstance().getCategory(catId).getName();
                }
                // Headings over 40 characters keep their first 39 characters plus "...". For
                // example, a 45-character heading becomes 42 characters.
                if (title.length() > 40)
                    title = title.substring(0, 39) + "...";
                TextView moreItems = (TextView) getView().findViewById(R.id.other_items);
                moreItems.setText(title + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The share button's reference is stored on each refresh because onClick
                // identifies it by comparing against this field.
                shareProduct = (ImageView) getView().findViewById(R.id.share_product);
                shareProduct.setOnClickListener(ProductDetails.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The image view is kept in a field so the add-to-cart branch of onClick can start
                // its animation from it.
                image = (ImageView) getView().findViewById(R.id.p_image);
                product.loadProductImage(image, new CallBack() {

                    @Override
                    public void notify(Object object, String from) {
                        image.refreshDrawableState();
                    }
                });
                name = (TextView) getView().findViewById(R.id.name);
                name.setText(product.getName());
                location = (TextView) getView().findViewById(R.id.location);
                // The location line appears only when the app id equals "2"; otherwise it is
                // removed from the layout.
                if (GeneralSettings.getInstanse().getAppId().equalsIgnoreCase("2")) {
                    location.setText("Discount Available in " + product.getLocationName());
                } else {
                    location.setVisibility(View.GONE);
                }
                description = (TextView) getView().findViewById(R.id.description);
                // The two descriptions are separated by a blank line.
                description.setText(product.getDescription() + "\n\n" + product.getShortDescription());
                price = (TextView) getView().findViewById(R.id.price);
                price.setText(product.getProductDiscount());
                try {
                    if (listView != null) {
                        // Old strip rows are cleared so that a rerun after tapping a row does not
                        // append to the previous product's rows.
                        listView.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fonts are applied to the whole fragment view after all texts are set.
            Utils.overrideFonts(getView());
        }
    };

    Runnable populate = new Runnable() {

        @Override
        public void run() {
            // Each row wraps its content horizontally and fills the strip's height.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            for (final Product product : data) {
                // The product currently shown is left out of the strip, compared
                // case-insensitively against productId.
                if (!product.getId().equalsIgnoreCase(productId)) {
                    View view = getView(product);
                    view.setOnClickListener(ProductDetails.this);
                    // The tag carries the row's product id; the final branch of onClick reads it
                    // to switch to that product.
                    view.setTag("" + product.getId());
                    listView.addView(view, parms);
                }
            }
            // The shared progress dialog is hidden only after the rows are added. For a
            // single-product category populate is never posted, so this call does not happen.
            StarProgressDialog.getInstanse().hideDialog();
        }
    };

    public Product getProduct() {
        return product;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Builds one strip row. This overload takes a Product and is separate from Fragment.getView().
     * When purchases are enabled, the row's click area adds one unit of that product to the cart,
     * notifies the host through Shopping, and animates from the row toward the cart button.
     */
    public View getView(final Product product) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        inflatedView = layoutInflater.inflate(R.layout.detail_product_item, null);
        final View convertView = inflatedView;
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon_image);
        product.loadProductIcon(imageView);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(product.getName());
        TextView description = (TextView) convertView.findViewById(R.id.description);
        description.setText(product.getDescription() + "...");
        TextView price = (TextView) convertView.findViewById(R.id.price);
        price.setText(product.getProductDiscount());
        if (GeneralSettings.getInstanse().isPurchaseAvailable()) {
            LinearLayout addToCart = (LinearLayout) convertView.findViewById(R.id.add_to_cart_click_area);
            addToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Purchase purchese = new Purchase();
                    purchese.setCatId(product.getCatId());
                    purchese.setProductId(product.getId());
                    purchese.setProductQty(1);

                    DatabaseHandler.getInstance().addToCart(purchese);
                    if (shopping != null) {
                        shopping.addToCart(-1, -1);
                    }
                    new Utils().animateAddToCart(activity, convertView, animationEndPoint);
                }
            });
        } else {
            // With purchases off, the add_to_cart view is hidden and the click area gets no
            // listener.
            convertView.findViewById(R.id.add_to_cart).setVisibility(View.INVISIBLE);
        }
        Utils.overrideFonts(convertView);
        return convertView;
    }

    @Override
    public void onClick(View view) {

        if (view == shareProduct) {
            showShareDialog();
        } else if (view == applyNow) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.leads.example/lead-generator-popup/")));
        } else if (view == addToCart) {
            Purchase purchese = new Purchase();
            purchese.setCatId(product.getCatId());
            purchese.setProductId(product.getId());
            purchese.setProductQty(1);
            DatabaseHandler.getInstance().addToCart(purchese);
            if (shopping != null) {
                shopping.addToCart(-1, -1);
            }
            // The animation starts from the large product image, while a strip row's own button
            // animates from that row.
            new Utils().animateAddToCart(activity, image, animationEndPoint);
        } else {
            // Switching product goes through init, so refresh reloads the product, clears the
            // strip and rebuilds it for the new category.
            productId = view.getTag().toString();
            init();
        }
    }

    /**
     * Builds a compose intent aimed at one specific mail app class. If that app is absent,
     * startActivityForResult throws ActivityNotFoundException and a toast is shown instead.
     * Request code 500 matches the check in onActivityResult.
     */
    protected void sendEmail() {
        Log.i("Send email", "");

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("plain/text");
        sendIntent.setData(Uri.parse(""));
        sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Discount at " + product.getName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Discount at " + product.getName() + ", Check it out: " + getString(R.string.app_name) + " https://www.bank.example/personal/discounts");
        try {
            startActivityForResult(sendIntent, 500);
            Log.i("Finished sending email...", "");
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity.getApplicationContext().getApplicationContext(), "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the email request is not used beyond printing an empty line.
        if (requestCode == 500) {
            System.out.println();
        }
    }

    /**
     * Offers three share targets in a title-less dialog. Each button first checks connectivity and
     * shows a toast when offline. Every button dismisses the dialog, whether or not sharing went
     * ahead.
     */
    public void showShareDialog() {
        final Dialog dialog = new Dialog(activity);
        // The title feature must be requested before setContentView adds content, or the framework
        // throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_product_dialog);
        Button fb = (Button) dialog.findViewById(R.id.fb_share);
        fb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing relies on HomeActivity methods, so this dialog works only inside that
                // host.
                if (connectionDetector.isConnectedToIntenet()) {
                    System.out.println("Sharing text=" + "\nDescription:" + product.getDescription() + "\nShort Description:" + product.getShortDescription() + "\nproductDiscount:" +
                            "" + product.getProductDiscount() + "\nPrice:" + product.getPrice() + "\nLocation Name:" + product.getLocationName());
                    ((HomeActivity) activity).shareOnFacebook(product.getShortDescription() + "\n" + product.getLocationName() + ": Check it out: " + getString(R.string.app_name) +
                            " https://www.bank.example/personal/discounts", product.getIconUrl(), product.getName());
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        Button twitter = (Button) dialog.findViewById(R.id.twitter_share);
        twitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (connectionDetector.isConnectedToIntenet()) {
                    ((HomeActivity) activity).shareOnTwitter("Discount at:" + product.getName() + ", Check it out: " + getString(R.string.app_name) + " https://www.bank.example/personal/discounts");
                } else {
                    Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });
        Button email = (Button) dialog.findViewById(R.id.email_share);
        email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // sendEmail already catches ActivityNotFoundException around its start call, so
                // this catch is a second guard for anything thrown before that point.
                try {
                    if (connectionDetector.isConnectedToIntenet()) {
                        sendEmail();
                    } else {
                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "Please install an email client", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
