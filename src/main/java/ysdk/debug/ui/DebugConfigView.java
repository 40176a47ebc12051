/*
 * A floating debug panel shown in its own application-panel window. The constructor inflates a
 * layout looked up by name, finds each control, and points every click, including clicks on the
 * panel itself, at one onClick that picks the action by comparing view references. The domain,
 * copy and remove-icon actions call DebugPanelManager and show a long toast. The eight
 * anti-addiction buttons build a fake instruction as JSON and hand it to
 * AntiAddictManager.notifyResult, so prompt handling can be tried without a server reply. show()
 * refreshes the texts on every call and either adds or re-lays out the view, and dismiss() takes
 * it off the window.
 */
package ysdk.debug.ui;

import ysdk.debug.DebugPanelManager;

import app.sdk.core.impl.base.util.res.ResourceUtil;
import common.log.AppLog;
import ysdk.internal.impl.core.module.antiaddiction.AntiAddictManager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugConfigView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by show(), so dismiss() is a no-op until the panel has been shown once.
     */
    private WindowManager windowManager;
    private Context context;
    private Button closeButton;
    private Button formalButton;
    private Button testButton;
    private Button clearButton;
    private TextView infoText;
    private Button copyButton;
    private TextView removeIconText;
    //------------------------------------>登录防沉迷提示 B
    private  Button loginTipsButton;
    private  Button loginLogoutButton;
    private  Button loginOpenUrlOneButton;
    private  Button loginOpenUrlTwoButton;
    //------------------------------------> 登录防沉迷提示 M

    //------------------------------------>游戏时长防沉迷提示 B
    private  Button timeTipsButton;
    private  Button timeLogoutButton;
    private Button timeOpenUrlOneButton;
    private Button timeOpenUrlTwoButton;
    //------------------------------------> 游戏时长防沉迷提示 M

    public DebugConfigView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches the layout's children to the panel, so the
        // returned view is the panel itself. The lookups below search its children by resource
        // names resolved through ResourceUtil.
        View view = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_config_view"), this);
        closeButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_close_button"));
        formalButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_formal_button"));
        testButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_test_button"));
        clearButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_clear_button"));
        infoText = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_info_text"));
        copyButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_copy_button"));
        removeIconText = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_remove_icon"));

        //登录防沉迷UI View
         loginTipsButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_loginantiaddictuon_tips_button"));
         loginLogoutButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_loginantiaddictuon_logout_halfhours_button"));
         loginOpenUrlOneButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button"));
         loginOpenUrlTwoButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_two_button"));

            //游戏时长防沉迷UI View
         timeTipsButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_timeantiaddictuon_tips_button"));
         timeLogoutButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_timeantiaddictuon_logout_button"));
         timeOpenUrlOneButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_timeantiaddictuon_openurl_one_button"));
         timeOpenUrlTwoButton = view.findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_timeantiaddictuon_openyrl_two_button"));

        // The panel is its own listener as well, so a tap on its background reaches onClick but
        // matches no branch and does nothing.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        formalButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        removeIconText.setOnClickListener(this);

        //登陆防沉迷OnClickListener
        loginTipsButton.setOnClickListener(this);
        loginLogoutButton.setOnClickListener(this);
        loginOpenUrlOneButton.setOnClickListener(this);
        loginOpenUrlTwoButton.setOnClickListener(this);

        //游戏时长防沉迷OnClickListener
        timeTipsButton.setOnClickListener(this);
        timeLogoutButton.setOnClickListener(this);
        timeOpenUrlOneButton.setOnClickListener(this);
        timeOpenUrlTwoButton.setOnClickListener(this);

        setGravity(Gravity.START);
    }

    //获取游戏时长
    private int getGameTime(){
         // Returns the play time AntiAddictManager currently holds. The prompt texts say the
         // backend refreshes it every five minutes, so two quick taps may show the same number.
         return  AntiAddictManager.getInstance().getPlayTime();
    }


    /**
     *   发送假防沉迷指令
     */
    private void sendAntiAddictInstruction(int taskId,int type,String title,String msg,int  modal,String  ruleFamily,String url){
        // Builds one JSON instruction with the keys type, title, msg, modal, ruleFamily and url,
        // wraps it in a SingleInstructionModel and an AntiAddictRet with an empty second argument,
        // and passes it to notifyResult under taskId. Callers use taskId 1 for the login group and
        // 2 for the play-time group. They use type 1 for a tip, 2 for a forced exit and 3 for the
        // open-url cases, and modal 0 or 1. If put throws JSONException, two error lines are
        // logged and nothing is delivered.
        try {
            JSONObject json=new JSONObject();
            json.put("type", type);
            json.put("title", title);
            json.put("msg", msg);
            json.put("modal", modal);
            json.put("ruleFamily", ruleFamily);
            json.put("url", url);
            SingleInstructionModel instruction = new SingleInstructionModel(json);
            AntiAddictRet result=new AntiAddictRet(instruction,"");
            AntiAddictManager.getInstance().notifyResult(
                   taskId, result);

        }catch (JSONException e){
            AppLog.e("DebugConfigView","模拟防沉迷指令下发异常");
            AppLog.e("DebugConfigView",e.getLocalizedMessage());
        }


    }

    /**
     * Each branch compares the clicked view by reference with one stored field, so a view that
     * matches no field, such as the panel background, falls through untouched.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == testButton) {
            DebugPanelManager.getInstance().useTestDomain();
            Toast.makeText(context, "已切换至沙箱环境，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == formalButton) {
            DebugPanelManager.getInstance().useFormalDomain();
            Toast.makeText(context, "已切换至正式环境，重启应用生效", Toast.LENGTH_LONG).show();
        } else if (v == clearButton) {
            DebugPanelManager.getInstance().clearDebugDomain();
            Toast.makeText(context, "已清除环境配置，以ysdkconf中配置生效，重启应用生效", Toast.LENGTH_LONG).show();
        }else if(v == copyButton){
            // Newlines become commas before copying. For example "pkgName: a\nappid: b" is copied
            // as "pkgName: a,appid: b".
            DebugPanelManager.getInstance().copyToClipboard(DebugPanelManager.getInstance().buildDebugInfo().replace("\n",","));
            Toast.makeText(context, "已复制进剪切板", Toast.LENGTH_LONG).show();
        } else if (v == removeIconText) {
            // hideIcon only takes the icon off the window. The toast tells the user it shows again
            // after a restart.
            DebugPanelManager.getInstance().hideIcon();
            Toast.makeText(context, "已移除调试页面的悬浮球，重启应用仍会展现", Toast.LENGTH_LONG).show();
        }
        else if (v == loginTipsButton){
            //------------------------------------> 登录防沉迷提示组
            sendAntiAddictInstruction(1,1,"登录-游戏温馨提示","您今天的游戏时长为"+getGameTime()+"秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。",0,   "xg_work_tip","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == loginLogoutButton){
            // Same login task as the tip button, but type 2 with modal 1 and the xg_work_noplay
            // rule family, so the prompt goes through the blocking path rather than the plain tip.
            sendAntiAddictInstruction(1,2,"登录-游戏温馨提示","您今天的游戏时长为"+getGameTime()+"秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和示例平台最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。",1,"xg_work_noplay","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == loginOpenUrlOneButton){
            // The two open-url buttons differ only in message, modal (0 here, 1 in the next) and
            // rule family. All eight buttons send the same url string.
            sendAntiAddictInstruction(1,3,"登录-游戏温馨提示","登录时长OPENURl==1",0,"xg_holiday_tip","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == loginOpenUrlTwoButton){
            sendAntiAddictInstruction(1,3,"登录-游戏温馨提示","登录时长OPENURl != 1",1,"xg_holiday_noplay","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == timeTipsButton){
            //------------------------------------> 游戏时长防沉迷提示组
            sendAntiAddictInstruction(2,1,"时长-游戏温馨提示","您今天的游戏时长为"+getGameTime()+"秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。",0,   "xg_alltime_noplaytime","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == timeLogoutButton){
            // The play-time group mirrors the login group under taskId 2. Every button in it uses
            // the xg_alltime_noplaytime rule family, so only type, modal and message change
            // between them.
            sendAntiAddictInstruction(2,2,"时长-游戏温馨提示","您今天的游戏时长为"+getGameTime()+"秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和示例平台最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。",1,"xg_alltime_noplaytime","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
        else if (v == timeOpenUrlOneButton){
            sendAntiAddictInstruction(2,3,"时长-游戏温馨提示","登录时长OPENURl==1",0,"xg_alltime_noplaytime","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }else if (v == timeOpenUrlTwoButton){
            sendAntiAddictInstruction(2,3,"时长-游戏温馨提示","登录时长OPENURl != 1",1,"xg_alltime_noplaytime","https://guardian.example///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=TRACE_ID_PLACEHOLDER\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=OPEN_ID_PLACEHOLDER\\u0026hpappid=APP_ID_PLACEHOLDER\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\");
        }
    }

    public void dismiss() {
        if (windowManager != null) {
            // Removes the panel through the window manager that show() last used. The view keeps
            // its fields, so a later show() can add it again.
            windowManager.removeView(this);
        }
    }

    public void show() {
        // The domain text is found on every show rather than cached in a field, and it is filled
        // with getAppInfo(). The info text is rebuilt too, so the play time and login values are
        // current each time the panel opens.
        TextView domainText = findViewById(ResourceUtil.getResId("com_tencent_ysdk_debug_config_current_domain_text"));
        domainText.setText(DebugPanelManager.getInstance().getAppInfo());
        infoText.setText(DebugPanelManager.getInstance().buildDebugInfo());

        windowManager = DebugPanelManager.getInstance().getWindowManager();
        // Built fresh on each show, with wrap-content size and a translucent format. Unlike the
        // icon, no gravity or flags are set, so the window manager's defaults apply.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // A null parent means the view is not in a window yet, so it is added. Otherwise its
        // layout is updated, because adding an already-added view makes WindowManager throw.
        if (this.getParent() == null)
            windowManager.addView(this, layoutParams);
        else
            windowManager.updateViewLayout(this, layoutParams);
    }
}
