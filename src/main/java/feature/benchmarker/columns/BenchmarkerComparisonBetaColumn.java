/*
 * Renders a benchmark comparison's beta as a right-aligned cell that shows an info icon beside the
 * number when some contracts lack risk data. configureRenderer decides the icon's visibility and
 * stores the tooltip text in fields shared by all rows. getToolTipText later returns that text
 * only when the pointer lies over the icon area. getValue supplies the shown text, which
 * decorateCell greys out when it is the marker. configureRenderer must therefore run for a row
 * before its tooltip is asked for.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jcolumn.quotedetails.QuoteColumnPanel;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.SparseTable;

import jutils.StringUtils;

import trader.common.Icons;
import trader.common.tag.Tags;

public class BenchmarkerComparisonBetaColumn extends BenchmarkComparisonRiskColumn {
    /**
     * Shown instead of a number when beta is suppressed; getValue returns the same text, and
     * configureRenderer and decorateCell test for it.
     */
    private static final String EMPTY_MARKER = "-";

    /**
     * One renderer instance serves every cell of this column, so its icon visibility reflects the
     * row configured most recently.
     */
    transient private BetaIconRenderer iconRenderer = new BetaIconRenderer();
    /**
     * Written by configureRenderer for the current row and read by getToolTipText; null means no
     * tooltip.
     */
    transient private String tooltipText;

    public BenchmarkerComparisonBetaColumn() {
        super(2069, 2);
        setAlignment(SwingConstants.RIGHT);
    }


    @Override protected TableCellRenderer defaultCellRenderer(CellContext cellContext) {
        return iconRenderer;
    }


    @Override public void configureRenderer(CellContext cellContext, Object value, Component component,
            boolean isSelected, boolean hasFocus) {
        super.configureRenderer(cellContext, value, component, isSelected, hasFocus);
        if (cellContext instanceof OrderEntryTable) {
            OrderEntryTable orderEntryTable = (OrderEntryTable) cellContext;
            OrderRow rowData = orderEntryTable.getRowData();
            // Rows that aren't comparisons, and comparisons without risk data, get no icon and no
            // tooltip.
            if (!(rowData instanceof BenchmarkComparison)) {
                iconRenderer.enableIcon(false);
                tooltipText = null;
            } else if (!hasRiskData(orderEntryTable)) {
                iconRenderer.enableIcon(false);
                tooltipText = null;
            } else {
                BenchmarkComparison comparison = (BenchmarkComparison) rowData;
                // The icon appears only when contracts are missing and a beta is actually shown;
                // when the marker replaces the number, the tooltip says beta is unavailable for
                // the benchmark's symbol instead of listing contracts.
                boolean showMarker = StringUtils.isEqual(EMPTY_MARKER, getValue(rowData));
                iconRenderer.enableIcon(!comparison.getRiskStats().getMissingContracts().isEmpty() && !showMarker);
                if (!comparison.getRiskStats().getMissingContracts().isEmpty()) {
                    tooltipText = showMarker
                            ? Tags.BETA_UNAVAILABLE.format(new String[]{comparison.getInput().getBenchmark()
                                    .getContractDetails().getContract().getSymbol()})
                            : BenchmarkerComparisonSummaryColumn
                                    .buildSummary(comparison.getRiskStats().getMissingContracts(),
                                            Tags.BETA_EXCLUDED_SINGULAR, Tags.BETA_EXCLUDED_PLURAL)
                                    .toString();
                } else {
                    tooltipText = null;
                }
            }
        } else {
            tooltipText = null;
        }
    }


    @Override public void decorateCell(OrderRow rowData, boolean summary, Component c) {
        super.decorateCell(rowData, summary, c);
        if (StringUtils.isEqual(EMPTY_MARKER, getValue(rowData))) {
            setCellForeground(c, Color.GRAY);
        }
    }


    /**
     * Hit-tests the pointer against the icon area, with edges built from the group column's right
     * panel offset plus the renderer's own offsets and the beta field's top plus the renderer
     * height. The stored text is returned only when the point lies strictly inside both ranges;
     * otherwise it returns null.
     */
    @Override public String getToolTipText(CellContext cellContext, Object value, MouseEvent event) {
        OrderEntryTable table = (OrderEntryTable) cellContext;
        SparseTable sparseTable = table.getSparseTable();
        BenchmarkerComparisonGroupColumn beta =
                (BenchmarkerComparisonGroupColumn) sparseTable.getLayoutModel().getColumnAt(0, 0);
        QuoteColumnPanel betaPanel = beta.getRightGroup();
        SparseCellRenderer renderer = (SparseCellRenderer) beta.getRendererFor(cellContext);
        Component betaField = renderer.getCellComponents().get(2);
        int iconY = betaPanel.getX();

        int adjustedX = iconY + iconRenderer.m_combinedPanel.getX();

        int iconOffset = iconRenderer.m_icon.isVisible() ? iconRenderer.getWidth() : 0;
        int adjustedWidth = iconOffset + adjustedX;
        int width =
                (iconRenderer.m_icon.isVisible()) ? iconRenderer.m_icon.getWidth() : iconRenderer
                        .getWidth();
        int right = adjustedWidth + width;
        int top = betaField.getY();
        int bottom = top + iconRenderer.getHeight();
        double toolTipX = event.getPoint().getX();
        double screenX = event.getPoint().getY();
        if (toolTipX >= right || toolTipX <= adjustedWidth || screenX >= bottom || screenX <= top) {
            return null;
        }
        return tooltipText;
    }


    @Override protected boolean hasRiskData(OrderEntryTable table) {
        // configureRenderer calls this only after confirming the row is a BenchmarkComparison, so
        // the cast holds there.
        BenchmarkComparison comparison = (BenchmarkComparison) table.getRowData();
        return comparison.getRiskStats().hasData();
    }


    @Override public Object getValue(OrderRow rowData) {
        double value = Double.MAX_VALUE;
        if (rowData instanceof BenchmarkComparison) {
            // The half uses integer division: with 5 positions the limit is 2, so 3 missing
            // contracts yield the marker while 2 still show a beta.
            BenchmarkComparison comparison = (BenchmarkComparison) rowData;
            // Beta is not shown when more than half of the positions lack data
            if (comparison.getRiskStats().getMissingContracts().size() > (comparison.getInput().getPortfolio()
                    .getPositions().size() / 2)) {
                return "-";
            }

            value = comparison.getRiskStats().getBeta();
        }

        // Non-comparison rows keep Double.MAX_VALUE; anything StringUtils.isValid rejects becomes
        // null rather than formatted text.
        return !StringUtils.isValid(value) ? null : StringUtils.formatDouble(value);
    }

    /**
     * Wraps the text renderer and an info icon in a horizontal panel and hands that panel to the
     * table, so the icon is painted to the right of the value.
     */
    private final class BetaIconRenderer extends TextRenderer {
        private final JPanel m_combinedPanel;
        private final JLabel m_icon;


        private BetaIconRenderer() {
            m_icon = new JLabel(Icons.INFO.getIcon());

            m_combinedPanel = new JPanel();
            m_combinedPanel.setLayout(new BoxLayout(m_combinedPanel, BoxLayout.X_AXIS));
            m_combinedPanel.add(this);
            m_combinedPanel.add(m_icon);
            m_icon.setVisible(false);
            m_combinedPanel.setBackground(getBackground());
            m_icon.setBackground(getBackground());
        }


        /**
         * Keeps the wrapping panel and icon backgrounds matching the text, so the combined cell
         * paints in one colour.
         */
        @Override public void setBackground(Color bg) {
            super.setBackground(bg);

            // May be called from the super constructor before the fields are set
            if (m_combinedPanel != null) {
                m_combinedPanel.setBackground(bg);
            }

            if (m_icon != null) {
                m_icon.setBackground(bg);
            }
        }


        public void enableIcon(boolean enable) {
            m_icon.setVisible(enable);
        }


        @Override public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Sets the background for the selected or unselected state and lets the text renderer
            // configure itself. It then returns the combined panel rather than itself, so the icon
            // is included.
            synchronized (table.getTreeLock()) {
                if (!isSelected) {
                    setBackground(table.getForeground());
                    setBackground(table.getBackground());
                } else {
                    setBackground(table.getSelectionForeground());
                    setBackground(table.getSelectionBackground());
                }

                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                return m_combinedPanel;
            }
        }
    }
}
