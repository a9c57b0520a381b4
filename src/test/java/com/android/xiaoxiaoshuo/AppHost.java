/*
 * The other tests share launch and await. launch asks the package manager for the launcher intent
 * and runs that activity through Robolectric's setup, so its views exist and are attached. await
 * lets real background threads progress while it runs the main looper, and print walks the visible
 * view tree depth first.
 */
package com.android.xiaoxiaoshuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import juhe.ArticleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric, as a launcher would: the activity that the
 * manifest names for MAIN/LAUNCHER, with the article stand-in of stubs/server running. Prints the
 * views that the first screen shows. Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() throws Exception {
		// Started before launch, so the proxy properties it sets are already in place when the
		// first screen sends its requests.
		HttpServer server = ArticleServer.start();
		print(launch().getWindow().getDecorView(), "");
		server.stop(0);
	}

	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main looper until done holds, for at most 5 s of real time. */
	public static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		do {
			// The sleep gives background threads real time to post their results; idle then runs
			// those posts, which the paused main looper would otherwise hold.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!done.call() && System.currentTimeMillis() < end);
		// On a timeout the test fails here, not in some later assertion.
		assertTrue(done.call());
	}

	private static void print(View view, String indent) {
		// false means the view shows no pixels, so the view and its whole subtree are skipped.
		if (!view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
