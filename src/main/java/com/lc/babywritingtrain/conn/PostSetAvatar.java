/*
 * Parses the reply to the avatar upload. The code goes into SetAvatarInfo and the message into
 * TOAST, whatever the code is.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet(Conn.SETAVATAR)
public class PostSetAvatar extends BaseAsyPost<PostSetAvatar.SetAvatarInfo> {

	public String user_id;
	/**
	 * The caller fills this in; the parser never reads it.
	 */
	public File avatar;

	public PostSetAvatar(AsyCallBack<SetAvatarInfo> back) {
		super(back);
	}

	@Override
	protected SetAvatarInfo parser(JSONObject t) throws Exception {
		SetAvatarInfo info = new SetAvatarInfo();
		info.code = t.optString("code");
		TOAST = t.optString("message");

		return info;
	}

	public static class SetAvatarInfo {
		public String code;

	}
}
