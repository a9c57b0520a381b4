/*
 * Backs a ViewPager with a fixed list of ImageViews that every page shares: instantiateItem moves
 * the needed view into the pager and returns that view as the page's key, which isViewFromObject
 * then matches by identity.
 */
package adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 轮播图适配器: 页数不限, 第position页显示第position % size张图片
 */
public class MyAdapter extends PagerAdapter {
	private List<ImageView> list;

	public MyAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With five images, page 7 shows image 2 (7 % 5 = 2); an empty list makes this modulo
		// throw ArithmeticException.
		ImageView iv = list.get(position % list.size());
		// 同一张图片可能还在别的页上, 先从原来的父控件移除
		if (iv.getParent() != null) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		container.addView(iv);
		return iv;
	}

	/**
	 * 图片不移除: 它可能已被instantiateItem挪到了另一页上, 移除会让那一页变成空白
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
