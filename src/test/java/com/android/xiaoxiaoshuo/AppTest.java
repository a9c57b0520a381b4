/*
 * Each test launches the app in Robolectric and drives it by clicking views, moving pagers and
 * sending keys. It then checks what Robolectric's shadows recorded: the last URL a WebView loaded,
 * the next activity started, the latest toast, or the resource a drawable came from. Work that a
 * click posts runs only when the looper is idled, which tab, settle and AppHost.await do.
 */
package com.android.xiaoxiaoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.xiaoxiaoshuo.jdsc.ToastUtil;
import com.android.xiaoxiaoshuo.jdsc.WEB;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The search row of main_tab_more must open this same address, so both tests pin one page.
	 */
	private static final String CATEGORY = "http://m.jd.com/category/all.html?sid=SESSION_ID";

	private static Activity tab(int id) throws Exception {
		Activity activity = AppHost.launch();
		// The click reaches MainActivity's tab listener, which moves the pager; idling then runs
		// what that move posted before the caller looks at the views.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static boolean shows(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches any TextView under visible parents whose text contains text, ignoring case, even
		// if it is scrolled out of view.
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void tabsAndPagesFollowEachOther() throws Exception {
		Activity activity = tab(R.id.main_tab_car);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_tab_group);
		// main_tab_car is third in TABS, so page 2; setCurrentItem(4) must then check the fifth
		// tab through onPageSelected, with no idling.
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(4);
		assertEquals(R.id.main_tab_more, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void categoryTabLoadsTheCategoryPage() throws Exception {
		WebView web = (WebView) tab(R.id.main_tab_catagory).findViewById(R.id.webView1);
		assertEquals(CATEGORY, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void cartTabShowsTheEmptyCart() throws Exception {
		Activity activity = tab(R.id.main_tab_car);
		assertTrue(shows(activity, activity.getString(R.string.cart_item_hint)));
	}

	@Test
	public void moreRowsOpenTheirPagesAndTheVersionRowToasts() throws Exception {
		Activity activity = tab(R.id.main_tab_more);
		int[] rows = { R.id.myjd, R.id.about, R.id.advice, R.id.zhgl, R.id.search, R.id.history, R.id.set };
		String[] pages = {
				"http://m.jd.com/?usid=USER_SESSION_ID&utm_source=hao.uc.cn&utm_medium=tuiguang&utm_campaign=t_45812_ucnew",
				"http://baike.baidu.com/subview/1412737/1412737.htm",
				"http://m.jd.com/showvote.html?sid=SESSION_ID",
				"https://plogin.m.jd.com/user/login.action?appid=100&returnurl=http%3A%2F%2Fhome.m.jd.com%2FmyJd%2Fhome.action%3Fsid%3DSESSION_ID",
				CATEGORY,
				"http://home.m.jd.com/myJd/history/wareHistory.action?functionId=liulanjilu&sid=SESSION_ID",
				"http://home.m.jd.com/user/services.action?functionId=fuwuguanjia&sid=SESSION_ID" };
		// rows and pages pair by index. getNextStartedActivity takes each intent off Robolectric's
		// queue, so each round reads only the intent its own click started.
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(WEB.class.getName(), started.getComponent().getClassName());
			assertEquals(pages[i], started.getStringExtra("web"));
		}
		activity.findViewById(R.id.new_vision).performClick();
		assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webKeepsLinksInsideAndBackWalksItsHistory() {
		Intent intent = new Intent().putExtra("web", "http://example.org/a");
		WEB web = Robolectric.buildActivity(WEB.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView1);
		assertEquals("http://example.org/a", shadowOf(view).getLastLoadedUrl());
		// Returning true tells the WebView that the client handled the link itself, which it must
		// do by loading the link in the same view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/b"));
		assertEquals("http://example.org/b", shadowOf(view).getLastLoadedUrl());

		shadowOf(view).setCanGoBack(true);
		// With history, back must call goBack once and leave WEB open; without history, back must
		// finish the activity.
		pressBack(web);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(view).setCanGoBack(false);
		pressBack(web);
		assertTrue(web.isFinishing());

		// The error toast must join the code and the description with a slash.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "http://example.org/c");
		assertEquals("-2/host lookup", ShadowToast.getTextOfLatestToast());
	}

	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showToastShowsItsTextInTheCustomView() throws Exception {
		ToastUtil.showToast(AppHost.launch(), "你好");
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("你好", ((TextView) toast.findViewById(R.id.toast_tv)).getText().toString());
		ImageView icon = (ImageView) toast.findViewById(R.id.toast_icon1);
		assertEquals(R.drawable.logo_03, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void homeBannerAdvancesAndFollowsItsDots() throws Exception {
		Activity activity = AppHost.launch();
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.vp);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_points);
		assertEquals(5, dots.getChildCount());
		assertLit(dots, 0);

		// The banner must move on by itself within await's five seconds, and by exactly one page.
		AppHost.await(() -> banner.getCurrentItem() != 0);
		assertEquals(1, banner.getCurrentItem());
		assertLit(dots, 1);
		assertEquals(R.drawable.b, shownImage(banner));

		// Tapping a dot must light it and also bring its image into view: dot 0 shows a, and dot 4
		// shows e.
		dots.getChildAt(0).performClick();
		assertLit(dots, 0);
		assertEquals(R.drawable.a, shownImage(banner));
		dots.getChildAt(4).performClick();
		assertEquals(R.drawable.e, shownImage(banner));
		// Page 5 took image a from page 0 while the pager scrolled; the next page must still show it.
		banner.setCurrentItem(5);
		assertLit(dots, 0);
		assertEquals(R.drawable.a, shownImage(banner));

		// The last tab destroys the home page's view; back home, the new banner lights only the dot
		// of its page (6) and advances again.
		banner.setCurrentItem(6);
		activity.findViewById(R.id.main_tab_more).performClick();
		// Each settle lets the outer pager finish its jump, which is when it drops far pages and
		// creates the pages now in reach.
		settle((ViewPager) activity.findViewById(R.id.viewpager));
		activity.findViewById(R.id.main_tab_home).performClick();
		settle((ViewPager) activity.findViewById(R.id.viewpager));
		final ViewPager again = (ViewPager) activity.findViewById(R.id.vp);
		for (int i = 0; i < 2; i++) {
			// Each round waits for a move away from the page shown when the round began, so two
			// rounds show that the new banner keeps advancing.
			final int shown = again.getCurrentItem();
			AppHost.await(() -> again.getCurrentItem() != shown);
		}
		// Only the dot of the current page modulo five may be lit; for example, page 8 lights dot
		// 3.
		assertLit((LinearLayout) activity.findViewById(R.id.ll_points), again.getCurrentItem() % 5);
	}

	/** Lets the pager finish its scroll. */
	private static void settle(ViewPager pager) {
		// A second of idle clock time lets the pager's Scroller reach its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 3; i++) {
			// Repeated calls first apply the final offset and then complete the scroll, which
			// repopulates the pages.
			pager.computeScroll();
		}
		pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
	}

	/** Lets the pager finish its scroll and returns the image on the page in view. */
	private static int shownImage(ViewPager banner) {
		settle(banner);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The page in view is the child whose left edge equals the scroll offset: with
			// 480-pixel pages, page 4 sits at 1920 when scrollX is 1920. 0 means no child lined
			// up.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				return shadowOf(banner.getChildAt(i).getBackground()).getCreatedFromResId();
			}
		}
		return 0;
	}

	private static void assertLit(LinearLayout dots, int lit) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			int drawable = i == lit ? R.drawable.dot_enable : R.drawable.dot_normal;
			assertEquals(drawable, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}
}
