package jclient;

import jfix.ColumnFilter;
import jfix.RequestBase;

/**
 * The request that opens the combo center for a symbol: the symbol, exchange and currency, the
 * conid once it is resolved, the filters for the primary and secondary legs and the short code of
 * the strategy to show.
 */
public class ComboSpec extends RequestBase {

    private ColumnFilter primaryFilter;
    private ColumnFilter secondaryFilter;
    private final int shortCode;

    /** A request without leg filters and strategy. */
    public ComboSpec( String symbol, String exchange, String currency, int conid) {
        this( symbol, exchange, currency, conid, null, null, 0);
    }

    public ComboSpec( String symbol, String exchange, String currency, int conid, ColumnFilter primaryFilter,
            ColumnFilter secondaryFilter, int shortCode) {
        super( symbol, ColumnFilter.COMBO, currency, conid);
        setExchange( exchange);
        this.primaryFilter = primaryFilter;
        this.secondaryFilter = secondaryFilter;
        this.shortCode = shortCode;
    }

    /** The filter of the primary legs; null for none. */
    public ColumnFilter getPrimaryFilter() {
        return primaryFilter;
    }

    public void setPrimaryFilter( ColumnFilter filter) {
        this.primaryFilter = filter;
    }

    /** The filter of the secondary legs; null for none. */
    public ColumnFilter getSecondaryFilter() {
        return secondaryFilter;
    }

    public void setSecondaryFilter( ColumnFilter filter) {
        this.secondaryFilter = filter;
    }

    /** The short code of the strategy the combo center opens on; 0 for none. */
    public int getShortCode() {
        return shortCode;
    }
}
