/*
 * Finds the pager and the tab group in onCreate, gives the pager its fragment pages and registers
 * this activity as the listener of both, so that each callback can reach the other view through
 * the fields.
 */
package com.android.xiaoxiaoshuo.jdsc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.android.xiaoxiaoshuo.R;

/**
 * 主界面: FragmentAdapter的五个页面和底部的五个标签, 两者互相跟随
 */
public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * 标签按钮, 顺序与FragmentAdapter的页面相同
	 */
	private static final int[] TABS = { R.id.main_tab_home,
			R.id.main_tab_catagory, R.id.main_tab_car, R.id.main_tab_buy,
			R.id.main_tab_more };
	private ViewPager viewPager;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab fires onCheckedChanged, whose setCurrentItem asks for this same page;
		// ViewPager and RadioGroup both ignore a request for the state they already have, which
		// ends the echo. The adapter must have no more pages than TABS has entries, or this index
		// throws.
		tabGroup.check(TABS[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
