/*
 * Parses the reply to the nickname change. It returns the code in SetNickInfo and stores the
 * message in TOAST for every code, success or not.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SETINFO)
public class PostSetNick extends BaseAsyPost<PostSetNick.SetNickInfo> {

	public String user_id;
	public String nickname;

	public PostSetNick(AsyCallBack<SetNickInfo> back) {
		super(back);
	}

	@Override
	protected SetNickInfo parser(JSONObject t) throws Exception {
		SetNickInfo info = new SetNickInfo();
		info.code = t.optString("code");
		TOAST = t.optString("message");

		return info;
	}

	public static class SetNickInfo {
		public String code;

	}
}
