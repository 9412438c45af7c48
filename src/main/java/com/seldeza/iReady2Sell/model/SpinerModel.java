/*
 * Wraps one String as a spinner item; toString returns it, so adapters relying on toString show
 * the text.
 */
package com.seldeza.iReady2Sell.model;

public class SpinerModel {
	private String item;

	public SpinerModel(String item) {
		setSpinnerItem(item);
	}

	public void setSpinnerItem(String item) {
		this.item = item;
	}

	public String getSpinnerItem() {
		return this.item;
	}

	@Override
	public String toString() {
		return getSpinnerItem();
	}
}
