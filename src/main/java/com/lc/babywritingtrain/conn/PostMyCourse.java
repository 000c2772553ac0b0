/*
 * Turns the course-list reply into a MyCourseInfo. Each element of the data array becomes one
 * HomeBean that keeps the element's id, cover, title, price and url.
 */
package com.lc.babywritingtrain.conn;

import com.lc.babywritingtrain.bean.HomeBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.MYCOURSE)
public class PostMyCourse extends BaseAsyPost<PostMyCourse.MyCourseInfo> {

	public String id;

	public PostMyCourse(AsyCallBack<MyCourseInfo> back) {
		super(back);
	}

	@Override
	protected MyCourseInfo parser(JSONObject t) throws Exception {
		// Any code other than "200", including a missing one, makes the parser return null instead
		// of a result.
		if ("200".equals(t.optString("code"))) {
			MyCourseInfo info = new MyCourseInfo();
			JSONArray array = t.optJSONArray("data");
			// A missing data array still returns a result, with an empty, non-null list.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					HomeBean bean = new HomeBean();
					bean.setId(object.optString("id"));
					bean.setCover(object.optString("cover"));
					bean.setTitle(object.optString("title"));
					bean.setPrice(object.optString("price"));
					bean.setUrl(object.optString("url"));
					info.list.add(bean);
				}
			}
			return info;

		} else {
			return null;

		}

	}

	public static class MyCourseInfo {
		/**
		 * Starts empty, so callers can iterate over it without a null check.
		 */
		public List<HomeBean> list = new ArrayList<>();

	}

}
