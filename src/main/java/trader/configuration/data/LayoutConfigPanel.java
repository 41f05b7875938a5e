package trader.configuration.data;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jcolumn.Column;
import jcolumn.Layout;

import talrenex.ExecTableColumnCollection;

/**
 * The settings page that lists the columns a window's table shows, in order.
 */
public class LayoutConfigPanel extends ConfigPanel {
    private static final long serialVersionUID = 1L;

    private final transient ExecTableColumnCollection columnCollection;
    private final transient Layout layout;
    private final DefaultListModel<String> shown = new DefaultListModel<>();

    public LayoutConfigPanel(ExecTableColumnCollection columnCollection, Layout layout) {
        this.columnCollection = columnCollection;
        this.layout = layout;
        JPanel list = new JPanel(new BorderLayout());
        list.add(new JScrollPane(new JList<>(shown)), BorderLayout.CENTER);
        add(list);
        refresh();
    }

    /** Lists the layout's shown columns again. */
    public void refresh() {
        shown.clear();
        if (layout != null) {
            for (Column column : layout.getColumns()) {
                shown.addElement(column.getTitle());
            }
        }
    }

    public ExecTableColumnCollection getColumnCollection() {
        return columnCollection;
    }

    public Layout getColumnLayout() {
        return layout;
    }
}
