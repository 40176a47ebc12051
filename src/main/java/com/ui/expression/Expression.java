/*
 * Splits the text into tokens once and evaluates them by recursive descent, precedence rising from
 * ||, then &&, a single comparison, + and -, * / and %, to unary - and ! and brackets. The
 * constructor evaluates, hands the listener the first result, and registers the expression with
 * the Scene for each distinct variable name; the Scene then calls onVariableChanged, which
 * evaluates again when tracking and passes the change on. Evaluation state lives in fields (pos,
 * boundName, boundValue), so one evaluation must finish before another starts.
 */
package com.ui.expression;

import com.ui.scene.Scene;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A number computed from a text such as "w / 2 + 10" or "count >= 3 && !locked": numbers, scene
 * variables, + - * / %, comparisons (true is 1, false 0), && || ! and brackets. A missing text
 * gives the default value. Its listener hears the expression's own name and first value once it
 * is made. The expression listens to the variables it reads: its listener hears of each change,
 * and a tracking expression computes its value again first.
 */
public class Expression {

	/**
	 * Told when a variable read by the expression changes.
	 */
	public interface ExpressionListener {
		void onVariableChanged(String name, float value);
	}

	/** The expression's text, as given. */
	public String value;

	private Scene scene;
	private String name;
	private float defaultValue;
	private ExpressionListener listener;
	private boolean tracking;
	/**
	 * Tokens made once in the constructor; an empty list means the default value is used.
	 */
	private ArrayList<String> tokens;
	private float result;

	/**
	 * Read position in tokens during evaluate.
	 */
	private int pos;
	private String boundName;
	private String boundValue;

	/**
	 * @param tracking true when the value follows its variables as they change
	 */
	public Expression(Scene scene, String name, String text, float defaultValue,
					  ExpressionListener listener, boolean tracking) {
		this.scene = scene;
		this.name = name;
		this.value = text;
		this.defaultValue = defaultValue;
		this.listener = listener;
		this.tracking = tracking;
		// A character outside the grammar makes the constructor throw IllegalArgumentException
		// before anything is registered.
		this.tokens = tokenize(text);
		evaluate(null, null);
		if (listener != null)
			listener.onVariableChanged(name, result);
		// Without tracking or a listener nothing would use a change, so the expression is not
		// registered.
		if (tracking || listener != null) {
			for (String variable : variables())
				scene.addVariableListener(variable, this);
		}
	}

	public float getValue() {
		return result;
	}

	/**
	 * Computes the value again from the scene's variables. A non-null variable name is read as
	 * the given value instead of the stored one.
	 */
	public void evaluate(String variable, String variableValue) {
		if (tokens.isEmpty()) {
			result = defaultValue;
			return;
		}
		boundName = variable;
		boundValue = variableValue;
		pos = 0;
		float v = or();
		// Left-over tokens are an error: "1 2" stops after 1 and throws at "2", and so does a
		// chained comparison such as "a < b < c".
		if (pos != tokens.size())
			throw new IllegalArgumentException("Unexpected '" + tokens.get(pos) + "' in " + name + ": " + value);
		result = v;
	}

	/**
	 * Called by the scene when one of the variables read here has changed.
	 */
	public void onVariableChanged(String variable, float variableValue) {
		// The new evaluation reads the stored variables, so the Scene must already hold the new
		// value; Scene.setVariable stores before it notifies.
		if (tracking)
			evaluate(null, null);
		if (listener != null)
			listener.onVariableChanged(variable, variableValue);
	}

	private Set<String> variables() {
		// The linked set keeps first-seen order and lists each name once, so "a + a" registers
		// once.
		Set<String> names = new LinkedHashSet<String>();
		for (String t : tokens) {
			if (isIdentifier(t))
				names.add(t);
		}
		return names;
	}

	private static boolean isIdentifier(String t) {
		char c = t.charAt(0);
		// Names start with a letter, _, # or @; later characters may be letters, digits, _ or
		// dots.
		return Character.isLetter(c) || c == '_' || c == '#' || c == '@';
	}

	private static ArrayList<String> tokenize(String text) {
		ArrayList<String> list = new ArrayList<String>();
		if (text == null)
			return list;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (Character.isDigit(c) || c == '.') {
				// A run of digits and dots forms one number token, such as "12.5".
				while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.'))
					i++;
			} else if (isIdentifier(String.valueOf(c))) {
				i++;
				while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.'))
					i++;
			} else if (i + 1 < text.length() && "== != <= >= && ||".contains(text.substring(i, i + 2))) {
				i += 2;
			} else if ("+-*/%<>!()".indexOf(c) >= 0) {
				i++;
			} else {
				throw new IllegalArgumentException("Unexpected '" + c + "' in " + text);
			}
			list.add(text.substring(start, i));
		}
		return list;
	}

	private boolean accept(String token) {
		if (pos < tokens.size() && tokens.get(pos).equals(token)) {
			pos++;
			return true;
		}
		return false;
	}

	private float or() {
		float v = and();
		while (accept("||")) {
			float r = and();
			// Both sides are always evaluated; any non-zero operand counts as true and the result
			// is 1 or 0, so 2 || 0 gives 1.
			v = (v != 0 || r != 0) ? 1 : 0;
		}
		return v;
	}

	private float and() {
		float v = comparison();
		while (accept("&&")) {
			float r = comparison();
			v = (v != 0 && r != 0) ? 1 : 0;
		}
		return v;
	}

	private float comparison() {
		float v = sum();
		// Only one comparison is taken and both sides are sums, so "a + 1 >= 3" compares a + 1
		// with 3.
		if (accept("==")) return v == sum() ? 1 : 0;
		if (accept("!=")) return v != sum() ? 1 : 0;
		if (accept("<=")) return v <= sum() ? 1 : 0;
		if (accept(">=")) return v >= sum() ? 1 : 0;
		if (accept("<")) return v < sum() ? 1 : 0;
		if (accept(">")) return v > sum() ? 1 : 0;
		return v;
	}

	private float sum() {
		float v = product();
		while (true) {
			// Left to right, so 10 - 3 - 2 gives 5.
			if (accept("+")) v += product();
			else if (accept("-")) v -= product();
			else return v;
		}
	}

	private float product() {
		float v = unary();
		while (true) {
			if (accept("*")) v *= unary();
			else if (accept("/")) v /= unary();
			else if (accept("%")) v %= unary();
			else return v;
		}
	}

	private float unary() {
		// Unary minus nests, so "2 - -3" gives 5.
		if (accept("-")) return -unary();
		if (accept("!")) return unary() == 0 ? 1 : 0;
		if (accept("(")) {
			float v = or();
			if (!accept(")"))
				throw new IllegalArgumentException("Missing ')' in " + value);
			return v;
		}
		if (pos >= tokens.size())
			throw new IllegalArgumentException("Unexpected end of " + value);
		String t = tokens.get(pos++);
		if (!isIdentifier(t))
			return Float.parseFloat(t);
		// During evaluate(variable, value) that variable reads the supplied text instead of the
		// scene's; evaluate(null, null) matches no token.
		String text = t.equals(boundName) ? boundValue : scene.getVariable(t);
		try {
			// A missing or non-numeric variable reads as 0; with count "4" and locked unset,
			// "count >= 3 && !locked" gives 1.
			return text == null ? 0 : Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
