/*
 * Builds one vertical screen and drives the SDK's public calls from it in turn: login and a role
 * report, the debug panel, a draggable floating icon in its own window, a scene widget parsed from
 * inline XML, then a splash ad and a draw-video ad. Each result goes to standard output through
 * say, so a run can follow the order of steps. The icon's touch callback and its window share one
 * WindowManager.LayoutParams, which the callback changes and hands back to updateViewLayout.
 */
package com.example.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.icon.touch.IconTouchStrategy;
import app.icon.touch.IconView;
import app.icon.touch.TouchController;
import app.user.UserApiFacade;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.banner.UnionSplashAdImpl;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.ui.action.Widget;
import com.ui.scene.Scene;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;

import ysdk.debug.DebugPanelManager;

/**
 * The app's one screen, using the SDK's public calls.
 */
public class ExampleActivity extends Activity {
    /**
     * Prefixes each line so the example's output stands apart from other standard output;
     * ExampleRun prints through it too.
     */
    static void say(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        FrameLayout splashBox = new FrameLayout(this);
        FrameLayout drawBox = new FrameLayout(this);
        // A width of -1 is MATCH_PARENT; the heights 300 and 600 are raw pixels, so the splash box
        // sits above a draw box twice its height.
        page.addView(splashBox, new LinearLayout.LayoutParams(-1, 300));
        page.addView(drawBox, new LinearLayout.LayoutParams(-1, 600));
        setContentView(page);

        // The listener is set before login is called, so the login result has somewhere to go; the
        // lambda only logs the open id.
        UserApiFacade.getInstance().setUserListener(ret -> say("logged in, open_id " + ret.open_id));
        UserApiFacade.getInstance().login(ePlatform.QQ);
        // reportRoleInfo is static, unlike login, and here gets literal sample values with an
        // empty extra map.
        UserApiFacade.reportRoleInfo("1", "Zone 1", "r-42", "Knight", 1700000000L, 12, 1700000500L, new HashMap());
        // Read straight after the login call in the same method, so it shows the record at that
        // moment and does not wait for the listener.
        UserLoginRet record = UserApiFacade.getInstance().getLoginRecord();
        say("login record: ret " + record.ret + ", platform " + record.platform + ", pf " + record.pf);

        // The panel is attached to this activity before it is asked to show its view.
        DebugPanelManager.getInstance().attach(this);
        DebugPanelManager.getInstance().showConfigView();
        say("debug panel open");

        WindowManager windows = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // TYPE_APPLICATION_PANEL makes a sub-window of this activity, FLAG_NOT_FOCUSABLE leaves
        // key input with the activity, and TRANSLUCENT lets the icon's transparent pixels show
        // through.
        WindowManager.LayoutParams iconParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // One-slot array so the anonymous callback can reach the icon view, which is only created
        // after the strategy that needs this callback.
        View[] icon = new View[1];
        TouchController.TouchCallback moveWindow = new TouchController.TouchCallback() {
            public void onDown() { }
            // Copies the new position into the shared params and relays out the icon window;
            // icon[0] is already set, because the view is created before addView makes it
            // touchable.
            public void onMove(int x, int y) { iconParams.x = x; iconParams.y = y; windows.updateViewLayout(icon[0], iconParams); }
            public void onUp(View view) { say("icon tapped"); }
            // A snap reuses onMove to place the window, then logs the edge number.
            public void onSnap(int x, int y, int edge) { onMove(x, y); say("icon snapped to edge " + edge); }
            public void onCancel() { }
        };
        // The strategy is given the same params instance that onMove writes into.
        IconTouchStrategy strategy = new IconTouchStrategy(this, moveWindow);
        strategy.setWindowParams(iconParams);
        icon[0] = new IconView(this, strategy);
        // Adding the window last means the view, its strategy and the params are all wired before
        // the first touch can arrive.
        windows.addView(icon[0], iconParams);
        say("floating icon added");

        // Only unlock and runCommand report anything; loading and playing sounds do nothing here.
        Scene scene = new Scene(this, new Scene.Platform() {
            public void unlock() { say("platform: unlock"); }
            public void runCommand(String command, String target, String text) { say("platform: command " + command + " on " + target + " (" + text + ")"); }
            public void load(String sound) { }
            public void playSound(String sound, float volume, boolean loop, boolean keepCurrent) { }
        });
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Inline XML for one widget whose click trigger carries an open command for target
            // door with the text welcome.
            parser.setInput(new StringReader("<Widget name='door' x='0' y='0' w='100' h='50'>"
                    + "<Trigger type='click'><Command command='open' target='door' text='welcome'/></Trigger></Widget>"));
            // nextTag moves the parser onto the Widget start tag before parse is handed the parser
            // and the tag name it expects.
            parser.nextTag();
            Widget widget = new Widget(scene);
            widget.parse(parser, "Widget");
            widget.onClick();
        } catch (Exception e) {
            say("scene failed: " + e);
        }

        // AdInfo keeps source and cpm as strings, so the price goes in as "120".
        AdInfo splashInfo = new AdInfo();
        splashInfo.source = "tt";
        splashInfo.cpm = "120";
        UnionSplashAdImpl splash = new UnionSplashAdImpl(new CSJSplashAd(this, 3, 3000), splashInfo);
        splash.setInteractionListener(new UnionSplashAd.InteractionListener() {
            public void onAdClick(View view) { say("splash click"); }
            public void onAdShow(View view) { say("splash show"); }
            public void onAdSkip() { say("splash closed"); }
            public void onAdTimeOver() { say("splash time over"); }
        });
        // The listener is set before render, so callbacks raised while rendering reach it;
        // render's boolean is logged, not checked.
        say("splash rendered: " + splash.render(splashBox));

        AdInfo drawInfo = new AdInfo();
        drawInfo.source = "tt";
        // videoDuration is in milliseconds, so 5000 makes a five-second video.
        drawInfo.videoDuration = 5000;
        // Scene 1 selects the compact draw layout described in UnionAdSlot.
        UnionDrawVideoAdImpl draw = new UnionDrawVideoAdImpl(new TTDrawFeedAd(this, "Hero Quest", "An adventure",
                "Play", 3, 5, null, null), drawInfo, new UnionAdSlot(1));
        draw.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            public void onVideoLoad() { say("draw video loaded"); }
            public void onVideoError(int errorCode, int extraCode) { say("draw video error " + errorCode); }
            public void onVideoAdStartPlay() { say("draw video started"); }
            public void onVideoAdPaused() { say("draw video paused"); }
            public void onVideoAdContinuePlay() { say("draw video continues"); }
            public void onProgressUpdate(long current, long duration) { }
            public void onVideoAdComplete() { say("draw video complete"); }
        });
        draw.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { say("draw click"); }
            public void onAdShow(View view, int type) { say("draw show"); }
            public void onRenderFail(View view, String msg, int code) { say("draw render failed: " + msg); }
            // The ad view is added to drawBox only here, on render success, so a failed render
            // leaves the box empty.
            public void onRenderSuccess(View view, float width, float height) {
                say("draw rendered");
                drawBox.addView(view);
            }
        });
    }
}
