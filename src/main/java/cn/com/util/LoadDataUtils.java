/*
 * Hands each request to a new xUtils HttpUtils and returns at once; the reply reaches callBack
 * later, as onSuccess or onFailure.
 */
package cn.com.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求: 交给xUtils的HttpUtils发送, 结果回调到callBack
 */
public class LoadDataUtils {
	public static void loadData(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<String> callBack) {
		new HttpUtils().send(method, url, params, callBack);
	}
}
