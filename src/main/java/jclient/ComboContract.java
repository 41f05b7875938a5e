package jclient;

import java.util.List;

/**
 * A combination contract: its legs trade together, routed to the combo's own exchange. That
 * exchange is the one set for the combo, else the exchange all legs share, else the contract's.
 */
public class ComboContract extends Contract2 {

    private volatile String comboExchange;

    public ComboContract( int conid, String symbol, jfix.ColumnFilter secType, String exchange, String currency) {
        super( conid, symbol, secType, exchange, currency);
    }

    /** The exchange the combo is routed to. */
    public String getComboExchange() {
        String set = comboExchange;
        if ( set != null && !set.isEmpty()) {
            return set;
        }
        String shared = null;
        List<Contract2> legs = legs();
        for ( int i = 0; i < legs.size(); i++) {
            String ex = legs.get( i).getExchange();
            if ( i == 0) {
                shared = ex;
            } else if ( shared == null || !shared.equals( ex)) {
                shared = null;
                break;
            }
        }
        return shared != null && !shared.isEmpty() ? shared : getExchange();
    }

    public void setComboExchange( String comboExchange) {
        this.comboExchange = comboExchange;
    }
}
