/*
 * A Swing action that forwards each event to the first listener in the array it was built with. It
 * does nothing when the array is empty, and any further listeners are ignored.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

final class CTools$1
  extends AbstractAction
{
  private ActionListener[] listeners;
  
  CTools$1(ActionListener[] listeners)
  {
    this.listeners = listeners;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    if (this.listeners.length > 0) {
      this.listeners[0].actionPerformed(event);
    }
  }
}
