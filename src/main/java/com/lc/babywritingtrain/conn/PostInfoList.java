/*
 * Loads one page of news entries from Conn.ZIXUN, using the page number the caller sets. The
 * parser reads the paging counters and maps each entry of data.data to a HomeBean with id, cover,
 * title, desc and create_time.
 */
package com.lc.babywritingtrain.conn;

import com.lc.babywritingtrain.bean.HomeBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.ZIXUN)
public class PostInfoList extends BaseAsyPost<PostInfoList.Info> {
    public int page;
    public PostInfoList(AsyCallBack<Info> callBack) {
        super(callBack);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // Non-"200" codes return null; a "200" response without data returns an Info with zeroed
        // counters and an empty list, because the counters are never read.
        if ("200".equals(o.optString("code"))) {
            Info info = new Info();
            JSONObject data = o.optJSONObject("data");
            if (data != null) {
                // optInt turns a missing or non-numeric counter into 0; callers can compare pages,
                // for example current_page 2 with last_page 5 leaves three more pages.
                info.total = data.optInt("total");
                info.per_page = data.optInt("per_page");
                info.current_page = data.optInt("current_page");
                info.last_page = data.optInt("last_page");
                JSONArray dataArray = data.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject optJSONObject = dataArray.optJSONObject(i);
                        HomeBean listBean = new HomeBean();
                        listBean.setId(optJSONObject.optString("id"));
                        listBean.setCover(optJSONObject.optString("cover"));
                        listBean.setTitle(optJSONObject.optString("title"));
                        listBean.setDesc(optJSONObject.optString("desc"));
                        listBean.setCreate_time(optJSONObject.optString("create_time"));
                        info.list.add(listBean);
                    }
                }
            }
            return info;
        }
        return null;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<HomeBean> list = new ArrayList<>();//构造函数给默认值
    }
}
