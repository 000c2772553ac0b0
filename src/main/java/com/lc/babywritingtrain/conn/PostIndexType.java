/*
 * Queries Conn.INDEXTYPE for an id and returns the response's data field as a plain string.
 */
package com.lc.babywritingtrain.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INDEXTYPE)
public class PostIndexType extends BaseAsyPost<PostIndexType.TypeInfo> {
    public String id;
    public PostIndexType(AsyCallBack<TypeInfo> callBack) {
        super(callBack);
    }

    @Override
    protected TypeInfo parser(JSONObject o) throws Exception {
        // Only "200" yields a TypeInfo, with data set to "" when the field is absent; any other
        // code returns null, and no message goes to TOAST either way.
        if ("200".equals(o.optString("code"))) {
            TypeInfo typeInfo = new TypeInfo();
            typeInfo.data = o.optString("data");
            return typeInfo;
        }
        return null;
    }

    public static class TypeInfo{
        public String data;
    }
}
