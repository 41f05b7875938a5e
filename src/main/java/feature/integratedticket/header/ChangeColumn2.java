/*
 * A header column that shows the snapshot's change value. It is visible only while the snapshot
 * has a change, and it reports every snapshot update as applied.
 */
package feature.integratedticket.header;

import jclient.InstrumentState;

class ChangeColumn2 extends PatternMatch {

    final CompactHeaderPanel config;

    ChangeColumn2(CompactHeaderPanel config, String label, String columnName,  int horizontalAlign) {
        super(label, columnName, horizontalAlign);
        this.config = config;
    }

    @Override
    protected boolean isVisible(InstrumentState data) {
        return data.getSnapshot().hasChange();
    }

    @Override
    public boolean updateFromSnapshot(InstrumentState data) {
        setValue(data.getSnapshot().getChange());
        return true;
    }
}
