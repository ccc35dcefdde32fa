/*
 * Action listener that passes each action event, with the CSNDlg it was built for, to
 * CSNDlg.access$200.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CSNDlg$3
  implements ActionListener
{
  private CSNDlg dlg;
  
  CSNDlg$3(CSNDlg dlg)
  {
    this.dlg = dlg;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    CSNDlg.access$200(this.dlg, event);
  }
}
