/*
 * Window listener that hands each window-closing event, with the CSNDlg it was built for, to
 * CSNDlg.access$000.
 */
package alvodor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CSNDlg$1
  extends WindowAdapter
{
  private CSNDlg dlg;
  
  CSNDlg$1(CSNDlg dlg)
  {
    this.dlg = dlg;
  }
  
  public final void windowClosing(WindowEvent event)
  {
    CSNDlg.access$000(this.dlg, event);
  }
}
