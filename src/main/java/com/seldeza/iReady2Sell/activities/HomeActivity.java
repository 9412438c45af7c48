/*
 * Hosts the app's main screen: one fragment container whose content is swapped by menu taps, panel
 * taps and fragment callbacks, with a title bar and cart badge kept in step. onCreate fills the
 * GeneralSettings singleton from string resources and stored keys, loads fonts, picks the first
 * fragment (the MCB Lite screens when the launching intent carries INIT true, otherwise the
 * category grid), wires the click listeners and starts push registration. Both launchFragment
 * overloads and the product-detail action append a title to fragmentsNames as they commit a
 * fragment. onBackStackChanged then runs refreshTitle, which drops the last title when the back
 * stack has shrunk and shows or hides the menu button, arrow, cart-clear and OK controls. The
 * currentFragment field is set by hand at each transition and drives onClick, while refreshTitle
 * asks the FragmentManager through getCurrentFragment.
 */
package com.seldeza.iReady2Sell.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.fragments.About;
import com.seldeza.iReady2Sell.fragments.CategoriesList;
import com.seldeza.iReady2Sell.fragments.FaceBookIntegration;
import com.seldeza.iReady2Sell.fragments.HomeCategories;
import com.seldeza.iReady2Sell.fragments.MCBLiteBaseFragment;
import com.seldeza.iReady2Sell.fragments.MCBLiteFormDetailsFragment;
import com.seldeza.iReady2Sell.fragments.MCBLiteWelcomeFragment;
import com.seldeza.iReady2Sell.fragments.MyCart;
import com.seldeza.iReady2Sell.fragments.MyOrders;
import com.seldeza.iReady2Sell.fragments.Notifications;
import com.seldeza.iReady2Sell.fragments.ProductDetails;
import com.seldeza.iReady2Sell.fragments.Settings;
import com.seldeza.iReady2Sell.fragments.TwitterIntegration;
import com.seldeza.iReady2Sell.interfaces.Shopping;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.Constants;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.HomeCategoryView;
import com.seldeza.iReady2Sell.utils.Panel;
import com.seldeza.iReady2Sell.utils.ServerUtilities;
import com.seldeza.iReady2Sell.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;
import com.star.interfaces.CallBack;
import com.star.utils.StarUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends FragmentActivity implements CallBack,
		View.OnClickListener, FragmentManager.OnBackStackChangedListener, Shopping, Panel.OnPanelListener {

	public static final String TAG = "HomeActivity";

	/**
	 * Entries of the slide-out menu panel; onCreate registers this activity as the click listener
	 * of each, and onClick tells them apart by reference.
	 */
	private LinearLayout settings, orders, cart, address, about, home, mcb_lite,
			notifications;

	// Keep Track of Android PreviousStackLength
	private int stackLength = 0;
	private FragmentManager fragmentManager;
	/**
	 * Holds the transaction most recently begun by a navigation method; each of those methods
	 * commits it before returning, so getFragmentTransaction hands back an already committed
	 * transaction.
	 */
	private FragmentTransaction fragmentTransaction;

	// Categories Fragments
	public CategoriesList categoriesList;
	/**
	 * The home grid fragment; backToHome, the CategoriesList action and onBackStackChanged all
	 * fall back to this instance.
	 */
	public HomeCategories categoriesGrid;

	private FaceBookIntegration fbShare;
	private TwitterIntegration twitterShare;

	// Titles of the launched fragments
	private ArrayList<String> fragmentsNames;

	/**
	 * Set by hand at each transition and read by onClick, so it can differ from
	 * getCurrentFragment, which asks the container directly.
	 */
	private Fragment currentFragment = null;

	// Panels
	public Panel menuPanel, catsPanel;

	/**
	 * refreshTitle attaches and detaches this activity as the listener of this area, depending on
	 * which screen is showing.
	 */
	RelativeLayout menuClickArea;
	private RelativeLayout catsClickArea;
	private LinearLayout cats;

	private FrameLayout menuCart;

	/**
	 * Non-null only while the background server registration runs; onPostExecute clears it and
	 * onDestroy cancels it if it is still set.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * End-user details read during the INIT start; a non-empty list selects the details form
	 * instead of the welcome screen.
	 */
	private List<EndUserDetail> list;

	/**
	 * Runnable which manages the title bar elements like the back button
	 * and the shopping cart, and refreshes them
	 */
	Runnable refreshTitle = new Runnable() {
		// onBackStackChanged runs this on the UI thread, so runOnUiThread executes it at once,
		// before stackLength is updated to the new count.
		public void run() {
			FrameLayout cartView = (FrameLayout) findViewById(R.id.top_menu_cart);
			TextView title = (TextView) findViewById(R.id.home_title);
			try {
				// stackLength still holds the previous back stack count here, so a larger value
				// means an entry was popped; for example, previous 2 and current 1 triggers the
				// title pop.
				if (stackLength > fragmentManager.getBackStackEntryCount()) {

					if (GeneralSettings.getInstanse().isPurchaseAvailable())
						cartView.setVisibility(View.VISIBLE);
					else
						cartView.setVisibility(View.INVISIBLE);

					// fragmentsNames mirrors the screens in title order; for example ["Home", "My
					// Cart", "Details"] becomes ["Home", "My Cart"] after one pop, and "My Cart"
					// is shown.
					fragmentsNames.remove(fragmentsNames.size() - 1);
					title.setText("" + fragmentsNames.get(fragmentsNames.size() - 1));

				}

				ImageView menu = (ImageView) findViewById(R.id.menu);
				String titleText = title.getText().toString();

				// On these screens the menu button is hidden and its tap area loses its listener,
				// so tapping there does nothing.
				if (titleText.equalsIgnoreCase("My Cart")
						|| titleText.equalsIgnoreCase("Details")
						|| titleText.equalsIgnoreCase("Orders Summary")
						|| titleText.equalsIgnoreCase("My Orders")
						|| titleText.equalsIgnoreCase("Search")) {
					menu.setVisibility(View.INVISIBLE);
					menuClickArea.setOnClickListener(null);
				} else {
					menu.setVisibility(View.VISIBLE);
					menuClickArea.setOnClickListener(HomeActivity.this);
				}

			} catch (Exception e) {
				// Any exception in the block above is logged here, and the visibility updates
				// below still run.
				StarUtils.println("ERROR on refreshTitle HomeActivity");
				e.printStackTrace();
			}

			// Both controls are reset to GONE first and then turned back on only by the checks
			// that follow.
			findViewById(R.id.cart_clear).setVisibility(View.GONE);
			findViewById(R.id.menu_aero).setVisibility(View.GONE);
			for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
				Fragment frag = fragmentManager.getFragments().get(i);
				// The cart-clear button appears only while a MyCart fragment in the manager
				// reports itself visible.
				if (frag instanceof MyCart) {
					if (((MyCart) frag).isFragmentVisible())
						findViewById(R.id.cart_clear)
								.setVisibility(View.VISIBLE);

				}
				// ok_layout follows the visibility of any Notifications fragment held by the
				// manager.
				if (frag instanceof Notifications) {
					if (!((Notifications) frag).isFragmentVisible()) {
						findViewById(R.id.ok_layout).setVisibility(View.GONE);
					} else {
						findViewById(R.id.ok_layout)
								.setVisibility(View.VISIBLE);
					}

				}

			}

			// The arrow shows on every screen except those titled below; the next block hides it
			// for exactly the same titles.
			String titleText = title.getText().toString();
			if (!(titleText.equalsIgnoreCase("My Cart")
					|| titleText.equalsIgnoreCase("Details")
					|| titleText.equalsIgnoreCase("Orders Summary")
					|| titleText.equalsIgnoreCase("My Orders")
					|| titleText.equalsIgnoreCase("Settings")
					|| titleText.equalsIgnoreCase("About")
					|| titleText.equalsIgnoreCase("Inbox") || titleText
					.equalsIgnoreCase("Search"))) {
				findViewById(R.id.menu_aero).setVisibility(View.VISIBLE);

			}

			if (titleText.equalsIgnoreCase("My Cart")
					|| titleText.equalsIgnoreCase("Details")
					|| titleText.equalsIgnoreCase("Orders Summary")
					|| titleText.equalsIgnoreCase("My Orders")
					|| titleText.equalsIgnoreCase("Settings")
					|| titleText.equalsIgnoreCase("About")
					|| titleText.equalsIgnoreCase("Inbox")
					|| titleText.equalsIgnoreCase("Search")) {
				findViewById(R.id.menu_aero).setVisibility(View.GONE);

			}

			// These fragment-type checks run last and override the title-based choices: MCB
			// screens hide the arrow, and the home grid forces the arrow and menu button back on.
			if (getCurrentFragment() instanceof MCBLiteBaseFragment) {
				findViewById(R.id.menu_aero).setVisibility(View.GONE);
			}

			if (getCurrentFragment() instanceof HomeCategories) {
				findViewById(R.id.menu_aero).setVisibility(View.VISIBLE);
				menuClickArea.setOnClickListener(HomeActivity.this);
				ImageView menu = (ImageView) findViewById(R.id.menu);
				menu.setVisibility(View.VISIBLE);
			}

			if (getCurrentFragment() instanceof MCBLiteBaseFragment) {
				// MCB screens always show the header title from resources, whatever fragmentsNames
				// holds.
				title.setText(getResources().getString(
						R.string.mcb_lite_header_title));
			}

		}
	};

	/**
	 * Reads the total product quantity in the cart from the database; a count of 0 hides the
	 * badge.
	 */
	public Runnable setCartCount = new Runnable() {

		public void run() {

			DatabaseHandler handler = DatabaseHandler.getInstance();
			String countText = "" + handler.getProductQtyInCart();
			if (countText.equalsIgnoreCase("0")) {
				((TextView) findViewById(R.id.cart_count))
						.setVisibility(View.INVISIBLE);
			} else {
				TextView count = (TextView) findViewById(R.id.cart_count);
				count.setVisibility(View.VISIBLE);
				// The badge background follows the digit count: 5 uses cart_count_one (the layout's
				// background), 12 uses cart_count_two and 120 uses cart_count_three.
				if (countText.length() == 1)
					count.setBackgroundResource(R.drawable.cart_count_one);
				// A count of four or more digits matches none of these checks and keeps whatever
				// background the badge already had.
				if (countText.length() == 2)
					count.setBackgroundResource(R.drawable.cart_count_two);
				if (countText.length() == 3)
					count.setBackgroundResource(R.drawable.cart_count_three);
				count.setText(countText);

			}
		}
	};
	/**
	 * True when the activity was started with the INIT extra set; in that mode onClick treats the
	 * menu button as a back button.
	 */
	private boolean isInitializepressed;
	private ImageView imageViewmenu;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to be called before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		setContentView(R.layout.home);

		// The database handler has to be initialized here, because the LOCATION_ID and BRANCH_ID
		// lookups below read from it.
		DatabaseHandler.initializeInstance(getApplicationContext());
		fragmentsNames = new ArrayList<String>();

		GeneralSettings.getInstanse()
				.setContext(getApplicationContext());
		GeneralSettings.getInstanse()
				.setAppId(getString(R.string.appId));
		// The three resource strings are concatenated with no separator added, so any slashes must
		// already be part of them.
		GeneralSettings
				.getInstanse()
				.setBaseURL(
						getString(R.string.baseURL)
								+ getString(R.string.api_version)
								+ getString(R.string.api_postfix));
		GeneralSettings
				.getInstanse()
				.setLocationId(
						DatabaseHandler.getInstance().getValueAgainstKey(
								"LOCATION_ID"));
		GeneralSettings
				.getInstanse()
				.setBranchId(
						DatabaseHandler.getInstance().getValueAgainstKey(
								"BRANCH_ID"));
		GeneralSettings.getInstanse().setCurrencySign(
				getString(R.string.currency_sign));
		// Each feature flag is true only when its resource string equals "1", ignoring case; any
		// other value, including "true", gives false.
		GeneralSettings
				.getInstanse()
				.setPurchaseAvailable(
						getString(R.string.purchase_available)
								.equalsIgnoreCase("1") ? true : false);
		GeneralSettings
				.getInstanse()
				.setProfileAvaliable(
						getString(R.string.profile_avaliable)
								.equalsIgnoreCase("1") ? true : false);
		GeneralSettings
				.getInstanse()
				.setPushNotificationAvaliable(
						getString(R.string.push_notification_avaliable)
								.equalsIgnoreCase("1") ? true : false);

		Typeface regular = Typeface.createFromAsset(getAssets(),
				"helveticaneue.ttf");
		GeneralSettings.getInstanse().setRegularTypeface(regular);

		Typeface light = Typeface.createFromAsset(getAssets(),
				"helveticaneuelight.ttf");
		GeneralSettings.getInstanse().setLightTypeface(light);

		Typeface UltraLight = Typeface.createFromAsset(getAssets(),
				"helveticaneueultralight.ttf");
		GeneralSettings.getInstanse().setUltraLightTypeface(UltraLight);

		imageViewmenu = (ImageView) findViewById(R.id.menu);

		fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);

		categoriesGrid = new HomeCategories();

		// initiallize ORMLite
		ORMLiteDataManager.reinitializeORMLiteDataManager(getApplicationContext());

		Fragment initialFragment;
		// Without an intent or without the extra, the flag keeps its default of false and the
		// normal flow runs.
		if (this.getIntent() != null)
			isInitializepressed = getIntent().getBooleanExtra("INIT", false);

		// MCBLite
		if (isInitializepressed) {

			list = ORMLiteDataManager.getORMLiteDataManager(
					getApplicationContext()).getEndUserDetailsCollection();

			if (list != null && list.size() > 0) {
				initialFragment = new MCBLiteFormDetailsFragment();
			} else {
				initialFragment = new MCBLiteWelcomeFragment();
			}

			// The MCB screen is added without a back stack entry and without a fragmentsNames
			// entry; its title is set directly from resources.
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.fragment_container, initialFragment);

			TextView textView = ((TextView) findViewById(R.id.home_title));
			textView.setText(getResources().getString(
					R.string.mcb_lite_header_title));

			fragmentTransaction.commit();
			currentFragment = initialFragment;
			// The menu icon shows the back image, matching how onClick handles menu taps in INIT
			// mode.
			imageViewmenu.setImageResource(R.drawable.back_btn);

		}

		// Normal Flow
		else {

			categoriesGrid = new HomeCategories();
			fragmentTransaction = fragmentManager.beginTransaction();
			// "Home" becomes index 0 of the title list, the base that refreshTitle falls back to
			// and that setHomeTitle replaces.
			fragmentsNames.add("Home");
			fragmentTransaction
					.add(R.id.fragment_container, categoriesGrid);

			fragmentTransaction.commit();
			currentFragment = categoriesGrid;

		}

		Log.d(TAG, "Back Stack Entry Count: "
				+ fragmentManager.getBackStackEntryCount());

		menuPanel = (Panel) findViewById(R.id.main_menu);

		// Categories List Panel
		catsPanel = (Panel) findViewById(R.id.menuCats);
		// Only the categories panel gets the panel listener, so the arrow image follows that
		// panel's open and close events.
		catsPanel.setOnPanelListener(this);

		// Cart
		menuCart = (FrameLayout) findViewById(R.id.top_menu_cart);
		menuCart.setOnClickListener(this);

		// Main Menu
		menuClickArea = (RelativeLayout) findViewById(R.id.menu_click_area);
		menuClickArea.setOnClickListener(this);

		catsClickArea = (RelativeLayout) findViewById(R.id.cats_click_area);
		catsClickArea.setOnClickListener(this);

		settings = (LinearLayout) findViewById(R.id.settings);
		settings.setOnClickListener(this);

		home = (LinearLayout) findViewById(R.id.home);
		home.setOnClickListener(this);

		about = (LinearLayout) findViewById(R.id.about);
		about.setOnClickListener(this);

		mcb_lite = (LinearLayout) findViewById(R.id.mcb_lite);
		mcb_lite.setOnClickListener(this);

		orders = (LinearLayout) findViewById(R.id.orders);
		orders.setOnClickListener(this);

		cart = (LinearLayout) findViewById(R.id.cart);
		cart.setOnClickListener(this);

		address = (LinearLayout) findViewById(R.id.address);
		address.setOnClickListener(this);

		notifications = (LinearLayout) findViewById(R.id.notifications);
		notifications.setOnClickListener(this);

		// The whole push setup runs in this try: a missing URL or sender ID (checkNotNull throws),
		// or a failed device or manifest check, is printed and startup goes on.
		try {

			checkNotNull(GeneralSettings.getInstanse().getBaseURL(),
					"SERVER_URL");
			checkNotNull(Constants.SENDER_ID, "SENDER_ID");
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);
			// Make sure the manifest was properly set.
			GCMRegistrar.checkManifest(this);
			// Registered here and unregistered in onDestroy, whose own try covers the case where
			// this line was never reached.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					CommonUtilities.DISPLAY_MESSAGE_ACTION));
			final String regId = GCMRegistrar.getRegistrationId(this);
			StarUtils.println("ID = " + regId);
			// An empty registration ID means the device is not yet registered, so registration is
			// requested here.
			if (regId.equals("")) {
				// Automatically registers application on startup.
				StarUtils.println("Automatically registers application on startup");
				GCMRegistrar.register(this, Constants.SENDER_ID);
			} else {
				// Device is already registered on GCM, check server.
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					// Skips registration.
					StarUtils.println(getString(R.string.already_registered));
				} else {
					// Try to register again, but not on the UI thread.
					final Context context = this;
					// Server registration does network work, so it runs on a background thread
					// instead of the UI thread.
					mRegisterTask = new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// Register on our server
							ServerUtilities.register(context, regId);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mRegisterTask = null;
						}

					};
					mRegisterTask.execute(null, null, null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Utils util = new Utils();
		util.setMidinghtSync(this);

	}

	/**
	 * Returns the same support FragmentManager that onCreate stored.
	 */
	public FragmentManager getFragmentManag() {
		return fragmentManager;
	}

	public FragmentTransaction getFragmentTransaction() {
		return fragmentTransaction;
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Reapplies the fonts to the whole content view each time the activity resumes.
		Utils.overrideFonts(findViewById(android.R.id.content));

		runOnUiThread(setCartCount);

		FrameLayout cartView = (FrameLayout) findViewById(R.id.top_menu_cart);

		// With purchases disabled, the address, orders and cart menu entries are hidden and the
		// cart icon stays invisible; nothing in this method shows them again.
		if (GeneralSettings.getInstanse().isPurchaseAvailable())
			cartView.setVisibility(View.VISIBLE);
		else {
			address.setVisibility(View.GONE);
			orders.setVisibility(View.GONE);
			cart.setVisibility(View.GONE);
			cartView.setVisibility(View.INVISIBLE);
		}

		GeneralSettings.getInstanse().isProfileAvaliable();
		boolean push = GeneralSettings.getInstanse()
				.isPushNotificationAvaliable();
		// The inbox entry is hidden when push notifications are disabled.
		if (!push)
			notifications.setVisibility(View.GONE);

	}

	/**
	 * Returns top-level fragment from FragmentManager
	 */
	public final Fragment getCurrentFragment() {

		// Returns whatever fragment occupies the container right now, which may differ from the
		// currentFragment field.
		FragmentManager fragmentManager = getSupportFragmentManager();
		return fragmentManager.findFragmentById(R.id.fragment_container);

	}

	/**
	 * Receives response from dynamic fragment based on ACTION
	 * 
	 */
	@Override
	public void notify(Object obj, String ACTION) {

		// Actions are compared ignoring case and checked one after another; an unknown action does
		// nothing. The obj cast depends on the action: a Fragment for LAUNCH_SEARCH, an Integer
		// for CategoriesList and a String product id for GO_TO_PRODUCT_DETAIL.
		if (ACTION.equalsIgnoreCase("LAUNCH_SEARCH"))
			launchFragment((Fragment) obj, "Search");

		if (ACTION.equalsIgnoreCase("CategoriesList")) {
			catsPanel.closePanel();
			categoriesGrid.changeCategorySelection((Integer) obj);
		}

		// PRODUCT DETAILS
		if (ACTION.equalsIgnoreCase("GO_TO_PRODUCT_DETAIL")) {

			fragmentTransaction = fragmentManager.beginTransaction();

			ProductDetails pDetails = new ProductDetails();
			pDetails.setProductId((String) obj);

			// Replacing and adding to the back stack lets back return to the previous screen; the
			// "Details" title matches the names refreshTitle checks.
			fragmentTransaction.replace(R.id.fragment_container, pDetails);
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			fragmentsNames.add("Details");

			currentFragment = pDetails;

		}

		if (ACTION.equalsIgnoreCase("BACK_TO_HOME")) {

			backToHome();

		}

		if (ACTION.equalsIgnoreCase("ADD_TO_CART"))
			addToCart(-1, -1);

	}

	public void launchFragment(Fragment fragment, String title) {
		try {

			// Hiding the keyboard is best effort; any failure is ignored and the fragment still
			// launches.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);

		} catch (Exception e) {

		}

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction
				.replace(R.id.fragment_container, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		// The title is appended so that refreshTitle can restore it once this entry is popped.
		fragmentsNames.add(title);

		currentFragment = fragment;

		Utils.overrideFonts(findViewById(android.R.id.content));

	}

	/**
	 * Same as the two-argument version, except that the back stack entry is optional; the title is
	 * appended either way.
	 */
	public void launchFragment(Fragment fragment, String title, boolean addtoStack) {
		try {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(findViewById(android.R.id.content)
					.getWindowToken(), 0);

		} catch (Exception e) {

		}

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction
				.replace(R.id.fragment_container, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		if (addtoStack)
			fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
		fragmentsNames.add(title);

		currentFragment = fragment;

		Utils.overrideFonts(findViewById(android.R.id.content));

	}

	/**
	 * Pops each back stack entry one at a time, running it immediately, so the container ends on
	 * the home grid; the number of pops is fixed by the count read before the loop.
	 */
	public void backToHome() {

		fragmentTransaction = fragmentManager.beginTransaction();

		int backStackEntryLength = fragmentManager.getBackStackEntryCount();

		for(int i = 0; i < backStackEntryLength; i++) {
			fragmentManager.popBackStackImmediate();
			fragmentManager.executePendingTransactions();
		}
		fragmentTransaction.commit();

		// Resets the grid to its first category (index 0) and makes it the current fragment.
		if (categoriesGrid != null) {
			categoriesGrid.changeCategorySelection(0);
			currentFragment = categoriesGrid;
		}

	}

	@Override
	public void onClick(View v) {

		// The categories panel toggles only while the field currentFragment is the home grid.
		if (v == catsClickArea
				&& currentFragment instanceof HomeCategories) {

			if (catsPanel.isOpen()) {
				catsPanel.closePanel();
			} else {
				openCatPanel();
			}
		}

		if (v == menuClickArea) {

			// On product details the menu button acts as back: it pops one entry immediately and
			// marks the grid as current.
			if (currentFragment instanceof ProductDetails) {

				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentManager.popBackStackImmediate();
				fragmentManager.executePendingTransactions();

				fragmentTransaction.commit();

				currentFragment = categoriesGrid;

			} else if (isInitializepressed) {

				// popBackStack is asynchronous, so the count read next is still the count from
				// before the pop; onBackPressed runs only when the stack was already empty, for
				// example count 0 gives no pop and then back.
				fragmentManager.popBackStack();
				if (fragmentManager.getBackStackEntryCount() == 0) {
					onBackPressed();
				}
			} else {
				if (menuPanel.isOpen()) {
					menuPanel.closePanel();
				} else {
					openMenuPanel();
				}
			}
		}

		if (v == cats) {

			menuPanel.closePanel();
			CategoriesList catListFragment = new CategoriesList();
			launchFragment(catListFragment, "Categories");

		}

		// Home resets the category selection when the grid is already current; otherwise it
		// unwinds the whole back stack.
		if (v == home) {
			menuPanel.closePanel();

			if (currentFragment == categoriesGrid) {
				categoriesGrid.changeCategorySelection(0);
			} else {
				backToHome();

			}

		} else {
			if (v == cart) {
				menuPanel.closePanel();
				MyCart myCart = MyCart.newInstance();
				launchFragment(myCart, "My Cart");
			}
			if (v == menuCart) {
				MyCart myCart = MyCart.newInstance();
				launchFragment(myCart, "My Cart");

			}

			if (v == settings) {
				menuPanel.closePanel();
				// Settings and About are not launched again while they are already the current
				// fragment.
				if (!(currentFragment instanceof Settings)) {
					Settings settings = new Settings();
					launchFragment(settings, "Settings");
				}
			}

			else {
				if (v == orders) {
					menuPanel.closePanel();
					MyOrders orders = new MyOrders();
					launchFragment(orders, "My Orders");
				}
				if (v == address) {
					menuPanel.closePanel();

					// Addresses open in their own activity, not in the container, so the back
					// stack and fragmentsNames are left alone.
					Intent intent = new Intent(this,MyAddressesActivity.class);
					startActivity(intent);
				}

				if (v == about) {
					menuPanel.closePanel();
					if (!(currentFragment instanceof About)) {
						About about = new About();
						launchFragment(about, "About");
					}
				} else {
					// if mcb lite clicked
					if (v == mcb_lite) {

						try {
							menuPanel.closePanel();

							// When coming from any non-MCB screen, the back stack is cleared first
							// so the MCB screen sits directly above home; when already on an MCB
							// screen, the stack is kept.
							if (!(getCurrentFragment() instanceof MCBLiteFormDetailsFragment)
									&& !(getCurrentFragment() instanceof MCBLiteWelcomeFragment)) {
								int stackSize = fragmentManager
										.getBackStackEntryCount();
								for (int i = 0; i < stackSize; i++) {
									fragmentManager.popBackStackImmediate();
									fragmentManager
											.executePendingTransactions();
								}
							}
							List<EndUserDetail> userCollection = ORMLiteDataManager
									.getORMLiteDataManager(getApplicationContext()).getEndUserDetailsCollection();

							if (userCollection != null
									&& userCollection.size() > 0) {

								MCBLiteFormDetailsFragment mcbliteDetailsFragment = new MCBLiteFormDetailsFragment();
								launchFragment(
										mcbliteDetailsFragment,
										getResources()
												.getString(
														R.string.mcb_lite_header_title));

							} else {

								MCBLiteWelcomeFragment mcbliteWellcomeFragment = new MCBLiteWelcomeFragment();
								launchFragment(
										mcbliteWellcomeFragment,
										getResources()
												.getString(
														R.string.mcb_lite_header_title));

							}

						} catch (Exception e) {
						}

					}

					if (v == notifications) {
						menuPanel.closePanel();
						if (!(currentFragment instanceof Notifications)) {
							Notifications notification = new Notifications();
							// ok_layout is shown at once; refreshTitle later keeps it in step with
							// the Notifications fragment's visibility.
							findViewById(R.id.ok_layout).setVisibility(
									View.VISIBLE);
							launchFragment(notification, "Inbox");
						}

					}

				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {

		// An open panel is closed first; only when both panels are closed does back change
		// screens.
		if (menuPanel.isOpen()) {
			menuPanel.closePanel();
		} else if (catsPanel.isOpen()) {
			catsPanel.closePanel();
		} else {

			// With an empty stack, the superclass handles back; otherwise one entry is popped, and
			// backToHome then pops the rest. For example Home, My Cart, Details: back pops
			// Details, then My Cart.
			if(fragmentManager.getBackStackEntryCount() == 0) {
				super.onBackPressed();
			} else {
				fragmentManager.popBackStackImmediate();
			}
		 
			backToHome();
		}

	}

	/**
	 * Refreshes the title whenever the back stack changes
	 */
	@Override
	public void onBackStackChanged() {

		// Runs synchronously on the UI thread, before stackLength is overwritten, which is what
		// lets refreshTitle compare the old count with the new one.
		runOnUiThread(refreshTitle);

		int backCount = fragmentManager.getBackStackEntryCount();
		stackLength = backCount;

		// When the stack is empty, the field points back to the grid and a toast is shown.
		if (backCount == 0) {
			currentFragment = categoriesGrid;
			Toast.makeText(this, "Press again to exit", Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Updates the cart count
	 */
	@Override
	public void addToCart(int id, int qty) {

		// Ignores both arguments and rereads the cart quantity from the database.
		runOnUiThread(setCartCount);

	}

	@Override
	public void onPanelClosed(Panel panel) {

		// The arrow image points down while the panel is closed and up while it is open.
		ImageView view = (ImageView) findViewById(R.id.menu_aero);
		view.setImageResource(R.drawable.menu_aero_down);

	}

	@Override
	public void onPanelOpened(Panel panel) {

		ImageView view = (ImageView) findViewById(R.id.menu_aero);
		view.setImageResource(R.drawable.menu_aero_up);

	}

	public void openMenuPanel() {

		// Closes the other panel first, so at most one panel is open through these two methods.
		if (catsPanel.isOpen())
			catsPanel.closePanel();

		menuPanel.openPanel();

		try {
			// Hides the keyboard of the view found under this fixed id; if that view is missing,
			// the resulting exception is printed and the panel stays open.
			HomeCategoryView homeCatView = (HomeCategoryView) findViewById(24234);
			homeCatView.hideKeyBoard();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void openCatPanel() {

		if (menuPanel.isOpen())
			menuPanel.closePanel();

		catsPanel.openPanel();

		try {
			HomeCategoryView homeCatView = (HomeCategoryView) findViewById(24234);
			homeCatView.hideKeyBoard();
		} catch (Exception e) {

		}
	}

	/**
	 * Checks input reference status
	 * 
	 */
	private void checkNotNull(Object reference, String name) {
		// Throws with the error_config message formatted with the given name; onCreate's try
		// catches it and skips push setup.
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	public void setHomeTitle(String title) {
		// Replaces index 0 of the title list; the list must not be empty, or remove(0) throws.
		fragmentsNames.remove(0);
		fragmentsNames.add(0, title);

	}

	@Override
	protected void onDestroy() {
		// Cancels a registration still running; the unregister call sits in a try because the
		// receiver may never have been registered.
		if (mRegisterTask != null)
			mRegisterTask.cancel(true);
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// FB share
	public void shareOnFacebook(String title, String imagePath, String description) {

		// Looks up the share fragment declared under R.id.fb_share and fills in message, link,
		// title, picture and subtitle before performClick starts the share.
		fbShare = (FaceBookIntegration) getSupportFragmentManager()
				.findFragmentById(R.id.fb_share);
		fbShare.setShareRequest(true, title);
		fbShare.setMessage(title + " #SampleDiscountsApp");

		System.out.println("Image url = " + imagePath);

		fbShare.setLink("https://www.shop.example/loyalty/");
		fbShare.setTitle("Sample Discounts App");
		fbShare.setPictureURL(imagePath);
		fbShare.setSubTitle(description);

		fbShare.performClick();
	}

	public void shareOnTwitter(String title) {

		// Appends the current time on a new line; "hh" is the 12-hour clock, so a title of "Sale"
		// at 15:45 becomes "Sale\n03:45".
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
		String dateString = "\n" + sdf.format(new Date().getTime());

		twitterShare = (TwitterIntegration) getSupportFragmentManager()
				.findFragmentById(R.id.twitter_share);
		twitterShare.setShareRequest(true, title + dateString, false);
		twitterShare.performClicK();

	}

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the "message" extra and only logs it.
			String newMessage = intent.getExtras().getString("message");

			// Showing received message
			StarUtils.println(newMessage + "\n");
		}
	};

	public void reloadData() {
		try{
			// The list fragment is looked up from the layout id only once and cached; any failure
			// in either reload is printed and ignored.
			if (categoriesList == null){
				categoriesList = (CategoriesList) fragmentManager.findFragmentById(R.id.categories_list);
			}
			categoriesList.reloadData();
			categoriesGrid.reloadData();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public void reloadCategoriesList() {
		try{
			// Same lazy lookup as reloadData, but only the categories list is reloaded.
			if (categoriesList == null){
				categoriesList = (CategoriesList) fragmentManager.findFragmentById(R.id.categories_list);
			}
			categoriesList.reloadData();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void showToast(String toastMessage, int duration) {

		// A null message shows nothing. duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		if( toastMessage != null ) {
			Toast.makeText(getApplicationContext(), toastMessage, duration).show();
		}
	}

	/**
	 * onStart and onStop report activity start and stop to the analytics tracker in pairs.
	 */
	@Override
	public void onStart() {

		super.onStart();
		// Report the activity start to Analytics
	    EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {

		super.onStop();

	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	private void printFacebookKeyHash() {
		try {
			// For each signing certificate, computes a SHA-1 digest ("SHA" in MessageDigest) and
			// logs it Base64-encoded; any failure is ignored.
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.i("Facebook KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}
	}
	
}
