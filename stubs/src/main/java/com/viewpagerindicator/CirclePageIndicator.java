/*
 * Stands in for com.viewpagerindicator.CirclePageIndicator of Jake Wharton's ViewPagerIndicator
 * (an apklib, not to be had as a jar): one circle a page of the ViewPager it is given, in a row,
 * centred; the current page's circle is filled and follows the pager as it scrolls.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only a horizontal row is drawn and touches are ignored; the library can also lay the circles out
 * vertically and lets a drag across them move the pager.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private PagerAdapter observedAdapter;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	private final DataSetObserver pagesObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		// Styled attributes from the layout XML (colors, radius, stroke) are not read here, so
		// only the setters change them; the library reads them from attrs.
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		paintPageFill.setStyle(Paint.Style.FILL);
		paintPageFill.setColor(0x00000000);
		paintStroke.setStyle(Paint.Style.STROKE);
		// The stroke keeps this fixed grey because there is no setter for it, unlike the library's
		// setStrokeColor.
		paintStroke.setColor(0xFFDDDDDD);
		paintStroke.setStrokeWidth(1 * density);
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(0xFFFFFFFF);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setPageColor(int pageColor) {
		paintPageFill.setColor(pageColor);
		invalidate();
	}

	public void setFillColor(int fillColor) {
		paintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		paintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	/** Follows view's pages from now on (the pager must have its adapter already). */
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(pagesObserver);
		}
		viewPager = view;
		observedAdapter = view.getAdapter();
		observedAdapter.registerDataSetObserver(pagesObserver);
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		pageOffset = 0;
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		if (currentPage >= count) {
			currentPage = count - 1;
		}
		float threeRadius = radius * 3;
		float rowWidth = (count - 1) * threeRadius + 2 * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + radius;
		float cy = getPaddingTop() + radius;
		float pageFillRadius = paintStroke.getStrokeWidth() > 0 ? radius - paintStroke.getStrokeWidth() / 2f : radius;
		for (int i = 0; i < count; i++) {
			float cx = left + i * threeRadius;
			if (paintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageFillRadius, paintPageFill);
			}
			if (pageFillRadius != radius) {
				canvas.drawCircle(cx, cy, radius, paintStroke);
			}
		}
		float fillX = left + (currentPage + pageOffset) * threeRadius;
		canvas.drawCircle(fillX, cy, radius, paintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (pageOffset == 0) {
			currentPage = position;
			invalidate();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
			currentPage = viewPager.getCurrentItem();
			pageOffset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** A listener of the pager's page changes (the indicator takes the pager's only slot). */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}
}
