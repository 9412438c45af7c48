/*
 * Exercises DatabaseHandler's product and cart queries directly. Products are added through a
 * helper, and results are compared as sorted id lists so row order does not matter.
 */
package com.seldeza.iReady2Sell.db;

import static org.junit.Assert.assertEquals;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.model.Purchase;
import com.seldeza.iReady2Sell.utils.GeneralSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DatabaseHandlerTest extends AppTest {

	private DatabaseHandler db;

	@Before
	public void openDatabase() {
		db = DatabaseHandler.getInstance();
	}

	/**
	 * locations and branches are comma-separated id lists; every name starts with "Product ", so a
	 * search for that word can match them all.
	 */
	private void add(String id, String catId, String locations, String branches, boolean featured) {
		Product product = new Product();
		product.setId(id);
		product.setName("Product " + id);
		product.setCatId(catId);
		product.setLocationId(locations);
		product.setBranchId(branches);
		product.setFeatured(featured);
		product.setPrice("100");
		db.addProduct(product);
	}

	private static List<String> ids(List<Product> products) {
		List<String> ids = new ArrayList<String>();
		for (Product product : products)
			ids.add(product.getId());
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void productQueriesKeepToTheChosenLocationAndBranch() {
		// With location 1 and branch 3, product 1 fits, 2 has another location, 3 another branch,
		// and 4 is in category 6, so category "5" gives [1]; category "0" covers every category
		// and adds 4. With location 12 and branch 13, only product 3 fits.
		add("1", "5", "1,12", "3", true);
		add("2", "5", "2", "3", false);
		add("3", "5", "12", "13", false);
		add("4", "6", "1", "3,4", false);
		GeneralSettings.getInstanse().setLocationId("1");
		GeneralSettings.getInstanse().setBranchId("3");
		assertEquals("[1]", ids(db.getProductsByCategory("5")).toString());
		assertEquals("[1, 4]", ids(db.getProductsByCategory("0")).toString());
		assertEquals("[1, 4]", ids(db.searchProducts("Product")).toString());
		GeneralSettings.getInstanse().setLocationId("12");
		GeneralSettings.getInstanse().setBranchId("13");
		assertEquals("[3]", ids(db.getProductsByCategory("5")).toString());
	}

	@Test
	public void cartSumsQuantitiesPerProduct() {
		add("1", "5", "1", "1", false);
		add("2", "5", "1", "1", false);
		// Adding "1" three times and "2" once gives product 1 a quantity of 3 and a cart of 2
		// distinct products; removeFromCart then takes off one unit, leaving 2, and both lines
		// stay.
		for (String id : new String[] { "1", "1", "2", "1" }) {
			Purchase purchase = new Purchase();
			purchase.setCatId("5");
			purchase.setProductId(id);
			purchase.setProductQty(1);
			db.addToCart(purchase);
		}
		assertEquals(3, db.getProductQtyById("1"));
		assertEquals(2, db.getProductQtyInCart());
		db.removeFromCart("1");
		assertEquals(2, db.getProductQtyById("1"));
		assertEquals(2, db.getCartProducts().size());
		db.clearCart();
		assertEquals(0, db.getCartProducts().size());
	}
}
