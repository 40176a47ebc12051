/*
 * Holds alpha and an x and y offset, all fixed at construction with no setters; apply leaves the
 * bound computation to Widget.updateBounds.
 */
package com.ui.style;

import com.ui.action.Widget;

/**
 * A widget's look: its alpha and the offset added to its bounds.
 */
public class Style {
	private float alpha;
	private float offsetX;
	private float offsetY;

	public Style(float alpha, float offsetX, float offsetY) {
		this.alpha = alpha;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Recomputes the widget's bounds so they carry the offset.
	 */
	public void apply(Widget widget) {
		widget.updateBounds();
	}
}
