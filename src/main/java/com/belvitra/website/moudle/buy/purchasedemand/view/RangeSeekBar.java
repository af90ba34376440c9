/*
 * Draws a horizontal bar with two round thumbs and lets the user drag either one. Values are
 * stored as doubles and mapped linearly onto the pixels from startX to startX + usableWidth.
 * valueToX and xToValue are inverses, so drawing and touch agree on where each value lies.
 * ACTION_DOWN picks a thumb, trackTouch moves it on each ACTION_MOVE, and ACTION_UP or CANCEL
 * releases it. pressedThumb is the state these steps share with onDraw, which shades the pressed
 * thumb.
 */
package com.belvitra.website.moudle.buy.purchasedemand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Two-thumb range bar over absoluteMin..absoluteMax. Both values are kept inside that range and
 * the left thumb never passes the right one. While a thumb is dragged, each move calls
 * onRangeSeekBarValuesChanged and then notifyWhileDraggingChanged, where the caller may snap the
 * thumbs with setSelectedMinValue/setSelectedMaxValue; lifting the finger calls
 * onRangeSeekBarValuesChanged once more. Values set from code do not call the listener.
 */
public class RangeSeekBar<T extends Number> extends View {

	private static final int THUMB_MIN = 1;
	private static final int THUMB_MAX = 2;

	/**
	 * Kept only for its runtime type, which chooses the rounding in round and the boxed type in
	 * toT.
	 */
	private final T absoluteMin;
	/**
	 * Bounds as doubles, sorted in the constructor so absMin <= absMax even when the arguments
	 * come in reverse.
	 */
	private final double absMin;
	private final double absMax;
	/** Current thumb values, rounded to whole numbers for integer types. */
	private double selectedMin;
	private double selectedMax;

	private OnRangeSeekBarChangeListener<T> listener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final float thumbRadius;
	private final float lineHeight;

	/** The thumb being dragged, 0 for none. */
	private int pressedThumb = 0;
	/**
	 * Direction of the drag (1 right, -1 left, 0 not yet known), taken from the finger's travel
	 * since anchorX once it passes the touch slop. A move is reported only when the finger is
	 * past the thumb in that direction, so a listener that snaps the thumb to the next tick ahead
	 * of the finger does not make it jump back and forth between two ticks.
	 */
	private int dragDirection;
	private float anchorX;
	/**
	 * Distance in pixels the finger must travel from anchorX before dragDirection is set or
	 * changed.
	 */
	private final int touchSlop;

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
		super(context);
		this.absoluteMin = absoluteMin;
		double a = absoluteMin.doubleValue();
		double b = absoluteMax.doubleValue();
		this.absMin = Math.min(a, b);
		this.absMax = Math.max(a, b);
		this.selectedMin = absMin;
		this.selectedMax = absMax;
		density = context.getResources().getDisplayMetrics().density;
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFocusable(true);
		setClickable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Sets the left thumb. A value outside the range takes the nearest end; a value above the
	 * right thumb moves the right thumb along with it.
	 */
	public void setSelectedMinValue(T value) {
		selectedMin = clamp(value.doubleValue());
		if (selectedMin > selectedMax) {
			selectedMax = selectedMin;
		}
		invalidate();
	}

	/**
	 * Sets the right thumb. A value outside the range takes the nearest end; a value below the
	 * left thumb moves the left thumb along with it.
	 */
	public void setSelectedMaxValue(T value) {
		selectedMax = clamp(value.doubleValue());
		if (selectedMax < selectedMin) {
			selectedMin = selectedMax;
		}
		invalidate();
	}

	private double clamp(double value) {
		// Clamps before rounding. With an Integer range of 0..100, 150 becomes 100 and 3.6 becomes
		// 4.
		return round(Math.max(absMin, Math.min(absMax, value)));
	}

	/** Integer types round to the nearest whole number. */
	private double round(double value) {
		if (absoluteMin instanceof Double || absoluteMin instanceof Float) {
			return value;
		}
		return Math.round(value);
	}

