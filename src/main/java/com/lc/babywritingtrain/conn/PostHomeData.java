/*
 * Loads the home screen for a user_id from Conn.HOMEINDEX and turns it into HomeAdapter section
 * items. As a side effect, the parser writes the popup advert fields and the top-level url and
 * type into static BaseApplication fields. It then builds a banner item, a works item, a course
 * item and a hot-info item from the arrays in data. A code other than "200" returns null, and so
 * does a missing data object, even though the static fields were already updated by then.
 */
package com.lc.babywritingtrain.conn;

import com.lc.babywritingtrain.BaseApplication;
import com.lc.babywritingtrain.adapter.HomeAdapter;
import com.lc.babywritingtrain.bean.HomeBean;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.HOMEINDEX)
public class PostHomeData extends BaseAsyPost<List<AppRecyclerAdapter.Item>> {
	public String user_id;

	public PostHomeData(AsyCallBack<List<AppRecyclerAdapter.Item>> callBack) {
		super(callBack);
	}

	@Override
	protected List<AppRecyclerAdapter.Item> parser(JSONObject o) throws Exception {
		if (o.optString("code").equals("200")) {
			// tanchu is optional: when it is absent, HOMEADVIMG and HOMETANURL keep whatever an
			// earlier load stored, while HOMEADVURL and HOMETYPE are overwritten on every "200"
			// response, with "" if missing.
			JSONObject tanchu = o.optJSONObject("tanchu");
			if (tanchu != null) {
				BaseApplication.HOMEADVIMG = tanchu.optString("cover");
				BaseApplication.HOMETANURL = tanchu.optString("tan_url");
			}
			BaseApplication.HOMEADVURL = o.optString("url");
			BaseApplication.HOMETYPE = o.optString("type");
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				/*banner*/
				JSONArray bannerJs = data.optJSONArray("banner");
				// Every section item is created even when its array is missing, so a parsed
				// response always yields four items, some of which may hold empty lists.
				HomeAdapter.BannerItem bannerItem = new HomeAdapter.BannerItem();
				if (bannerJs != null) {
					for (int i = 0; i < bannerJs.length(); i++) {
						JSONObject optJSONObject = bannerJs.optJSONObject(i);
						HomeBanner homeBanner = new HomeBanner();
						homeBanner.id = optJSONObject.optString("id");
						homeBanner.cover = optJSONObject.optString("cover");
						homeBanner.url = optJSONObject.optString("url");
						homeBanner.lesson = optJSONObject.optString("lesson");
						bannerItem.homeBannerList.add(homeBanner);
					}
				}
				List<AppRecyclerAdapter.Item> itemList = new ArrayList<>();
				/*作品*/
				JSONArray worksJs = data.optJSONArray("works");
				HomeAdapter.WorkItem workItem = new HomeAdapter.WorkItem();
				if (worksJs != null) {
					for (int i = 0; i < worksJs.length(); i++) {
						JSONObject optJSONObject = worksJs.optJSONObject(i);
						// Works keep only id and cover, fewer fields than course or hot-info
						// entries carry.
						HomeBean homeBean = new HomeBean();
						homeBean.setId(optJSONObject.optString("id"));
						homeBean.setCover(optJSONObject.optString("cover"));
						workItem.list.add(homeBean);
					}
				}
				/*课程*/
				JSONArray lessonJs = data.optJSONArray("lesson");
				HomeAdapter.CourseItem courseItem = new HomeAdapter.CourseItem();
				if (lessonJs != null) {
					for (int i = 0; i < lessonJs.length(); i++) {
						JSONObject optJSONObject = lessonJs.optJSONObject(i);
						HomeBean homeBean = new HomeBean();
						homeBean.setId(optJSONObject.optString("id"));
						homeBean.setCover(optJSONObject.optString("cover"));
						homeBean.setTitle(optJSONObject.optString("title"));
						homeBean.setPrice(optJSONObject.optString("price"));
						homeBean.setUrl(optJSONObject.optString("url"));
						courseItem.list.add(homeBean);
					}
				}
				/*热点资讯*/
				JSONArray zixunJs = data.optJSONArray("zixun");
				HomeAdapter.HotInfoItem hotInfoItem = new HomeAdapter.HotInfoItem();
				if (zixunJs != null) {
					for (int i = 0; i < zixunJs.length(); i++) {
						JSONObject optJSONObject = zixunJs.optJSONObject(i);
						HomeBean homeBean = new HomeBean();
						homeBean.setId(optJSONObject.optString("id"));
						homeBean.setCover(optJSONObject.optString("cover"));
						homeBean.setTitle(optJSONObject.optString("title"));
						homeBean.setDesc(optJSONObject.optString("desc"));
						homeBean.setCreate_time(optJSONObject.optString("create_time"));
						hotInfoItem.list.add(homeBean);
					}
				}
				// This order fixes each section's index in the returned list: 0 banner, 1 works, 2
				// courses, 3 hot info.
				itemList.add(bannerItem);
				itemList.add(workItem);
				itemList.add(courseItem);
				itemList.add(hotInfoItem);
				return itemList;
			}
		}
		return null;
	}

	/**
	 * Banner entry for XBanner's SimpleBannerInfo; getXBannerUrl supplies cover as the image
	 * source, while id, url and lesson are kept as parsed.
	 */
	public static class HomeBanner extends SimpleBannerInfo {
		public String id;
		public String cover;
		public String url;
		public String lesson;

		@Override
		public Object getXBannerUrl() {
			return cover;
		}
	}
}
