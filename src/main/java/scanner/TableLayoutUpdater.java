package scanner;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays a scanner table out again when the view it is shown in changes size.
 */
public class TableLayoutUpdater extends ComponentAdapter {
    private final ScannerTable table;

    public TableLayoutUpdater(ScannerTable table) {
        this.table = table;
    }

    public ScannerTable getTable() {
        return table;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        Component view = e.getComponent();
        update(view.getWidth(), view.getHeight());
    }

    /** Fits the table to a view of the size: its columns are laid out again and it is drawn anew. */
    public void update(int width, int height) {
        table.revalidate();
        table.repaint();
    }
}
