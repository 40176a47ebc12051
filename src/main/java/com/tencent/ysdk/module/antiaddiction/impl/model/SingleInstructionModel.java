/*
 * Builds an instruction from its JSON object; type, title and msg must be present or the
 * constructor throws JSONException.
 */
package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One anti-addiction instruction: 1 a tip, 2 the player must leave, 3 a page to open.
 */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String msg;
    public int modal;
    public String ruleFamily;
    public String url;

    public SingleInstructionModel(JSONObject json) throws JSONException {
        type = json.getInt("type");
        title = json.getString("title");
        msg = json.getString("msg");
        // modal defaults to 0 and the optional strings to empty; AntiAddictManager treats modal 1
        // as a dialog that can't be dismissed.
        modal = json.optInt("modal", 0);
        ruleFamily = json.optString("ruleFamily");
        url = json.optString("url");
    }
}
