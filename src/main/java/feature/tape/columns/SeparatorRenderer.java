/*
 * Renders one table cell as a panel holding a bid size renderer, a title label and an ask size
 * renderer side by side in a cell grid layout. Each render reuses the same panel: it rebuilds the
 * children, renders both size renderers with the cell value, and sizes the grid columns from their
 * preferred widths through the NBBOPriceColumn. That price column must be set before the first
 * render. setPriceColumn also points the size renderers at its bid and ask columns. The static
 * accessors at the end expose the renderers, tick dots and price column within the package.
 */
package feature.tape.columns;

import com.ib.chart.timesales.columns.MarketTickColumn;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;

import jcolumn.MaxColumnWidthPriceTextRenderer;

import cybezo.settings.TimeSalesColors;

import jtable.basic.PostRenderer;
import jtable.basic.TickDot;

import veldaren.layout.CellGridLayout;
import veldaren.layout.GridCellConstraints;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

public class SeparatorRenderer extends JPanel implements TableCellRenderer {

    /**
     * These are built in field initializers, before the constructor body runs, so priceLabel and
     * gridLayout are still unset when they receive this.
     */
    private final TickDot columnHandler = new TickDotVisibilityHandler(this);
    private final MarketTickColumn.SizeColumnRenderer askSizeRenderer = new MarketTickColumn.SizeColumnRenderer();
    private final MarketTickColumn.SizeColumnRenderer bidSizeRenderer = new MarketTickColumn.SizeColumnRenderer();
    private final ColumnTitleLabel priceLabel;
    private final TickDotData leftTickDot = new LeftTickDot(this, TickDotLocation.LEFT);
    private final TickDotData rightTickDot = new RightTickDot(this, TickDotLocation.RIGHT);
    private final boolean tickEnabled;
    private NBBOPriceColumn priceColumn;
    private final CellGridLayout gridLayout;

    public TickDot getColumnHandler() {
        return this.columnHandler;
    }

    public MaxColumnWidthPriceTextRenderer getAskSizeRenderer() {
        return this.askSizeRenderer;
    }

    /** The renderer of the left (bid) side. */
    public MaxColumnWidthPriceTextRenderer getLeftRenderer() {
        return this.bidSizeRenderer;
    }

    /** The renderer of the right (ask) side. */
    public MaxColumnWidthPriceTextRenderer getRightRenderer() {
        return this.askSizeRenderer;
    }

    /** The tick dots of both sides, drawn after the cell. */
    public PostRenderer getPostRenderer() {
        // The cast targets the same handler object that getColumnHandler returns.
        return (PostRenderer) this.columnHandler;
    }

    public MaxColumnWidthPriceTextRenderer getBidSizeRenderer() {
        return this.bidSizeRenderer;
    }

    protected static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }

    protected static TimeSalesColors getTimeSalesColors() {
        return getClientInstance().getSettings().getUserSettings().getDisplaySettings().getTimeSalesSettings().getColors();
    }

    public SeparatorRenderer(String columntext, boolean t) {
        this.askSizeRenderer.tickDotSpacing(tickSpacing);
        this.bidSizeRenderer.tickDotSpacing(tickSpacing);
        this.priceLabel = new ColumnTitleLabel(this, columntext);
        this.priceLabel.setOpaque(false);
        this.setOpaque(true);
        this.gridLayout = new CellGridLayout(0, 0, 1, 4);
        this.setLayout(this.gridLayout);
        // These are the initial specs only, and every render overwrites all four. The value 2
        // equals GridBagConstraints.HORIZONTAL, the fill used during rendering, and only the title
        // column starts with a width of 10.
        this.gridLayout.getColumnSpec().set(0, 0, 0);
        this.gridLayout.getColumnSpec().set(1, 0, 0);
        this.gridLayout.getColumnSpec().set(2, 2, 10);
        this.gridLayout.getColumnSpec().set(3, 0, 0);

        this.tickEnabled = t;
    }

    public void setPriceColumn(NBBOPriceColumn nBBOPriceColumn) {
        this.priceColumn = nBBOPriceColumn;
        this.bidSizeRenderer.currentColumn(nBBOPriceColumn.getBidColumn());
        this.askSizeRenderer.currentColumn(nBBOPriceColumn.getAskColumn());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The same panel is returned for every cell, so the previous cell's children must be
        // removed first or they would pile up.
        this.removeAll();
        this.setForeground(table.getForeground());
        // Both size renderers receive the same value; setPriceColumn tied each one to the bid or
        // the ask column.
        Component sizeComponent1 = this.bidSizeRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Component sizeComponent2 = this.askSizeRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The third argument is the grid column, matching the specs set below: bid in 1, title in
        // 2 and ask in 3, with column 0 left empty at zero width.
        this.add(sizeComponent1, new GridCellConstraints(0, 1, 1, 1));
        this.add(priceLabel, new GridCellConstraints(0, 1, 2, 1));
        this.add(sizeComponent2, new GridCellConstraints(0, 1, 3, 1));
        this.priceLabel.setForeground(getTimeSalesColors().getSeparatorColor());
        this.priceLabel.setFont(table.getFont());

        this.gridLayout.getColumnSpec().set(0, 0, 0);
        // This throws NullPointerException if no price column was set. The price column turns each
        // size component's preferred width into the bid and ask column widths.
        this.gridLayout.getColumnSpec().set(1, GridBagConstraints.HORIZONTAL, this.priceColumn.widenRight(sizeComponent1.getPreferredSize().width));
        this.gridLayout.getColumnSpec().set(2, GridBagConstraints.HORIZONTAL, this.priceLabel.getPreferredSize().width);
        this.gridLayout.getColumnSpec().set(3, GridBagConstraints.HORIZONTAL, this.priceColumn.widenLeft(sizeComponent2.getPreferredSize().width));
        // The background is copied after the bid renderer has been configured for this cell, so
        // the panel matches it.
        this.setBackground(this.bidSizeRenderer.getBackground());
        return this;
    }

    /**
     * Because it is static, it is already set when the constructor hands it to both size
     * renderers.
     */
    private static final int tickSpacing = 2;

    // Access for the tick dot handler.

    static MarketTickColumn.SizeColumnRenderer getBidRenderer(SeparatorRenderer renderer) {
        return renderer.bidSizeRenderer;
    }

    static MarketTickColumn.SizeColumnRenderer getAskRenderer(SeparatorRenderer renderer) {
        return renderer.askSizeRenderer;
    }

    static TickDotData getLeftTickDotOf(SeparatorRenderer renderer) {
        return renderer.leftTickDot;
    }

    static TickDotData getRightTickDotOf(SeparatorRenderer renderer) {
        return renderer.rightTickDot;
    }

    static NBBOPriceColumn getPriceColumn(SeparatorRenderer renderer) {
        return renderer.priceColumn;
    }

    /** The price column this renderer draws for. */
    public void setColumn(NBBOPriceColumn column) {
        // Unlike setPriceColumn, this leaves the size renderers' current columns unchanged.
        this.priceColumn = column;
    }
}
