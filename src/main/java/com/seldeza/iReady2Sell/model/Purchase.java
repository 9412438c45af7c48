/*
 * Plain holder for one cart line: string ids, an int quantity starting at 0, and a Product
 * reference that stays null until setProduct runs.
 */
package com.seldeza.iReady2Sell.model;

/**
 * One cart line (tbl_cart / tbl_temp_cart): which product of which category, how many, and the
 * product itself once it is loaded from tbl_products.
 */
public class Purchase {

	private String id, catId, productId;
	/**
	 * An int here, while Product keeps its quantity as text, so moving between the two needs
	 * parsing or formatting.
	 */
	private int productQty;
	private Product product;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getProductQty() {
		return productQty;
	}

	public void setProductQty(int productQty) {
		this.productQty = productQty;
	}

	/**
	 * Null when the product was not found in tbl_products.
	 */
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
