/*
 * Base for scene actions built from XML: a Trigger creates the subclass for an element, calls its
 * parse, and later calls execute. parseChild gives subclasses the shared attributes and collects
 * the Triggers nested inside the action's element.
 */
package com.ui.action;

import com.ui.expression.Expression;
import com.ui.scene.Scene;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Something a Trigger runs on its Scene. Each subclass reads its own attributes in parse.
 */
public abstract class Action {

	protected Scene scene;
	protected String group;
	protected String target;
	protected TextSource textSource;
	/**
	 * Triggers nested in this action's element, in document order; a Trigger whose parse fails is
	 * left out.
	 */
	protected ArrayList<Trigger> triggers = new ArrayList<Trigger>();
	protected Expression condition;
	protected Expression delayCondition;
	protected int delay;

	public Action(Scene scene) {
		this.scene = scene;
	}

	public abstract void execute();

	public abstract boolean parse(XmlPullParser parser, String end);

	/**
	 * Reads the attributes every action shares (group, target, text) and the Triggers nested in the
	 * action's element, up to its end tag.
	 */
	protected void parseChild(XmlPullParser parser) throws XmlPullParserException, IOException {
		group = parser.getAttributeValue(null, "group");
		target = parser.getAttributeValue(null, "target");
		String text = parser.getAttributeValue(null, "text");
		if (text != null)
			textSource = new TextSource(text);

		// Depth of the action's own start tag; its matching end tag is the only end tag at this
		// depth, so end tags of nested elements are passed over.
		int depth = parser.getDepth();
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("unclosed action element");
			if (type == XmlPullParser.END_TAG && parser.getDepth() == depth)
				return;
			if (type == XmlPullParser.START_TAG && "Trigger".equals(parser.getName())) {
				Trigger t = new Trigger(scene);
				if (t.parse(parser, "Trigger"))
					triggers.add(t);
			}
		}
	}

	/**
	 * The text an action hands on, as its element gives it.
	 */
	public static class TextSource {
		private final String text;

		public TextSource(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
