/*
 * Loads one page of messages for user_id from Conn.NOTICELIST, using the page the caller chooses.
 * The parser fills the paging counters and turns each entry of data.data into a MsgList that holds
 * id, nid, status, create_time and title as raw strings.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.NOTICELIST)
public class PostMsgList extends BaseAsyPost<PostMsgList.MsgListInfo> {
	public String user_id;
	public int page;

	public PostMsgList(AsyCallBack<MsgListInfo> callBack) {
		super(callBack);
	}

	@Override
	protected MsgListInfo parser(JSONObject o) throws Exception {
		// Non-"200" codes return null; a "200" response without data returns a MsgListInfo with
		// zeroed counters and an empty message list.
		if ("200".equals(o.optString("code"))) {
			MsgListInfo msgListInfo = new MsgListInfo();
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				// Counters come through optInt, so any missing or non-numeric value reads as 0;
				// for example, an absent last_page gives 0 even when total is positive.
				msgListInfo.total = data.optInt("total");
				msgListInfo.per_page = data.optInt("per_page");
				msgListInfo.current_page = data.optInt("current_page");
				msgListInfo.last_page = data.optInt("last_page");
				JSONArray dataJs = data.optJSONArray("data");
				if (dataJs != null) {
					for (int i = 0; i < dataJs.length(); i++) {
						JSONObject optJSONObject = dataJs.optJSONObject(i);
						MsgList msgList = new MsgList();
						msgList.id = optJSONObject.optString("id");
						msgList.nid = optJSONObject.optString("nid");
						// status is stored exactly as the server sends it, and nothing in this
						// class interprets it.
						msgList.status = optJSONObject.optString("status");
						msgList.create_time = optJSONObject.optString("create_time");
						msgList.title = optJSONObject.optString("title");
						msgListInfo.msgList.add(msgList);
					}
				}
			}
			return msgListInfo;
		}
		return null;
	}

	public static class MsgListInfo {
		public int total;
		public int per_page;
		public int current_page;
		public int last_page;
		public List<MsgList> msgList = new ArrayList<>();//构造函数给默认值
	}

	public static class MsgList {
		public String id;
		public String nid;
		public String status;
		public String create_time;
		public String title;

	}
}
