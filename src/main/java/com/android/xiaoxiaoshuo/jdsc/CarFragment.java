/*
 * Inflates the fixed layout main_car, with no data and no listeners.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.xiaoxiaoshuo.R;

/**
 * 购物车页面: 显示空购物车
 */
public class CarFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// false, because the fragment manager adds the returned view to container itself.
		return inflater.inflate(R.layout.main_car, container, false);
	}
}
