package trader.option.chain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import veldaren.CheckList;

/** The expiry months dialog ticks the months of the field and gives back the months the user leaves ticked. */
class ExpiryMonthsDialogTest {

    private ExpiryMonthsDialog dialog;

    private void edt(Runnable work) throws Exception {
        SwingUtilities.invokeAndWait(work);
        SwingUtilities.invokeAndWait(() -> { }); // lets the dialog's scheduled refresh run
    }

    @Test
    void ticksTheFieldsMonthsAndOkKeepsTheTickedOnes() throws Exception {
        edt(() -> dialog = new ExpiryMonthsDialog((JFrame) null, "MAR,JAN,XYZ,MAR"));
        try {
            edt(() -> {
                CheckList list = ExpiryMonthsDialog.getMonthList(dialog);
                assertEquals(List.of("JAN", "MAR"), List.of(list.getSelectedValues()), "unknown names are dropped");
                assertEquals("JAN,MAR", dialog.getSelectedMonths());
                assertTrue(dialog.getDialogButton().isEnabled());
                list.clearSelection();
            });
            edt(() -> {
                assertFalse(dialog.getDialogButton().isEnabled(), "OK needs a ticked month");
                ExpiryMonthsDialog.getMonthList(dialog).setItems(new Object[] { "DEC" });
            });
            edt(() -> {
                assertTrue(dialog.getDialogButton().isEnabled());
                dialog.getDialogButton().doClick();
                assertEquals(ExpiryMonthsDialog.OK_RESULT, dialog.getResult());
                assertEquals("DEC", dialog.getSelectedMonths());
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> dialog.dispose());
        }
    }

    @Test
    void allMonthsComeBackAsNoneAndCancelIsRecorded() throws Exception {
        edt(() -> dialog = new ExpiryMonthsDialog((JFrame) null, " " + OptionChainPanel.getAllLabel().toLowerCase() + " "));
        try {
            edt(() -> {
                assertEquals(12, ExpiryMonthsDialog.getMonthList(dialog).getSelectedValues().length);
                assertEquals("", dialog.getSelectedMonths(), "every month is the same as no limit");
                dialog.getCancelButton().doClick();
                assertEquals(ExpiryMonthsDialog.CANCEL_RESULT, dialog.getResult());
            });
        } finally {
            SwingUtilities.invokeAndWait(() -> dialog.dispose());
        }
    }
}
