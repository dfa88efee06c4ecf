package com.BralaDex.Wallpapers2018;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/* The app's thumbnails of its asset photos, decoded off the main thread and kept. */
public class ImageCache {
	/**
	 * A single thread decodes, so thumbnails decode one at a time in request order.
	 */
	private static final Executor decoder = Executors.newSingleThreadExecutor();
	private static ImageCache instance;

	private final Context context;
	/**
	 * The map is written only on the main thread. As a HashMap is not synchronized, reads must
	 * come from the main thread too.
	 */
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageCache(Context context) {
		// This holds the application context, so the cache keeps no activity alive.
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		// A different application context gets a new, empty cache.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the kept thumbnail of the asset, or null after starting to decode it; the decoded
	 * thumbnail is then kept and handed to the callback on the main thread.
	 */
	public BitmapDrawable getDrawable(final String path, final ImageLoadCallback callback) {
		BitmapDrawable drawable = drawables.get(path);
		// Null tells the caller to show nothing yet and wait for the callback.
		if (drawable == null) {
			decoder.execute(new Runnable() {
				@Override
				public void run() {
					try {
						InputStream stream = context.getAssets().open(path);
						final BitmapDrawable loaded = new BitmapDrawable(context.getResources(),
								BitmapFactory.decodeStream(stream));
						stream.close();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// The thumbnail is kept before the callback runs, so a later
								// request for this path finds it.
								drawables.put(path, loaded);
								callback.onImageLoaded(loaded);
							}
						});
					} catch (IOException e) {
						// A failed open is only printed. The callback is never called, and the
						// next request tries again.
						e.printStackTrace();
					}
				}
			});
		}
		return drawable;
	}
}
