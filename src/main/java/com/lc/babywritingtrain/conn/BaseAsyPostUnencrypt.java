/*
 * Generic form-POST base bound to the Conn.SERVICE server, whose constructor only hands the
 * callback on to AsyPostForm.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

/**
 * 不带 HttpSecret 加密的请求基类
 */
@HttpServer(Conn.SERVICE)
public class BaseAsyPostUnencrypt<T> extends AsyPostForm<T> {
    public BaseAsyPostUnencrypt(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
