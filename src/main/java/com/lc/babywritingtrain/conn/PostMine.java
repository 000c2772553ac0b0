/*
 * Fetches the profile for user_id from Conn.MINE and maps data to a MineInfo with id, avatar,
 * nickname and tel.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.MINE)
public class PostMine extends BaseAsyPost<PostMine.MineInfo> {
    public String user_id;
    public PostMine(AsyCallBack<MineInfo> callBack) {
        super(callBack);
    }

    @Override
    protected MineInfo parser(JSONObject o) throws Exception {
        // Only a "200" code yields a MineInfo; if data is missing, its fields stay null rather
        // than "", since they are set only inside the data check, and other codes return null
        // without touching TOAST.
        if ("200".equals(o.optString("code"))) {
            MineInfo mineInfo = new MineInfo();
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                mineInfo.id = data.optString("id");
                mineInfo.avatar = data.optString("avatar");
                mineInfo.nickname = data.optString("nickname");
                mineInfo.tel = data.optString("tel");
            }
            return mineInfo;
        }
        return null;
    }

    public static class MineInfo{
        public String id;
        public String avatar;
        public String nickname;
        public String tel;
    }
}
