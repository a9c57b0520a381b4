/*
 * Stand-in for xUtils 2's HttpUtils, which no registry here serves: only send(), done for real
 * with HttpURLConnection on a background thread, its callback run on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/**
	 * params is ignored and nothing is returned, unlike xUtils, which sends the parameters and
	 * returns an HttpHandler.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			RequestParams params, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					if (conn.getResponseCode() / 100 != 2) {
						throw new HttpException(conn.getResponseCode() + " " + conn.getResponseMessage());
					}
					@SuppressWarnings("unchecked")
					final T body = (T) new String(readAll(conn.getInputStream()), "UTF-8");
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(body));
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}.start();
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
