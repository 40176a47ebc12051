/*
 * Runs a named command when its condition expression is nonzero, either at once or posted to the
 * main thread after a delay in milliseconds. parse reads the command, condition, delay and
 * delayCondition attributes, and execute checks the condition before handing work to the runnable.
 */
package com.ui.action;

import android.os.Handler;
import android.os.Looper;

import com.ui.expression.Expression;
import com.ui.scene.Scene;

import org.xmlpull.v1.XmlPullParser;

public class CommandAction extends Action
{
	// Name of command
	private String command;
	
	private Runnable commandRunnable = new Runnable() {
		@Override
		public void run() {
			
			// Two command names get a 50 ms vibration here. Any other name goes to the platform
			// with the target and the text source's text, or null when there is no text source.
			if (command.equals("unlock")) {
				scene.vibrate(50);
				scene.platform.unlock();
			}
			else if (command.equals("vibrate")) {
				scene.vibrate(50);
			}
			else {
				String txt = null;
				if (textSource != null) {
					txt = textSource.getText();
				}
				scene.platform.runCommand(command, target, txt);
			}
			
			
		}
	};
	
	public CommandAction(Scene s) {
		super(s);
	}

	@Override
	public void execute() {
		// Only the condition is re-evaluated here; delayCondition's current value is read as it
		// stands.
		condition.evaluate(null,null);
		if (condition.getValue() != 0) {
			// Postpone the execution of the action
			if (delayCondition.getValue() == 1 && delay != 0)
				new Handler(Looper.getMainLooper()).postDelayed(commandRunnable, delay);
			else
				commandRunnable.run();
		}
	}

	@Override
	public boolean parse(XmlPullParser parser, String end) {
		try {
			// Get name of the command to run
			command = parser.getAttributeValue(null,"command");
			
			// Parse condition
			condition = new Expression(scene, null, parser.getAttributeValue(null,"condition"), 1,null,false);
			
			String d = parser.getAttributeValue(null, "delay");
			// A delay that is not an integer makes parseInt throw, so parse returns false.
			if (d != null) delay = Integer.parseInt(d);
			
			delayCondition = new Expression(scene, null, parser.getAttributeValue(null,"delayCondition"), 1,null,false);
			
			// Parse child elements
			parseChild(parser);
			
			return true;
			
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}


}
