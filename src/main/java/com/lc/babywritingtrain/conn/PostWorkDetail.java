/*
 * Maps the data object of the work-detail reply onto the flat fields of WorkDetailInfo, keeping
 * every value as a string.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/works_detail")
public class PostWorkDetail extends BaseAsyPost<PostWorkDetail.WorkDetailInfo> {

	public String user_id;
	public String id;
	
	public PostWorkDetail(AsyCallBack<WorkDetailInfo> back) {
		super(back);
	}

	@Override
	protected WorkDetailInfo parser(JSONObject t) throws Exception {
		// A code other than "200" makes the parser return null.
		if ("200".equals(t.optString("code"))) {
			WorkDetailInfo info = new WorkDetailInfo();
			JSONObject object = t.optJSONObject("data");
			// With no data object the info is still returned, but every field stays null. With a
			// data object, any missing key becomes an empty string through optString.
			if (object != null) {
				info.id = object.optString("id");
				info.title = object.optString("title");
				info.cover = object.optString("cover");
				info.name = object.optString("name");
				info.avatar = object.optString("avatar");
				info.create_time = object.optString("create_time");
				info.status = object.optString("status");
				// num stays a string; callers that need a number must parse it themselves.
				info.num = object.optString("num");
			}

			return info;

		} else {
			return null;

		}

	}

	public static class WorkDetailInfo {
		public String id;
		public String title;
		public String cover;
		public String name;
		public String avatar;
		public String create_time;
		public String status;
		public String num;
		

	}

}
