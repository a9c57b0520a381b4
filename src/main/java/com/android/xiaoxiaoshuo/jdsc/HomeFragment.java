/*
 * Shows a banner carousel of five drawable images in a ViewPager, with one dot per image below it.
 * A background thread posts a message every 3 seconds, and the handler advances the pager by one
 * page. The page-change listener maps any page position to a dot by taking it modulo the image
 * count. onDestroyView stops the timer loop.
 */
package com.android.xiaoxiaoshuo.jdsc;

import adapter.MyAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xiaoxiaoshuo.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
	private List<ImageView> list;
	private ViewPager mVp;
	private LinearLayout llPoints;
	private int[] images;
	private String[] titles;
	private TextView tvTitle;
	WebView wv;
	/**
	 * Index of the highlighted dot, always within 0 to 4.
	 */
	private int prePosition = 0;
	/**
	 * Volatile because the timer thread reads it while the main thread writes it.
	 */
	private volatile boolean isLoop = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("主页");
		View view = inflater.inflate(R.layout.activity_main, container, false);
		initialize(view);

		list = new ArrayList<ImageView>();
		images = getImages();
		for (int i = 0; i < images.length; i++) {

			ImageView iv = new ImageView(getActivity());
			iv.setBackgroundResource(images[i]);
			list.add(iv);

			View point = new View(getActivity());
			point.setBackgroundResource(R.drawable.dot_normal);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					15, 15);
			params.leftMargin = 5;
			point.setLayoutParams(params);
			// 添加到LinearLayout
			llPoints.addView(point);
			point.setTag(i);
			point.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击获得当前页数
					int currentItem = mVp.getCurrentItem();
					// 得到当前循环
					int num = currentItem / 5;
					// 得到点击的点位置
					int tag = (Integer) v.getTag();
					// 当前循环中被点击的页
					int position = num * 5 + tag;
					// For example, from page 12 a tap on dot 3 gives num 2 and jumps to page 13,
					// staying within the current cycle of five.
					mVp.setCurrentItem(position);
				}
			});
		}

		// Highlights the first dot to match the pager's starting page 0.
		llPoints.getChildAt(0).setBackgroundResource(R.drawable.dot_enable);
		prePosition = 0;

		MyAdapter adapter = new MyAdapter(list);
		mVp.setAdapter(adapter);

		mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				llPoints.getChildAt(prePosition).setBackgroundResource(
						R.drawable.dot_normal);
				// For example, page 7 with five images lights dot 2 and records it so the next
				// change can reset it.
				llPoints.getChildAt(position % list.size())
						.setBackgroundResource(R.drawable.dot_enable);
				prePosition = position % list.size();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The thread only sleeps and posts; the page change itself runs on the main thread in the
		// handler. It ends once a later view has a pager of its own and its own thread.
		final ViewPager pager = mVp;
		isLoop = true;
		new Thread() {
			public void run() {
				while (isLoop && pager == mVp) {
					SystemClock.sleep(3000L);
					handler.sendEmptyMessage(0);
				}
			};
		}.start();

		return view;
	}

	// 自动滚动
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Moves forward one page from wherever the user left it, including after a manual
				// swipe.
				int currentItem = mVp.getCurrentItem();
				mVp.setCurrentItem(currentItem + 1);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 返回图片的资源ID的数组
	 */
	private int[] getImages() {
		// The number of ids here decides how many pages and dots are created and the modulo used
		// to pick a dot.
		return new int[] { R.drawable.a, R.drawable.b, R.drawable.c,
				R.drawable.d, R.drawable.e };
	}

	public void onDestroyView() {
		super.onDestroyView();
		// The thread notices this only after its current sleep and then exits its loop, so one
		// more advance can be posted after the view is gone.
		this.isLoop = false;
	}

	private void initialize(View view) {
		mVp = (ViewPager) view.findViewById(R.id.vp);
		llPoints = (LinearLayout) view.findViewById(R.id.ll_points);

	}

}
