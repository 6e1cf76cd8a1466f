/*
 * Sleeps the calling thread, ignoring any exception, so interruption ends it early.
 */
package dorrara;

public final class DelayUtil {
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {}
	}
}
