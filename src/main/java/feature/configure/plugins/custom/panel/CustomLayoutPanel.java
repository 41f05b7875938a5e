package feature.configure.plugins.custom.panel;

import feature.configure.ConfigurationException;
import feature.configure.panels.custom.monitored_panels.ColumnLayoutPanel$ColumnWrapper;
import feature.configure.panels.custom.monitored_panels.MonitoredColumn;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.generic.ConfigTreeNode;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.ApplicationMode;

import jcolumn.Column;
import jcolumn.Columns;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

/**
 * A settings page that picks the columns of a table layout: every column the layout can hold is
 * offered as a check box, in the order the supplier gives them. Applying puts the checked columns
 * into the layout, keeping the order of those it already shows and adding the others after them,
 * and tells the layout's listeners.
 */
public class CustomLayoutPanel<L extends JtsTableLayout> extends ConfigContainerPanel {

    private final L layout;
    private final Supplier<Columns> allColumns;
    /** The check box of each offered column, by column id. */
    private final Map<Integer, JCheckBox> boxes = new LinkedHashMap<>();
    private final JPanel list = new JPanel();

    /** The page of the node for the layout; the mode is that of the settings it belongs to, and the page works alike in every mode. */
    public CustomLayoutPanel(ConfigTreeNode node, L layout, Supplier<Columns> allColumns, String title, ApplicationMode mode) {
        super();
        this.layout = layout;
        this.allColumns = allColumns;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        add(new JScrollPane(list), BorderLayout.CENTER);
        if (node != null) {
            setConfigNode(node);
        }
        loadSettings();
    }

    /** Offers every column again, checked where the layout shows it. */
    @Override
    protected void loadSettings() {
        boxes.clear();
        list.removeAll();
        for (Column column : allColumns.get()) {
            JCheckBox box = new JCheckBox(column.getHeaderText(), layout.containsColumnId(column.getId()));
            boxes.put(column.getId(), box);
            list.add(box);
        }
        list.revalidate();
        list.repaint();
        super.loadSettings();
    }

    @Override
    protected void applySettings(boolean apply) throws ConfigurationException {
        super.applySettings(apply);
        List<IColumn> shown = new ArrayList<>();
        for (IColumn column : layout) {
            JCheckBox box = boxes.get(column.getId());
            if (box == null || box.isSelected()) {
                shown.add(column);
            }
        }
        for (Column column : allColumns.get()) {
            JCheckBox box = boxes.get(column.getId());
            if (box != null && box.isSelected() && !layout.containsColumnId(column.getId())) {
                shown.add(layoutColumnOf(column));
            }
        }
        layout.clear();
        layout.addAll(shown);
        layout.notifyLayoutChanged();
    }

    /**
     * The columns offered for the layout's own columns of the given ids, in that order; an id the
     * layout has no column for is left out.
     */
    public static Columns createColumns(IntStream ids, IntFunction<? extends MonitoredColumn> columnOf) {
        Columns columns = new Columns();
        ids.forEach(id -> {
            MonitoredColumn column = columnOf.apply(id);
            if (column != null) {
                columns.add(new ColumnLayoutPanel$ColumnWrapper(column));
            }
        });
        return columns;
    }

    /** The column the layout takes for an offered one: the layout's own column behind a wrapper. */
    private static IColumn layoutColumnOf(Column column) {
        if (column instanceof ColumnLayoutPanel$ColumnWrapper
                && ((ColumnLayoutPanel$ColumnWrapper) column).getRefColumn() instanceof IColumn) {
            return (IColumn) ((ColumnLayoutPanel$ColumnWrapper) column).getRefColumn();
        }
        return column;
    }

    /** True when a check box no longer matches what the layout shows. */
    @Override
    public boolean hasChanges() {
        for (Map.Entry<Integer, JCheckBox> entry : boxes.entrySet()) {
            if (entry.getValue().isSelected() != layout.containsColumnId(entry.getKey())) {
                return true;
            }
        }
        return false;
    }
}
