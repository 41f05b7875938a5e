/*
 * Group column heading the metrics block of a benchmark comparison table. initLayout registers
 * four sub-column ids and builds four caption labels, and layoutCells interleaves those labels
 * with the value components. The font pass styles the second component by the sign of the relative
 * beta. Tooltips over the PnL sub-column (id 2072, the id BenchmarkerComparisonPnlColumn uses) are
 * delegated to that column. Mouse points are first shifted up by the header title height.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.benchmarker.comparison.ComparisonTableModel;
import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.CellContext;

import veldaren.plaf.ColorTransforms;
import veldaren.table.sparse.OrderEntryTable;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BenchmarkerComparisonMetricsColumn extends BenchmarkerComparisonGroupColumn {
    /**
     * applyFonts works only when the component list holds exactly this many entries.
     */
    private static final int COLUMN_COUNT = 4;
    private transient JLabel firstLabel;
    private transient JLabel secondLabel;
    private transient JLabel thirdLabel;
    private transient JLabel fourthLabel;

    @Override
    public boolean acceptsRow(OrderRow row) {
        return true;
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public Tag getHeaderTag() {
        return Tags.METRICS_HEADER;
    }

    public BenchmarkerComparisonMetricsColumn() {
        super(2066, 1);
    }

    @Override
    public void initLayout(ClientContext model, Layout layout, int columnId) {
        super.initLayout(model, layout, columnId);
        // Of these ids, 2072 is the PnL column, 2073 net liquidation and 2074 value at risk,
        // matching the ids those columns pass to their super constructors.
        setSubColumnIds(Integer.valueOf(2072),
                Integer.valueOf(2073),
                Integer.valueOf(2074),
                Integer.valueOf(2075));

        // All four captions use the table header foreground colour. They are built here, so
        // layoutCells must not run before initLayout.
        firstLabel = createLabel(Tags.FIRST_METRIC.getText(), ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
        secondLabel = createLabel(Tags.SECOND_METRIC.getText(), ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
        thirdLabel = createLabel(Tags.THIRD_METRIC.getText(), ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
        fourthLabel = createLabel(Tags.FOURTH_METRIC.getText(), ColorTransforms.getColor("MosaicUIColors.tableHeaderForeground"));
    }

    @Override
    protected List<Contract2> buildItems(BenchmarkComparison row) {
        // The metric entries come straight from the row's result statistics.
        return row.getResult().getStatistics().getMetricsItems();
    }

    @Override
    protected Tag getPluralTag() {
        return Tags.METRICS_PLURAL;
    }

    @Override
    protected Tag getSingularTag() {
        return Tags.METRICS_SINGULAR;
    }

    @Override
    protected int getColumnIndex(CellContext f) {
        // Returns the pixel height of the table's first row; the argument must be an
        // OrderEntryTable.
        return ((OrderEntryTable)f).getTable().getRowHeight(0);
    }

    @Override
    protected void layoutCells(List<Component> components) {
        // Inserting at 0, 2, 4, 6 places each label before a value. For example, [a, b, c, d]
        // becomes [L1, a, L2, b, L3, c, L4, d]. The list needs at least three entries beforehand,
        // or the insert at 6 is out of range.
        components.add(0, firstLabel);
        components.add(2, secondLabel);
        components.add(4, thirdLabel);
        components.add(6, fourthLabel);
    }

    @Override
    protected void applyFonts(Object value, List<Component> components, FontType fontType) {
        // Both the base font pass and the beta styling are skipped unless there are exactly four
        // components.
        if (components.size() == COLUMN_COUNT) {
            super.applyFonts(value, components, fontType);
            if (value instanceof BenchmarkComparison) {
                styleComponent(components.get(1), (BenchmarkComparison) value);
            }
        }
    }

    /**
     * Always resets the colours to the theme foreground and background and makes the font bold. It
     * then recolours by the sign of the relative beta: positive uses the positive palette and
     * negative the negative palette. Zero keeps the theme colours.
     */
    private void styleComponent(final Component component, final BenchmarkComparison row) {
        final double relativeBeta = row.getResult().getRelativeMetrics().getBeta();
        final Color fg = ColorTransforms.getColor("MosaicUIColors.foreground");
        final Color bg = ColorTransforms.getColor("MosaicUIColors.background");
        component.setForeground(fg);
        component.setBackground(bg);
        component.setFont(ComponentUtils.adjustFont(component.getFont().deriveFont(Font.BOLD)));
        // An invalid beta leaves the component bold with theme colours and no sign colouring.
        if (!StringUtils.isValid(relativeBeta)) {
            return;
        }
        if (relativeBeta > 0) {
            ColorPalette.applyPositive(component);
        }
        else if (relativeBeta < 0) {
            ColorPalette.applyNegative(component);
        }
    }

    @Override
    public String getToolTipText(CellContext f, Object value, MouseEvent event) {
        // The tooltip comes from the PnL sub-column only when its cell bounds exist, contain the
        // header-adjusted mouse point, and the group can find that column; otherwise the
        // superclass supplies it.
        final Rectangle rect = getCellBounds(2072);
        if (rect != null && (rect.contains(adjustPointForHeader(f, event.getPoint()))) && (getColumnGroup().findColumn(2072) != null)) {
            return getColumnGroup().findColumn(2072).getIdentifier(f);
        }
        return super.getToolTipText(f, value, event);
    }

    /**
     * Moves the point up by the height of the group header panel of the first column.
     */
    public Point adjustPointForHeader(CellContext f, Point point) {
        // Offset stays 0 unless the context is an OrderEntryTable whose column model is a
        // ComparisonTableModel and whose first column is a group column with a title panel. For
        // example, a 20-pixel title panel turns the point (5, 30) into (5, 10).
        int offset = 0;
        if (f instanceof OrderEntryTable) {
            final TableColumnModel colModel = ((OrderEntryTable) f).getTable().getColumnModel();
            if (colModel instanceof ComparisonTableModel) {
                final ComparisonTableModel model = (ComparisonTableModel) colModel;
                final Column column = ((ComparisonTableModel) colModel).getColumnAt(0, 0);
                if (column instanceof BenchmarkerComparisonGroupColumn) {
                    final BenchmarkerComparisonGroupColumn groupColumn = (BenchmarkerComparisonGroupColumn) column;
                    if (groupColumn.getHeaderPanel() != null) {
                        final JPanel panel = groupColumn.getHeaderPanel().getTitlePanel();
                        if (panel != null) {
                            offset = ((BenchmarkerComparisonGroupColumn) model.getColumnAt(0, 0)).getHeaderPanel().getTitlePanel().getHeight();
                        }
                    }
                }
            }
        }
        return new Point(point.x, point.y - offset);
    }
}
