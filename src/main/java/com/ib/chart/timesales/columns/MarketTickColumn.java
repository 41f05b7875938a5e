package com.ib.chart.timesales.columns;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.ib.chart.timesales.Row;

import cybezo.settings.ColumnDescription;
import cybezo.settings.HtmlEditor;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.MaxColumnWidthPriceTextRenderer;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.PostRenderer;

import qmor.tickdot.TickDotColumn;
import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotState;

import talnozo.MarketRules;

import trader.common.tag.Tags;

import veldaren.ColorPair;

/**
 * A time and sales column showing one side of the market tick a row carries: the bid, the ask or
 * the last trade, as a price or as a size. The text is coloured by how the value ticked against
 * the previous row, and a value equal to the previous one may be left blank.
 */
public class MarketTickColumn extends ColoredColumn implements TickDotColumn {

    /** The side of the market tick the column shows. */
    public enum Side {
        BID,
        ASK,
        LAST
    }

    /** Background a changed cell flashes with. */
    private static final Color FLASH_COLOR = new Color(255, 255, 160);

    private final Side m_side;
    private final boolean m_sizes;
    private final SizeColumnRenderer m_renderer = new SizeColumnRenderer();
    private final PostRenderer m_postRenderer;

    private Contract2 m_contract;
    private MarketRules m_rules;
    private Color m_upTickColor;
    private Color m_downTickColor;
    private Color m_neutralTickColor;
    private Color m_textColor;
    private int m_alignment = SwingConstants.RIGHT;
    private boolean m_frozen;
    private boolean m_flashEnabled = true;
    private double m_heldPrice = Double.NaN;
    private double m_heldSize = Double.NaN;

    /** A column of the last trade's price. */
    public MarketTickColumn() {
        this(Side.LAST, false);
    }

    public MarketTickColumn(Side side, boolean sizes) {
        m_side = side == null ? Side.LAST : side;
        m_sizes = sizes;
        // sizes carry no tick dot; prices show it on the side away from the text
        m_postRenderer = sizes ? PostRenderer.NONE : new TickDotData(TickDotLocation.LEFT);
        m_renderer.currentColumn(this);
    }

    public Side getSide() {
        return m_side;
    }

    public boolean showsSizes() {
        return m_sizes;
    }

    /** True if a value equal to the previous row's is left blank. */
    protected boolean hideRepeatedValues() {
        return true;
    }

    /** True if sizes are shown; a size column leaves its cells blank otherwise. */
    protected boolean showSize() {
        return true;
    }

    /** True if the row's value repeats the previous row's, so it may be left blank. */
    public boolean isRepeatedValue(Row row) {
        double previous = previousValueOf(row);
        return isSet(previous) && isSame(valueOf(row), previous);
    }

    /** Blanks a cell whose value repeats the previous row's. */
    public void clearRepeatedValue(JLabel label) {
        label.setText("");
    }

    /** True if two values are equal; two missing values count as equal. */
    protected boolean isSame(double a, double b) {
        return Double.compare(a, b) == 0 || (!isSet(a) && !isSet(b));
    }

    /** The client context, whose settings say how sizes are shown. */
    protected ClientContext getTable() {
        return ClientContext.instance();
    }

    /** True if the column paints several sub-columns in one cell. */
    protected boolean isComposite() {
        return false;
    }

    /** The row's value on this column's side; Double.MAX_VALUE when the row has none. */
    public double valueOf(Row row) {
        switch (m_side) {
            case BID:
                return m_sizes ? row.getBidSize() : row.getBidPrice();
            case ASK:
                return m_sizes ? row.getAskSize() : row.getAskPrice();
            default:
                return m_sizes ? row.getLastSize() : row.getLastPrice();
        }
    }

    /** The previous row's value on this column's side. */
    public double previousValueOf(Row row) {
        switch (m_side) {
            case BID:
                return m_sizes ? row.getPreviousBidSize() : row.getPreviousBidPrice();
            case ASK:
                return m_sizes ? row.getPreviousAskSize() : row.getPreviousAskPrice();
            default:
                return m_sizes ? row.getPreviousLastSize() : row.getPreviousLastPrice();
        }
    }

    private static boolean isSet(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }

    /** The value as the cell shows it: a size as a whole number, a price by the market rules. */
    public String format(double value) {
        if (!isSet(value)) {
            return "";
        }
        if (m_sizes) {
            return MarketRules.formatSize(Math.round(value));
        }
        MarketRules rules = m_rules != null ? m_rules : m_contract != null ? m_contract.getMarketRules() : null;
        return (rules != null ? rules : MarketRules.DEFAULT).formatPrice(value);
    }

    @Override
    public void prepareRenderer(CellContext<Row> context, Row row, Component comp, boolean isSelected, boolean hasFocus) {
        super.prepareRenderer(context, row, comp, isSelected, hasFocus);
        decorate(comp);
        if (row == null || isComposite()) {
            return;
        }
        double value = valueOf(row);
        double previous = previousValueOf(row);
        if (comp instanceof JLabel) {
            JLabel label = (JLabel) comp;
            if (m_sizes && !showSize()) {
                label.setText("");
            } else if (hideRepeatedValues() && isRepeatedValue(row)) {
                clearRepeatedValue(label);
            } else {
                label.setText(format(value));
            }
        }
        if (!isSelected) {
            Color color = tickColor(value, previous);
            if (color != null) {
                comp.setForeground(color);
            }
        }
    }

