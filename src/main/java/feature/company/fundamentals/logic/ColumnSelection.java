package feature.company.fundamentals.logic;

import veldaren.wintab.WintabEvent;

/**
 * Tells the listeners of the financial summary chart what changed, and what the financials chart
 * has to do about it.
 */
public final class ColumnSelection implements WintabEvent {

    /** What the financials chart does on the change. */
    public enum Kind {
        /** Take the contract again and reload every series. */
        REFRESH,
        /** Reload the price series and the series drawn with it. */
        PRICE,
        /** Reload the reported series. */
        EPS,
        /** Reload the dividend series. */
        DIVIDENDS,
        /** Paint again. */
        REDRAW,
        /** Take the fonts again. */
        UPDATE_COLUMN_FONTS
    }

    private final Object source;
    private final FinancialSummaryChartEvent.Type type;

    public ColumnSelection(Object source, FinancialSummaryChartEvent.Type type) {
        this.source = source;
        this.type = type;
    }

    public Object getSource() {
        return source;
    }

    public FinancialSummaryChartEvent.Type getType() {
        return type;
    }

    /**
     * A new contract reloads everything; new entry types, market data permissions or another
     * report period reload the series; a font change takes the fonts; the rest only paints.
     */
    public Kind kind() {
        switch (type) {
            case CONTRACT:
                return Kind.REFRESH;
            case FINANCIAL_TYPES:
            case MARKET_DATA_PERMISSIONS:
                return Kind.PRICE;
            case REPORT_ITEMS_PERIOD:
                return Kind.EPS;
            case FONT:
                return Kind.UPDATE_COLUMN_FONTS;
            default:
                return Kind.REDRAW;
        }
    }

    @Override
    public boolean isContractEvent() {
        return type == FinancialSummaryChartEvent.Type.CONTRACT;
    }

    @Override
    public String toString() {
        return "ColumnSelection[" + type + "]";
    }
}
