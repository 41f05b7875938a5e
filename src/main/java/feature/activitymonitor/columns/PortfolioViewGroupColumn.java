package feature.activitymonitor.columns;

import feature.font.FontType;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.quotedetails.DetailCell;
import jcolumn.quotedetails.PricesGroupColumn;
import jcolumn.quotedetails.QuoteColumnPanel;

import jtable.basic.CellContext;

import veldaren.table.TableMouseDispatcher;
import veldaren.table.sparse.NameMatchPredicate;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.tag.Tag;

public abstract class PortfolioViewGroupColumn extends PricesGroupColumn {
    private static final String BOLD_END_TAG = "</b>";
    private static final String NBSP_TAG = "&nbsp;";
    private static final Border RIGHT_PADDED_BORDER = new EmptyBorder(0, 0, 0, 10);
    private static final Border NO_BORDER;
    private transient Map<Component, Integer> componentColumnIndex;
    private transient int lastColumnIndex = -1;
    /**
     * Static, so setMode switches every portfolio column at once; the static block starts it at 0.
     */
    private static int mode;
    /** Shared render state of the portfolio columns; non-zero on their normal branch. */
    private static int flowState;

    static {
        setMode(0);
        flowState = getFlag();
        NO_BORDER = new EmptyBorder(0, 0, 0, 0);
    }

    /** The sub-column with the id, as the ticker columns define it; null for an unknown id. */
    protected Column findSubColumn(int columnId) {
        return jcolumn.TickerColumns.INSTANCE.findById(columnId);
    }

    protected void setLastColumnIndex(int columnIndex) {
        lastColumnIndex = columnIndex;
    }

    public PortfolioViewGroupColumn(int id, int sequence, ColumnSpec columnSpec) {
        super(id, sequence, columnSpec);
    }

    @Override
    public String getToolTipText(CellContext ctx, Object row, MouseEvent ev) {
        int currentMode = getMode();
        Integer columnIndex = null;
        Object source = ev.getSource();
        if (currentMode == 0) {
            if (source instanceof JTable) {
                // In mode 0 the sub-column comes from the renderer under the mouse, looked up in
                // the map built by mapColumnIndices. Outside mode 0 the event source itself is
                // cast to the Integer index.
                columnIndex = componentColumnIndex.get(TableMouseDispatcher.rendererComponentAt((JTable) ev.getSource(), ev));
            }
        } else {
            columnIndex = (Integer) source;
        }
        // Fall back to the column whose tooltip was shown last.
        if (currentMode == 0 && columnIndex == null) {
            columnIndex = lastColumnIndex;
        }
        Column column = findSubColumn(columnIndex.intValue());
        if (currentMode == 0) {
            if (StringUtils.isNull(column)) {
                return null;
            }
            // Only a found sub-column becomes the fallback for the next hover.
            lastColumnIndex = columnIndex;
        }
        return column.getToolTipText(ctx, row, ev);
    }

    protected JLabel createLabel(String text) {
        JLabel label = new JLabel();
        label.setText(text);
        label.setFont(FontType.ACTIVITY_MONITOR.font().deriveFont(Font.BOLD));
        label.setBorder(RIGHT_PADDED_BORDER);
        return label;
    }

    protected QuoteColumnPanel wrapWithBorder(QuoteColumnPanel cp,
                                              List<Component> components, Border border) {
        if (getFlag() == 0) {
            // Outside mode 0 cp is returned unchanged, null included, and components are ignored.
            return cp;
        }
        QuoteColumnPanel container = (cp != null) ? cp : new QuoteColumnPanel();
        container.setBorder(border);
        container.setComponents(components, true, false);
        return container;
    }

    protected QuoteColumnPanel wrapDetails(QuoteColumnPanel cp, List<Component> components) {
        return wrapWithBorder(cp, components, NO_BORDER);
    }

