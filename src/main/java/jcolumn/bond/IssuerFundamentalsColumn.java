package jcolumn.bond;

import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

/**
 * Base of the bond columns that show fundamentals of the issuer; a table switches issuer
 * fundamentals data on for its rows while its layout holds one of them.
 */
public abstract class IssuerFundamentalsColumn extends TickerColumn {

    protected IssuerFundamentalsColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }
}