	@SuppressWarnings("unchecked")
	private T toT(double value) {
		if (absoluteMin instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMin instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMin instanceof Short) {
			return (T) Short.valueOf((short) Math.round(value));
		} else if (absoluteMin instanceof Byte) {
			return (T) Byte.valueOf((byte) Math.round(value));
		} else if (absoluteMin instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (200 * density);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		// Default height is the thumb's diameter plus 8 dp plus padding. For example, density 2
		// with no padding gives 48 + 16 = 64 px.
		int height = (int) (2 * thumbRadius + 8 * density) + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	/** x of the bar's left end (the minimum). */
	private float startX() {
		// Leaves room for a whole thumb plus 2 dp, so a thumb at the minimum is not clipped.
		return getPaddingLeft() + thumbRadius + 2 * density;
	}

	/** Length of the bar in pixels. */
	private float usableWidth() {
		// At least 1 px, so xToValue never divides by zero before the view has a width. For
		// example, density 2, width 428 and no padding give startX 28 and a length of 428 - 24 - 4
		// - 28 = 372.
		return Math.max(1f, getWidth() - getPaddingRight() - thumbRadius - 2 * density - startX());
	}

	private float valueToX(double value) {
		double range = absMax - absMin;
		// A zero range puts both thumbs at the left end instead of dividing by zero. For example,
		// with 0..100 on the 372 px bar, 50 maps to 28 + 0.5 × 372 = 214.
		double ratio = range == 0 ? 0 : (value - absMin) / range;
		return (float) (startX() + ratio * usableWidth());
	}

	private double xToValue(float x) {
		double ratio = (x - startX()) / usableWidth();
		// A finger outside the bar is held to its ends, so dragging past either end gives absMin
		// or absMax.
		ratio = Math.max(0, Math.min(1, ratio));
		return round(absMin + ratio * (absMax - absMin));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float left = startX();
		float right = left + usableWidth();
		float minX = valueToX(selectedMin);
		float maxX = valueToX(selectedMax);

		// whole bar
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFDDDDDD);
		canvas.drawRect(left, cy - lineHeight / 2, right, cy + lineHeight / 2, paint);
		// selected range
		paint.setColor(0xFFFF7F00);
		canvas.drawRect(minX, cy - lineHeight / 2, maxX, cy + lineHeight / 2, paint);

		drawThumb(canvas, minX, cy, pressedThumb == THUMB_MIN);
		drawThumb(canvas, maxX, cy, pressedThumb == THUMB_MAX);
	}

	private void drawThumb(Canvas canvas, float x, float cy, boolean pressed) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pressed ? 0xFFFFE0C0 : Color.WHITE);
		canvas.drawCircle(x, cy, thumbRadius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(0xFFFF7F00);
		// The outline circle is 1 dp smaller than the fill. With a 2 dp stroke centred on it, its
		// outer edge meets the fill's edge.
		canvas.drawCircle(x, cy, thumbRadius - density, paint);
		// Restores FILL because the paint is shared with onDraw.
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			float dMin = Math.abs(x - valueToX(selectedMin));
			float dMax = Math.abs(x - valueToX(selectedMax));
			// Takes the thumb nearer the finger; when both sit together, a touch on the left side
			// takes the left thumb and any other the right one.
			if (dMin < dMax || (dMin == dMax && x < valueToX(selectedMin))) {
				pressedThumb = THUMB_MIN;
			} else {
				pressedThumb = THUMB_MAX;
			}
			anchorX = x;
			dragDirection = 0;
			setPressed(true);
			// Stops a scrolling parent from taking over the drag. It is released again on up or
			// cancel.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		}
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb != 0) {
				trackTouch(event.getX());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The final values are reported even when the drag did not change them, but only if a
			// thumb was held.
			if (pressedThumb != 0) {
				pressedThumb = 0;
				setPressed(false);
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				invalidate();
				if (listener != null) {
					listener.onRangeSeekBarValuesChanged(this, toT(selectedMin), toT(selectedMax));
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Moves the dragged thumb to the finger and reports it when the finger is past the thumb in
	 * the direction of the drag.
	 */
	private void trackTouch(float x) {
		// The anchor moves each time the slop is crossed. The direction therefore follows the
		// latest slop-sized step of the finger and flips when the finger turns back.
		if (Math.abs(x - anchorX) >= touchSlop) {
			dragDirection = x > anchorX ? 1 : -1;
			anchorX = x;
		}
		double value = xToValue(x);
		double thumb;
		if (pressedThumb == THUMB_MIN) {
			// Each thumb is kept on its own side of the other, so the left one stops at the right
			// one and the right one at the left.
			value = Math.min(value, selectedMax);
			thumb = selectedMin;
		} else {
			value = Math.max(value, selectedMin);
			thumb = selectedMax;
		}
		// Nothing moves or is reported until the direction is known, or while the finger is behind
		// the thumb. For example, with an Integer range, the left thumb at 40 and a drag to the
		// right, a finger at 43 sets 43. If a listener then snaps it to 50, a finger at 45 is
		// behind 50, so the thumb stays at 50.
		if (!((dragDirection > 0 && value > thumb) || (dragDirection < 0 && value < thumb))) {
			return;
		}
		if (pressedThumb == THUMB_MIN) {
			selectedMin = value;
		} else {
			selectedMax = value;
		}
		if (listener != null) {
			// The listener may call setSelectedMinValue or setSelectedMaxValue here. The
			// invalidate below then draws the snapped values.
			listener.onRangeSeekBarValuesChanged(this, toT(selectedMin), toT(selectedMax));
			listener.notifyWhileDraggingChanged(toT(selectedMin), toT(selectedMax));
		}
		invalidate();
	}

	/**
	 * Listener of the thumbs.
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		/** Called on each reported move and when the finger is lifted. */
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

		/** Called on each reported move after onRangeSeekBarValuesChanged; may snap the thumbs. */
		void notifyWhileDraggingChanged(T minValue, T maxValue);
	}
}
