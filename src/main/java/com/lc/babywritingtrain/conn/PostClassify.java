/*
 * Fetches the category list and a lesson list for a class_id from Conn.INDEXCLASSIFY. The parser
 * turns data.class into ClassifyBean entries and data.lesson into HomeBean cards carrying id,
 * cover, title, price and url.
 */
package com.lc.babywritingtrain.conn;

import com.lc.babywritingtrain.bean.ClassifyBean;
import com.lc.babywritingtrain.bean.HomeBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INDEXCLASSIFY)
public class PostClassify extends BaseAsyPost<PostClassify.ClassifyInfo> {
	public String class_id;

	public PostClassify(AsyCallBack<ClassifyInfo> callBack) {
		super(callBack);
	}

	@Override
	protected ClassifyInfo parser(JSONObject o) throws Exception {
		// Any code other than "200" yields null and leaves TOAST untouched; a "200" response with
		// no data still returns an info object holding two empty lists.
		if ("200".equals(o.optString("code"))) {
			ClassifyInfo info = new ClassifyInfo();
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				JSONArray classJs = data.optJSONArray("class");
				if (classJs != null) {
					for (int i = 0; i < classJs.length(); i++) {
						JSONObject optJSONObject = classJs.optJSONObject(i);
						ClassifyBean classifyBean = new ClassifyBean();
						classifyBean.setId(optJSONObject.optString("id"));
						classifyBean.setTitle(optJSONObject.optString("title"));
						// Marks the first category as preselected, so with three categories only
						// index 0 starts checked and the other two start unchecked.
						if(i == 0)
							classifyBean.setCheck(true);
						else
							classifyBean.setCheck(false);
						info.classifyBeans.add(classifyBean);
					}
				}
				// Lessons are parsed independently of categories, so a missing class array still
				// leaves the lesson list filled.
				JSONArray lessonJs = data.optJSONArray("lesson");
				if (lessonJs != null) {
					for (int i = 0; i < lessonJs.length(); i++) {
						JSONObject optJSONObject = lessonJs.optJSONObject(i);
						HomeBean listBean = new HomeBean();
						listBean.setId(optJSONObject.optString("id"));
						listBean.setCover(optJSONObject.optString("cover"));
						listBean.setTitle(optJSONObject.optString("title"));
						listBean.setPrice(optJSONObject.optString("price"));
						listBean.setUrl(optJSONObject.optString("url"));
						info.list.add(listBean);
					}
				}
			}
			return info;
		}
		return null;
	}

	public static class ClassifyInfo {
		public List<ClassifyBean> classifyBeans = new ArrayList<>();
		public List<HomeBean> list = new ArrayList<>();//构造函数给默认值
	}
}
