/*
 * Pointer input and visibility for an element that hit-tests with contains, has a name, and takes
 * its hidden state as text.
 */
package com.ui.scene.input;

/**
 * Receives the scene's pointer input.
 */
public interface InputListener {
	void onDown(float x, float y);

	void onUp(float x, float y);

	void onHover(float x, float y);

	void onAction(String action);

	boolean contains(float x, float y);

	boolean isHidden();

	void setHidden(String hidden);

	void applyHidden(String hidden);

	String getName();
}
