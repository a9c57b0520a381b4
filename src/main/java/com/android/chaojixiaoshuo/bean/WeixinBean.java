/*
 * Only result.list is kept; the fields have no setters, so they get values only by reflection from
 * JSON whose keys equal the field names, as Gson fills them.
 */
package com.android.chaojixiaoshuo.bean;

import java.util.List;

/**
 * 微信精选接口的返回结果: {"reason", "result": {"list": [...]}, "error_code"}
 */
public class WeixinBean {
	private Reasult result;

	public Reasult getReasult() {
		return result;
	}

	public static class Reasult {
		private List<Lists> list;

		public List<Lists> getList() {
			return list;
		}

		public static class Lists {
			private String title;
			private String firstImg;
			private String url;

			public String getTitle() {
				return title;
			}

			public String getFirstImg() {
				return firstImg;
			}

			public String getUrl() {
				return url;
			}
		}
	}
}
