package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.Listener;
import trader.common.tag.Tags;

/** The header popup's reset entry: shown over a column, it puts back the table's default columns. */
class ResetMenuItemTest {

    @Test
    void theEntryRestoresTheTablesColumns() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ExecReportTable table = new ExecReportTable(new ExecTableModel());
            ResetMenuItem item = (ResetMenuItem) new ColumnHeaderPopup(table).getComponent(1);
            assertEquals(Tags.RESET.getText(), item.getText());
            AtomicInteger changes = new AtomicInteger();
            Listener<ExecTableColumnCollection> l = new Listener<ExecTableColumnCollection>() {
                @Override
                public void onEvent(ExecTableColumnCollection c) {
                    changes.incrementAndGet();
                }
            };
            table.getColumnControl().addListener(l);
            try {
                item.setColumn(null);
                assertFalse(item.isVisible());
                item.setColumn(new ColumnInfo("Price", "Price", 7, 0, true, 60, true));
                assertTrue(item.isVisible());
                item.doClick(0);
                assertEquals(1, changes.get());
            } finally {
                table.getColumnControl().removeListener(l);
            }
        });
    }
}
