/*
 * Shows one category's products as a search field, a pull-to-refresh layout, a gallery of featured
 * products and a staggered product grid. Attaching the view posts populate, which reads the
 * category's products from the local database into the grid adapter, shows the gallery only when
 * some product is featured, and resizes the grid from bigHeight. Pulling to the top sets
 * requestType and calls sendRequest, which builds form parameters in createPostObject and
 * constructs a CategoryServices or ProductServices object with this view as its IhttpService. The
 * onResponse methods post populate again to refresh the screen. Grid clicks, long-press drags into
 * the cart and search hits go up to the parent through the CallBack given to setListener.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.ProductAdapter;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.fragments.HomeCategories;
import com.seldeza.iReady2Sell.fragments.Search;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.services.CategoryServices;
import com.seldeza.iReady2Sell.services.HomePullTORefresh;
import com.seldeza.iReady2Sell.services.NetworkConnection;
import com.seldeza.iReady2Sell.services.ProductServices;
import com.star.interfaces.CallBack;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;
import com.star.utils.StarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * View container holding a pull-to-refresh layout, a featured-products
 * GalleryView and a product grid.
 * 
 * On Request complete it populate the whole view.
 */
@SuppressWarnings("deprecation")
public class HomeCategoryView extends LinearLayout implements StaggeredGridView.OnItemClickListener, CallBack, StaggeredGridView.OnItemLongClickListener, View.OnDragListener, PullToRefreshLayout.OnPullListener, View.OnClickListener, IhttpService, PullToRefreshLayout.OnPullStateListener
{
    /**
     * Kept for inflation, system services, toasts and the casts to HomeActivity, so the category
     * "0" path in populate and a BETA response both need this to be a HomeActivity.
     */
    private Context context;
    private StaggeredGridView   gridView;
    private ProductAdapter      adapter;
    /**
     * Products shown in the grid; onItemClick and onItemLongClick index it by grid position, so it
     * has to hold the same items, in the same order, as the adapter. populate replaces it with the
     * database rows on every run.
     */
    private ArrayList<Product>  data;
    /**
     * Must be set through setCategory before the view is attached, because populate, createUrl,
     * sendRequest and onSnapToTop all read it directly.
     */
    private Category            category;
    /**
     * Chooses which service sendRequest constructs, which parameters createPostObject adds and
     * which branch of the data onResponse runs; it is set by onSnapToTop and loadProducts.
     */
    private RequestType         requestType;
    private CallBack            callBack;
    /**
     * Sent as searchString in ALPHA requests and cleared on every pull-to-top refresh.
     */
    private String              searchTerm     = "";
    /**
     * Static, so one counter is shared by every instance; it only feeds the log line in
     * onSnapToTop.
     */
    private static int          count          = 0;
    /**
     * MIME types given to the ClipData that a long press starts dragging.
     */
    String[]                    type           = { "text/plain" };
    /**
     * Grid height used by reLayout, which adds 20; it starts at 1000 * 400 = 400000 until a RESIZE
     * notify replaces it with the grid's column height.
     */
    private float               bigHeight      = 1000 * 400;
    private PullToRefreshLayout ptlLayout;
    private GalleryView         galleryView;
    private LinearLayout        searchButton;
    private EditText            searchField;
    private ScrollView          rootScroll;

    /**
     * Created on the thread that builds the view, so the runnables posted here (populate,
     * reLayout, the no-result alert) run on that thread.
     */
    private Handler             handler        = new Handler();
    /**
     * Only the ALPHA branch of onResponse uses it, posting populate here as well as on handler, so
     * populate runs twice for that response.
     */
    private Handler             handler1       = new Handler();


