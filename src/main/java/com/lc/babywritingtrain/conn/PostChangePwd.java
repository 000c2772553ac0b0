/*
 * Changes a password for user_id against Conn.CHANGEPWD, taking the old, new and confirmation
 * values from public fields. The parser always returns a ChangePwdInfo with the raw code and
 * stores the server message in TOAST, so callers must read code to tell success from failure.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.CHANGEPWD)
public class PostChangePwd extends BaseAsyPost<PostChangePwd.ChangePwdInfo> {
    public String user_id;
    public String passwordOld;
    public String password;
    public String passwordConfirm;
    public PostChangePwd(AsyCallBack<ChangePwdInfo> callBack) {
        super(callBack);
    }

    @Override
    protected ChangePwdInfo parser(JSONObject o) throws Exception {
        ChangePwdInfo changePwdInfo = new ChangePwdInfo();
        changePwdInfo.code = o.optString("code");
        TOAST = o.optString("message");
        return changePwdInfo;
    }

    public static class ChangePwdInfo{
        public String code;
    }
}
