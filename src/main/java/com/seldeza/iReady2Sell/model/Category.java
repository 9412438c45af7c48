/*
 * Holds one category's descriptive fields and image URLs as a Serializable model, and can fetch
 * its image into an ImageView through AsyncImageLoader. loadThumbIcon keeps the last drawable in a
 * transient field and checks the isLoadingThumbIcon flag before starting a load. That method only
 * ever clears the flag; otherwise it changes only through setLoadingThumbIcon. All other members
 * are plain accessors over the fields.
 */
package com.seldeza.iReady2Sell.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.star.services.AsyncImageLoader;

import java.io.Serializable;

public class Category implements Serializable {

	private static final long serialVersionUID = 4127727445190662258L;
	/**
	 * Every String starts as an empty string rather than null, so getters return a non-null value
	 * until a setter stores null.
	 */
	private String id = "", name = "", shortDescription = "",
			businessAppId = "", imageId = "", productCount = "";
	private boolean featuredProducts = false;
	private String productsUrl = "", thumbUrl = "", imgUrl = "";
	/**
	 * transient keeps the Drawable out of serialization, so a deserialized Category holds null
	 * here until loadThumbIcon runs again.
	 */
	transient Drawable imageDrawable;
	private boolean isLoadingThumbIcon = false;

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

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProductsUrl() {
		return productsUrl;
	}

	public void setProductsUrl(String productUrl) {
		this.productsUrl = productUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	/**
	 * Loads from imgUrl, not thumbUrl, and only when the flag is false and the URL is non-null;
	 * otherwise it returns whatever drawable the last call kept, which is null after
	 * deserialization. A new AsyncImageLoader is created on every call, and its callback sets a
	 * drawable that arrives later on the view and clears the flag.
	 */
	public Drawable loadThumbIcon(final ImageView image) {
		if (isLoadingThumbIcon == false && getImgUrl() != null) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			imageDrawable = asyncImageLoader.loadDrawable(image.getContext(),
					getImgUrl(), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								image.setImageDrawable(imageDrawable);
								image.refreshDrawableState();
								isLoadingThumbIcon = false;
							}
						}
					});
			// A drawable returned at once is handed back but not set on the view here, so the
			// caller has to apply it; a null result leaves that to the callback.
			if (imageDrawable != null) {
				isLoadingThumbIcon = false;
				return imageDrawable;
			}
		}
		return imageDrawable;
	}

	/**
	 * @return the shortDescription
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * @param shortDescription
	 *          the shortDescription to set
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * @return the businessAppId
	 */
	public String getBusinessAppId() {
		return businessAppId;
	}

	/**
	 * @param businessAppId
	 *          the businessAppId to set
	 */
	public void setBusinessAppId(String businessAppId) {
		this.businessAppId = businessAppId;
	}

	/**
	 * @return the imageId
	 */
	public String getImageId() {
		return imageId;
	}

	/**
	 * @param imageId
	 *          the imageId to set
	 */
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * @return the productCount
	 */
	public String getProductCount() {
		return productCount;
	}

	/**
	 * @param productCount
	 *          the productCount to set
	 */
	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	/**
	 * @return the featuredProducts
	 */
	public boolean isFeaturedProducts() {
		return featuredProducts;
	}

	/**
	 * @param featuredProducts
	 *          the featuredProducts to set
	 */
	public void setFeaturedProducts(boolean featuredProducts) {
		this.featuredProducts = featuredProducts;
	}

	/**
	 * @return the isLoadingThumbIcon
	 */
	public boolean isLoadingThumbIcon() {
		return isLoadingThumbIcon;
	}

	/**
	 * @param isLoadingThumbIcon
	 *          the isLoadingThumbIcon to set
	 */
	public void setLoadingThumbIcon(boolean isLoadingThumbIcon) {
		this.isLoadingThumbIcon = isLoadingThumbIcon;
	}
}
