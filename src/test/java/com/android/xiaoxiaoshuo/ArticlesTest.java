/*
 * Tests the list on the main_tab_buy page against local HTTP servers: an ArticleServer started
 * fresh for each test, and, in the failure test, a second server that answers whatever body the
 * test sets. Requests reach these servers because http.proxyPort names their port; a closed port
 * makes the request fail to connect instead.
 */
package com.android.xiaoxiaoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xiaoxiaoshuo.jdsc.MainActivity;
import com.android.xiaoxiaoshuo.jdsc.WEB;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import juhe.ArticleServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = ArticleServer.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static ListView articles() throws Exception {
		Activity activity = AppHost.launch();
		activity.findViewById(R.id.main_tab_buy).performClick();
		return (ListView) activity.findViewById(R.id.mylistview);
	}

	private static int rows(ListView list) {
		// getCount includes the header and footer views that the list adds, so rows counts
		// articles only.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int row) {
		// Adapter positions put headers first, so an article row sits at row plus the header
		// count; a null convertView makes a new row view.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(R.id.edit)).getText().toString();
	}

	@Test
	public void listsLoadsMoreAndRefreshes() throws Exception {
		final ListView list = articles();
		AppHost.await(() -> list.getAdapter() != null && rows(list) == 10);
		assertEquals("春天的第一场雨", title(list, 0));
		assertEquals("猫咪为什么爱纸箱", title(list, 9));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A failed load-more leaves the page to ask for again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", closedPort());
		// The last adapter position is the footer, and the header-aware adapter returns that
		// footer view itself, so clicking it runs its real listener.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		AppHost.await(() -> "网络塞车".equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty("http.proxyPort", port);
		// This second tap starts a request only if the failure reset the footer's loading state;
		// while that state is set, the footer ignores taps.
		footer.performClick();
		AppHost.await(() -> rows(list) == 20);
		assertEquals("春天的第一场雨", title(list, 0));
		// The second page is appended: row 10 is the first article of page two, while row 0 keeps
		// page one's first article.
		assertEquals("冬季护肤小常识", title(list, 10));

		long now = SystemClock.uptimeMillis();
		// A press at y 10 released at y 300, with the top in view, is a 290-pixel pull, past the
		// refresh threshold; the refresh must leave only the first page.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 300, 0));
		AppHost.await(() -> rows(list) == 10);
	}

	@Test
	public void rowsOpenTheirArticleAndSendToasts() throws Exception {
		final ListView list = articles();
		AppHost.await(() -> list.getAdapter() != null && rows(list) == 10);
		Activity activity = (Activity) list.getContext();
		// Position 1 is the first article, because the header takes position 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WEB.class.getName(), started.getComponent().getClassName());
		assertEquals("http://v.juhe.cn/weixin/article/1.html", started.getStringExtra("web"));

		final View row = list.getChildAt(2);
		// Images load on background threads and are posted back, so the test waits until this
		// row's image is set.
		AppHost.await(() -> ((ImageView) row.findViewById(R.id.image)).getDrawable() != null);
		row.findViewById(R.id.image).performClick();
		assertEquals("http://v.juhe.cn/weixin/article/2.html", shadowOf(activity).getNextStartedActivity().getStringExtra("web"));
		row.findViewById(R.id.send).performClick();
		assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadsToastAndCloseTheDialog() throws Exception {
		// A one-slot holder shared with the server's handler thread; its monitor guards the body
		// and, further down, holds replies back.
		final String[] body = new String[1];
		HttpServer replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		replies.createContext("/", exchange -> {
			byte[] bytes;
			synchronized (body) {
				bytes = body[0].getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		replies.start();
		System.setProperty("http.proxyPort", String.valueOf(replies.getAddress().getPort()));
		body[0] = "{\"reason\":\"超过每日可允许请求次数!\",\"result\":null,\"error_code\":10012}";
		assertToastClosesDialog("超过每日可允许请求次数!");
		body[0] = "<html>busy</html>";
		assertToastClosesDialog("服务器繁忙");

		// The lock holds the reply back until the user has left the app.
		body[0] = "{\"reason\":\"请求成功\",\"result\":{\"list\":[]},\"error_code\":0}";
		final ListView list;
		synchronized (body) {
			ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
			app.get().findViewById(R.id.main_tab_buy).performClick();
			list = (ListView) app.get().findViewById(R.id.mylistview);
			app.pause().stop().destroy();
		}
		// Passes only if the late reply is still handled on the main looper and gives the list its
		// adapter.
		AppHost.await(() -> list.getAdapter() != null);
		replies.stop(0);

		System.setProperty("http.proxyPort", closedPort());
		assertToastClosesDialog("网络塞车");
	}

	private static String closedPort() throws Exception {
		// Binding port 0 picks a free port; once the socket is closed, nothing listens there, so a
		// connection is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		return String.valueOf(closed.getLocalPort());
	}

	private static void assertToastClosesDialog(final String toast) throws Exception {
		articles();
		// Each call launches a fresh app whose first load opens the dialog; the dialog must close
		// once the matching toast appears.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppHost.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
