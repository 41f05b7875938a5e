package trader.common;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Scrolls a table without a frame of its own: the empty area below the rows has the table's
 * background, which it keeps following when the table's colours change.
 */
public class TableScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public TableScrollPane(JTable table) {
        super(table);
        setBorder(BorderFactory.createEmptyBorder());
        getViewport().setBackground(table.getBackground());
        table.addPropertyChangeListener("background", e -> getViewport().setBackground(table.getBackground()));
    }
}
