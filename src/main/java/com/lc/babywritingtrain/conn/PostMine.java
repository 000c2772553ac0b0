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
        if ("200".equals(o.optString("code"))) {
            MineInfo loginInfo = new MineInfo();
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                loginInfo.id = data.optString("id");
                loginInfo.avatar = data.optString("avatar");
                loginInfo.nickname = data.optString("nickname");
                loginInfo.tel = data.optString("tel");
            }
            return loginInfo;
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
