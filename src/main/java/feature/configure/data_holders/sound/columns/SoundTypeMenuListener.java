package feature.configure.data_holders.sound.columns;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Follows the sound type menu of the file column: the pressed row's type is highlighted when the
 * menu opens, and a menu closed without a pick releases the pressed row.
 */
class SoundTypeMenuListener implements PopupMenuListener {

    final SoundEventFileColumn column;

    SoundTypeMenuListener(SoundEventFileColumn column) {
        this.column = column;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        if (SoundEventFileColumn.getActiveRow(column) != null) {
            SoundEventFileColumn.highlightMenu(column);
        }
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        if (SoundEventFileColumn.getActiveRow(column) == null) {
            return;
        }
        SoundEventFileColumn.setActiveRow(column, null);
        int index = SoundEventFileColumn.getActiveRowIndex(column);
        if (SoundEventFileColumn.getModel(column) != null && index >= 0) {
            SoundEventFileColumn.getModel(column).fireTableRowsUpdated(index, index);
        }
    }
}
