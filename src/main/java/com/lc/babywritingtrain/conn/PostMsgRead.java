/*
 * Parses the reply to the notice-read request: the reply's code goes into a MsgReadInfo and the
 * message goes into the inherited TOAST field, whatever the code is.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.NOTICEREAD)
public class PostMsgRead extends BaseAsyPost<PostMsgRead.MsgReadInfo> {

	public String user_id;

	public PostMsgRead(AsyCallBack<MsgReadInfo> back) {
		super(back);
	}

	@Override
	protected MsgReadInfo parser(JSONObject t) throws Exception {
		MsgReadInfo info = new MsgReadInfo();
		info.code = t.optString("code");
		TOAST = t.optString("message");

		return info;
	}

	public static class MsgReadInfo {
		public String code;

	}
}
