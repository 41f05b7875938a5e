package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.configure.data_holders.sound.ArSoundRows;
import feature.configure.data_holders.sound.SoundEventType;
import feature.configure.data_holders.sound.SoundEventType.AllowedRepetitionType;
import feature.configure.data_holders.sound.SoundManagerTable;
import feature.configure.data_holders.sound.SoundRow;
import feature.configure.data_holders.sound.SoundTableModel;
import feature.font.FontType;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** The event column of the sound settings table: each row's event by its label, read-only. */
class SoundEventTypeColumnTest {

    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final List<SoundRow> added = new ArrayList<>();

    @AfterEach
    void removeEvents() {
        stored.removeAll(added);
    }

    @Test
    void eventColumnShowsEachEventByItsLabelAndCannotBeEdited() throws Exception {
        SoundEventType unlabelled = new SoundEventType("margin_call", null, false, AllowedRepetitionType.PLAIN, false);
        for (SoundEventType type : new SoundEventType[] {
                new SoundEventType("order_fill", "Order filled", true, AllowedRepetitionType.PLAIN, false), unlabelled}) {
            SoundRow row = new SoundRow(type);
            stored.addRow(row);
            added.add(row);
        }
        Object[] out = new Object[6];
        SwingUtilities.invokeAndWait(() -> {
            SoundTableModel model = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL).getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            int col = model.getColumnLayout().indexOfId(101);
            SoundRow fill = rows.getRow(added.get(0).getEventType());
            SoundRow margin = rows.getRow(unlabelled);
            int index = rows.indexOf(fill);
            out[0] = model.getValueAt(index, col).toString();
            out[1] = model.isCellEditable(index, col);
            out[2] = model.getValueAt(rows.indexOf(margin), col).toString();
            out[3] = model.getColumnName(col);
            model.setValueAt("Renamed", index, col);
            out[4] = fill.getEventType().toString();
            out[5] = model.getColumnLayout().getColumnAt(col).getPreferredWidth();
        });
        assertEquals("Order filled", out[0]);
        assertFalse((Boolean) out[1]);
        assertEquals("margin_call", out[2], "no label: the event name");
        assertEquals(Tags.SOUND_EVENT_TYPE.getText(), out[3]);
        assertEquals("Order filled", out[4], "edits are ignored");
        assertEquals(200, out[5]);
    }
}
