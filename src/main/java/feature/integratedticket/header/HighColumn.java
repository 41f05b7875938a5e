/*
 * A header column that shows the snapshot's high price on each update and always reports the
 * update as applied.
 */
package feature.integratedticket.header;

import jclient.InstrumentState;

class HighColumn extends PatternMatch {

    final CompactHeaderPanel config;

    HighColumn(CompactHeaderPanel config, String columnName, String columnName1, int horizontalAlign) {
        super(columnName, columnName1, horizontalAlign);
        this.config = config;
    }

    @Override
    public boolean update(InstrumentState data) {
        setValue(data.getSnapshot().getHigh());
        return true;
    }
}
