/*
 * Reads a Trigger element into a list of actions and runs them in order. parse turns each child
 * element into an action through create, lets the action parse itself, and stops at the end tag
 * named end; execute then runs the kept actions.
 */
package com.ui.action;

import com.ui.scene.Scene;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Runs its actions in order when a widget sees the input of its type ("down", "up", "click",
 * "double"). Each action element is named after its class without "Action".
 */
public class Trigger {

	public String type;

	private Scene scene;
	private ArrayList<Action> actions = new ArrayList<Action>();

	public Trigger(Scene scene) {
		this.scene = scene;
	}

	/**
	 * Fails when the document ends before the end tag or an action fails to parse; the failed
	 * action is left out either way.
	 */
	public boolean parse(XmlPullParser parser, String end) {
		try {
			type = parser.getAttributeValue(null, "type");
			boolean ok = true;
			while (true) {
				switch (parser.next()) {
					case XmlPullParser.END_DOCUMENT:
						return false;

					case XmlPullParser.START_TAG:
						String name = parser.getName();
						Action action = create(name);
						// Unknown element names are skipped, but their children are still read by
						// this loop, so an action nested inside one is taken as the trigger's own.
						if (action == null)
							break;
						if (action.parse(parser, name))
							actions.add(action);
						else
							ok = false;
						break;

					case XmlPullParser.END_TAG:
						if (parser.getName().equals(end))
							return ok;
				}
			}
		} catch (Exception e) {
			// Any parser or action exception is printed and reported as failure.
			e.printStackTrace();
			return false;
		}
	}

	private Action create(String element) {
		switch (element) {
			case "Command":
				return new CommandAction(scene);
			case "Sound":
				return new SoundAction(scene);
			case "Variable":
				return new VariableAction(scene);
			case "Animation":
				return new AnimationAction(scene);
			default:
				return null;
		}
	}

	public void execute() {
		for (Action action : actions)
			action.execute();
	}
}
