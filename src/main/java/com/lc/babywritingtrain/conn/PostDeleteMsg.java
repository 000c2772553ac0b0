/*
 * Posts a message id to Conn.NOTICEDELE for deletion. The parser always returns an object with the
 * raw code and puts the server message in TOAST, leaving callers to decide success from code.
 */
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
        DeleteMsgInfo deleteMsgInfo = new DeleteMsgInfo();
        deleteMsgInfo.code = o.optString("code");
        TOAST = o.optString("message");
        return deleteMsgInfo;
    }

    public static class DeleteMsgInfo{
        public String code;
    }
}
