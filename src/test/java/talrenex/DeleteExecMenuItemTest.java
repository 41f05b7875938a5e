package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.popup.MenuTexts;
import jutils.Listener;

/** The header popup's hide entry: it names the clicked column and hides it from the table. */
class DeleteExecMenuItemTest {

    @Test
    void theEntryHidesTheClickedColumnAndTellsTheTable() throws Exception {
        AtomicInteger changes = new AtomicInteger();
        Listener<ExecTableColumnCollection> l = new Listener<ExecTableColumnCollection>() {
            @Override
            public void onEvent(ExecTableColumnCollection c) {
                changes.incrementAndGet();
            }
        };
        ColumnInfo price = new ColumnInfo("Price", "Price", 7, 0, true, 60, true);
        ExecReportTable[] table = new ExecReportTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new ExecReportTable(new ExecTableModel());
            DeleteExecMenuItem item = (DeleteExecMenuItem) new ColumnHeaderPopup(table[0]).getComponent(0);
            table[0].getColumnControl().addListener(l);
            item.setColumn(null);
            assertFalse(item.isVisible(), "no column under the mouse");

            item.setColumn(price);
            assertTrue(item.isVisible());
            assertTrue(item.isEnabled());
            assertEquals(MenuTexts.formatDeleteItem("Price"), item.getText());
            item.doClick(0); // runs once the menu has closed
        });
        SwingUtilities.invokeAndWait(() -> table[0].getColumnControl().removeListener(l));
        assertFalse(price.isEnabled());
        assertEquals(1, changes.get());
    }
}
