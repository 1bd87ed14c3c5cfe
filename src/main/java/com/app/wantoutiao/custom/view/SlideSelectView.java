/*
 * Custom-drawn selector with four labelled stops on a horizontal line. The view width is split
 * into equal slots; xOf gives each slot's centre, onDraw places dots and labels there, and
 * onTouchEvent maps a touch x back to a slot. Dragging only moves the highlight, and the listener
 * hears the choice on finger up. setPosition redraws without notifying.
 */
package com.app.wantoutiao.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 档位滑块: 一条线上几个档位, 点或滑到哪档选哪档 (正文字号)
 */
public class SlideSelectView extends View {
	public interface OnSelectListener {
		void onSelect(int position);
	}

	private static final String[] LABELS = {"小", "中", "大", "特大"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int position;
	private OnSelectListener listener;

	public SlideSelectView(Context context) {
		super(context);
	}

	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	//第 i 档的横坐标: 两端各留半格
	private float xOf(int i) {
		// A width of 400 gives a step of 100, so the stops sit at 50, 150, 250 and 350.
		float step = (float) getWidth() / LABELS.length;
		return step * i + step / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 56dp whatever the parent's height spec says; width follows the spec.
		int height = (int) (56 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float lineY = getHeight() * 2 / 3f;
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2 * density);
		canvas.drawLine(xOf(0), lineY, xOf(LABELS.length - 1), lineY, paint);
		paint.setTextSize(13 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LABELS.length; i++) {
			boolean selected = i == position;
			paint.setColor(selected ? 0xFFE84A3C : Color.GRAY);
			// The selected stop gets a larger dot in the highlight colour.
			canvas.drawCircle(xOf(i), lineY, (selected ? 8 : 4) * density, paint);
			canvas.drawText(LABELS[i], xOf(i), lineY - 14 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same slot split as xOf. With a step of 100, x=260 gives 2; x=420 gives 4 and is
		// clamped to 3; a small negative x truncates to 0.
		int i = (int) (event.getX() / ((float) getWidth() / LABELS.length));
		i = Math.max(0, Math.min(LABELS.length - 1, i));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setPosition(i);
			return true;
		case MotionEvent.ACTION_UP:
			setPosition(i);
			if (listener != null) {
				listener.onSelect(i);
			}
			return true;
		// Cancel and any other action fall through here, so no selection is reported for them.
		default:
			return super.onTouchEvent(event);
		}
	}
}
