/*
 * Sends a like for a work id and user_id to Conn.INDEXLIKE. The parser always returns the raw code
 * and puts the server message in TOAST, on success and on failure alike.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INDEXLIKE)
public class PostIndexLike extends BaseAsyPost<PostIndexLike.LikeInfo> {
    public String id;
    public String user_id;
    public PostIndexLike(AsyCallBack<LikeInfo> callBack) {
        super(callBack);
    }

    @Override
    protected LikeInfo parser(JSONObject o) throws Exception {
        LikeInfo likeInfo = new LikeInfo();
        likeInfo.code = o.optString("code");
        TOAST = o.optString("message");
        return likeInfo;
    }

    public static class LikeInfo{
        public String code;
    }
}
