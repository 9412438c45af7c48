/*
 * Declares a single callback, addToCart, that receives a position and a quantity.
 */
package com.seldeza.iReady2Sell.interfaces;

public interface Shopping {

	void addToCart(final int position, final int quantity);

}
