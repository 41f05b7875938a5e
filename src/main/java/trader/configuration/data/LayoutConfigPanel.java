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

    private transient Layout defaultLayout;
    private transient trader.common.tag.Tag title;

    /**
     * @param defaultLayout the layout a reset goes back to; null for none
     * @param title         the tag the page is titled with
     * @param showOptions   whether the base options show above the list
     * @param scrollable    whether the list scrolls
     */
    public LayoutConfigPanel(ExecTableColumnCollection columnCollection, Layout layout, Layout defaultLayout,
                             trader.common.tag.Tag title, boolean showOptions, boolean scrollable) {
        super(null, showOptions);
        this.columnCollection = columnCollection;
        this.layout = layout;
        this.defaultLayout = defaultLayout;
        this.title = title;
        JPanel list = new JPanel(new BorderLayout());
        JList<String> names = new JList<>(shown);
        list.add(scrollable ? new JScrollPane(names) : names, BorderLayout.CENTER);
        if (title != null) {
            list.setBorder(javax.swing.BorderFactory.createTitledBorder(title.getText()));
        }
        add(list);
        refresh();
    }

    /** The layout a reset goes back to; null for none. */
    public Layout getDefaultLayout() {
        return defaultLayout;
    }

    public trader.common.tag.Tag getTitle() {
        return title;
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
