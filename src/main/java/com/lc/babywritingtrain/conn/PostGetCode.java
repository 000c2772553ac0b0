/*
 * Requests a verification code from Conn.GETCODE, taking a phone and a type from the caller.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GETCODE)
public class PostGetCode extends BaseAsyPost<PostGetCode.GetCodeInfo> {
	public String type;

	public String phone;

	public PostGetCode(AsyCallBack<GetCodeInfo> callBack) {
		super(callBack);
	}

	@Override
	protected GetCodeInfo parser(JSONObject o) throws Exception {
		// Only "200" produces a result, echoing code and phone from data ("" if a key is missing,
		// null if data is absent); any other code sets TOAST to the server message and returns
		// null.
		if ("200".equals(o.optString("code"))) {
			GetCodeInfo getCodeInfo = new GetCodeInfo();
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				getCodeInfo.code = data.optString("code");
				getCodeInfo.phone = data.optString("phone");
			}
			return getCodeInfo;
		} else
			TOAST = o.optString("message");
		return null;
	}

	public static class GetCodeInfo {
		public String code;
		public String phone;

	}
}