    /**
     * Rebuilds the screen from the database for the current category. Because data is reassigned
     * here on each run, a list stored by onResponse is replaced by the database rows once this
     * runs.
     */
    Runnable                    populate       = new Runnable() {

                                                   @Override
                                                   public void run()
                                                   {
                                                       hideKeyBoard();
                                                       data = DatabaseHandler.getInstance().getProductsByCategory(category.getId());
                                                       
                                                       DatabaseHandler.getInstance().getProductsByCategory(category.getId());
                                                       
                                                       Thread t = new Thread(){
                                                           public void run() 
                                                           {
                                                           }
                                                       };t.start();
                                                       
                                                       // The adapter was set to notify on change in the
                                                       // constructor, so each add below may refresh the
                                                       // grid; clearing first keeps repeated runs from
                                                       // stacking duplicates.
                                                       adapter.clear();
                                                       
                                                       for (int i = 0; i < data.size(); i++)
                                                           adapter.add(data.get(i));

                                                       // For category "0" a new ProductAdapter over data is
                                                       // built and swapped into the grid on the UI thread,
                                                       // with this view as its listener; other categories
                                                       // keep the constructor's adapter that was just
                                                       // refilled.
                                                       if (category.getId().equalsIgnoreCase("0"))
                                                       {
                                                           ((HomeActivity)context).runOnUiThread(new Runnable()
                                                           {
                                                               
                                                               @Override
                                                               public void run()
                                                               {
                                                                   ProductAdapter adap = new ProductAdapter(context, R.layout.home_product_item, data, gridView);
                                                                   adap.setListener(HomeCategoryView.this);
                                                                   gridView.setAdapter(adap);
                                                                   adap.notifyDataSetChanged();
                                                               }
                                                           });
                                                       }
                                                       else
                                                           adapter.notifyDataSetChanged();
                                                       
                                                       // Reapplies bigHeight to the grid after its contents
                                                       // change.
                                                       handler.post(reLayout);
                                                       
                                                       // Becomes true when at least one product is
                                                       // featured; a per-item exception is swallowed so one
                                                       // bad entry does not stop the scan.
                                                       boolean isFeatureAvailable = false;
                                                       
                                                       try
                                                       {
                                                           for (int i = 0; i < data.size(); i++)
                                                           {
                                                               try
                                                               {

                                                                   Product product = data.get(i);

                                                                   if (product.isFeatured())
                                                                       isFeatureAvailable = true;
                                                               }
                                                               catch (Exception e)
                                                               {

                                                               }
                                                           }
                                                       }
                                                       catch (Exception e)
                                                       {
                                                           e.printStackTrace();
                                                       }
                                                       
                                                       //check if data contain feature product
                                                       if(isFeatureAvailable)
                                                       {
                                                           // Collects featured products in grid order; for
                                                           // example five products with the second and fourth
                                                           // featured give a gallery of two.
                                                           ArrayList<Product> featured = new ArrayList<Product>();

                                                           if (data.size() > 0)
                                                           {
                                                               for (int i = 0; i < data.size(); i++)
                                                               {
                                                                   try
                                                                   {
                                                                       Product product = data.get(i);

                                                                       if (product.isFeatured())
                                                                           featured.add(product);
                                                                   }
                                                                   catch (Exception e)
                                                                   {
                                                                       e.printStackTrace();
                                                                   }
                                                               }
                                                           }
                                                           
                                                           galleryView.setProducts(featured);
                                                           galleryView.setVisibility(View.VISIBLE);
                                                       }
                                                       else
                                                       {
                                                           // With no featured product the gallery takes no
                                                           // space at all, not just becomes invisible.
                                                           galleryView.setVisibility(View.GONE);
                                                       }
                                                       
                                                       // End of a refresh: the pull-to-refresh tool view is
                                                       // hidden, stopping in the action view is turned back
                                                       // off (onSnapToTop turned it on) and the progress
                                                       // dialog is closed.
                                                       ptlLayout.hideToolView();
                                                       ptlLayout.setEnableStopInActionView(false);
                                                       StarProgressDialog.getInstanse().hideDialog();
                                                       
                                                   }
                                               };




    /**
     * Sets the grid's height to bigHeight + 20; for example a column height of 1830 makes the grid
     * 1850 pixels tall. The cast needs the grid's parent to be a LinearLayout, or it throws
     * ClassCastException.
     */
    public Runnable             reLayout       = new Runnable() {
                                                   @Override
                                                   public void run()
                                                   {
                                                       LinearLayout.LayoutParams lp = (LayoutParams) gridView.getLayoutParams();
                                                       lp.height = (int) (bigHeight + 20);
                                                       gridView.setLayoutParams(lp);
                                                   }

                                               };

    Runnable                    showToast      = new Runnable() {
                                                   @Override
                                                   public void run()
                                                   {
                                                       Toast.makeText(context, "Added to cart.", Toast.LENGTH_LONG).show();
                                                   }
                                               };
    public static Category      catStatic;

    /**
     * Only the two-argument constructor inflates the layout and wires the children; with this one
     * or the three-argument one the view fields stay null.
     */
    public HomeCategoryView(Context context)
    {
        super(context);
        this.context = context;
    }




