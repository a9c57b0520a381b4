/*
 * Supplies the ViewPager's five main pages, creating a new fragment for each position 0 to 4.
 * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment stored for that
 * position.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主页碎片ViewPager适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	/**
	 * 主页切换页面数量
	 */
	public static final int TAB_COUNT = 5;

	/**
	 * 带参构造方法
	 * 
	 * @param fm
	 *            Fragmentmanager
	 */
	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// getCount limits positions to 0 to 4, so the null default is never reached through the
		// pager.
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new CategoryFragment();
			break;
		case 2:
			fragment = new CarFragment();
			break;
		case 3:
			fragment = new BuyFragment();
			break;
		case 4:
			fragment = new MoreFragment();
			break;
		default:
			fragment = null;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
