/*
 * Opens a modal CDialogPortAccess owned by a new, invisible Frame when run.
 */
package alvodor;

import java.awt.Frame;

final class CDialogPortAccessRunner implements Runnable {

	public final void run() {
		new CDialogPortAccess(new Frame(), true).setVisible(true);
	}
}
