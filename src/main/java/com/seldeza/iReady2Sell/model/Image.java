/*
 * Holds an image's id, URL and extra text as a Serializable model, and loads the URL into an
 * ImageView through AsyncImageLoader, notifying an optional CallBack once a drawable is shown.
 */
package com.seldeza.iReady2Sell.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.star.interfaces.CallBack;
import com.star.services.AsyncImageLoader;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = -7594022540882331717L;
	private String id = "", extraInfo = "";
	private String url = "";
	private boolean isImageLoading = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Treats both outcomes of loadDrawable alike: a drawable returned at once is applied and
	 * reported right away, and one arriving later is handled in the callback. Either way
	 * CallBack.notify receives the drawable and an empty string, and null results are ignored.
	 * isImageLoading is only ever assigned false in this class, so the guard passes on every call.
	 */
	public void loadImage(final ImageView image, final CallBack callBack) {
		if (isImageLoading == false) {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			Drawable imageDrawable = asyncImageLoader.loadDrawable(
					image.getContext(), getUrl(), new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								image.setImageDrawable(imageDrawable);
								image.refreshDrawableState();
								if (callBack != null)
									callBack.notify(imageDrawable, "");
								isImageLoading = false;
							}
						}
					});
			if (imageDrawable != null) {
				image.setImageDrawable(imageDrawable);
				image.refreshDrawableState();
				if (callBack != null)
					callBack.notify(imageDrawable, "");
				isImageLoading = false;
			}
		}
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