    private Color tickColor(double value, double previous) {
        if (!isSet(value) || !isSet(previous) || value == previous) {
            return m_neutralTickColor != null ? m_neutralTickColor : m_textColor;
        }
        Color color = value > previous ? m_upTickColor : m_downTickColor;
        return color != null ? color : m_textColor;
    }

    @Override
    public String getToolTipText(CellContext<Row> context, Row row, MouseEvent evt) {
        if (row == null) {
            return null;
        }
        String text = format(valueOf(row));
        if (text.isEmpty()) {
            return null;
        }
        switch (m_side) {
            case BID:
                return Tags.BID.getText() + ": " + text;
            case ASK:
                return Tags.ASK.getText() + ": " + text;
            default:
                return text;
        }
    }

    /**
     * The tooltip with the row's market tick details added on their own lines: the exchange, and
     * for trades the conditions. Null when there is neither a tooltip nor a detail.
     */
    public String decorateTooltip(String tooltip, Row row, CellContext<Row> context) {
        if (row == null) {
            return tooltip;
        }
        StringBuilder sb = new StringBuilder(tooltip == null ? "" : tooltip);
        String exchange = row.getExchange();
        if (exchange != null && !exchange.isEmpty()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(exchange);
        }
        String conditions = m_side == Side.LAST ? row.getTradeConditions() : null;
        if (conditions != null && !conditions.isEmpty()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(conditions);
        }
        return sb.length() == 0 ? tooltip : sb.toString();
    }

    @Override
    public TableCellRenderer getCellRenderer(CellContext<Row> context) {
        m_renderer.currentColumn(this);
        return m_renderer;
    }

    /** The renderer used where the column's own renderer does not apply. */
    public TableCellRenderer getAlternateRenderer() {
        return getCellRenderer(null);
    }

    /** Gives the cell the column's look: its alignment. */
    public void decorate(Component comp) {
        if (comp instanceof JLabel) {
            ((JLabel) comp).setHorizontalAlignment(m_alignment);
        }
    }

    /** Where the column's tick dot sits; NONE for sizes, which carry none. */
    public TickDotLocation getTickDotLocation() {
        return m_postRenderer instanceof TickDotData ? ((TickDotData) m_postRenderer).getLocation() : TickDotLocation.NONE;
    }

    /** The decoration drawn after the value: a tick dot for prices, none for sizes. */
    public PostRenderer getPostRenderer() {
        return m_postRenderer;
    }

    public void setHorizontalAlignment(int alignment) {
        m_alignment = alignment;
        m_renderer.setHorizontalAlignment(alignment);
    }

    public void setUpTickColor(Color clr) {
        m_upTickColor = clr;
    }

    public void setDownTickColor(Color clr) {
        m_downTickColor = clr;
    }

    public void setNeutralTickColor(Color clr) {
        m_neutralTickColor = clr;
    }

    public void setTextColor(Color clr) {
        m_textColor = clr;
        setForegroundColor(clr);
    }

    /** Colours a tick dot cell: halted and crossed markets in the down colour, others as neutral. */
    public void applyTickStyle(ColorPair cp, TickDotState ts) {
        if (cp == null || ts == null) {
            return;
        }
        Color color = ts.isHalted() || ts.isCrossed() ? m_downTickColor : m_neutralTickColor;
        cp.setForeground(color != null ? color : m_textColor);
    }

    @Override
    public void applyColorPair(ColorPair colors, TickDotState state) {
        applyTickStyle(colors, state);
    }

    @Override
    public void setContract(Contract2 c, MarketRules mr) {
        m_contract = c;
        m_rules = mr;
    }

    public Contract2 getCurrentContract() {
        return m_contract;
    }

    /**
     * True if price or size differs from what the column holds; the column then holds the new
     * values.
     */
    public boolean hasChanged(double price, double size) {
        boolean changed = Double.compare(price, m_heldPrice) != 0 || Double.compare(size, m_heldSize) != 0;
        m_heldPrice = price;
        m_heldSize = size;
        return changed;
    }

    /** A frozen column keeps its cells as they are: no flashing. */
    public boolean isFrozen() {
        return m_frozen;
    }

    public void setFrozen(boolean frozen) {
        m_frozen = frozen;
    }

    public boolean isFlashEnabled() {
        return m_flashEnabled;
    }

    public void setFlashEnabled(boolean enabled) {
        m_flashEnabled = enabled;
    }

    /** Paints the cell's background in the flash colour. */
    public void flash(Component comp) {
        comp.setBackground(FLASH_COLOR);
        if (comp instanceof JLabel) {
            ((JLabel) comp).setOpaque(true);
        }
    }

    @Override
    public ColumnDescription getDescription() {
        return m_sizes ? HtmlEditor.NBBO_SIZE_COLUMN : HtmlEditor.NBBO_PRICE_COLUMN;
    }

    @Override
    public int getDefaultWidth() {
        return m_sizes ? 60 : 75;
    }

    /**
     * Renders one market tick value; it keeps the widest width seen per column so the text does
     * not jump as values get shorter. The column it renders for fills in the row's value.
     */
    public static class SizeColumnRenderer extends MaxColumnWidthPriceTextRenderer {

        private IColumn m_column;

        @Override
        public void currentColumn(IColumn col) {
            super.currentColumn(col);
            m_column = col;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (m_column instanceof MarketTickColumn && value instanceof Row) {
                CellContext<Row> context = table != null ? new CellContext<Row>(table, column, row) : null;
                ((MarketTickColumn) m_column).prepareRenderer(context, (Row) value, comp, isSelected, hasFocus);
            }
            return comp;
        }
    }
}
