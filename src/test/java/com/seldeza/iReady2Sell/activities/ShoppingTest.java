/*
 * Runs the shopping flow end to end on HomeActivity under Robolectric, with the catalogue filled
 * through syncCatalogue and StandInServer recording the posts. Every test begins with openHome,
 * and the helpers find views by their visible text, click them and idle the main looper so posted
 * UI work runs before the next assertion. Screens opened for a result, such as login and add
 * address, are built by hand from the recorded intent. Their result is then fed back with
 * receiveResult, so the order is always trigger, build, fill, finish, deliver. closeHome tears the
 * activity down after each test.
 */
package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.fragments.MyCart;
import com.seldeza.iReady2Sell.model.Address;
import com.seldeza.iReady2Sell.model.Order;
import com.seldeza.iReady2Sell.utils.HomeCategoryView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Cart, login at checkout, addresses, placing an order, my orders and reorder. */
public class ShoppingTest extends AppTest {

	/**
	 * Kept so closeHome can drive this same activity through pause, stop and destroy.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;
	/**
	 * Set by openLogin together with loginRequest; logInAsAlice reads both to return the login
	 * result to home.
	 */
	private LoginActivity login;
	private IntentForResult loginRequest;
	/**
	 * Looked up in openHome; every test calls openHome first, so it is never read before it is
	 * set.
	 */
	private DatabaseHandler db;

