/*
 * Opens a modal AttributeDialog owned by a new, invisible Frame when run.
 */
package alvodor;

import java.awt.Frame;

final class AttributeDialogRunner implements Runnable {

	public final void run() {
		new AttributeDialog(new Frame(), true).setVisible(true);
	}
}
