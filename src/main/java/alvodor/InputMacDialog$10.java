/*
 * A Runnable that creates and shows an InputIDDialog parented to a new Frame.
 */
package alvodor;

import java.awt.Frame;

final class InputMacDialog$10
  implements Runnable
{
  public final void run()
  {
    InputIDDialog dialog = new InputIDDialog(new Frame(), true);
    dialog.setVisible(true);
  }
}
