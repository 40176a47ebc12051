package com.ui.action;

import com.ui.scene.Scene;

import org.xmlpull.v1.XmlPullParser;

public class SoundAction extends Action {
	
	// Name of sound
	private String soundName;
	
	// Adjust stream volume
	private float volume = 1.0f;
		
	// Looping option
	private boolean loop = false;
	
	// Keep current sound?
	private boolean keepCurrent = false;

	public SoundAction(Scene s) {
		super(s);
	}

	@Override
	public void execute() {
		scene.platform.playSound(soundName, volume, loop, keepCurrent);
	}

	@Override
	public boolean parse(XmlPullParser parser, String end) {
		try {
			// Name of the sound to play
			soundName = parser.getAttributeValue(null,"sound");
			// The sound attribute is required. Without it parse fails before anything is loaded.
			if (soundName == null)
				return false;
			
			// Update the name
			soundName = scene.soundPath + soundName;
			
			// Tell the platform to cache it
			scene.platform.load(soundName);
			
			// Parse volume
			String v = parser.getAttributeValue(null,"volume");
			// An unparsable volume makes parse return false. For loop and keepCur, any value other
			// than "true" in any case reads as false.
			if (v != null)
				volume = Float.parseFloat(v);
			
			// Parse loop option
			String l = parser.getAttributeValue(null,"loop");
			if (l != null)
				loop = Boolean.parseBoolean(l);
			
			// Parse keep current option
			String k = parser.getAttributeValue(null,"keepCur");
			if (k != null)
				keepCurrent = Boolean.parseBoolean(k);
			
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
