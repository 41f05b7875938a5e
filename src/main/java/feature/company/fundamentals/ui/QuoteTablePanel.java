package feature.company.fundamentals.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.BlotterComponent;

/**
 * Holds the quote table of the fundamentals window in a scroll pane. The table is set once the
 * window has rows to show and can be replaced or dropped later.
 */
public class QuoteTablePanel extends JPanel {

    private Table table;

    public QuoteTablePanel() {
        super(new BorderLayout());
    }

    public boolean hasTable() {
        return table != null;
    }

    /** The table shown; null while none is set. */
    public Table getTable() {
        return table;
    }

    /** Shows the rows of the component, in place of any earlier table; null drops the table. */
    public void setTable(BlotterComponent component) {
        removeAll();
        table = component == null ? null : new Table(component);
        if (table != null) {
            add(table.getScrollPane(), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /** A quote table: its rows and the scroll pane it sits in. */
    public static class Table {
        private final BlotterComponent component;
        private final JScrollPane scrollPane;

        Table(BlotterComponent component) {
            this.component = component;
            this.scrollPane = new JScrollPane(component.getComponent());
        }

        public BlotterComponent getBlotterComponent() {
            return component;
        }

        public JScrollPane getScrollPane() {
            return scrollPane;
        }
    }
}
