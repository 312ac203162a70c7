/*
 * Draws a row of dots centred in the view, fills the current one in a highlight colour and the
 * rest in a normal colour, gives each dot a thin outline, and maps a released tap to a dot index
 * for the listener. roundCount and currentIndex hold the state. setRoundCount changes the size, so
 * it requests a new layout, while setCurrentIndex only redraws. Radius, gap and outline width
 * scale with screen density.
 */
package com.brivovo.business.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆点页码指示器：一排圆点，当前页的圆点高亮，点击圆点可通知监听者
 */
public class PagerIndicator extends View {

	/** 圆点点击监听 */
	public interface OnRoundClickListener {
		void onRoundClick(int index);
	}

	private static final int COLOR_NORMAL = 0x99FFFFFF;
	private static final int COLOR_CURRENT = 0xFFFF6600;
	private static final int COLOR_BORDER = 0x33000000;

	private Paint normalPaint;
	private Paint currentPaint;
	private Paint borderPaint;
	/** 圆点半径、间距（像素） */
	private float radius;
	private float spacing;

	private int roundCount;
	private int currentIndex;
	private OnRoundClickListener roundClickListener;

	public PagerIndicator(Context context) {
		super(context);
		init();
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Sets up the paints and sizes and clears the dots (no dot until setRoundCount).
	 */
	public void init() {
		float density = getResources().getDisplayMetrics().density;
		// The sizes are in pixels; at density 2 the radius is 8 and the gap 16.
		radius = 4 * density;
		spacing = 8 * density;
		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setColor(COLOR_NORMAL);
		currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		currentPaint.setStyle(Paint.Style.FILL);
		currentPaint.setColor(COLOR_CURRENT);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(COLOR_BORDER);
		// init is public and clears the dots, so calling it again empties the indicator until
		// setRoundCount is called.
		roundCount = 0;
		currentIndex = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Number of dots; the current dot goes back to the first when out of range.
	 */
	public void setRoundCount(int count) {
		roundCount = Math.max(0, count);
		// A shrinking count moves the highlight back to the first dot; with a count of 0 the index
		// is 0 but nothing is drawn.
		if (currentIndex >= roundCount) {
			currentIndex = 0;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Highlights the dot at index (ignored when out of range).
	 */
	public void setCurrentIndex(int index) {
		// With no dots every index is out of range, so each call is ignored.
		if (index < 0 || index >= roundCount) {
			return;
		}
		currentIndex = index;
		invalidate();
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setOnRoundClickListener(OnRoundClickListener listener) {
		roundClickListener = listener;
		// The view is clickable only while a listener is set.
		setClickable(listener != null);
	}

	private float contentWidth() {
		if (roundCount == 0) {
			return 0;
		}
		// Example: 3 dots at density 2 give 3*16 + 2*16 = 80 px.
		return roundCount * 2 * radius + (roundCount - 1) * spacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wantedWidth = (int) Math.ceil(contentWidth()) + getPaddingLeft() + getPaddingRight();
		// The stroke is centred on the circle's edge, so half its width sticks out on each side
		// and the full stroke width is added to the height.
		int wantedHeight = (int) Math.ceil(2 * radius + borderPaint.getStrokeWidth())
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	/** 第一个圆点圆心的 x 坐标 */
	private float firstCenterX() {
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the dots in the inner width; for example, width 100, no padding and content 80
		// put the first centre at 10 + 8 = 18.
		return getPaddingLeft() + (innerWidth - contentWidth()) / 2 + radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (roundCount == 0) {
			return;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float cx = firstCenterX();
		for (int i = 0; i < roundCount; i++) {
			canvas.drawCircle(cx, cy, radius, i == currentIndex ? currentPaint : normalPaint);
			// The outline is drawn after the fill so it stays on top.
			canvas.drawCircle(cx, cy, radius, borderPaint);
			cx += 2 * radius + spacing;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (roundClickListener == null || roundCount == 0) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Each dot owns its circle plus half the gap on both sides.
			float offset = event.getX() - (firstCenterX() - radius - spacing / 2);
			// Slots are 2*radius + spacing wide; with radius 8, gap 16 and the first centre at 18,
			// slots start at x = 2, so x = 40 gives offset 38 and index 1.
			int index = (int) Math.floor(offset / (2 * radius + spacing));
			if (index >= 0 && index < roundCount) {
				roundClickListener.onRoundClick(index);
			}
		}
		// Every event is consumed while a listener is set, so the view receives the ACTION_UP
		// after ACTION_DOWN; taps outside all slots call nothing.
		return true;
	}
}
