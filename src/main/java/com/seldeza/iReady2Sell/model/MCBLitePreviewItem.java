/*
 * A label and value pair for one preview row. MCBLitePreviewAdapter shows type as the label and
 * title as the value, and shows "....." when the title is null or empty.
 */
package com.seldeza.iReady2Sell.model;

/**
 * One row of the MCB Lite preview: type is the label (e.g. "City: "), title the value, which may
 * be null.
 */
public class MCBLitePreviewItem {

	private String type, title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
