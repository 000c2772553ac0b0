/*
 * Submits name, age, tel and address from its public fields to Conn.INDEXAPPLY. The parser never
 * returns null: it copies the raw response code and stores the server message in TOAST whatever
 * the outcome.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INDEXAPPLY)
public class PostApply extends BaseAsyPost<PostApply.ApplyInfo> {
    public String name;
    public String age;
    public String tel;
    public String address;
    public PostApply(AsyCallBack<ApplyInfo> callBack) {
        super(callBack);
    }

    @Override
    protected ApplyInfo parser(JSONObject o) throws Exception {
        ApplyInfo applyInfo = new ApplyInfo();
        // optString gives "" when code is absent, so callers compare strings rather than checking
        // for null.
        applyInfo.code = o.optString("code");
        TOAST = o.optString("message");
        return applyInfo;
    }

    public static class ApplyInfo{
        public String code;
    }
}
