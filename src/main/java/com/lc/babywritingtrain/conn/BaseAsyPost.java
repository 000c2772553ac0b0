/*
 * Generic form-POST base tagged with an HttpSecret key of "param" and the Conn.SERVICE server, and
 * the request classes here extend it.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;

@HttpSecret(key = "param")
@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {
    public BaseAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
