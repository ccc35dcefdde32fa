/*
 * Supplies a Runnable whose run method has an empty body.
 */
package onScreenkeyboard;

final class SKDlgRunnable implements Runnable {

	// does nothing
	public final void run() {
	}
}
