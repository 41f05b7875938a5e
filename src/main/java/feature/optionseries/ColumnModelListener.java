package feature.optionseries;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/** Lays the option series panel out again when the columns of its table are added, removed, moved or resized. */
class ColumnModelListener implements TableColumnModelListener {

    private final OptionSeriesTabablePanel panel;

    ColumnModelListener(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        panel.refreshPanel();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        panel.refreshPanel();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        if (e.getFromIndex() != e.getToIndex()) {
            panel.refreshPanel();
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        panel.refreshPanel();
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        // selecting columns changes no layout; the table repaints the selection itself
        if (e.getValueIsAdjusting()) {
            return;
        }
        panel.repaint();
    }
}
