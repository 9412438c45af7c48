/*
 * Stand-in for the com.star library's AsyncImageLoader (the library is not available).
 * Downloads an image over java.net.URL on a small worker pool and keeps the results in a shared
 * memory cache. No disk cache, no resizing.
 */
package com.star.services;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

/**
 * A cached image is returned at once and the callback is not called. Otherwise null is returned
 * and the callback gets the drawable (null on failure) on the main thread.
 */
public class AsyncImageLoader {

	/**
	 * Static because callers make a new loader for every image.
	 */
	private static final LruCache<String, Drawable> cache = new LruCache<String, Drawable>(64);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawable(Context ctx, final String url, final ImageCallback callback) {
		Drawable cached = cache.get(url);
		if (cached != null)
			return cached;
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = download(url);
				if (drawable != null)
					cache.put(url, drawable);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable, url);
					}
				});
			}
		});
		return null;
	}

	private static Drawable download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, url);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
