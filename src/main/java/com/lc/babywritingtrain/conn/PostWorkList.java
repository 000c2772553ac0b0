/*
 * Parses one page of the works list. The top-level data object carries the paging counters and its
 * own nested data array. Each item of that array becomes a HomeBean holding its id, cover, title
 * and status.
 */
package com.lc.babywritingtrain.conn;

import com.lc.babywritingtrain.bean.HomeBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INDEXWORKS)
public class PostWorkList extends BaseAsyPost<PostWorkList.WorkListInfo> {

	public String user_id;
	public int page;

	public PostWorkList(AsyCallBack<WorkListInfo> back) {
		super(back);
	}

	@Override
	protected WorkListInfo parser(JSONObject t) throws Exception {
		// Replies whose code is not "200" give null.
		if ("200".equals(t.optString("code"))) {
			WorkListInfo info = new WorkListInfo();
			JSONObject object = t.optJSONObject("data");
			if (object != null) {
				// optInt yields 0 for a counter that is missing or not numeric, so a reply without
				// paging info reads as total 0 and last_page 0.
				info.total = object.optInt("total");
				info.per_page = object.optInt("per_page");
				info.current_page = object.optInt("current_page");
				info.last_page = object.optInt("last_page");
				// The item array sits one level deeper, at data.data, not at the top level.
				JSONArray array = object.optJSONArray("data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						HomeBean bean = new HomeBean();
						bean.setId(obj.optString("id"));
						bean.setCover(obj.optString("cover"));
						bean.setTitle(obj.optString("title"));
						bean.setStatus(obj.optString("status"));
						info.list.add(bean);
					}
				}
			}

			return info;

		} else {
			return null;

		}

	}

	public static class WorkListInfo {
		public int total;
		public int per_page;
		public int current_page;
		public int last_page;
		public List<HomeBean> list = new ArrayList<>();

	}

}
