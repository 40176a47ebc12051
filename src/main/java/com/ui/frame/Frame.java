/*
 * Holds one widget image: parse reads the src attribute, prefixed with the scene's soundPath, and
 * skips the element's content up to its end tag. The frame starts hidden until reset or
 * show(false) makes it showing.
 */
package com.ui.frame;

import com.ui.scene.Scene;
import com.ui.style.Style;

import org.xmlpull.v1.XmlPullParser;

/**
 * One look of a widget (its Normal or Pressed element): an image shown or hidden.
 */
public class Frame {
	private Scene scene;
	private Style style;
	private String src;
	private boolean hidden = true;

	public Frame(Scene scene) {
		this.scene = scene;
	}

	public void init(Style style) {
		this.style = style;
	}

	/**
	 * Reads the image up to the end tag; false when the document ends first.
	 */
	public boolean parse(XmlPullParser parser, String end) {
		try {
			String s = parser.getAttributeValue(null, "src");
			// soundPath "ui/" and src "btn.png" give "ui/btn.png"; with no src attribute src stays
			// null.
			src = (s == null) ? null : scene.soundPath + s;
			while (true) {
				int type = parser.next();
				if (type == XmlPullParser.END_DOCUMENT)
					return false;
				// Any end tag with the given name ends the read, nested or not.
				if (type == XmlPullParser.END_TAG && parser.getName().equals(end))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Shows the frame from its start. */
	public void reset() {
		hidden = false;
	}

	/** Hides (true) or shows (false) the frame. */
	public void show(boolean hide) {
		hidden = hide;
	}

	public boolean isShowing() {
		return !hidden;
	}

	public String getSrc() {
		return src;
	}
}
