/*
 * Tests the on/off column of the sound settings table. Two events, one enabled and one disabled,
 * are added to the shared stored sound rows before each test and removed after. A table is built
 * on the event thread, and each event's row is found in view order. The renderer and editor of
 * column 0 are checked, and the renderer of column 1 is compared with them. The results are copied
 * out of the lambda and asserted on the test thread.
 */
package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.data_holders.sound.ArSoundRows;
import feature.configure.data_holders.sound.SoundEventType;
import feature.configure.data_holders.sound.SoundEventType.AllowedRepetitionType;
import feature.configure.data_holders.sound.SoundManagerTable;
import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;
import feature.font.FontType;
import jclient.ClientContext;
import trader.alert.data.SoundType;

/** The on/off cells of the sound settings table are drawn and edited as check boxes showing whether the event sounds. */
class SoundEnableCheckBoxCellTest {

    /**
     * The shared stored rows; the table built in the test reads them, so the events must be added
     * before it is created.
     */
    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final List<SoundRow> added = new ArrayList<>();

    @BeforeEach
    void storeEvents() {
        String[] names = {"cbfill", "cbreject"};
        for (int i = 0; i < names.length; i++) {
            SoundRow row = new SoundRow(new SoundEventType(names[i], names[i], true, AllowedRepetitionType.PLAIN, false));
            row.setType(SoundType.BEEP);
            // The first event is stored enabled and the second disabled, giving one ticked and one
            // empty box.
            row.setState(i == 0 ? SoundRow.STATE_ENABLED : SoundRow.STATE_DISABLED);
            stored.addRow(row);
            added.add(row);
        }
    }

    @AfterEach
    void removeEvents() {
        // Removes only the rows this test added, leaving other stored events alone.
        stored.removeAll(added);
    }

    @Test
    void theOnOffCellIsACheckBoxOfTheEventsState() throws Exception {
        // Results are kept here because failures inside invokeAndWait would surface wrapped;
        // asserting afterwards reports them plainly.
        Object[] out = new Object[4];
        SwingUtilities.invokeAndWait(() -> {
            SoundManagerTable table = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL);
            SoundTableModel model = table.getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            // The model row is converted to the view row, since the table's view order may differ
            // from the model order.
            int on = table.convertRowIndexToView(rows.indexOf(rows.getRow(added.get(0).getEventType())));
            int off = table.convertRowIndexToView(rows.indexOf(rows.getRow(added.get(1).getEventType())));

            // prepareRenderer applies the row's value, so isSelected reflects the event's stored
            // state.
            Component onCell = table.prepareRenderer(table.getCellRenderer(on, 0), on, 0);
            out[0] = onCell instanceof JCheckBox && ((JCheckBox) onCell).isSelected();
            Component offCell = table.prepareRenderer(table.getCellRenderer(off, 0), off, 0);
            out[1] = offCell instanceof JCheckBox && !((JCheckBox) offCell).isSelected();
            out[2] = table.getCellEditor(on, 0).getTableCellEditorComponent(table, null, false, on, 0) instanceof JCheckBox;
            // Column 1 must use a different renderer from the check box column.
            out[3] = table.getCellRenderer(on, 1) != table.getCellRenderer(on, 0);
        });
        assertTrue((Boolean) out[0], "a sounding event shows a ticked box");
        assertTrue((Boolean) out[1], "a silenced event shows an empty box");
        assertTrue((Boolean) out[2], "the box is edited with the column's check box");
        assertEquals(true, out[3], "the event column keeps its text renderer");
    }
}
