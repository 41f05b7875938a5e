package veldaren;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane around a table, with settable colors for the empty area and the header text, and
 * a list view that redisplays the table's rows.
 */
public class TableScrollPane extends JScrollPane {

    private final JTable table;

    public TableScrollPane(JTable table) {
        super(table);
        this.table = table;
    }

    public JTable getTable() {
        return table;
    }

    /** A view that lays out and repaints the table with its current rows. */
    public ListView getListView() {
        return () -> {
            table.revalidate();
            table.repaint();
        };
    }

    /** The color of the header texts and of texts drawn on the empty area. */
    public void setForegroundColor(Color color) {
        setForeground(color);
        getViewport().setForeground(color);
        if (table.getTableHeader() != null) {
            table.getTableHeader().setForeground(color);
        }
    }

    /** The color of the area below the last row. */
    public void setBackgroundColor(Color color) {
        getViewport().setBackground(color);
        setBackground(color);
    }
}