	/** Catalogue synced from the server, Lahore / Gulberg chosen, the home page showing. */
	private void openHome() throws Exception {
		db = DatabaseHandler.getInstance();
		// MyCart holds its instance in a static myCart field; setting it to null by reflection
		// keeps a cart from an earlier test's activity out of this one.
		Field cart = MyCart.class.getDeclaredField("myCart");
		cart.setAccessible(true);
		cart.set(null, null);
		// Runs before the activity is built, so the first grid load already has products to show.
		syncCatalogue("1", "1");
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// The grid fills after setup, and the tests call find on it straight away, so this waits
		// until a product's text is present.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(home.findViewById(R.id.grid_view), "Chicken Karahi") != null;
			}
		});
	}

	/** MyCart is a singleton (reset above): the activity goes away as on a device, so the next test can take it. */
	@After
	public void closeHome() {
		// controller is still null if openHome failed before building the activity.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** The view with this text under root. */
	private static View find(View root, String text) {
		// Searches depth first and returns the first TextView whose text matches exactly; any
		// other view with no children ends its branch. Null means no match, which tests use to
		// check that a product is gone.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The grid item or cart line showing this product name. */
	private View item(int list, String name) {
		View view = find(home.findViewById(list), name);
		// Climbs from the matching text to the list's direct child, so findViewById on the result
		// searches only that row; a name that is not found leaves view null and the loop throws.
		while (view.getParent() != home.findViewById(list))
			view = (View) view.getParent();
		return view;
	}

	private static void idle() {
		// Runs every task queued on the main looper, so the work a click posts has taken effect
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void confirm(String message) {
		// Checks the latest alert's message, then presses its neutral button, which carries out
		// the deletion in these dialogs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Used with waitFor; it turns true once the most recent toast has this text, since
				// the server-backed login answers arrive after the click.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/**
	 * All three fields are set on every call, so an empty string clears whatever the previous
	 * attempt left; button chooses between login and sign-up.
	 */
	private static void login(LoginActivity login, String user, String email, String password, int button) {
		type(login, R.id.username, user);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		login.findViewById(button).performClick();
	}

	/** The login screen that Check out opened for a result. */
	private void openLogin() {
		// Must follow the Check out click, because it takes the next activity started for a
		// result.
		loginRequest = shadowOf(home).getNextStartedActivityForResult();
		// Built from the recorded intent, so the login screen gets the extras the app sent.
		login = Robolectric.buildActivity(LoginActivity.class, loginRequest.intent).setup().get();
	}

	/** Logs the server's verified user in and hands the result back to the fragment that asked. */
	private void logInAsAlice() throws Exception {
		// Empty email plus the password the server accepts; the wait ends when the login activity
		// finishes itself.
		login(login, "alice", "", "secret1", R.id.login);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The two activities are built separately, so the result code is handed back by hand
		// against the original intent; the idle then lets the requesting fragment move on.
		shadowOf(home).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), null);
		idle();
	}

	/** Fills AddAddressesActivity (opened for a result by caller) and saves. */
	private static AddAddressesActivity addAddress(Activity caller, String title, String street) {
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		AddAddressesActivity add = Robolectric.buildActivity(AddAddressesActivity.class, started.intent).setup().get();
		// City, country and phone always get the same text; only title and street differ between
		// calls.
		for (int id : new int[] { R.id.city, R.id.country, R.id.phone })
			type(add, id, "Lahore");
		type(add, R.id.title, title);
		type(add, R.id.street_one, street);
		add.findViewById(R.id.save).performClick();
		// Only a save that passed validation finishes the activity, so a refused save returns no
		// result; the caller gets the activity back to check which case happened.
		if (add.isFinishing())
			shadowOf(caller).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
		idle();
		return add;
	}

	private void addToCart(String name) {
		// Taps the add-to-cart area inside the product's cell; tapping the cell itself opens the
		// details screen instead.
		item(R.id.grid_view, name).findViewById(R.id.add_to_cart_click_area).performClick();
		idle();
	}

	@Test
	public void cartTakesProductsFromGridDragAndDetailsAndAsksBeforeRemoving() throws Exception {
		openHome();
		// Products reach the cart three ways: the add button, a long press with a drag that ends,
		// and the details screen. Adding from details a product already in the cart leaves the
		// badge at 2, because the badge counts distinct products.
		addToCart("Chicken Karahi");
		View pizza = item(R.id.grid_view, "Family Pizza");
		// The long press starts the drag, and dispatching ACTION_DRAG_ENDED completes it, which
		// adds the pizza.
		pizza.performLongClick();
		pizza.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
		idle();
		assertEquals("2", text(R.id.cart_count));
		// the dragged item is still the grid's to reuse when the page is pulled to refresh
		final int productRequests = StandInServer.posts("4").size();
		((HomeCategoryView) home.findViewById(24234)).onSnapToTop();
		// onSnapToTop starts the refresh; the wait ends once StandInServer holds one more post
		// under key "4" than before.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StandInServer.posts("4").size() > productRequests;
			}
		});
		idle();
		item(R.id.grid_view, "Chicken Karahi").performClick();
		idle();
		click(R.id.add_cart);
		assertEquals("2", text(R.id.cart_count));

		click(R.id.top_menu_cart);
		// Each line shows unit price times quantity, 1200 x 2 = 2,400.00; the pizza adds 1,800.00,
		// so the bill is 4,200.00.
		assertEquals("Rs. 1200 x 2 = 2,400.00", ((TextView) item(R.id.list_view, "Chicken Karahi").findViewById(R.id.price)).getText());
		assertEquals("Rs. 4,200.00", text(R.id.total_bill));
		// Plus takes the karahi to 3 (3,600.00). Minus on the pizza at quantity 1 asks before
		// removing the line, and then the badge drops to 1 while the item count stays 3.
		item(R.id.list_view, "Chicken Karahi").findViewById(R.id.plus).performClick();
		idle();
		item(R.id.list_view, "Family Pizza").findViewById(R.id.minus).performClick();
		idle();
		confirm("Are you sure you want to delete ?");
		assertNull(find(home.findViewById(R.id.list_view), "Family Pizza"));
		assertEquals("3", text(R.id.total_items));
		assertEquals("Rs. 3,600.00", text(R.id.total_bill));
		assertEquals("1", text(R.id.cart_count));

		// Once the cart is empty, the second Clear shows a notice with a different message instead
		// of a confirmation.
		click(R.id.cart_clear);
		confirm("Are you sure you want to delete all items from the cart?");
		assertEquals(0, db.getCartProducts().size());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.cart_count).getVisibility());
		click(R.id.cart_clear);
		assertEquals("There is no item in the cart to delete", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void checkoutLogsInAgainstTheServerAndRefusesWhatItShould() throws Exception {
		openHome();
		addToCart("Chicken Karahi");
		click(R.id.top_menu_cart);
		click(R.id.check_out);
		openLogin();
		// Refusals come in order: an empty password is caught on the screen, a wrong password by
		// the server, and an account that signed up but is unverified by the server, which keeps
		// the login screen open.
		login(login, "alice", "", "", R.id.login);
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
		login(login, "alice", "", "secret2", R.id.login);
		waitFor(toast("invalid login parameters"));
		login(login, "bob", "bob@example.com", "pass1", R.id.sign_up);
		waitFor(toast("Signed up successfully. Please verify your email address, then log in."));
		assertEquals("bob@example.com", StandInServer.posts("signup").get(0).get("email"));
		login(login, "bob", "", "pass1", R.id.login);
		waitFor(toast("Email is not validated yet."));
		assertFalse(login.isFinishing());

		// The verified login stores LOGIN as "1" and returns to the order summary with the cart's
		// single item.
		logInAsAlice();
		assertEquals("1", db.getValueAgainstKey("LOGIN"));
		assertEquals("Orders Summary", text(R.id.home_title));
		assertEquals("Total Items: 1", text(R.id.total_items));
	}

	@Test
	public void addressesAreStoredOneIsTheDefaultAndTheSummaryTakesANewOne() throws Exception {
		openHome();
		click(R.id.address);
		MyAddressesActivity addresses = Robolectric.buildActivity(MyAddressesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		addresses.findViewById(R.id.add_address).performClick();
		// An empty street is refused with a toast and the add screen stays open; the next two
		// saves succeed and add one row each.
		AddAddressesActivity add = addAddress(addresses, "Home", "");
		assertEquals("Please enter title, street, city, country and phone number", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		addresses.findViewById(R.id.add_address).performClick();
		add = addAddress(addresses, "Home", "1 Mall Road");
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		addresses.findViewById(R.id.add_address).performClick();
		addAddress(addresses, "Office", "5 Jail Road");
		ListView list = (ListView) addresses.findViewById(R.id.address_list);
		assertEquals(2, list.getChildCount());
		// Ticking a row makes it the default and unticks the other, so exactly one address is
		// selected at a time.
		list.getChildAt(1).findViewById(R.id.check_box_click_area).performClick();
		assertEquals("Office", db.getDefaultAddress().getTitle());
		list.getChildAt(0).findViewById(R.id.check_box_click_area).performClick();
		assertEquals("Home", db.getDefaultAddress().getTitle());
		assertFalse(db.getAddresses().get(1).isSelected());

		// Setting LOGIN to "1" directly skips the login screen. The summary then shows the default
		// address as its street, a blank line, and city and country joined by a comma.
		db.updateSettingValue("LOGIN", "1");
		click(R.id.top_menu_cart);
		click(R.id.check_out);
		assertEquals("1 Mall Road\n\nLahore, Lahore", text(R.id.stree_address));
		((Spinner) home.findViewById(R.id.user_address)).setSelection(2);
		idle();
		// Position 2 of the address spinner starts AddAddressesActivity for a result, and the
		// address saved there becomes the one the summary shows.
		addAddress(home, "Shop", "9 Main Boulevard");
		assertEquals("9 Main Boulevard\n\nLahore, Lahore", text(R.id.stree_address));
	}

	@Test
	public void placingAnOrderNeedsAnAddressThenWritesItAndEmptiesTheCart() throws Exception {
		openHome();
		// Two taps on one product merge into a single line of quantity 2, giving two lines and
		// three items.
		addToCart("Chicken Karahi");
		addToCart("Chicken Karahi");
		addToCart("Family Pizza");
		db.updateSettingValue("LOGIN", "1");
		click(R.id.top_menu_cart);
		click(R.id.check_out);
		// Summary prices leave out the currency: 2 x 1200 = 2,400.00, plus 1,800.00 for the pizza,
		// makes 4,200.00.
		assertEquals("2,400.00", ((TextView) item(R.id.products, "Chicken Karahi").findViewById(R.id.p_price)).getText());
		assertEquals("1", ((TextView) item(R.id.products, "Family Pizza").findViewById(R.id.p_qty)).getText());
		assertEquals("Total Items: 3", text(R.id.total_items));
		assertEquals("Total Amount: Rs. 4,200.00", text(R.id.total_amount));
		// With no stored address the order is refused and no order is written.
		click(R.id.place_order);
		assertEquals("Add a delivery address", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getOrders().size());

		// The summary's address area opens the add screen. Once an address is saved, placing the
		// order switches to My Orders and empties both the cart and its badge.
		click(R.id.user_address_click_area);
		addAddress(home, "Home", "1 Mall Road");
		click(R.id.place_order);
		assertEquals("Ordered successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("My Orders", text(R.id.home_title));
		Order order = db.getOrders().get(0);
		assertEquals(1, db.getOrders().size());
		assertEquals("1 Mall Road", order.getAddress().getStreetOne());
		assertEquals(2, order.getProducts().size());
		assertEquals(0, db.getCartProducts().size());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.cart_count).getVisibility());
	}

	/**
	 * Writes one order line per call, and lines sharing an id make up one order, so the calls
	 * below build two orders of two lines each. The date is a fixed millisecond value picked by
	 * id, and category, status and address are all "1".
	 */
	private void order(String id, String productId, int qty) {
		Order order = new Order();
		order.setOrderId(id);
		order.setOrderDate(id.equals("ORDER1") ? "1699959600000" : "1709982000000");
		order.setOrderProductId(productId);
		order.setOrderProductCatId("1");
		order.setOrderStatus("1");
		order.setOrderAddressId("1");
		order.setOrderProductQty(qty);
		db.addOdrer(order);
	}

	/** Two placed orders, and the speaker waiting in the cart. */
	private void openOrders() throws Exception {
		openHome();
		Address address = new Address();
		address.setTitle("Home");
		address.setStreetOne("1 Mall Road");
		db.addAddress(address);
		order("ORDER1", "1", 2);
		order("ORDER1", "2", 1);
		order("ORDER2", "5", 1);
		order("ORDER2", "99", 1); // a product that has since left the catalogue
		// The speaker sits in the live cart, so the tests can show that a reorder fills a separate
		// temporary cart and leaves it alone.
		addToCart("Bluetooth Speaker");
		click(R.id.orders);
	}

	@Test
	public void ordersAreListedReorderedAfterALoginAndDeletedBySwiping() throws Exception {
		openOrders();
		ListView list = (ListView) home.findViewById(R.id.listView);
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("Mar 9, 2024", ((TextView) row.findViewById(R.id.date)).getText());
		assertEquals("Rs. 4,200.00", ((TextView) row.findViewById(R.id.total_price)).getText());
		// Row 0 is ORDER1, whose summary totals 2 x 1200 + 1,800 = 4,200.00; Place order copies
		// its two lines into the temporary cart, not into the live cart that holds the speaker.
		list.getChildAt(0).findViewById(R.id.rootClick).performClick();
		idle();
		assertEquals("Total Amount: Rs. 4,200.00", text(R.id.total_amount));
		click(R.id.place_order);
		assertEquals(2, db.getTempCartProducts().size());
		// Pizza goes from 1 to 2 and karahi from 2 to 1: 1,200 + 2 x 1,800 = 4,800.00.
		item(R.id.list_view, "Family Pizza").findViewById(R.id.plus).performClick();
		idle();
		item(R.id.list_view, "Chicken Karahi").findViewById(R.id.minus).performClick();
		idle();
		assertEquals("Rs. 4,800.00", text(R.id.total_bill));

		// Checking out from the reorder cart also asks for login, and afterwards the summary lists
		// the temporary cart: pizza at 2, no speaker.
		click(R.id.check_out);
		openLogin();
		logInAsAlice();
		assertEquals("Orders Summary", text(R.id.home_title));
		assertEquals("2", ((TextView) item(R.id.products, "Family Pizza").findViewById(R.id.p_qty)).getText());
		assertNull(find(home.findViewById(R.id.products), "Bluetooth Speaker"));
		assertEquals("Total Amount: Rs. 4,800.00", text(R.id.total_amount));

		click(R.id.orders);
		list = (ListView) home.findViewById(R.id.listView);
		View delete = list.getChildAt(0).findViewById(R.id.delete);
		// The delete button starts outside the row's visible area. A left swipe at y 20 goes down
		// at x 300, moves through 260, 220, 180, 140, 100 and 60, each timed 300 - x after the
		// down, and lifts at 60, which brings the button into view.
		assertFalse(delete.getLocalVisibleRect(new Rect()));
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
		for (int x = 260; x >= 60; x -= 40)
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - x, MotionEvent.ACTION_MOVE, x, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 60, 20, 0));
		idle();
		assertTrue(delete.getLocalVisibleRect(new Rect()));
		// Deleting row 0 removes ORDER1 from the list and from the database, so ORDER2 is the only
		// order left.
		delete.performClick();
		idle();
		assertEquals(1, list.getChildCount());
		assertEquals("ORDER2", db.getOrders().get(0).getOrderId());
	}

	@Test
	public void clearOnTheReorderScreenEmptiesTheTemporaryCartOnly() throws Exception {
		openOrders();
		((ListView) home.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.rootClick).performClick();
		idle();
		// Place order on the first order's summary fills the temporary cart; Clear on that screen
		// empties it and its item count while the live cart keeps the speaker.
		click(R.id.place_order);
		click(R.id.cart_clear);
		confirm("Are you sure you want to delete all items from the cart?");
		assertEquals(0, db.getTempCartProducts().size());
		assertEquals("0", text(R.id.total_items));
		assertEquals(1, db.getCartProducts().size());
	}
}
