/*
 * A header column that, on each update, shows the bid price from the instrument's current quote
 * and always reports the update as applied.
 */
package feature.integratedticket.header;

import jclient.InstrumentState;

class BidColumn extends PatternMatch {

    final CompactHeaderPanel config;

    BidColumn(CompactHeaderPanel config, String label, String columnName,  int horizontalAlign) {
        super(label, columnName, horizontalAlign);
        this.config = config;
    }

    @Override
    public boolean update(InstrumentState data) {
        setValue(data.getQuote().getBid());
        return true;
    }
}
