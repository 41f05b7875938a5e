/*
 * Builds a MessagesPanel over one Message2 and edits its enabled cell through the table's own
 * editor. It then checks that the model fires exactly one event naming row 0 and the enabled
 * column. The message's enabled state is put back in finally, so the test leaves it as it found
 * it.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/** Ticking a message's check box reports the check box cell as changed, so that cell is repainted. */
class MessageTableModelUpdateTest {

    @Test
    void theEditedCellIsTheOneReported() {
        Message2 message = new Message2(9182, Message2.WARNING, new Tag("zz_update"), ApplicationMode.TRADING);
        boolean before = message.isEnabled();
        try {
            MessagesPanel panel = new MessagesPanel(new Message2[] { message });
            JTable table = MessagesPanel.getTable(panel);
            List<TableModelEvent> events = new ArrayList<>();
            table.getModel().addTableModelListener(events::add);
            // The column index comes from the Columns enum's ordinal.
            int enabledColumn = MessagesPanel$Columns.ENABLED.ordinal();

            // editCellAt starts editing; flipping the check box and then stopCellEditing pushes
            // the value into the model, which fires the event.
            assertTrue(table.editCellAt(0, enabledColumn));
            ((JCheckBox) table.getEditorComponent()).setSelected(!before);
            assertTrue(table.getCellEditor().stopCellEditing());

            // One event that names the enabled column, rather than a change reported for the whole
            // row or table.
            assertEquals(1, events.size());
            assertEquals(0, events.get(0).getFirstRow());
            assertEquals(enabledColumn, events.get(0).getColumn());
        } finally {
            message.setEnabled(before);
        }
    }
}
