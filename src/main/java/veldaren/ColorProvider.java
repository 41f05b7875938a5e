package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A group of table columns shown under one heading in a {@link ColumnHeader}. Groups can hold
 * columns and other groups; the heading may have its own renderer and background color.
 */
public class ColorProvider {

    private final String title;
    private TableCellRenderer renderer;
    private Color color;
    private Color headerForeground;
    private javax.swing.Icon icon;
    private String toolTip;
    private final List<Object> members = new ArrayList<>();

    public ColorProvider(String title) {
        this(null, title);
    }

    public ColorProvider(TableCellRenderer renderer, String title) {
        this.renderer = renderer;
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    /** The renderer of the heading, or null to use the header's default renderer. */
    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(TableCellRenderer renderer) {
        this.renderer = renderer;
    }

    /** The background of the heading, or null for the header's own. */
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The text color of the heading, or null for the header's own. */
    public Color getHeaderForeground() {
        return headerForeground;
    }

    public void setHeaderForeground(Color headerForeground) {
        this.headerForeground = headerForeground;
    }

    /** The icon shown in the heading, or null. */
    public javax.swing.Icon getIcon() {
        return icon;
    }

    public void setIcon(javax.swing.Icon icon) {
        this.icon = icon;
    }

    /** The tooltip of the heading, or null. */
    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void addColumn(TableColumn column) {
        add(column);
    }

    /** Adds a column or a nested group. */
    public void add(Object member) {
        if (member instanceof TableColumn || member instanceof ColorProvider) {
            members.add(member);
        }
    }

    public void clear() {
        members.clear();
    }

    /**
     * Adds to the path the groups, from this one inward, that contain the column; returns the path,
     * or null when the column is not in this group.
     */
    public List<ColorProvider> getColumnGroups(TableColumn column, List<ColorProvider> path) {
        path.add(this);
        for (Object member : members) {
            if (member == column) {
                return path;
            }
            if (member instanceof ColorProvider) {
                List<ColorProvider> found = ((ColorProvider) member).getColumnGroups(column, new ArrayList<>(path));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean contains(TableColumn column) {
        return getColumnGroups(column, new ArrayList<>()) != null;
    }

    /** The columns of the group and its nested groups, in order. */
    public List<TableColumn> getColumns() {
        List<TableColumn> columns = new ArrayList<>();
        for (Object member : members) {
            if (member instanceof TableColumn) {
                columns.add((TableColumn) member);
            } else {
                columns.addAll(((ColorProvider) member).getColumns());
            }
        }
        return columns;
    }

    /** The heading's size: as wide as the group's columns, as tall as its rendered title. */
    public Dimension getHeaderSize(JTable table) {
        TableCellRenderer r = renderer;
        if (r == null && table.getTableHeader() != null) {
            r = table.getTableHeader().getDefaultRenderer();
        }
        int height = 0;
        if (r != null) {
            Component c = r.getTableCellRendererComponent(table, title, false, false, -1, -1);
            height = c.getPreferredSize().height;
        }
        int width = 0;
        for (TableColumn column : getColumns()) {
            width += column.getWidth();
        }
        return new Dimension(width, height);
    }
}
