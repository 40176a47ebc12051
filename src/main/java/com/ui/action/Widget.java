/*
 * Models an on-screen control whose rectangle comes from x, y, w and h expressions and whose
 * visibility comes from a visibility expression. parse reads those attributes and registers the
 * widget as listener on each expression. It then loads Trigger, Normal and Pressed children up to
 * the closing tag, sets the frames' resting state and applies the style. Expression changes arrive
 * in onVariableChanged, which recomputes the bounds or the hidden flag. Input callbacks fire every
 * trigger whose type matches the event and switch between the two frames.
 */
package com.ui.action;

import android.graphics.RectF;

import com.ui.expression.Expression;
import com.ui.expression.Expression.ExpressionListener;
import com.ui.frame.Frame;
import com.ui.scene.Scene;
import com.ui.scene.input.GestureListener;
import com.ui.scene.input.InputListener;
import com.ui.style.Style;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Widget implements ExpressionListener, InputListener, GestureListener {

	protected Scene scene;
	protected String name;
	/**
	 * Hit-test rectangle used by contains: left and top are x and y, and right and bottom add
	 * width and height.
	 */
	protected RectF bounds;

	protected Expression x;
	protected Expression y;
	protected Expression width;
	protected Expression height;
	
	protected Expression visibilityExpr;
		
	protected ArrayList<Trigger> triggers;
	
	protected Style style;
	
	protected boolean hidden;
	
	protected Frame normalFrame;
	protected Frame pressedFrame;
	
	/**
	 * Constructor of the class.
	 */
	public Widget(Scene scene) {
		
		this.scene = scene;
		this.bounds = new RectF();
		this.triggers = new ArrayList<Trigger>();
	}
	
	/**
	 * Dispatches on the current start tag and ignores any other tag name. Frames are initialised
	 * with whatever style is set at that moment, so setStyle must come before parse to reach them.
	 * A child that fails to parse is dropped.
	 */
	private void parseChild(XmlPullParser parser) {
		
		if ("Trigger".equals(parser.getName())) {
			Trigger t = new Trigger(scene);
			if (t.parse(parser, "Trigger")) 
				triggers.add(t);
			return;
		}
		
		if (parser.getName().equals("Normal")) {
			normalFrame = new Frame(scene);
			normalFrame.init(style);
			if (normalFrame.parse(parser, "Normal") == false)
				normalFrame = null;
			return;
		}

		if (parser.getName().equals("Pressed")) {
			pressedFrame = new Frame(scene);
			pressedFrame.init(style);
			if (pressedFrame.parse(parser, "Pressed") == false)
				pressedFrame = null;
			return;
		}
	}
	
	@Override
	public void applyHidden(String h) {
		// Any string other than true, false or toggle leaves the flag unchanged.
		if (h.equals("true"))
			hidden = true;

		else if (h.equals("false"))
			hidden = false;

		else if (h.equals("toggle"))
			hidden = !hidden;
	}
	
	/**
	 * ExpressionListener Implementation
	 * 
	 * Called when a variable of one of the widget's expressions has changed.
	 */
	@Override
	public void onVariableChanged(String name, float val) {
		// Update the bounds of the widget
		String visibilityVar = valueOrDefault(visibilityExpr, "visibility");
		// A change to the visibility variable hides the widget when the value is not positive, so
		// 0 hides it and 0.5 shows it. A change to any other variable recomputes the bounds
		// instead.
		if (name != null && name.equals(visibilityVar))
			hidden = !(val > 0);
	
		else
			updateBounds();
	}

	
	@Override
	public void onDown(float x, float y) {
		// Check for down trigger
		for(Trigger t : triggers) {
			// Every trigger of type down fires, in list order, before the frames switch.
			String type = t.type;
			if (type != null && type.equals("down"))
				t.execute();
		}
			
		// Press button
		if (pressedFrame != null)
			pressedFrame.reset();

		if (normalFrame != null)
			normalFrame.show(true);
	}

	@Override
	public void onUp(float x, float y) {
		// Check for an up trigger
		for(Trigger t : triggers) {
			
			String type = t.type;
			if (type != null && type.equals("up"))
				t.execute();
		}
		
		// Release button
		if (pressedFrame != null)
			pressedFrame.show(true);

		if (normalFrame != null)
			normalFrame.reset();
	}

	@Override
	public void onClick() {
		// Check for a (click trigger)
		for(Trigger t : triggers) {
			
			// Fires click triggers, then leaves the frames in the same state as onUp.
			String type = t.type;
			if (type != null && type.equals("click"))
				t.execute();
		}
		
		// Release button
		if (pressedFrame != null)
			pressedFrame.show(true);

		if (normalFrame != null)
			normalFrame.reset();
	}
	
	@Override
	public void onDoubleClick() {
		// Check for a double click trigger
		for(Trigger t : triggers) {
			String type = t.type;
			if (type != null && type.equals("double"))
				t.execute();
		}
	}

	@Override
	public void onHover(float x, float y) {
		
	}

	@Override
	public void onDrag(float dx, float dy) {
		
	}

	@Override
	public void onAction(String action) {
		// Does nothing to handle action event
	}
	
	@Override
	public boolean isHidden() {
		// Reports hidden whenever the style alpha is anything but exactly 1, so an alpha of 0.5
		// also counts as hidden.
		if (hidden)
			return true;
		
		if (style != null)
			return (style.getAlpha() != 1);
		
		return false;
	}
	
	public void setStyle(Style style) {
		this.style = style;
	}
	
	/**
	 * Get the widget's name.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Set hidden
	 */
	@Override
	public void setHidden(String hidden) {
		applyHidden(hidden);
	}
	
	/**
	 * Get the option variable name, or the default if there is no expression.
	 */
	public String valueOrDefault(Expression expr, String def) {
		// Returns the expression's value field, or def when the expression is null.
		return (expr != null) ? expr.value : def;
	}

	/**
	 * Check if the specified point is contained by the widget.
	 */
	@Override
	public boolean contains(float x, float y) {
		return bounds.contains(x, y);
	}

	/**
	 * Update the rectangle bounds of the widget.
	 */
	public void updateBounds() {
		// Does nothing until parse has created all four expressions. For x 10, y 20, w 100 and h
		// 50 the rectangle runs from 10,20 to 110,70 and is then shifted by the style offset.
		if (x == null || y == null || width == null || height == null)
			return;
		
		bounds.set(x.getValue(), y.getValue(), x.getValue()+width.getValue(), y.getValue()+height.getValue());

		if (style != null)
			bounds.offset(style.getOffsetX(), style.getOffsetY());
	}
	

	/**
	 * Returns true only when the closing tag named end is reached. Reaching the end of the
	 * document, or any exception, returns false.
	 */
	public boolean parse (XmlPullParser parser, String end) {

		try {
			// Parse name
			this.name = parser.getAttributeValue(null, "name");

			// Parse attributes as expressions
			this.x = new Expression(scene, null, parser.getAttributeValue(null, "x"), 0, this,true);
			this.y = new Expression(scene, null, parser.getAttributeValue(null, "y"), 0, this,true);
			this.width = new Expression(scene, null, parser.getAttributeValue(null, "w"), 0, this,true);
			this.height = new Expression(scene, null, parser.getAttributeValue(null, "h"), 0, this,true);

			// Visibility variable/condition
			// values - 1 = > VISIBLE, 0 => HIDDEN
			this.visibilityExpr = new Expression(scene, "visibility", parser.getAttributeValue(null, "visibility"), 1, this,false);

			// Update bounds rectangle
			bounds.set(x.getValue(), y.getValue(), x.getValue()+width.getValue(), y.getValue()+height.getValue());
			
			// Parse children
			while(true) {
				int type = parser.next();
				switch(type) {
					case XmlPullParser.END_DOCUMENT:
						return false;

					case XmlPullParser.START_TAG:
						parseChild(parser);
						break;

					case XmlPullParser.END_TAG:
						// End tags with other names, such as those of nested children, are skipped
						// and the loop continues.
						if (parser.getName().equals(end)) {
							
							// Reset the frames
							if (normalFrame != null)
								normalFrame.reset();
							// Together with the reset above, this gives the same frame state that
							// onUp produces.
							if (pressedFrame != null)
								pressedFrame.show(true);
							
							// Apply style
							if (style != null)
								style.apply(this);
							
							return true;
						}
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}
}
