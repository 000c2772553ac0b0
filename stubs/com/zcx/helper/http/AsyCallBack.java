// Stand-in for the zcx helper library's AsyCallBack, written from this app's callers: the result
// callbacks of an AsyPostForm request, run on the main thread; each does nothing until overridden.
package com.zcx.helper.http;

public class AsyCallBack<T> {
    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
