/*
 * Logs in against Conn.LOGIN with the phone and code fields.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.LOGIN)
public class PostLogin extends BaseAsyPost<PostLogin.LoginInfo> {

	public String phone;
	public String code;

	public PostLogin(AsyCallBack<LoginInfo> callBack) {
		super(callBack);
	}

	@Override
	protected LoginInfo parser(JSONObject o) throws Exception {
		// A "200" response returns the user id and phone from data ("" for a missing key, null
		// fields if data is absent); any other code stores the server message in TOAST and returns
		// null.
		if ("200".equals(o.optString("code"))) {
			LoginInfo loginInfo = new LoginInfo();
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				loginInfo.id = data.optString("id");
				loginInfo.phone = data.optString("phone");
			}
			return loginInfo;
		}
		TOAST = o.optString("message");
		return null;
	}

	public static class LoginInfo {
		public String id;
		public String phone;
	}
}
