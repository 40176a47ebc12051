/*
 * Callbacks for recognised gestures; onDrag gets the movement as dx and dy.
 */
package com.ui.scene.input;

/**
 * Receives the gestures the scene makes out of its input.
 */
public interface GestureListener {
	void onClick();

	void onDoubleClick();

	void onDrag(float dx, float dy);
}
