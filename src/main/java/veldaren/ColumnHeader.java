package veldaren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * A table header that shows column groups above the column headings.
 */
public class ColumnHeader<G extends ColorProvider> extends JTableHeader {

    protected final List<G> groups = new ArrayList<>();
    private final WintabColorSchemaStyle colorSchemaStyle;

    public ColumnHeader(TableColumnModel model) {
        this(model, WintabColorSchemaStyle.DEFAULT);
    }

    public ColumnHeader(TableColumnModel model, WintabColorSchemaStyle colorSchemaStyle) {
        super(model);
        this.colorSchemaStyle = colorSchemaStyle;
        setReorderingAllowed(false);
        updateUI();
    }

    @Override
    public void updateUI() {
        // the super constructor calls this before the style is known
        setUI(createUI(colorSchemaStyle == null ? WintabColorSchemaStyle.DEFAULT : colorSchemaStyle));
    }

    /** The UI that paints the groups; subclasses may supply their own. */
    protected GroupableTableHeaderUI createUI(WintabColorSchemaStyle style) {
        return new GroupableTableHeaderUI(style);
    }

    public void addGroup(G group) {
        groups.add(group);
        revalidate();
        repaint();
    }

    public List<G> getGroups() {
        return Collections.unmodifiableList(groups);
    }

    public void clearGroups() {
        groups.clear();
        revalidate();
        repaint();
    }

    /**
     * The column followed by the groups it is in, innermost first; only the column itself when it
     * is in no group.
     */
    public Enumeration<Object> getColumnGroups(TableColumn column) {
        List<Object> path = new ArrayList<>();
        path.add(column);
        for (G group : groups) {
            List<ColorProvider> found = group.getColumnGroups(column, new ArrayList<>());
            if (found != null) {
                Collections.reverse(found);
                path.addAll(found);
                break;
            }
        }
        return Collections.enumeration(path);
    }

    /** Over a group heading, the group's tooltip; otherwise the column's. */
    @Override
    public String getToolTipText(java.awt.event.MouseEvent event) {
        int column = columnAtPoint(event.getPoint());
        int depth = getGroupDepth();
        if (column >= 0 && depth > 0 && getHeight() > 0) {
            int row = event.getY() * (depth + 1) / getHeight();
            List<Object> path = Collections.list(getColumnGroups(columnModel.getColumn(column)));
            // path is the column, then its groups innermost first; row 0 is the outermost group
            int index = path.size() - 1 - row;
            if (row < depth && index >= 1 && index < path.size()) {
                String tip = ((ColorProvider) path.get(index)).getToolTip();
                if (tip != null) {
                    return tip;
                }
            }
        }
        return super.getToolTipText(event);
    }

    /** The number of group rows above the column headings. */
    public int getGroupDepth() {
        int depth = 0;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            int d = Collections.list(getColumnGroups(columnModel.getColumn(i))).size() - 1;
            depth = Math.max(depth, d);
        }
        return depth;
    }
}
