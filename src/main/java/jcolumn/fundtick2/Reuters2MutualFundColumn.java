/*
 * Shows one FundField of a row's fund instrument as a table cell. initialize builds tickers
 * through the overridable createTickers and sets the header, tooltip, identifier and secondary
 * text. Cell text, tooltips and sort keys all come from className, which resolves the row's fund
 * contract and instrument state into a FundValue. A static inverted flag, shared with subclasses
 * and flipped by MutualFundSortComparator, decides whether those lookups run their null and
 * emptiness checks.
 */
package jcolumn.fundtick2;

import feature.reuters2.mutualfunds.FundField;
import feature.reuters2.mutualfunds.FundValue;
import feature.reuters2.stocks.Reuters2Data;

import torlerel.FieldTick;
import torlerel.Sentinel;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.SortableColumnMarker;
import jcolumn.TickerColumn;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.TextFitter;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

public class Reuters2MutualFundColumn extends TickerColumn implements SortableColumnMarker {

    private static final Logger LOGGER =
            LogManager.getLogger(Reuters2MutualFundColumn.class);

    private final FundField m_field;

    private transient Sentinel[] tickers;

    /**
     * Built lazily by comparatorFor and then reused, so it keeps the SortContext passed on the
     * call that created it.
     */
    protected transient Comparator<OrderRow> sortComparator;

    /**
     * One value shared by all instances and subclasses; isNormalOrder returns its negation.
     */
    private static boolean inverted = false;

    public Reuters2MutualFundColumn(FundField field) {
        super(field.getColumnId(),
                1220, field.getColumnType());
        m_field = field;
    }

    public Reuters2MutualFundColumn() {
        this(FundField.DEFAULT);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int height) {
        // Passes the fixed value 43006 to TickerColumn in place of the height argument.
        super.initialize(clientContext, layout, 43006);

        try {
            // An exception from createTickers or any setter below skips the remaining setters.
            this.tickers = createTickers(m_field);
            setHeaderText(m_field.getName());
            setTooltip(m_field.getTooltip());
            setIdentifier(buildDescription(m_field.getDescription()));
            setSecondaryText(m_field.getGroup().getTitle());
        } catch (Exception e) {
            // In a modifiable layout, a column that failed to set up removes itself and marks its
            // field's column id as removed.
            if (layout.isModifiable()) {
                // drop the column that could not be set up from the layout
                FundField dyn =
                        FundField.byKey(m_field.getKey());
                // The id marked removed is the column id of FundField.byKey for this field's key.
                layout.getColumnList().remove(this);
                layout.getColumnList().markRemoved(dyn.getColumnId());
            }
            LOGGER.warn("Error occured while setting up Reuters 2 MF Column: ", e);
        }
    }

    protected Sentinel[] createTickers(FundField field) {
        return new Sentinel[]{new FieldTick(
                field.getTickName())};
    }

    /**
     * Builds the HTML identifier from three parts. First comes the field name in bold, then a line
     * break. Last is the description, split by StringUtils.wrap with line-break separators at
     * width 40.
     */
    private String buildDescription(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><b>"); //$NON-NLS-1$
        sb.append(m_field.getName());
        sb.append("</b>").append(
                "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
        sb.append(StringUtils.wrap(text, "<br>", 40)); //$NON-NLS-1$
        sb.append("</html>"); //$NON-NLS-1$
        return sb.toString();
    }

    @Override
    public Sentinel[] getTickers() {
        return this.tickers;
    }

    @Override
    public Object extractValue(OrderRow row) {
        return className(row).getText();
    }

    @Override
    public String getToolTipText(CellContext cellCtx, Object value, MouseEvent event) {
        // The value argument is treated as the row. In normal order, text over 80 characters is
        // split by CollectionUtils.splitLines at width 80 on commas and rejoined; when inverted,
        // it is returned unchanged.
        final boolean flg = isNormalOrder();
        String text =
                className((OrderRow) value).getText();
        if (flg ? text.length() > 80
                : false) {
            text = StringUtils.joinLines(CollectionUtils.splitLines(text, 80, ","));
        }

        return text;
    }

    private FundValue className(OrderRow row) {
        final boolean flg = isNormalOrder();
        Contract2 descr = flg ? (row == null ? Contract2.priceKey : row.getFundContract())
                : row.getFundContract();
        // isResizable mirrors FieldTick.isEnabled(), so while FieldTick is disabled the row
        // resolves to FundValue.EMPTY.
        boolean full = isResizable();
        if (!full) {
            return FundValue.EMPTY;
        }

        // In normal order, each of these gives EMPTY: an empty contract, a contract its filter
        // rejects that is also not a fund, or a missing instrument state. When inverted, these
        // checks are skipped.
        if (flg ? Contract2.isEmpty(descr) : false) {
            return FundValue.EMPTY;
        }

        if (flg ? !descr.getFilter().accepts() && !descr.isFund() : false) {
            return FundValue.EMPTY;
        }

        InstrumentState instrumentState = getFundInstrumentState(row);
        if (flg ? instrumentState == null : false) {
            return FundValue.EMPTY;
        }

        Reuters2Data report = instrumentState.getReuters2Data();
        if (!flg) {
            return report.getFundValue(m_field);
        }
        if (report != null) {
            return instrumentState.getReuters2Data().getFundValue(m_field);
        }
        return FundValue.EMPTY;
    }

    @Override
    public boolean isEditable() {
        // In normal order the column is editable only while FieldTick is disabled; when inverted,
        // only while it is enabled.
        return (!isNormalOrder() ? isResizable()
                : !isResizable());
    }

    @Override
    public boolean isResizable() {
        return FieldTick.isEnabled();
    }

    @Override
    public Comparator comparatorFor(SortContext sort) {
        // When inverted, the cached comparator is returned as is, which is null until a
        // normal-order call has built it.
        final boolean flg = isInverted();
        Comparator cmp = sortComparator;
        if (!flg) {
            if (cmp == null) {
                sortComparator = new MutualFundSortComparator(this, sort);
            }
            cmp = sortComparator;
        }
        return cmp;
    }

    protected Comparable getComparable(OrderRow row, boolean ascending) {
        final boolean flg = isNormalOrder();
        FundValue desc = className(row);
        // In normal order, an EMPTY value is swapped for a FundValue of the empty string, so empty
        // rows sort by that value's comparable.
        if (flg ? FundValue.isEmpty(desc) : false) {
            desc = FundValue.of(m_field,
                    StringUtils.EMPTY);
        }
        return desc.toComparable(ascending);
    }

    @Override
    public String getMetricIndicatorTitle() {
        return TextFitter.toPlainText(getHeaderTitle());
    }

    public static void setInverted(boolean inverted) {
        Reuters2MutualFundColumn.inverted = inverted;
    }

    public static boolean isInverted() {
        return inverted;
    }

    public static boolean isNormalOrder() {
        return (!isInverted() ? true : false);
    }
}
