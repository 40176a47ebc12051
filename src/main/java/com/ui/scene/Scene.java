/*
 * Keeps the scene's variables as text and a map from variable name to the Expressions reading it;
 * setVariable stores the text, converts it to a float and notifies those expressions. It also
 * records which animation source each frame has and which frames are playing, and reaches the
 * device vibrator through the Context.
 */
package com.ui.scene;

import android.content.Context;
import android.os.Vibrator;

import com.ui.action.Trigger;
import com.ui.expression.Expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The scene widgets live in: its variables (kept as text), the expressions that read them, its
 * frame animations and the app's platform.
 */
public class Scene {

	/**
	 * The app's side of the scene, handed in by the app that shows it.
	 */
	public interface Platform {
		void unlock();

		void runCommand(String command, String target, String text);

		void load(String sound);

		void playSound(String sound, float volume, boolean loop, boolean keepCurrent);
	}

	/** Folder that sound and image names are relative to. */
	public String soundPath = "";
	public Platform platform;

	private Context context;
	private Map<String, String> variables = new HashMap<String, String>();
	/**
	 * Per variable name, the expressions to notify; nothing in this class removes an entry.
	 */
	private Map<String, ArrayList<Expression>> listeners = new HashMap<String, ArrayList<Expression>>();
	private Map<String, String> animations = new HashMap<String, String>();
	private Set<String> playing = new HashSet<String>();

	public Scene(Context context, Platform platform) {
		this.context = context;
		this.platform = platform;
	}

	public String getVariable(String name) {
		return variables.get(name);
	}

	/**
	 * Stores the text and tells the expressions reading the variable.
	 */
	public void setVariable(String name, String value) {
		variables.put(name, value);
		// Null or non-numeric text is stored as given but notified as 0, so "abc" and null both
		// give 0.
		float number;
		try {
			number = Float.parseFloat(value);
		} catch (NumberFormatException | NullPointerException e) {
			number = 0;
		}
		notifyVariableChanged(name, number);
	}

	/**
	 * Stores the float's text, 2.0f as "2.0", without notifying the expressions.
	 */
	public void setFloatVariable(String name, float value) {
		variables.put(name, String.valueOf(value));
	}

	public void notifyVariableChanged(String name, float value) {
		ArrayList<Expression> list = listeners.get(name);
		if (list == null)
			return;
		// A copy is walked, so an expression that registers listeners while being notified does
		// not break the loop.
		for (Expression e : new ArrayList<Expression>(list))
			e.onVariableChanged(name, value);
	}

	public void addVariableListener(String name, Expression expression) {
		ArrayList<Expression> list = listeners.get(name);
		if (list == null) {
			list = new ArrayList<Expression>();
			listeners.put(name, list);
		}
		// No duplicate check: an expression added twice hears each change twice.
		list.add(expression);
	}

	/**
	 * Gives the frame its images from src.
	 */
	public void playAnimation(String frame, String src, String group, String target, String text, ArrayList<Trigger> triggers) {
		// Replaces any earlier source for the frame; the other arguments are not stored.
		animations.put(frame, src);
	}

	public String getAnimation(String frame) {
		return animations.get(frame);
	}

	/**
	 * Plays or stops the frame's animation; reset sets its frame variable back to 0.
	 */
	public void setFrame(String frame, boolean play, boolean reset) {
		if (play)
			playing.add(frame);
		else
			playing.remove(frame);
		if (reset)
			setVariable(frame, "0");
	}

	public boolean isPlaying(String frame) {
		return playing.contains(frame);
	}

	public void vibrate(long milliseconds) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// getSystemService can return null when the device has no such service.
		if (vibrator != null)
			vibrator.vibrate(milliseconds);
	}
}
