package com.ui.action;

import com.ui.expression.Expression;
import com.ui.scene.Scene;

import org.xmlpull.v1.XmlPullParser;

public class AnimationAction extends Action {
	
	// Name of the frame
	private String frameName;
	
	private Expression playExpr;
	private Expression resetExpr;
	private Expression soundExpr;
	
	// Source image
	private String src;
	
	public AnimationAction(Scene s) {
		super(s);
	}

	@Override
	public void execute() {
		
		// Three modes. A sound value other than -1 is written straight into the frame variable and
		// listeners are told. Otherwise a custom src starts an animation from the sound path and
		// always plays. Otherwise the play and reset flags drive the frame.
		if (soundExpr.getValue() != -1) {
			float frame = soundExpr.getValue();
			scene.setFloatVariable(frameName, frame);
			scene.notifyVariableChanged(frameName, frame);
		}
		
		// Custom src has higher priority
		else if (src != null) {
			// The text passed is an empty string, not null, when there is no text source.
			scene.playAnimation(
				frameName, scene.soundPath + src,
				group, target, (textSource != null) ? textSource.getText() : "",
				triggers
			);
			scene.setFrame(frameName, true, resetExpr.getValue() == 1);
		}
		
		else {
			scene.setFrame(frameName, playExpr.getValue() == 1, resetExpr.getValue() == 1);
		}
	}

	@Override
	public boolean parse(XmlPullParser parser, String end) {
		try {
			// Name of the frame to play sequence
			frameName = parser.getAttributeValue(null, "name");
			
			// Custom source image name
			src = parser.getAttributeValue(null, "src");
			
			// Play condition
			playExpr = new Expression(scene, "play", parser.getAttributeValue(null,"play"), -1,null,false);
			
			// Value assigned to the frame variable when not -1
			soundExpr =  new Expression(scene, "sound", parser.getAttributeValue(null, "sound"), -1, null, false);
			
			// Reset condition
			resetExpr = new Expression(scene, "reset", parser.getAttributeValue(null, "reset"), 1,null,false);
			
			// Parse child elements
			parseChild(parser);
			
			return true;
			
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
