/*
 * Stands in for uk.co.senab.photoview.PhotoView of Chris Banes' PhotoView (served as an AAR
 * only): an ImageView that shows the picture whole, centred.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// No pinch or double-tap zoom here, unlike PhotoView.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
