package feature.configure.data_holders.sound;

import jtable.basic.RowCollectionImpl;

import trader.alert.data.SoundType;

/**
 * The sound rows of all events, one per event type, in table order.
 */
public class ArSoundRows extends RowCollectionImpl<SoundRow> {

    public ArSoundRows() {
    }

    /**
     * A copy of the rows for editing in the sound table, so edits stay in the table until they
     * are applied. Offline no sound provider can be reached, so the copies of rows set to a
     * provider or speech sound fall back to the default sound.
     */
    public static ArSoundRows create(Iterable<SoundRow> source, boolean offLine) {
        ArSoundRows rows = new ArSoundRows();
        for (SoundRow row : source) {
            SoundRow copy = new SoundRow(row);
            if (offLine && (copy.getType() == SoundType.PROVIDER || copy.getType() == SoundType.SPEECH)) {
                copy.setType(SoundType.DEFAULT);
            }
            rows.addRow(copy);
        }
        return rows;
    }

    /** The row of the event type; null when the event has no row. */
    public SoundRow getRow(SoundEventType eventType) {
        for (SoundRow row : this) {
            if (row.getEventType().equals(eventType)) {
                return row;
            }
        }
        return null;
    }
}
