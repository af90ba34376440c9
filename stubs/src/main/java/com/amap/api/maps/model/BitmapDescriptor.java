/*
 * Stands in for com.amap.api.maps.model.BitmapDescriptor of the AMap (Gaode) Android map SDK: a
 * marker's icon, a bitmap with its size.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int width;
	private final int height;

	BitmapDescriptor(Bitmap bitmap, int width, int height) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
