/*
 * A header column that shows the snapshot's last trade size as a number, passing the DecimalFormat
 * it receives to its base. It is visible only while the snapshot has a size.
 */
package feature.integratedticket.header;

import java.text.DecimalFormat;

import jclient.InstrumentState;
import jclient.record.TickSnapshot;
import jutils.Quantity;

class QuantityColumn2 extends EdtTask {

    final CompactHeaderPanel config;

    QuantityColumn2(CompactHeaderPanel config, String label, String columnName, DecimalFormat amountFmt, int horizontalAlign) {
        super(label, columnName, amountFmt, horizontalAlign);
        this.config = config;
    }

    @Override
    protected boolean isVisible(InstrumentState data) {
        return data.getSnapshot().hasSize();
    }

    @Override
    protected double getValue(InstrumentState data) {
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        TickSnapshot tickSnapshot = data.getSnapshot();
        Quantity sizeQuantity;
        // The null guard on the last size applies only when the tag is set. With the tag null, the
        // size is used directly, so it must be present whenever this column is asked for its
        // value.
        if (activeTag == null) {
            sizeQuantity = tickSnapshot.getLastSize();
        } else {
            if (tickSnapshot.getLastSize() == null) {
                // 没有数量时使用最大值
                return Double.MAX_VALUE;
            }
            sizeQuantity = tickSnapshot.getLastSize();
        }
        return sizeQuantity.doubleValue();
    }
}
