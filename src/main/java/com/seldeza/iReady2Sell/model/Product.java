/*
 * Holds a product's text fields, flags and image URLs, and loads its two images into an ImageView
 * through AsyncImageLoader. Each load method uses what loadDrawable returns at once and also
 * handles the later ImageCallback, so the view can be set on either path. loadProductIcon also
 * keeps the drawable in the transient iconDrawable field. Every String field starts as an empty
 * string, so getters return "" rather than null unless a setter was given null.
 */
package com.seldeza.iReady2Sell.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.star.interfaces.CallBack;
import com.star.services.AsyncImageLoader;

import java.io.Serializable;

/**
 * Serializable product record, filled from the product JSON and from tbl_products. String fields
 * start as empty strings, not null. The price is one value under two names: setPrice/getPrice and
 * setProductPrice/getProductPrice read and write the same field.
 */
public class Product implements Serializable {

	/**
	 * Explicit serialVersionUID: copies serialized with this class read back only while the value
	 * stays the same. Changing it makes earlier serialized copies fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3870917435386742511L;
	private String id = "", name = "", description = "", code = "",
			shortDescription = "", businessAppId = "", imageId = "";
	/**
	 * Price, discount and quantity are all text, so any arithmetic must parse them; the default ""
	 * would make Integer.parseInt throw NumberFormatException.
	 */
	private String productPrice = "", productDiscount = "", productQty = "";
	private String catId = "", locationId = "", branchId = "", locationName = "",
			latitude = "", longitude = "", branchName = "", branchCode = "",
			currency = "";
	private String iconUrl = "", imgUrl = "", updatedOn = "", createdOn = "",
			status = "";
	/**
	 * All four flags default to false, so a product built without setting them is not a favorite,
	 * not featured, not deleted and not on the home page.
	 */
	private boolean favorit = false, featured = false, deleted = false,
			home = false;
	/**
	 * Drawables are not serializable, so the cached icon is left out when the product is passed in
	 * an Intent.
	 */
	private transient Drawable iconDrawable;

	/**
	 * Loads the thumbnail (iconUrl) into the view. A drawable the loader already has is set at
	 * once; otherwise the view is set when the callback brings it. Returns the last drawable
	 * obtained, which may be null.
	 */
	public Drawable loadProductIcon(final ImageView image) {
		// A new loader is made on every call; this object keeps no loader between calls.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// The returned value is assigned after the call ends, so it replaces anything the callback
		// stored in iconDrawable during the call itself.
		iconDrawable = asyncImageLoader.loadDrawable(image.getContext(),
				getIconUrl(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// A null drawable from the callback is ignored, so a failed load leaves
						// both the view and iconDrawable as they were.
						if (imageDrawable != null) {
							iconDrawable = imageDrawable;
							image.setImageDrawable(imageDrawable);
							image.refreshDrawableState();
						}
					}
				});
		// Handles a drawable that is available at once. When loadDrawable returns null, the view
		// keeps its old image until the callback delivers one.
		if (iconDrawable != null) {
			image.setImageDrawable(iconDrawable);
			image.refreshDrawableState();
		}
		// A drawable that arrives later through the callback is not returned here; it only updates
		// the field and the view.
		return iconDrawable;
	}

	/**
	 * Loads the full image (imgUrl) into the view like Image.loadImage: whichever path gets a
	 * non-null drawable sets the view and notifies callBack with an empty message.
	 */
	public void loadProductImage(final ImageView image, final CallBack callBack) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		// Unlike the icon, this drawable lives only in a local variable and is never stored on the
		// product.
		Drawable imageDrawable = asyncImageLoader.loadDrawable(
				image.getContext(), getImgUrl(), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							image.setImageDrawable(imageDrawable);
							image.refreshDrawableState();
							// callBack may be null; the view is still set, and only the
							// notification is skipped.
							if (callBack != null)
								callBack.notify(imageDrawable, "");
						}
					}
				});
		// If the immediate result and the callback both bring a drawable, callBack is notified
		// twice for one call.
		if (imageDrawable != null) {
			image.setImageDrawable(imageDrawable);
			image.refreshDrawableState();
			if (callBack != null)
				callBack.notify(imageDrawable, "");
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getBusinessAppId() {
		return businessAppId;
	}

	public void setBusinessAppId(String businessAppId) {
		this.businessAppId = businessAppId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * Same field as getProductPrice.
	 */
	public String getPrice() {
		return productPrice;
	}

	public void setPrice(String price) {
		// Writes productPrice, so it replaces a value set through setProductPrice, and
		// setProductPrice replaces this one.
		this.productPrice = price;
	}

	/**
	 * Cart totals parse this with Integer.parseInt, so it is expected to be integer text.
	 */
	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(String productDiscount) {
		this.productDiscount = productDiscount;
	}

	public String getProductQty() {
		return productQty;
	}

	public void setProductQty(String productQty) {
		this.productQty = productQty;
	}

	public boolean isFavorit() {
		return favorit;
	}

	public void setFavorit(boolean favorit) {
		this.favorit = favorit;
	}

	public boolean isFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * iconUrl feeds loadProductIcon and imgUrl feeds loadProductImage, so each must be set before
	 * its load method is called.
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * True for entries of the server's "deleted" list; DatabaseHandler.addProduct then only
	 * removes the row.
	 */
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * True for products of the home page (category "0").
	 */
	public boolean isHome() {
		return home;
	}

	public void setHome(boolean home) {
		this.home = home;
	}
}
