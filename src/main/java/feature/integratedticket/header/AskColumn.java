/*
 * A header column that, on each update, shows the ask price from the instrument's current quote
 * and always reports the update as applied.
 */
package feature.integratedticket.header;

import jclient.InstrumentState;

class AskColumn extends PatternMatch {

    final CompactHeaderPanel config;

    AskColumn(CompactHeaderPanel config, String label, String columnName, int horizontalAlign) {
        super(label, columnName, horizontalAlign);
        this.config = config;
    }

    @Override
    public boolean update(InstrumentState data) {
        setValue(data.getQuote().getAsk());
        return true;
    }
}