    public HomeCategoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root parameters are ignored; addView
        // below gives it MATCH_PARENT in both directions.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.home_category_view, null);
        data = new ArrayList<Product>();
        
        rootScroll    = (ScrollView)layout.findViewById(R.id.rootScroll);
        searchField   = (EditText)layout.findViewById(R.id.searchField);
        searchButton = (LinearLayout)layout.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this);
        
        
        // This view gets both the pull action (onSnapToTop, onPullOut, onPullIn) and the show and
        // hide state calls (onShow, onHide).
        ptlLayout = (PullToRefreshLayout) layout.findViewById(R.id.pull_to_refresh);
        ptlLayout.setOnActionPullListener(this);
        ptlLayout.setOnPullStateChangeListener(this);
        
        galleryView = (GalleryView)layout.findViewById(R.id.galleryView);
        galleryView.setNavigateAble(true);
        gridView    = (StaggeredGridView) layout.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        
        
        data = new ArrayList<Product>();

        if (adapter == null)
        {
            adapter = new ProductAdapter(context, R.layout.home_product_item, data, gridView);
            adapter.setNotifyOnChange(true);
        }
        
        // The adapter and grid report back through notify, which handles RESIZE and ADD_TO_CART.
        adapter.setListener(this);
        gridView.setListener(this);
        gridView.setAdapter(adapter);
        
        galleryView.disableScroll(rootScroll);
        
        // Enter runs the search only on key release and consumes just that event; the key press
        // and every other key return false and are handled normally.
        searchField.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {
                    HomeCategoryView.this.performSearch();
                    return true;
                }

                return false;
            }
        });

        LayoutParams parms = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout, parms);

    }




    public HomeCategoryView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }




    /**
     * The parent receives GO_TO_PRODUCT_DETAIL, ADD_TO_CART and LAUNCH_SEARCH here; while it is
     * null those events are dropped, though items are still added to the cart.
     */
    public void setListener(CallBack callBack)
    {
        this.callBack = callBack;
    }




    /**
     * Each attach posts a reload from the database, so re-attaching refreshes the grid; category
     * must already be set.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        handler.post(populate);
        
        
    }




    /**
     * Sends the id of the product at the clicked position, read from data, so data and the adapter
     * must line up.
     */
    @Override
    public void onItemClick(StaggeredGridView parent, View view, int position, long id)
    {
        if (callBack != null)
            callBack.notify(data.get(position).getId(), "GO_TO_PRODUCT_DETAIL");
    }




    /**
     * type must not be null. RESIZE needs obj to be a Boolean, and only true copies the grid's
     * column height into bigHeight and relayouts. ADD_TO_CART needs a Product, stores a Purchase
     * of quantity one and forwards the same product to the parent. The two checks are independent,
     * not else-if.
     */
    @SuppressWarnings("unused")
    @Override
    public void notify(Object obj, String type)
    {
        if (type.equalsIgnoreCase("RESIZE") && (Boolean) obj)
        {
            bigHeight = gridView.getColumnHeight();
            handler.post(reLayout);
        }

        if (type.equalsIgnoreCase("ADD_TO_CART"))
        {
            Product product = (Product) obj;
            Purchase purchese = new Purchase();
            purchese.setCatId(product.getCatId());
            purchese.setProductId(product.getId());
            purchese.setProductQty(1);

            DatabaseHandler.getInstance().addToCart(purchese);

            if (callBack != null)
                callBack.notify(product, "ADD_TO_CART");
        }
    }




    public void setCategory(Category category)
    {
        this.category = category;
    }




    /**
     * Drag to cart is offered only when purchase is enabled and the device runs API 11 or later.
     * "dragView" is both the clip label and the clip text. The return value comes from
     * this container's performLongClick, not the item's.
     */
    @Override
    public boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id)
    {

        if (GeneralSettings.getInstanse().isPurchaseAvailable())
        {
            int currentAPIVersion = Build.VERSION.SDK_INT;
            // drag and drop needs Android 3.0 (API level 11)
            if (currentAPIVersion < Build.VERSION_CODES.HONEYCOMB)
            {
                return false;
            }
            else
            {

                // Registers for drag events on the pressed item so onDrag can play the cart
                // animation when the drag ends.
                view.setOnDragListener(this);
                ClipData.Item item = new ClipData.Item("dragView");
                ClipData dragData = new ClipData("dragView", type, item);
                view.startDrag(dragData, new View.DragShadowBuilder(view), null, 0);
                // The product goes into the cart as soon as the drag starts, whether or not it is
                // dropped anywhere.
                notify(data.get(position), "ADD_TO_CART");
                

            }
        }

        return super.performLongClick();
    }




    /**
     * Pull-to-top refresh: clears the search, picks BETA for category "0" and ALPHA otherwise, and
     * keeps the refresh view open until populate closes it.
     */
    @Override
    public void onSnapToTop()
    {
        count++;

        // The log line is posted so it prints after this method returns; it reads count at that
        // time.
        new Handler().post(new Runnable() {

            @Override
            public void run()
            {
                System.out.println("onSnapToTop() Count = " + count);

            }
        });

        if (category.getId().equalsIgnoreCase("0"))
        {
            searchField.setText("");
            searchTerm = "";
            requestType = RequestType.BETA;
            ptlLayout.setEnableStopInActionView(true);
            sendRequest();
        }
        else
        {
            ptlLayout.setEnableStopInActionView(true);
            searchField.setText("");
            searchTerm = "";
            requestType = RequestType.ALPHA;
            sendRequest();  
        }

    }

    @Override
    public void onClick(View view)
    {
        // Only the search button is handled; clicks from any other view are ignored.
        if(view == searchButton)
        {
            performSearch();
        }
        
    }
    
    /**
     * Reads the field, hides the keyboard and checks the local database first: the parent is asked
     * to open a Search with the term only when at least one product matches, otherwise an alert is
     * posted.
     */
    public void performSearch()
    {
        searchTerm = searchField.getText().toString();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        
        if(DatabaseHandler.getInstance().searchProducts(searchTerm).size() > 0)
        {
            Search search = new Search();
            search.setSearchTerm(searchTerm);
            
            if (callBack != null)
                callBack.notify(search, "LAUNCH_SEARCH");
        }
        else
        {
            // showMessage returns a Runnable, which runs on handler's thread.
            handler.post(new StarUtils().showMessage("Alert!", "No search results found", context));
            
        }
    }




    /**
     * Only ACTION_DRAG_ENDED does work; every other action leaves the listener in place and
     * returns false.
     */
    @SuppressWarnings("deprecation")
    public boolean onDrag(View dragView, DragEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case DragEvent.ACTION_DRAG_STARTED:
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                break;

            case DragEvent.ACTION_DROP:
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:

                // Animates the dragged item toward the top_cart_btn view, which must exist in this
                // window's root hierarchy; there is no break, so execution continues into default
                // and removes this listener, and the next long press registers it again.
                new Utils().animateAddToCart(context, dragView, getRootView().findViewById(R.id.top_cart_btn));

            default:

                dragView.setOnDragListener(null);
                break;
        }
        return false;
    }

    @Override
    public void onShow()
    {
        System.out.println("onShow()");
        
    }

    @Override
    public void onHide()
    {
        System.out.println("onHide()");
        
    }

    /**
     * Uses the search field's window token, so it works while the field is attached even if it has
     * no focus.
     */
    public void hideKeyBoard()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }




    /**
     * The same category URL serves every request type; only the posted parameters differ.
     */
    @Override
    public String createUrl()
    {
        return category.getProductsUrl();
    }




    /**
     * For category "0" the static branch, location and device UUID of HomePullTORefresh are set
     * before the request. Both ALPHA and GAMA construct a ProductServices with the category id; a
     * null requestType constructs nothing. Results return through the onResponse methods.
     */
    @Override
    public void sendRequest()
    {
        if(category.getId().equalsIgnoreCase("0"))
        {
            DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
            
            HomePullTORefresh.branchId = GeneralSettings.getInstanse().getBranchId();
            HomePullTORefresh.locationId = GeneralSettings.getInstanse().getLocationId();
            HomePullTORefresh.deviceUDID = deviceUuidFactory.getDeviceUuid();
        }
        
        if (requestType == RequestType.BETA)
            new CategoryServices(createUrl(), createPostObject(), this, NetworkConnection.POST);

        if (requestType == RequestType.ALPHA)
            new ProductServices(createUrl(), createPostObject(), this, category.getId(), NetworkConnection.POST, true);
        
        if(requestType == RequestType.GAMA)
            new ProductServices(createUrl(), createPostObject(), this, category.getId(), NetworkConnection.POST, true);
    }




    /**
     * Failure path, taken when the status is false. The sync timestamp is set to today's date in
     * yyyy-MM-dd form and data is cleared. populate then reads it from the database again and
     * ends the refresh.
     */
    @Override
    public void onResponse(StarMessage message)
    {
        if(!message.getStatus())
        {
            data = new ArrayList<Product>();
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String timeStamp = sdf.format(new Date());
            
            // Stores today's date as the sync timestamp, for example 2024-03-05 in yyyy-MM-dd
            // form.
            DatabaseHandler.getInstance().updateSettingValue("SYNC_TIME_STAMP", timeStamp);
                             
            handler.post(populate);
        }
    }




    /**
     * BETA marks the categories as updated, posts populate, asks HomeActivity to reload its
     * category list and then calls loadProducts, so a category "0" refresh makes a second, ALPHA
     * request. GAMA and ALPHA store the list and post populate. The cast needs the list to be an
     * ArrayList.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(StarMessage message, List<?> data)
    {
        if(requestType == RequestType.BETA)
        {
            HomeCategories.isupdated = true;
            handler.post(populate);
            ((HomeActivity)context).reloadCategoriesList();
            loadProducts();
        }
        
        else if(requestType == RequestType.GAMA)
        {
            this.data = (ArrayList<Product>) data;
            handler.post(populate);
            ptlLayout.setEnableStopInActionView(true);
            ptlLayout.setEnableStopInActionView(true);
        }
        
        else if(requestType == RequestType.ALPHA)
        {
            this.data = (ArrayList<Product>) data;
            handler.post(populate);
            handler1.post(populate);
        }
            
        
    }
    
    /**
     * Leaves requestType as ALPHA, so the next response and any later sendRequest take the ALPHA
     * path.
     */
    public void loadProducts() 
    {
        requestType = RequestType.ALPHA;
        sendRequest();
    }




    /**
     * Returns a list of form pairs chosen by requestType; a null type gives an empty list. Every
     * type sends timeStamp as the fixed string 0000-00-00. BETA sends moduleId 3 with action all;
     * ALPHA sends moduleId 4 with the category id and search term; GAMA sends moduleId 4 with
     * categoryId 0 and action all.
     */
    @Override
    public Object createPostObject()
    {
        List<NameValuePair> nameVakue = new ArrayList<NameValuePair>();

        if (requestType == RequestType.BETA)
        {
            new DeviceUuidFactory(context);
            nameVakue.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
            nameVakue.add(new BasicNameValuePair("moduleId", "3"));
            nameVakue.add(new BasicNameValuePair("action", "all"));
            nameVakue.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
            nameVakue.add(new BasicNameValuePair("locationId", GeneralSettings.getInstanse().getLocationId()));
            nameVakue.add(new BasicNameValuePair("branchId", GeneralSettings.getInstanse().getBranchId()));
        }

        if (requestType == RequestType.ALPHA)
        {

            nameVakue.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
            nameVakue.add(new BasicNameValuePair("locationId", GeneralSettings.getInstanse().getLocationId()));
            nameVakue.add(new BasicNameValuePair("branchId", GeneralSettings.getInstanse().getBranchId()));
            nameVakue.add(new BasicNameValuePair("moduleId", "4"));
            nameVakue.add(new BasicNameValuePair("categoryId", category.getId()));
            nameVakue.add(new BasicNameValuePair("searchString", searchTerm));
            
            DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP");
            nameVakue.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
        }
        
        if (requestType == RequestType.GAMA)
        {
            nameVakue.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
            nameVakue.add(new BasicNameValuePair("moduleId", "4"));
            nameVakue.add(new BasicNameValuePair("locationId", GeneralSettings.getInstanse().getLocationId()));
            nameVakue.add(new BasicNameValuePair("branchId", GeneralSettings.getInstanse().getBranchId()));
            nameVakue.add(new BasicNameValuePair("categoryId", "0"));
            DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP");
            nameVakue.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
            nameVakue.add(new BasicNameValuePair("action", "all"));
        }

        return nameVakue;
    }




    /**
     * Pull state changes are only logged.
     */
    @Override
    public void onPullOut()
    {
        System.out.println("onPullOut()");
        
    }




    @Override
    public void onPullIn()
    {
        System.out.println("onPullIn()");
        
    }

}
