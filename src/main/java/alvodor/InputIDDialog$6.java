/*
 * A Runnable that creates an InputIDDialog with a new Frame as parent and shows it.
 */
package alvodor;

import java.awt.Frame;

final class InputIDDialog$6
  implements Runnable
{
  public final void run()
  {
    InputIDDialog dialog = new InputIDDialog(new Frame(), true);
    dialog.setVisible(true);
  }
}
