/*
 * Fetches share information for an id from Conn.GETSHARE.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GETSHARE)
public class PostGetShare extends BaseAsyPost<PostGetShare.ShareInfo> {
    public String id;
    public PostGetShare(AsyCallBack<ShareInfo> callBack) {
        super(callBack);
    }

    @Override
    protected ShareInfo parser(JSONObject o) throws Exception {
        if ("200".equals(o.optString("code"))) {
            ShareInfo shareInfo = new ShareInfo();
            // The data field is read as a plain string, not an object; a "200" response without
            // data gives an empty imgUrl, and any other code returns null without setting TOAST.
            shareInfo.imgUrl = o.optString("data");
            return shareInfo;
        }
        return null;
    }

    public static class ShareInfo{
        public String imgUrl;
    }
}
