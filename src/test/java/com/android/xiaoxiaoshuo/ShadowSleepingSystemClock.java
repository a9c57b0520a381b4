/*
 * Only sleep is replaced and the rest of the paused clock is inherited, so this sleep leaves the
 * clock's time where it was.
 */
package com.android.xiaoxiaoshuo;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host setting: SystemClock.sleep blocks its thread as on a device. Robolectric's own clock only
 * moves its time on, which turns the home banner's 3-second loop into a busy loop.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restoring the flag lets the caller see the interrupt after the early return.
			Thread.currentThread().interrupt();
		}
	}
}
