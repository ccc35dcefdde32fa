/*
 * Action listener that passes each action event, with the CSNDlg it was built for, to
 * CSNDlg.access$100.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CSNDlg$2
  implements ActionListener
{
  private CSNDlg dlg;
  
  CSNDlg$2(CSNDlg dlg)
  {
    this.dlg = dlg;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    CSNDlg.access$100(this.dlg, event);
  }
}
