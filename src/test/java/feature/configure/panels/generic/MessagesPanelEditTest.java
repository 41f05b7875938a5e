/*
 * Builds a MessagesPanel over one Message2 and edits its enabled cell through the table's editor.
 * The check box then flips both the message's own enabled flag and the value the table shows. The
 * message column is not editable. The original enabled state is restored in finally.
 */
package feature.configure.panels.generic;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import feature.messages.Message2;
import jclient.ApplicationMode;
import trader.common.tag.Tag;

/** The messages settings table: ticking a message's check box turns the message on or off. */
class MessagesPanelEditTest {

    @Test
    void tickingTheCheckBoxChangesTheMessage() {
        Message2 message = new Message2(9181, Message2.WARNING, new Tag("zz_edit"), ApplicationMode.TRADING);
        boolean before = message.isEnabled();
        try {
            MessagesPanel panel = new MessagesPanel(new Message2[] { message });
            JTable table = MessagesPanel.getTable(panel);
            int enabledColumn = MessagesPanel$Columns.ENABLED.ordinal();
            // Only the enabled column takes edits; the message text column refuses them.
            assertFalse(table.isCellEditable(0, MessagesPanel$Columns.MESSAGE.ordinal()));
            assertTrue(table.editCellAt(0, enabledColumn));
            ((JCheckBox) table.getEditorComponent()).setSelected(!before);
            assertTrue(table.getCellEditor().stopCellEditing());
            // After the edit, both the message and the table cell hold the flipped value.
            assertEquals(!before, message.isEnabled());
            assertEquals(Boolean.valueOf(!before), table.getValueAt(0, enabledColumn));
        } finally {
            message.setEnabled(before);
        }
    }
}
