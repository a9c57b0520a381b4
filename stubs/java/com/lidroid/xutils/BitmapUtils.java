/*
 * Stand-in for xUtils 2's BitmapUtils, which no registry here serves: only display(), which
 * fetches and decodes the image on a background thread and shows it in the ImageView.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.net.URL;

public class BitmapUtils {
	public BitmapUtils(Context context) {
	}

	/**
	 * There is no memory or disk cache here, unlike xUtils' BitmapUtils, so every call downloads
	 * and decodes the image again.
	 */
	public void display(final ImageView view, final String uri) {
		// A recycled row takes a new address; an image that arrives for the old one is dropped.
		view.setTag(uri);
		view.setImageBitmap(null);
		new Thread() {
			public void run() {
				try {
					byte[] data = HttpUtils.readAll(new URL(uri).openStream());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					view.post(new Runnable() {
						public void run() {
							if (uri.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
