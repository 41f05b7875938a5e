package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.event.TableModelEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The table of values a confirmation changes: rows, the new value falling back to the current one, formats and units. */
class ConfirmTableModelTest {

    @Test
    void rowsShowNameCurrentAndNewValueInTheTableFormat() {
        ConfirmTable table = new ConfirmTable("", "#,##0.00");
        List<TableModelEvent> events = new ArrayList<>();
        table.getModel().addTableModelListener(events::add);
        table.addRow("Size", "1000", "2500");
        table.addRow("Price", "12.5", null);

        assertEquals(2, table.getModel().getRowCount());
        assertEquals(TableModelEvent.INSERT, events.get(1).getType());
        assertEquals(1, events.get(1).getFirstRow());
        assertEquals("1,000.00", table.getModel().getValueAt(0, 1));
        assertEquals("2,500.00", table.getModel().getValueAt(0, 2));
        assertEquals("12.50", table.getModel().getValueAt(1, 2), "a row without a new value keeps the current one");

        table.clearRows();
        assertEquals(0, table.getModel().getRowCount());
    }

    @Test
    void unitIsAppendedToTheValueColumnsOnly() {
        ConfirmTable table = new ConfirmTable("USD", "");
        assertEquals(Tags.NAME.getText(), table.getModel().getColumnName(0));
        assertEquals(Tags.OLD_VALUE.getText() + " USD", table.getModel().getColumnName(1));
        assertEquals(Tags.NEW_VALUE.getText() + " USD", table.getModel().getColumnName(2));
    }

    @Test
    void valueThatIsNoNumberShowsTheErrorText() {
        ConfirmTable table = new ConfirmTable("", "0.0");
        table.addRow("Size", "abc", "");
        assertEquals(Tags.ERROR.getText(), table.getModel().getValueAt(0, 1));
        table = new ConfirmTable("", "");
        table.addRow("Size", "abc", "");
        assertEquals("abc", table.getModel().getValueAt(0, 2), "without a format the text is shown as given");
    }
}
