/*
 * Shared base for the price history table columns: the static createColumn factory maps each
 * ColumnDescription to a concrete column, and subclasses draw cells through renderText,
 * renderNumber or renderCell. Numbers are formatted by an injected PriceHistoryFormatter when
 * present, otherwise by the market rules and contract given to setContract, otherwise by a default
 * NumberFormat. Volume cells scale the row quantity by the contract multiplier and abbreviate it
 * only when the cell context asks. A static flowState, read through getDefaultCode, is shared by
 * every column instance and by PriceHistoryColumnModel.
 */
package feature.pricehistory.columns;

import feature.pricehistory.PriceHistoryFormatter;
import feature.pricehistory.PriceHistoryRow;
import feature.pricehistory.ui.HistoricalDataCellContext;
import feature.pricehistory.ui.HistoricalTableCellContext;

import solleza.settings.corpEventsKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.QuantityFormat;

import jcolumn.HeaderRendererColumn;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;
import cybezo.settings.IConfigurableColumn;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.NonEditableColumn;
import jtable.basic.CellContext;
import jtable.basic.MarketRulesColumn;
import jtable.jtsrow.TableRow;

import jutils.NumberFormats;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * Base class of the price history table columns
 * (date, open, high, low, close, volume, adjustment).
 */
public abstract class AbstractPriceHistoryColumn extends NonEditableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>>
        implements IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>>, MarketRulesColumn, HeaderRendererColumn {

    /**
     * In a HistoricalTableCellContext, only quantities for which isAbove(10000) holds are shown
     * abbreviated.
     */
    private static final int THRESHOLD = 10000;

    /**
     * Set together by setContract; formatCellValue dereferences m_ec for the multiplier, so
     * setContract must run before an unscaled volume cell is rendered.
     */
    private MarketRules m_mktRule;
    private Contract2 m_ec;
    private final NumberFormat m_numberFormat = NumberFormats.createDefault();
    /**
     * Null when built with the no-argument constructor; when set it takes precedence over every
     * other path in formatValue.
     */
    private final PriceHistoryFormatter m_formatter;

    // control-flow state shared by the price history column classes
    private static int flowState;

    static {
        // Runs once when the class loads, while the field is still 0, so flowState starts at 82
        // and getDefaultCode returns 0 until something sets it back to 0.
        if (getFlowState() == 0) {
            setFlowState(82);
        }
    }

    public AbstractPriceHistoryColumn() {
        m_formatter = null;
    }

    public AbstractPriceHistoryColumn(PriceHistoryFormatter formatter) {
        m_formatter = formatter;
    }

    /**
     * The colour setters ignore their argument; these columns keep no colour state.
     */
    @Override public void setForegroundColor(Color color) {
    }

    @Override public void setBackgroundColor(Color color) {
    }

    @Override public void setSelectedForegroundColor(Color color) {
    }

    @Override public void setSelectedBackgroundColor(Color color) {
    }

    @Override public void setGridColor(Color color) {
    }

    @Override public boolean dependsOn(corpEventsKey ge) {
        return false;
    }

    @Override public String getHeaderText() {
        return Language.get(getDescription().getHeaderKey());
    }

    @Override public int getColumnId() {
        return getDescription().getId();
    }

    @Override public boolean isApplicable(TableRow rw) {
        return true;
    }

    @Override public void setTimeZone(TimeZone tz) {
    }
    
    public void clearState() {
    }

    /**
     * @param ec the ec to set
     */
    @Override
    public void setContract(Contract2 ec, MarketRules mr) {
        m_ec = ec;
        m_mktRule = mr;
    }

    @Override
    public String getToolTipText(CellContext<PriceHistoryRow> data, PriceHistoryRow entity,
            MouseEvent event) {
        // Rows carry their own tooltip text; a null entity gives no tooltip.
        if (entity == null) {
            return null;
        }
        return entity.getTooltip();
    }

    /**
     * Order of precedence: the formatter, then Double.MAX_VALUE shown as an empty cell, then
     * market rules (contract-aware when the contract is not unknown), then the default number
     * format; the formatter therefore also receives MAX_VALUE.
     */
    private String formatValue(double x) {
        if (m_formatter != null) {
            return m_formatter.format(x);
        }

        if (x == Double.MAX_VALUE) {
            return "";
        }

        if (m_mktRule != null) {
            if (!Contract2.isUnknown(m_ec)) {
                return m_mktRule.formatPrice(x, m_ec);
            }
            else {
                return m_mktRule.formatPrice(x);
            }
        }

        return m_numberFormat.format(x);
    }

    /**
     * All three render helpers cast comp to JLabel, so the renderer component must be a label;
     * text is centred while numbers and volumes are right-aligned.
     */
    protected void renderText(Component comp, String text) {
        JLabel label = (JLabel)comp;
        label.setText(StringUtils.safe(text));
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    protected void renderNumber(Component comp, double value) {
        JLabel label = (JLabel)comp;
        label.setText(formatValue(value));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    protected void renderCell(Component comp, CellContext<PriceHistoryRow> data,
            PriceHistoryRow row) {
        JLabel label = (JLabel)comp;
        label.setText(formatCellValue(data, row));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    private String formatCellValue(CellContext<PriceHistoryRow> data,
            PriceHistoryRow row) {

        String cellvalue = "";
        Quantity qty = row.getVolume();
        // An invalid volume renders as an empty cell rather than a zero.
        if (!Quantity.isValid(qty)) {
            return cellvalue;
        }

        // Unscaled volumes are multiplied by the contract multiplier, e.g. 5 with a multiplier of
        // 100 shows as 500; already scaled volumes are shown as they are.
        if (!row.isVolumeScaled()) {
            qty = row.getVolume().multiply(m_ec.getMultiplier());
        }

        final boolean showValue = shouldShowValue(data, qty);
        cellvalue = QuantityFormat.DEFAULT.format(qty, showValue);
        return cellvalue;
    }

    private static boolean shouldShowValue(
            CellContext<PriceHistoryRow> data, Quantity qty) {
        // HistoricalDataCellContext decides on its own; HistoricalTableCellContext gives true only
        // when abbreviated and the quantity is valid and above THRESHOLD, e.g. 50000 yes but 500
        // no; any other context gives false.
        if (data instanceof HistoricalDataCellContext) {
            return ((HistoricalDataCellContext)data).isAbbreviated();
        }
        if (!(data instanceof HistoricalTableCellContext)) {
            return false;
        }

        boolean show = ((HistoricalTableCellContext)data).isAbbreviated();
        if (show) {
            show = Quantity.isValid(qty);
        }
        if (show) {
            show = qty.isAbove(THRESHOLD);
        }

        return show;
    }

    /**
     * Creates the column for the given description, or null if it is not a price history column
     */
    static IConfigurableColumn<PriceHistoryRow, CellContext<PriceHistoryRow>> createColumn(
            ColumnDescription columnDescriptor, PriceHistoryFormatter formatter) {
        // Descriptions are compared by identity, so only the shared ColumnDescriptions constants
        // match; note the volume column is built with a null formatter instead of the one passed
        // in.
        if (columnDescriptor == ColumnDescriptions.DATE) {
            return new AbstractPriceHistoryColumn$DateColumn();
        }
        else if (columnDescriptor == ColumnDescriptions.OPEN) {
            return new AbstractPriceHistoryColumn$OpenColumn(formatter);
        }
        else if (columnDescriptor == ColumnDescriptions.HIGH) {
            return new AbstractPriceHistoryColumn$HighColumn(formatter);
        }
        else if (columnDescriptor == ColumnDescriptions.LOW){
            return new AbstractPriceHistoryColumn$LowColumn(formatter);
        }
        else if (columnDescriptor == ColumnDescriptions.CLOSE) {
            return new AbstractPriceHistoryColumn$CloseColumn(formatter);
        }
        else if (columnDescriptor == ColumnDescriptions.VOLUME) {
            return new AbstractPriceHistoryColumn$VolumeColumn(null);
        }
        else if (columnDescriptor == ColumnDescriptions.ADJUSTMENT) {
            return new AbstractPriceHistoryColumn$AdjustmentColumn();
        }

        // Any other description is logged and yields null, which PriceHistoryColumnModel stores in
        // its array unchanged.
        StringUtils.warning(
                "Unexpected column:" + columnDescriptor.getId() + " " + columnDescriptor);
        return null;
    }

    public static void setFlowState(int state) {
        flowState = state;
    }

    public static int getFlowState() {
        return flowState;
    }

    /**
     * Returns 0 whenever flowState is non-zero and 54 only when it is 0; setFlipped and
     * containsAnyColumn take their normal path on 0.
     */
    public static int getDefaultCode() {
        if (getFlowState() == 0) {
            return 54;
        }
        return 0;
    }
}
