/*
 * Plain holder for one order: the tbl_orders values as strings plus the quantity as an int, and
 * optionally its Address and Product list. Every field starts as null, and the quantity as 0.
 * Nothing here parses orderDate, so callers convert the epoch-millisecond text themselves.
 */
package com.seldeza.iReady2Sell.model;

import java.util.ArrayList;

/**
 * One placed order (tbl_orders). The table holds one row per product, and the rows of an order
 * share its orderId. The date is epoch milliseconds as text.
 */
public class Order {

	/**
	 * orderProductId, orderProductCatId and orderProductQty describe a single per-product row. The
	 * products list is whatever the caller set, with no link kept to these three fields.
	 */
	private String orderId, orderDate, orderProductId, orderProductCatId,
			orderStatus, orderAddressId;
	private int orderProductQty;
	private Address address;
	private ArrayList<Product> products;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderProductId() {
		return orderProductId;
	}

	public void setOrderProductId(String orderProductId) {
		this.orderProductId = orderProductId;
	}

	public String getOrderProductCatId() {
		return orderProductCatId;
	}

	public void setOrderProductCatId(String orderProductCatId) {
		this.orderProductCatId = orderProductCatId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderAddressId() {
		return orderAddressId;
	}

	public void setOrderAddressId(String orderAddressId) {
		this.orderAddressId = orderAddressId;
	}

	public int getOrderProductQty() {
		return orderProductQty;
	}

	public void setOrderProductQty(int orderProductQty) {
		this.orderProductQty = orderProductQty;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Returns the list itself, not a copy, so changes the caller makes show in this order; null
	 * until setProducts runs.
	 */
	public ArrayList<Product> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Product> products) {
		this.products = products;
	}
}
