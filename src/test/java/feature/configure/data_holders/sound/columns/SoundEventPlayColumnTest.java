package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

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
import trader.alert.data.SoundType;

/** The play button of the sound settings table: a click on a playable row plays it and refreshes the table when done. */
class SoundEventPlayColumnTest {

    private final ArSoundRows stored = ClientContext.getInstance().getSoundSettings().getSoundRows();
    private final SoundRow beep = row("fill_beep_h5", SoundRow.STATE_ENABLED);
    private final SoundRow off = row("fill_off_h5", SoundRow.STATE_DISABLED);
    private final List<TableModelEvent> heard = new ArrayList<>();

    private SoundRow row(String name, int state) {
        SoundRow r = new SoundRow(new SoundEventType(name, name, true, AllowedRepetitionType.PLAIN, false));
        r.setType(SoundType.BEEP);
        r.setState(state);
        stored.addRow(r);
        return r;
    }

    @AfterEach
    void removeEvents() {
        stored.remove(beep);
        stored.remove(off);
    }

    private boolean refreshedWhole() {
        return heard.stream().anyMatch(e -> e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE);
    }

    /** Presses and releases the play button of the row, then lets queued work run. */
    private void click(SoundManagerTable table, SoundRow r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SoundTableModel model = table.getDataModel();
            ArSoundRows rows = (ArSoundRows) model.getRows();
            int index = rows.indexOf(rows.getRow(r.getEventType())), col = model.getColumnLayout().indexOfId(104);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                model.onMouseEvent(table, index, col, new MouseEvent(table, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            }
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void clickOnAPlayableRowPlaysItAndRefreshesTheTable() throws Exception {
        SoundManagerTable[] table = new SoundManagerTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL);
            table[0].getDataModel().addTableModelListener(heard::add);
        });
        click(table[0], beep);
        assertTrue(refreshedWhole(), "the finished beep refreshes every row");
    }

    @Test
    void clickOnARowThatCannotPlayOnlyRepaintsIt() throws Exception {
        SoundManagerTable[] table = new SoundManagerTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = SoundManagerTable.createTable(ClientContext.getInstance(), false, FontType.GLOBAL);
            table[0].getDataModel().addTableModelListener(heard::add);
        });
        click(table[0], off);
        assertFalse(heard.isEmpty(), "the row is repainted");
        assertFalse(refreshedWhole(), "nothing was played");
    }
}
