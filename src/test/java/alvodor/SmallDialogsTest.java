/*
 * Opens AttributeDialog and InputIDDialog through their main methods and checks the state each
 * leaves after OK or Cancel.
 */
package alvodor;

import static alvodor.TestSupport.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class SmallDialogsTest {

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    @Test
    public void attributeDialogClosesOnOk() throws Exception {
        AttributeDialog.main(new String[0]);
        AttributeDialog dlg = window(AttributeDialog.class);
        assertEquals("Attribute", dlg.getTitle());
        assertTrue(dlg.isModal());
        onEdt(() -> button(dlg, "OK").doClick());
        // isShowing is checked as soon as the click's event has run, so OK must hide the dialog
        // within that event.
        assertFalse(dlg.isShowing());
    }

    @Test
    public void idDialogKeepsTheIdOnOkAndStaysCancelledOnCancel() throws Exception {
        InputIDDialog.main(new String[0]);
        InputIDDialog dlg = window(InputIDDialog.class);
        type(dlg.idField, "ID-42");
        onEdt(() -> button(dlg, "OK").doClick());
        // After OK the typed text is in m_sID and m_bCancel is false. After Cancel, m_bCancel is
        // true and m_sID stays null, so a cancel can be told apart from an empty ID.
        assertEquals("ID-42", dlg.m_sID);
        assertFalse(dlg.m_bCancel);

        InputIDDialog.main(new String[0]);
        InputIDDialog cancelled = window(InputIDDialog.class);
        onEdt(() -> button(cancelled, "Cancel").doClick());
        assertTrue(cancelled.m_bCancel);
        assertNull(cancelled.m_sID);
    }
}
