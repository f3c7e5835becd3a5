/*
 * Loads button images by URL. It first checks a static cache shared by all instances; on a miss it
 * downloads on a new thread and hands the result back through a Handler to the caller's
 * ImageCallback. Cache entries are soft references, so the system may drop them under memory
 * pressure, and the next request then downloads again.
 */
package com.sollefen.ylf.activity.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已加载的图片按地址缓存
 */
public class AsyncImageLoader {
	/**
	 * Shared across instances and threads, hence the synchronized blocks around each access.
	 */
	private static Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, Button imageView, String imageUrl);
	}

	/**
	 * Returns the cached drawable at once, or null after starting a download whose result reaches
	 * the callback on the calling thread.
	 */
	public Drawable loadDrawable(final String imageUrl, final Button imageView, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Created before the thread starts, so it binds to the caller's Looper, which must already
		// exist.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Drawable) message.obj, imageView, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				// Sent even when the load failed, in which case the callback receives null.
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			Drawable d = Drawable.createFromStream(is, "src");
			is.close();
			return d;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
