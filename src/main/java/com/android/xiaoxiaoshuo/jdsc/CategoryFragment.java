/*
 * Inflates main_category, sets up its WebView and starts loading one fixed address; loadUrl
 * returns at once and the page arrives later.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.xiaoxiaoshuo.R;

/**
 * 分类页面: 在webView1中打开全部分类网页
 */
public class CategoryFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false, because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.main_category, container, false);
		WebView wv = (WebView) view.findViewById(R.id.webView1);
		// A WebView runs no JavaScript unless this is set.
		wv.getSettings().setJavaScriptEnabled(true);
		// 点击的链接留在本页面中打开
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl("http://m.jd.com/category/all.html?sid=SESSION_ID");
		return view;
	}
}
