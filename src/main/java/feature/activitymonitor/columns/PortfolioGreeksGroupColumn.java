/*
 * Draws one portfolio grid cell that lays out the index delta, theta and vega sub-columns as label
 * and value pairs, with an optional yellow notice title above them. updateCell drives the work: it
 * recomputes the shared showDelta and showTheta flags from the row and context, and
 * isGreeksHidden, shouldShowHeader, getPreferredWidth and the tooltip and click handlers then read
 * those flags, so their answers follow the last rendered row. The panel is built only in mode 0.
 * There layoutGreeks picks the pairs that stay and maps each kept component to its column id for
 * tooltips, and the most recently numbered header row sets the column width.
 */
package feature.activitymonitor.columns;

import feature.performance.portfolio.PortfolioGridRow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.quotedetails.QuoteColumnPanel;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.SparseTable;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class PortfolioGreeksGroupColumn extends PortfolioViewGroupColumn {
    private final transient JPanel greeksPanel;
    private final transient JPanel headerPanel;
    /**
     * Both flags are set on each updateCell: showDelta from isIndexDeltaHidden, and showTheta from
     * the row's P&L state. Both start true, so before the first render isGreeksHidden reports
     * hidden in mode 0.
     */
    private transient boolean showDelta = true;
    private transient boolean showTheta = true;
    private final transient JPanel titlePanel;
    private final transient JLabel titleLabel;
    private final transient QuoteColumnPanel detailsRenderer = new QuoteColumnPanel();
    /**
     * The cell width last pushed to the table, so refreshLayout runs only when the width changes.
     */
    private transient int lastWidth;
    /**
     * Numbers header rows in the order they are first rendered; only the row holding the current
     * highest number sizes the column.
     */
    private transient int headerRowCount;

    @Override public boolean accepts(OrderRow or) { return true; }
    @Override public int getDefaultSort() { return 0; }

    public PortfolioGreeksGroupColumn() {
        super(2081, 2, ColumnType.PORTFOLIO_VIEW);
        greeksPanel = new JPanel();
        greeksPanel.setLayout(new BoxLayout(greeksPanel, BoxLayout.X_AXIS));
        greeksPanel.setOpaque(false);
        headerPanel = new JPanel(new BorderLayout());
        headerPanel.setOpaque(false);
        // The notice text gets a trailing '!' and sits on an opaque yellow strip; the 5-pixel
        // strut added below keeps it off the cell's left edge.
        titleLabel = new JLabel(Tags.GREEKS_NOTICE.getText() + '!');
        titleLabel.setForeground(Color.BLACK);
        JPanel titleContentPanel = new JPanel(new BorderLayout());
        titleContentPanel.setOpaque(true);
        titleContentPanel.setBackground(Color.YELLOW);
        titleContentPanel.add(titleLabel, BorderLayout.WEST);
        titlePanel = ComponentUtils.wrapPanel(titleContentPanel, BorderLayout.CENTER);
        titlePanel.setOpaque(false);
        titlePanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnIndex) {
        super.initialize(context, layout, columnIndex);
        // 2082, 2083 and 2084 are the ids the index delta, theta and vega columns pass to their
        // constructors, in the order addGreekLabels relies on.
        setSubColumnIds(2082, 2083, 2084);
    }

    // Decide whether the Greeks area should be hidden entirely.
    public boolean isGreeksHidden() {
        int flag = PortfolioViewGroupColumn.getFlag();
        boolean anyDataExists = getContext().getPortfolioData().isAvailable();
        // Outside mode 0 the group is hidden exactly when portfolio data is available. In mode 0
        // it is hidden when no data exists or when both flags are set.
        if (flag == 0) {
            return anyDataExists;
        }
        return !anyDataExists || showDelta && showTheta;
    }

    @Override
    public int getPreferredWidth() {
        int flag = PortfolioViewGroupColumn.getFlag();
        boolean hide = isGreeksHidden();
        // Outside mode 0 the width is only a 1 or 0 marker of hidden; in mode 0 a hidden group
        // collapses to 0 and otherwise takes the normal width.
        if (flag == 0) {
            return hide ? 1 : 0;
        }
        return hide ? 0 : super.getPreferredWidth();
    }

    @Override
    public String getToolTipText(CellContext rec, Object rowObj, MouseEvent ev) {
        int flag = PortfolioViewGroupColumn.getFlag();
        // A non-zero flag means mode 0; while the notice title shows, the whole cell gives the
        // notice tooltip instead of a sub-column's.
        if (flag != 0 && shouldShowHeader()) {
            return Tags.GREEKS_NOTICE_TOOLTIP.getText();
        }
        return super.getToolTipText(rec, rowObj, ev);
    }

    @Override
    public void onMouseClick(CellContext rec, Object rowObj, MouseEvent ev) {
        if (shouldShowHeader()) {
            // Turning the setting off makes shouldShowHeader return false in mode 0 from the next
            // render on, so the title disappears.
            getContext().getSettings().getPortfolioSettings().setGreeksNoticeEnabled(false);
        }
    }

    @Override
    public void updateCell(CellContext rec, Object row, Component comp, boolean selected, boolean focusGained) {
        int currentMode = PortfolioViewGroupColumn.getMode();
        // In mode 0, rows that are not PortfolioGridRow are left unrendered; the cast below relies
        // on this check.
        if (currentMode == 0 && !(row instanceof PortfolioGridRow)) {
            return;
        }
        PortfolioGridRow prRow = (PortfolioGridRow) row;
        SparseCellRenderer ren = (SparseCellRenderer) comp;
        SparseTable table = prRow.getTable();

        // The old flags are kept so that the table is laid out again only when a flag flips.
        boolean prevShowDelta = showDelta;
        boolean prevShowTheta = showTheta;
        showDelta = PortfolioColumnHelper.isIndexDeltaHidden(getContext());

        boolean hasPnl = prRow.hasPnl();
        if (currentMode == 0) {
            // In mode 0, theta counts as set when the row has no P&L or the helper reports theta
            // and vega hidden; in other modes showTheta just mirrors hasPnl.
            hasPnl = !hasPnl || PortfolioColumnHelper.areThetaVegaHidden(getContext());
        }
        showTheta = hasPnl;

        if (showDelta != prevShowDelta) {
            table.refreshLayout();
        } else if (currentMode == 0 && showTheta != prevShowTheta) {
            table.refreshLayout();
        }

        // Everything after this runs only in mode 0 with the group visible; otherwise the cell
        // width drops to 0 and the renderer size is cleared.
        if (currentMode != 0 || isGreeksHidden()) {
            setWidth(0);
            ren.setPreferredSize(null);
            return;
        }
        List<Component> labelComponents = createComponents(
                rec, row, getSubColumns(), comp, selected, focusGained
        );
        // The labels are inserted first, so the list becomes label and value pairs in sub-column
        // order: delta, theta, vega.
        applyGreeksLayout(labelComponents);
        layoutGreeks(labelComponents);
        JPanel headingArea = new JPanel(new BorderLayout());
        headingArea.setOpaque(false);
        if (shouldShowHeader()) {
            // The first component is the index delta label, so the title is one size step smaller
            // than it and bold.
            Font baseFont = labelComponents.get(0).getFont();
            titleLabel.setFont(ComponentUtils.resizeFont(baseFont, -1).deriveFont(Font.BOLD));
            headingArea.add(titlePanel, BorderLayout.WEST);
        }
        // This column reuses the same header panel for every cell, so the panel is emptied and
        // refilled on each render.
        headerPanel.removeAll();
        headerPanel.add(headingArea, BorderLayout.NORTH);
        headerPanel.add(greeksPanel, BorderLayout.CENTER);
        ren.setContent(headerPanel);
        registerRenderer(rec, ren, this);
        // A row rendered for the first time takes the next number, so three rows get 1, 2 and 3 in
        // the order they first render.
        if (prRow.getHeaderRowCount() == 0) {
            headerRowCount++;
            prRow.setHeaderRowCount(headerRowCount);
        }
        // Rows other than the most recently numbered one only size their own renderer and leave
        // the column width alone.
        if (prRow.getHeaderRowCount() != headerRowCount) {
            ren.setPreferredSize(headerPanel.getPreferredSize());
            return;
        }
        // Match the Greeks area to the width of the first data column.
        if (table.getRowCount() == 3) {
            // The 5 taken off here is added back in cellWidth: a column preferred width of 120
            // gives a Greeks panel of 115 and a cell width of 120.
            int width = table.getColumnAt(1, 0).getPreferredWidth() - 5;
            int height = greeksPanel.getPreferredSize().height;
            greeksPanel.setPreferredSize(new Dimension(width, height));
            PortfolioColumnHelper.refreshHeader(headingArea);
        }
        int cellWidth = greeksPanel.getPreferredSize().width + 5;
        setWidth(cellWidth);
        // Refreshing on every render would lay the table out again each time, even with an
        // unchanged width.
        if (cellWidth != lastWidth) {
            lastWidth = cellWidth;
            table.refreshLayout();
        }
        ren.setPreferredSize(headerPanel.getPreferredSize());
    }

    private boolean shouldShowHeader() {
        int flag = PortfolioViewGroupColumn.getFlag();
        // Outside mode 0 the title follows showTheta alone. In mode 0 it is hidden when only
        // showTheta is set or the group is hidden; otherwise it follows the user's notice setting.
        if (flag == 0) {
            return showTheta;
        }
        if (showTheta && !showDelta) {
            return false;
        }
        if (isGreeksHidden()) {
            return false;
        }
        return getContext().getSettings().getPortfolioSettings().isGreeksNoticeEnabled();
    }

    private void layoutGreeks(List<Component> components) {
        int currentMode = PortfolioViewGroupColumn.getMode();
        List<Component> dataComponents = new ArrayList<>(components);
        List<Integer> columnIds = getSubColumns().stream().map(Column::getColumnId).collect(Collectors.toList());
        boolean removeDelta;
        // updateCell reaches this only in mode 0 and never with both flags set, because
        // isGreeksHidden stops that case. With showTheta alone only the delta pair stays, with
        // showDelta alone theta and vega stay, and with neither flag all six components stay.
        if (currentMode == 0) {
            if (showTheta) {
                dataComponents = dataComponents.subList(0, 2);
                // Theta's and vega's ids are removed from the end, index 2 before 1, so the lower
                // index is still valid.
                columnIds.remove(2);
                columnIds.remove(1);
            }
            removeDelta = showDelta;
        } else {
            removeDelta = showTheta;
        }
        if (removeDelta) {
            // Index 1 is removed before 0: removing 0 first would shift the delta value to index 0
            // and then remove theta's label.
            dataComponents.remove(1);
            dataComponents.remove(0);
            columnIds.remove(0);
        }
        greeksPanel.removeAll();
        // Clearing the preferred size stops a width forced in an earlier render from sticking;
        // updateCell may set it again.
        greeksPanel.setPreferredSize(null);
        greeksPanel.add(Box.createHorizontalStrut(5));
        greeksPanel.add(wrapDetails(detailsRenderer, dataComponents));
        greeksPanel.add(Box.createHorizontalStrut(5));
        // Each kept pair is mapped to its column id, so the base tooltip can find the sub-column
        // under the mouse.
        mapColumnIndices(dataComponents, columnIds);
    }

    private void applyGreeksLayout(List<Component> components) {
        addGreekLabels(components);
        PortfolioColumnHelper.styleComponents(components);
        PortfolioColumnHelper.alignComponents(components);
        PortfolioColumnHelper.spaceComponents(components);
    }

    private void addGreekLabels(List<Component> components) {
        // Indices 0, 2 and 4 each land before a value once the earlier inserts have shifted the
        // list: [d, t, v] becomes [delta label, d, theta label, t, vega label, v].
        components.add(0, createLabel(Tags.INDEX_DELTA_LABEL.getText()));
        components.add(2, createLabel(Tags.THETA_LABEL.getText()));
        components.add(4, createLabel(Tags.VEGA_LABEL.getText()));
    }

}
