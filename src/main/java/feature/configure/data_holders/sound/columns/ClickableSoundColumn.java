package feature.configure.data_holders.sound.columns;

import feature.configure.data_holders.sound.SoundTableModel;

import java.awt.event.MouseEvent;

import jtable.basic.CellContext;

/**
 * A column of the sound events table that takes part in clicks: whether a click on its cell is
 * handled, whether a click starts editing, and the tooltip of a cell.
 */
public interface ClickableSoundColumn {

    /** Whether the column handles a click on its cell. */
    boolean isClickable(SoundTableModel model, MouseEvent event);

    /** Whether a click starts editing the cell at once; by default when the column handles it. */
    default boolean isEditableOnClick(SoundTableModel model, MouseEvent event) {
        return isClickable(model, event);
    }

    /** The tooltip of a cell: the text of its row; none for an empty cell. */
    default String getToolTipText(CellContext model, Object row, MouseEvent event) {
        return row != null ? row.toString() : null;
    }
}
