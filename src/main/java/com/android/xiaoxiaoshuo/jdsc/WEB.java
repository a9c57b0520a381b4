/*
 * Full-screen in-app browser. onCreate reads the address from the "web" extra, configures a
 * WebView with JavaScript, DOM storage, geolocation and zoom, and loads the address. A
 * WebViewClient keeps link navigation inside the same view. Both clients call
 * ToastUtil.dissMissDialog on progress, navigation, finish and error, so any loading dialog is
 * closed. onKeyDown makes the back key step through page history while the view can go back.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.xiaoxiaoshuo.R;

public class WEB extends Activity {
	private WebView wv;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. Calling it afterwards throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		Intent i = getIntent();
		// url is null when the starting intent carries no "web" extra.
		String url = i.getStringExtra("web");
		wv = (WebView) findViewById(R.id.webView1);
		wv.requestFocusFromTouch();
		wv.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = wv.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setGeolocationEnabled(true);
		// getDir creates the private directory if it is missing. Its path is where the WebView
		// keeps geolocation permission data.
		String dir = getDir("geolocation", MODE_PRIVATE).getPath();
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		wv.requestFocus();
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webSettings.setAllowFileAccess(true);

		// 支持缩放
		webSettings.setBuiltInZoomControls(true);
		// 设置此属性，可任意比例缩放。大图 自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, and only 100 counts as finished. The dialog is
				// dismissed on every update either way.
				if (newProgress == 100) {
					// 网页加载完成
					setTitle("加载完成...");
					ToastUtil.dissMissDialog();
				} else {
					// 加载中
					setTitle("无法加载...");
					ToastUtil.dissMissDialog();
				}
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				ToastUtil.dissMissDialog();
				return super.onCreateWindow(view, isDialog, isUserGesture,
						resultMsg);
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView that the app handled the URL. loadurl loads it
				// into the same wv, so tapped links stay in this activity instead of opening
				// another app.
				loadurl(view, url);
				ToastUtil.dissMissDialog();
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ToastUtil.dissMissDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Joins the code and description with a slash; for example, code -2 with
				// description "host lookup" shows "-2/host lookup".
				Toast.makeText(WEB.this, errorCode + "/" + description, Toast.LENGTH_LONG)
						.show();
				ToastUtil.dissMissDialog();
			}

			private void loadurl(WebView view, String url) {
				wv.loadUrl(url);
				ToastUtil.dissMissDialog();
			}
		});
		wv.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves through the WebView's history. Only when there is no earlier page does
		// the default handling run, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			ToastUtil.dissMissDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
