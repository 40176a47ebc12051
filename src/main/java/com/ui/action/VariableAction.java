/*
 * Stores the result of an expression in a scene variable when a condition holds, either
 * immediately or after a delay. parse builds the value, condition and delay settings, and execute
 * evaluates the condition before running the updater.
 */
package com.ui.action;

import android.os.Handler;

import com.ui.expression.Expression;
import com.ui.scene.Scene;

import org.xmlpull.v1.XmlPullParser;

public class VariableAction extends Action {
	
	private String variableName;
	
	private String expressionText;
	private Expression expression;
	
	private Runnable updater = new Runnable() {

		@Override
		public void run() {
			expression.evaluate(null,null);
			// The float becomes text by string concatenation, so a result of 3 is stored as "3.0".
			String value = "" + expression.getValue();
			scene.setVariable(variableName, value);	 
		}
		
	};

	public VariableAction(Scene s) {
		super(s);
	}

	@Override
	public void execute() { 
		condition.evaluate(null,null);
		// new Handler() binds to the calling thread's Looper, so a delayed update runs on the
		// thread that called execute.
		if (condition.getValue() != 0) {
			// Postpone the execution of the action
			if (delayCondition.getValue() == 1 && delay != 0)
				new Handler().postDelayed(updater, delay);
			else
				updater.run();
		}
	}

	@Override
	public boolean parse(XmlPullParser parser, String end) {
		
		try {
			variableName = parser.getAttributeValue(null, "name");
			expressionText = parser.getAttributeValue(null, "expression");
			expression = new Expression(scene, null, expressionText, 0, null,false);
			
			// Parse condition
			condition = new Expression(scene, null, parser.getAttributeValue(null,"condition"), 1,null,false);
			
			String d = parser.getAttributeValue(null, "delay");
			if (d != null) delay = Integer.parseInt(d);
			
			delayCondition = new Expression(scene, null, parser.getAttributeValue(null,"delayCondition"), 1,null,false);
			
			return true;
			
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
