package feature.configure.data_holders.sound.columns;

import static org.junit.jupiter.api.Assertions.*;

import feature.configure.data_holders.sound.SoundEventType;
import feature.configure.data_holders.sound.SoundEventType.AllowedRepetitionType;
import feature.configure.data_holders.sound.SoundRow;
import org.junit.jupiter.api.Test;
import trader.alert.data.SoundType;

/** Sound settings repeat column: the repeat shown and stored per event, when it may be edited and the choices offered. */
class SoundEventRepeatColumnTest {

    private final SoundEventRepeatColumn column = new SoundEventRepeatColumn();

    private static SoundRow row(boolean repeatable, AllowedRepetitionType allowed) {
        SoundRow row = new SoundRow(new SoundEventType("fill", "Fill", repeatable, allowed, false));
        row.setType(SoundType.BEEP);
        row.setState(SoundRow.STATE_ENABLED);
        return row;
    }

    @Test
    void pickedRepeatIsStoredAndOnlyRepeatableRowsShowOrEditIt() {
        SoundRow row = row(true, AllowedRepetitionType.PLAIN), fixed = row(false, AllowedRepetitionType.PLAIN);
        column.setValue(null, row, new RepeatChoice(3, 0));
        assertEquals("3 0 3", row.getRepeatCount() + " " + row.getRepeatKind() + " " + column.getValue(row));
        assertEquals("", column.getValue(fixed).toString(), "non-repeatable shows the default");
        assertTrue(column.isEditable(null, row));
        assertFalse(column.isEditable(null, fixed));
        row.disable();
        assertFalse(column.isEditable(null, row));
    }

    @Test
    void editorOffersTheChoicesTheEventAllowsAndSelectsTheStoredOne() {
        SoundRow reviewed = row(true, AllowedRepetitionType.WITH_UNTIL_REVIEWED);
        reviewed.setRepeatCount(4);
        column.setEditorValue(null, reviewed, column.m_comboBox, true);
        assertEquals(10, column.m_comboBox.getItemCount());
        assertEquals(new RepeatChoice(1, 2), column.m_comboBox.getItemAt(0));
        assertEquals(new RepeatChoice(4, 0), column.m_comboBox.getSelectedItem());
        column.setEditorValue(null, row(true, AllowedRepetitionType.PLAIN), column.m_comboBox, true);
        assertEquals(9, column.m_comboBox.getItemCount());
    }
}
