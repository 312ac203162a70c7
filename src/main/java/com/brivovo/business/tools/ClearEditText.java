/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties the text when a tap is released over that icon. init picks and sizes
 * the icon once, and the focus and text callbacks call updateClearIcon to show or hide it.
 */
package com.brivovo.business.tools;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空内容
 */
public class ClearEditText extends EditText {

	/** 右侧清除图标 */
	private Drawable clearDrawable;
	private boolean focused;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right drawable (the order is left, top, right, bottom); one set in the
		// layout is reused as the clear icon.
		Drawable right = getCompoundDrawables()[2];
		if (right == null) {
			right = getContext().getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		// The icon is a square sized to the text; for example, 20 px text gives 24 px.
		int size = (int) (getTextSize() * 1.2f);
		if (size <= 0) {
			size = right.getIntrinsicWidth();
		}
		right.setBounds(0, 0, size, size);
		clearDrawable = right;
		updateClearIcon();
	}

	/**
	 * Shows the clear icon only while the box has focus and text.
	 */
	private void updateClearIcon() {
		// Skips calls that arrive before init has stored the icon.
		if (clearDrawable == null) {
			return;
		}
		// focused starts false, so the icon stays hidden until the box first gains focus.
		boolean visible = focused && getText() != null && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		// The other three drawables are passed back unchanged, so only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		focused = gainFocus;
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The check runs only while the icon is shown, so taps on the hidden icon area get normal
		// EditText handling.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the start of the right drawable to the inner padding; for
			// example, width 300, total right padding 40 and padding 8 give x from 260 to 292.
			int iconLeft = getWidth() - getTotalPaddingRight();
			int iconRight = getWidth() - getPaddingRight();
			if (event.getX() >= iconLeft && event.getX() <= iconRight) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
