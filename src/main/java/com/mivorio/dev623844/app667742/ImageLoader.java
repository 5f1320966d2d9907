package com.mivorio.dev623844.app667742;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Loads asset images through Glide, off the main thread, and keeps the last ones loaded. The
 * decoded size is capped at TextureSize once that is known.
 */
public final class ImageLoader {
	private static final int CACHE_ENTRIES = 32;
	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache = new LruCache<>(CACHE_ENTRIES);

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable when it is already held. Otherwise returns null and hands the drawable
	 * to the target once it is loaded.
	 */
	public BitmapDrawable load(final String assetPath, final ImageTarget target) {
		BitmapDrawable held = cache.get(assetPath);
		if (held != null) {
			return held;
		}
		int width = TextureSize.maxWidth > 0 ? TextureSize.maxWidth : Target.SIZE_ORIGINAL;
		int height = TextureSize.maxHeight > 0 ? TextureSize.maxHeight : Target.SIZE_ORIGINAL;
		Glide.with(context)
				.load(Uri.parse("file:///android_asset/" + assetPath))
				.asBitmap()
				.atMost()
				.into(new SimpleTarget<Bitmap>(width, height) {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
						BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
						cache.put(assetPath, drawable);
						target.setDrawable(drawable);
					}
				});
		return null;
	}
}
