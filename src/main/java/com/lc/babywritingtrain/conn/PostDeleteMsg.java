package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.NOTICEDELE)
public class PostDeleteMsg extends BaseAsyPost<PostDeleteMsg.DeleteMsgInfo> {
    public String id;
    public PostDeleteMsg(AsyCallBack<DeleteMsgInfo> callBack) {
        super(callBack);
    }

    @Override
    protected DeleteMsgInfo parser(JSONObject o) throws Exception {
        DeleteMsgInfo changePwdInfo = new DeleteMsgInfo();
        changePwdInfo.code = o.optString("code");
        TOAST = o.optString("message");
        return changePwdInfo;
    }

    public static class DeleteMsgInfo{
        public String code;
    }
}
