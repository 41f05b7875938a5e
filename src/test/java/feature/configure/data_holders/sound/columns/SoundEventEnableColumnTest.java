package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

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

/** The on/off box of the sound settings table: unticking silences an event, ticking turns it on again with its sound kept. */
class SoundEventEnableColumnTest {

    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final List<SoundRow> added = new ArrayList<>();

    @BeforeEach
    void storeEvents() {
        for (String name : new String[] {"fill", "reject"}) {
            SoundRow row = new SoundRow(new SoundEventType(name, name, true, AllowedRepetitionType.PLAIN, false));
            row.setType(SoundType.BEEP);
            row.setRepeatCount(2);
            row.setState(SoundRow.STATE_ENABLED);
            stored.addRow(row);
            added.add(row);
        }
    }

    @AfterEach
    void removeEvents() {
        stored.removeAll(added);
    }

    @Test
    void tickingTheBoxSwitchesTheEventsSoundOnAndOff() throws Exception {
        Object[] out = new Object[6];
        List<String> updates = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SoundManagerTable table = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL);
            SoundTableModel model = table.getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            SoundRow row = rows.getRow(added.get(0).getEventType());
            int index = rows.indexOf(row);
            model.addTableModelListener(e -> updates.add(e.getFirstRow() + "-" + e.getLastRow()));

            out[0] = model.isCellEditable(index, 0);
            model.setValueAt(Boolean.FALSE, index, 0);
            out[1] = row.isEnabled();
            out[2] = added.get(0).isEnabled();
            out[3] = rows.getRow(added.get(1).getEventType()).isEnabled();
            assertTrue(updates.contains(index + "-" + index), "the edited row is repainted: " + updates);

            model.setValueAt(Boolean.TRUE, index, 0);
            out[4] = row.isEnabled();
            out[5] = row.getType().name() + " x" + row.getRepeatCount();
        });
        assertEquals(true, out[0]);
        assertFalse((Boolean) out[1], "unticked: silenced");
        assertTrue((Boolean) out[2], "the stored settings change only when applied");
        assertTrue((Boolean) out[3], "the other event keeps sounding");
        assertTrue((Boolean) out[4]);
        assertEquals("BEEP x2", out[5], "ticked again with no profile: its own sound is kept");
    }
}
