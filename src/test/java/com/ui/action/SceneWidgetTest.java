/*
 * Tests the scene widget and its actions, parsed from XML snippets, against a Scene whose Platform
 * records every request as a string in calls. Parsing reads attributes as expressions over scene
 * variables, and these expressions follow later setVariable calls. Triggers map input types (down,
 * up, click, double) to actions. The actions send commands, sounds and unlock requests to the
 * platform, change variables or drive animations. A sound is loaded when it is parsed and played
 * when its action executes.
 */
package com.ui.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.util.Xml;

import com.ui.expression.Expression;
import com.ui.scene.Scene;
import com.ui.style.Style;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SceneWidgetTest {
    /**
     * Platform requests in order. A missing target or text appears as the text "null".
     */
    private final List<String> calls = new ArrayList<>();
    private Scene scene;

    /** The app's platform: records what the scene asks of it. */
    private final Scene.Platform platform = new Scene.Platform() {
        public void unlock() { calls.add("unlock"); }
        public void runCommand(String command, String target, String text) { calls.add(command + " " + target + " " + text); }
        public void load(String sound) { calls.add("load " + sound); }
        public void playSound(String sound, float volume, boolean loop, boolean keep) { calls.add("play " + sound + " " + volume + " " + loop + " " + keep); }
    };

    @Before
    public void setUp() {
        scene = new Scene(RuntimeEnvironment.getApplication(), platform);
        // Prefixed to every sound and image path, as in "scene/click.ogg" and "scene/n.png".
        scene.soundPath = "scene/";
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // Moves to the root start tag, which parse expects as its current position.
        parser.nextTag();
        return parser;
    }

    private Widget widget(String xml, Style style) throws Exception {
        Widget w = new Widget(scene);
        // The style is set before parse, so the bounds computed during parse already include the
        // style's offsets.
        w.setStyle(style);
        assertTrue(w.parse(parser(xml), "Widget"));
        return w;
    }

    private <T extends Action> T action(T action, String xml) throws Exception {
        XmlPullParser p = parser(xml);
        // The element's own tag name is passed as the name parse checks for.
        assertTrue(action.parse(p, p.getName()));
        return action;
    }

    /**
     * The x value depends on the variables left and width, and visibility on the variable shown.
     * The last trigger's Sound has no sound attribute, so it fails to parse, which is why four
     * triggers are kept and only click.ogg is loaded.
     */
    private static final String BUTTON =
            "<Widget name='btn' x='left + 10' y='20' w='width' h='40' visibility='shown'>"
            + "<Normal src='n.png'/><Pressed src='p.png'></Pressed>"
            + "<Trigger type='click'><Command command='open' target='door' text='hello'/></Trigger>"
            + "<Trigger type='down'><Variable name='count' expression='count + 1'/></Trigger>"
            + "<Trigger type='up'><Sound sound='click.ogg' volume='0.5' loop='true'/></Trigger>"
            + "<Trigger type='double'><Command command='unlock'/></Trigger>"
            + "<Trigger type='click'><Sound volume='1'/></Trigger>"
            + "</Widget>";

    @Test
    public void widgetParsesItsAttributesChildrenAndStyle() throws Exception {
        scene.setVariable("width", "100");
        Widget w = widget(BUTTON, new Style(1, 3, 4));
        assertEquals("btn", w.getName());
        assertEquals(4, w.triggers.size());
        assertEquals(List.of("load scene/click.ogg"), calls);
        // Worked with Style(1, 3, 4): left is unset (0), so left = 0 + 10 + 3 = 13, top = 20 + 4 =
        // 24, and right = 13 + width 100 = 113.
        assertEquals(13, w.bounds.left, 0);
        assertEquals(24, w.bounds.top, 0);
        assertEquals(113, w.bounds.right, 0);
        assertTrue(w.normalFrame.isShowing());
        assertFalse(w.pressedFrame.isShowing());
        assertEquals("scene/n.png", w.normalFrame.getSrc());
    }

    @Test
    public void unclosedWidgetFailsToParse() throws Exception {
        // An unclosed Trigger and an incomplete expression "1 +" both make parse return false.
        assertFalse(new Widget(scene).parse(parser("<Widget name='a' x='1'><Trigger type='click'>"), "Widget"));
        assertFalse(new Widget(scene).parse(parser("<Widget name='a' x='1 +'></Widget>"), "Widget"));
    }

    @Test
    public void boundsAndVisibilityFollowSceneVariables() throws Exception {
        Widget w = widget(BUTTON, null);
        // With width unset the widget has zero width, so no point is inside it.
        assertFalse(w.contains(60, 30));
        scene.setVariable("width", "80");
        scene.setVariable("left", "5");
        // The bounds are recomputed from the variables: left = 5 + 10 = 15 and right = 15 + 80 =
        // 95. That makes x = 60 inside and x = 10 outside, with y = 30 lying within 20 to 60.
        assertEquals(15, w.bounds.left, 0);
        assertEquals(95, w.bounds.right, 0);
        assertTrue(w.contains(60, 30));
        assertFalse(w.contains(10, 30));
        scene.setVariable("shown", "1");
        assertFalse(w.isHidden());
        scene.setVariable("shown", "0");
        assertTrue(w.isHidden());
        // With shown = 2 and the style Style(0.5f, 0, 0), the widget reports hidden.
        scene.setVariable("shown", "2");
        w.setStyle(new Style(0.5f, 0, 0));
        assertTrue(w.isHidden());
    }

    @Test
    public void visibilityHoldsFromParse() throws Exception {
        scene.setVariable("lampOn", "0");
        // Visibility is taken from the expression's value at parse: the literal 0 and the variable
        // lampOn = 0 both hide the widget, and 1 shows it.
        assertTrue(widget("<Widget name='lamp' visibility='0'></Widget>", null).isHidden());
        assertTrue(widget("<Widget name='lamp' visibility='lampOn'></Widget>", null).isHidden());
        assertFalse(widget("<Widget name='lamp' visibility='1'></Widget>", null).isHidden());
    }

    @Test
    public void setHiddenHidesShowsAndToggles() throws Exception {
        Widget w = widget("<Widget name='lamp' visibility='1'></Widget>", null);
        w.setHidden("true");
        assertTrue(w.isHidden());
        w.setHidden("false");
        assertFalse(w.isHidden());
        // "toggle" flips the current state, here from shown to hidden.
        w.setHidden("toggle");
        assertTrue(w.isHidden());
    }

    @Test
    public void inputRunsTheTriggersOfItsTypeAndSwapsFrames() throws Exception {
        Widget w = widget(BUTTON, null);
        // Drops the load request made while parsing, so only requests made by input are counted.
        calls.clear();
        w.onDown(1, 1);
        // count was unset (0), and the down trigger stores 0 + 1 as the text "1.0".
        assertEquals("1.0", scene.getVariable("count"));
        assertTrue(w.pressedFrame.isShowing());
        assertFalse(w.normalFrame.isShowing());
        w.onUp(1, 1);
        // The up trigger plays the sound with volume 0.5, loop true and keep false, and the widget
        // returns to its normal frame.
        assertEquals(List.of("play scene/click.ogg 0.5 true false"), calls);
        assertTrue(w.normalFrame.isShowing());
        assertFalse(w.pressedFrame.isShowing());
        w.onClick();
        assertEquals("open door hello", calls.get(1));
        w.onDoubleClick();
        assertEquals("unlock", calls.get(2));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The double click sends unlock and also vibrates for 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // Three calls in total, so the sound-less second click trigger added nothing.
        assertEquals(3, calls.size());
    }

    @Test
    public void commandActionHonoursConditionAndDelay() throws Exception {
        // The condition count > 1 is false while count is unset, so the first execute does
        // nothing.
        CommandAction gated = action(new CommandAction(scene), "<Command command='go' condition='count > 1'/>");
        gated.execute();
        assertTrue(calls.isEmpty());
        scene.setVariable("count", "2");
        gated.execute();
        // target and text are absent, so both are sent as null.
        assertEquals(List.of("go null null"), calls);

        CommandAction later = action(new CommandAction(scene), "<Command command='later' delay='500' delayCondition='1'/>");
        later.execute();
        // The 500 ms delay has not run at 499 ms, and it runs at exactly 500 ms.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(1, calls.size());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("later null null", calls.get(1));

        action(new CommandAction(scene), "<Command command='vibrate'/>").execute();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // The vibrate command is handled locally: it vibrates for 50 ms and never reaches the
        // platform, so calls stays at 2.
        assertEquals(2, calls.size());
        // A non-numeric delay fails the parse.
        assertFalse(new CommandAction(scene).parse(parser("<Command command='x' delay='soon'/>"), "Command"));
    }

    @Test
    public void soundActionNeedsASoundAndPlaysItWithItsOptions() throws Exception {
        // A Sound with no sound attribute fails to parse and loads nothing.
        assertFalse(new SoundAction(scene).parse(parser("<Sound volume='1'/>"), "Sound"));
        assertTrue(calls.isEmpty());
        SoundAction sound = action(new SoundAction(scene), "<Sound sound='bell.ogg' keepCur='TRUE'/>");
        sound.execute();
        // keepCur='TRUE' is read as true. Volume defaults to 1.0 and loop to false, and the load
        // at parse comes before the play at execute.
        assertEquals(List.of("load scene/bell.ogg", "play scene/bell.ogg 1.0 false true"), calls);
    }

    @Test
    public void variableActionStoresTextThatExpressionsFollow() throws Exception {
        // This expression is created before score exists and still follows its later value.
        Expression doubled = new Expression(scene, null, "score * 2", 0, null, true);
        action(new VariableAction(scene), "<Variable name='score' expression='(1 + 2) * 4 / 4'/>").execute();
        assertEquals("3.0", scene.getVariable("score"));
        // (1 + 2) * 4 / 4 = 3 is stored as "3.0", so the expression score * 2 now evaluates to 6.
        assertEquals(6, doubled.getValue(), 0);
        action(new VariableAction(scene), "<Variable name='score' expression='9' condition='score == 4 || 0'/>").execute();
        // score is 3, so score == 4 || 0 is false and the 9 is not stored.
        assertEquals("3.0", scene.getVariable("score"));
    }

    @Test
    public void animationActionSetsFramePlaysSourceOrDrivesTheFrame() throws Exception {
        List<Float> heard = new ArrayList<>();
        // The listener hears the initial value 0 first, then 4 when the variable changes.
        new Expression(scene, null, "door", 0, (name, value) -> heard.add(value), false);
        // The sound attribute's value 4 is written to the variable door as "4.0".
        action(new AnimationAction(scene), "<Animation name='door' sound='4'/>").execute();
        assertEquals("4.0", scene.getVariable("door"));
        assertEquals(List.of(0f, 4f), heard);

        action(new AnimationAction(scene), "<Animation name='door' src='open.png' reset='0'/>").execute();
        // A src with reset='0' starts the animation from "scene/open.png" and leaves the variable
        // at 4.0.
        assertEquals("scene/open.png", scene.getAnimation("door"));
        assertTrue(scene.isPlaying("door"));
        assertEquals("4.0", scene.getVariable("door"));

        action(new AnimationAction(scene), "<Animation name='door' play='0'/>").execute();
        assertFalse(scene.isPlaying("door"));
        // play='0' stops the animation and writes the text "0" to the variable.
        assertEquals("0", scene.getVariable("door"));
    }
}
