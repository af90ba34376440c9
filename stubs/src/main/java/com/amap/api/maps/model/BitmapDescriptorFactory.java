/*
 * Stands in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap (Gaode) Android map
 * SDK: makes marker icons, here from a view drawn into a bitmap at its natural size. Callable
 * from any thread (the view given is not attached to a window).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromView(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
		} catch (RuntimeException e) {
			// Drawing failed: the icon keeps its size, and the map draws a plain box in its place.
			bitmap = null;
		}
		return new BitmapDescriptor(bitmap, w, h);
	}
}