    protected void mapColumnIndices(List<Component> components, List<Integer> columnIds) {
        int currentMode = getMode();
        if (currentMode == 0 && componentColumnIndex == null) {
            componentColumnIndex = new HashMap<>();
        }
        componentColumnIndex.clear();

        // Each column id owns a label and a value component.
        if (currentMode == 0) {
            // Example: ids [a, b] with four components map components 0 and 1 to a, and 2 and 3 to
            // b. The size checks leave later ids unmapped when the list is short.
            for (int index = 0; index < columnIds.size(); index++) {
                if (components.size() > index * 2) {
                    componentColumnIndex.put(components.get(index * 2), columnIds.get(index));
                }
                if (components.size() > index * 2 + 1) {
                    componentColumnIndex.put(components.get(index * 2 + 1), columnIds.get(index));
                }
            }
        }

        Iterator<Map.Entry<Component, Integer>> it = componentColumnIndex.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Component, Integer> e = it.next();
            boolean alternateLayout = getContext().getSettings().getLayoutSettings().getActivityMonitor().isAlternateLayout();
            // Outside mode 0 only the first entry is removed and the loop stops.
            if (currentMode != 0) {
                it.remove();
                break;
            }
            int value = e.getValue();
            // In mode 0, entries for 2202 (alternate layout) or 2016 (otherwise) leave both the
            // map and the component list.
            if (alternateLayout ? value == 2202 : value == 2016) {
                components.remove(e.getKey());
                it.remove();
            }
        }
    }

    public static String withSuffix(String tooltip, double value, String suffix) {
        return formatTooltip(tooltip, value, suffix, null);
    }

    /**
     * In mode 0 the value goes before the first "</b>" or "</B>" after five non-breaking spaces:
     * "<b>PnL</b>" with value text "5" gives "<b>PnL&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;5</b>". Without
     * that tag it is added on a new line. Outside mode 0 only the formatted value is returned.
     */
    public static String formatTooltip(String tooltip, double value, String suffix, String defaultValue) {
        int flag = getFlag();
        int index = tooltip.indexOf(BOLD_END_TAG);
        if (flag != 0 && index == -1) {
            index = tooltip.indexOf(BOLD_END_TAG.toUpperCase());
        }
        String valueTip = formatValue(value, suffix);
        if (flag == 0) {
            return valueTip;
        }
        // A non-empty defaultValue replaces the computed value text.
        if (StringUtils.isNotEmpty(defaultValue)) {
            valueTip = defaultValue;
        }
        if (!StringUtils.isNotEmpty(valueTip)) {
            return tooltip;
        }
        if (index == -1) {
            return tooltip + "<br>" + valueTip;
        }
        return new StringBuilder().append(tooltip.substring(0, index))
                .append(NBSP_TAG)
                .append(NBSP_TAG)
                .append(NBSP_TAG)
                .append(NBSP_TAG)
                .append(NBSP_TAG)
                .append(valueTip)
                .append(tooltip.substring(index))
                .toString();
    }

    public static String formatValue(double value, String suffix) {
        int flag = getFlag();
        // Values failing StringUtils.isValid give "", which makes formatTooltip return the tooltip
        // unchanged in mode 0.
        if (!StringUtils.isValid(value)) {
            return "";
        }
        StringBuilder builder = new StringBuilder().append(PriceCalculator.format(value));
        String unit = suffix;
        if (flag != 0) {
            // In mode 0 a non-empty suffix follows three non-breaking spaces and an empty one is
            // dropped; outside mode 0 it is appended as given.
            unit = StringUtils.isNotEmpty(unit) ? NBSP_TAG + NBSP_TAG + NBSP_TAG + suffix : "";
        }
        return builder.append(unit).toString();
    }

    public static void setMode(int i) {
        PortfolioViewGroupColumn.mode = i;
    }

    public static int getMode() {
        return mode;
    }

    public static int getFlowState() {
        return flowState;
    }

    public static void setFlowState(int state) {
        flowState = state;
    }

    /** Zero on the columns' normal branch: the current mode. */
    public static int getLoopState() {
        return getMode();
    }

    // Non-zero while the mode is 0.
    public static int getFlag() {
        if (getMode() == 0) {
            return 109;
        }
        return 0;
    }

    /** The sort position the column starts with: its sort index. */
    public int getDefaultSort() {
        return getSortIndex();
    }

    /**
     * Renders the group's cell for the row; portfolio group columns lay their sub-columns out here.
     * This base styles the cell as any column does.
     */
    public void updateCell(CellContext context, Object row, Component component, boolean selected, boolean focusGained) {
        super.configureRenderer(context, row, component, selected, focusGained);
    }

    /** Rendering a cell of a portfolio group column goes through updateCell. */
    @Override
    public void configureRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        updateCell(context, row, component, selected, hasFocus);
    }

    /**
     * One value label per sub-column, in column order, with the row's text of that column in the
     * font and colour of the cell.
     */
    protected List<Component> createComponents(CellContext context, Object row, Columns columns, Component cell,
            boolean selected, boolean focusGained) {
        List<Component> components = new ArrayList<>();
        if (columns == null) {
            return components;
        }
        for (Column column : columns) {
            JLabel value = new JLabel(column.getText(context, row));
            if (cell != null) {
                value.setFont(cell.getFont());
                value.setForeground(cell.getForeground());
            }
            value.setOpaque(false);
            components.add(value);
        }
        return components;
    }

    /** Ends the rendering of the cell: the renderer is registered with the context like any group cell. */
    protected void registerRenderer(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        finishRender(context, renderer, column);
    }

    private transient NameMatchPredicate detailPanel;

    /** Binds the group to its layout; what was cached for the cells of the former layout is dropped. */
    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, index);
        resetCache();
    }

    /** The ids of the sub-columns the group draws, as setSubColumnIds. */
    protected void registerColumnIds(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** The tag that names the group where a second title is shown; the header tag unless a group names another. */
    public Tag getGroupTag2() {
        return getHeaderTag();
    }

    /** Titles the group cell with the tag's text, with the alignment and gap. */
    protected void attachLabel(Component cell, Tag tag, int alignment, int gap) {
        if (cell instanceof SparseCellRenderer) {
            addHeaderLabel((SparseCellRenderer) cell, tag, alignment, gap);
        } else {
            styleCell(cell, tag, alignment, gap);
        }
    }

    /** Empties the renderer for its next use; null is ignored. */
    protected void resetComponent(SparseCellRenderer renderer) {
        if (renderer != null) {
            renderer.clear();
        }
    }

    /** Records where the column drew the filled-in cell, for the mouse handling. */
    protected void bindCell(CellContext context, Component cell, PricesGroupColumn column) {
        Rectangle bounds = context != null && context.getTable() != null
                ? context.getCellRect(context.getRow(), context.getColumn(), false) : cell.getBounds();
        column.getRenderInfo().getBounds().setBounds(bounds);
    }

    /**
     * Drops what the group cached for the cells it drew: the sub-columns of the components, the
     * sub-column whose tooltip was shown last and the detail panel.
     */
    protected void resetCache() {
        if (componentColumnIndex != null) {
            componentColumnIndex.clear();
        }
        lastColumnIndex = -1;
        detailPanel = null;
    }

    /** The detail panel of the group's cells; by default an empty one detailing the group's cell panel. */
    protected NameMatchPredicate getSparseModel() {
        if (detailPanel == null) {
            detailPanel = new NameMatchPredicate();
            detailPanel.setTarget(getCellPanel());
        }
        return detailPanel;
    }

    /** Makes the detail cell the group keeps for the row, set up by configureCell. */
    protected DetailCell createCachedComponent(OrderRow row) {
        DetailCell cell = new DetailCell(row);
        configureCell(cell);
        return cell;
    }

    /** Sets up a new detail cell: it takes the font and colour of the group's cells. */
    protected void configureCell(DetailCell cell) {
        cell.setFont(getCellPanel().getFont());
        cell.setForeground(getCellPanel().getForeground());
    }

    /** Makes the detail panel of the row: a value label per sub-column, as buildCells makes them. */
    protected NameMatchPredicate createSparseModel(OrderRow row) {
        NameMatchPredicate model = new NameMatchPredicate();
        for (Component value : buildComponents(null, row, getColumns(), getCellPanel(), false, false)) {
            model.addCell(value);
        }
        return model;
    }

    /** Makes the sub-column with the id the one whose tooltip was shown last. */
    protected void selectColumn(int columnId) {
        setLastColumnIndex(columnId);
    }

    /** The group's sub-column with the id, else the catalog's column of that id; null when neither has one. */
    protected Column getColumnAt(int columnId) {
        Column column = getColumnById(columnId);
        return column != null ? column : findSubColumn(columnId);
    }
}
