package feature.selector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.MoveRangeDocumentListener;

import jtable.row.JtsTableLayout;

/**
 * Ties column ids to selector categories. A registered column is hidden while its category is
 * not enabled on the selector host; columns that were never registered always show.
 */
public class FilterSet {
    private final Map<Integer, SelectorKind> categories = new ConcurrentHashMap<>();

    /** Makes the column follow the category; a later call for the same id replaces it. */
    public void register(int columnId, SelectorKind category) {
        categories.put(columnId, category);
    }

    /** True when the column is registered and its category is off, so it must be hidden. */
    public boolean matches(NodeSelector host, int columnId) {
        SelectorKind category = categories.get(columnId);
        return category != null && !host.isEnabled(category);
    }

    /**
     * True when the column is registered under a category the host's feature set marks hidden,
     * whether or not the category is enabled.
     */
    public boolean isHidden(NodeSelector host, int columnId) {
        SelectorKind category = categories.get(columnId);
        return category != null && host.getFeatures().isHidden(category.getId());
    }

    /** The category the cell's column is registered under, or null. */
    public SelectorKind getKind(MoveRangeDocumentListener cell) {
        return cell == null ? null : categories.get(cell.getColumnId());
    }

    /** Removes the hidden columns from the layout. */
    public void apply(NodeSelector host, Layout layout) {
        if (layout != null) {
            apply(host, layout.getColumns());
        }
    }

    /**
     * Removes the hidden columns from the layout: in place for a layout that is itself the list
     * of its columns, else from the list it gives.
     */
    public void apply(NodeSelector host, jcolumn.LayoutSource source) {
        if (source == null) {
            return;
        }
        if (source instanceof java.util.Collection) {
            ((java.util.Collection<?>) source).removeIf(
                    column -> column instanceof jcolumn.Column && matches(host, ((jcolumn.Column) column).getColumnId()));
        } else {
            apply(host, source.getTableColumns());
        }
    }

    /** Removes the hidden columns from the collection. */
    public void apply(NodeSelector host, Columns columns) {
        if (columns != null) {
            columns.removeIf(column -> matches(host, column.getColumnId()));
        }
    }

    /** Reapplies the set to the layout when the event's category is one of the set's. */
    public void handle(Layout layout, PricingLoader event) {
        if (event.getSource() != null && categories.containsValue(event.getKind())) {
            apply(event.getSource(), layout);
        }
    }

    /** Reapplies the set to the table's columns when the event's category is one of the set's. */
    public void handle(JtsTableLayout table, PricingLoader event) {
        if (table != null && event.getSource() != null && categories.containsValue(event.getKind())) {
            apply(event.getSource(), table.getTableColumns());
        }
    }
}
