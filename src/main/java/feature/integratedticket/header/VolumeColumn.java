/*
 * A header column that shows the snapshot's volume as a number, passing the DecimalFormat it
 * receives to its base. It is visible only while the snapshot has a volume.
 */
package feature.integratedticket.header;

import java.text.DecimalFormat;

import jclient.InstrumentState;
import jclient.record.TickSnapshot;
import jutils.Quantity;

class VolumeColumn extends EdtTask {

    final CompactHeaderPanel config;

    VolumeColumn(CompactHeaderPanel config, String label, String columnName, DecimalFormat amountFmt, int horizontalAlign) {
        super(label, columnName, amountFmt, horizontalAlign);
        this.config = config;
    }

    @Override
    protected boolean isVisible(InstrumentState data) {
        return data.getSnapshot().hasVolume();
    }

    @Override
    protected double getValue(InstrumentState data) {
        TickSnapshot tickSnapshot = data.getSnapshot();
        String activeTag = IntegratedTicketHeaderPanel.getActiveTag();
        Quantity volumeQuantity;
        // The null guard on the volume applies only when the tag is set. With the tag null, the
        // volume quantity is used directly, so it must be present whenever this column is asked
        // for its value.
        if(activeTag == null){
            volumeQuantity = tickSnapshot.getVolumeQuantity();
        }else {
            if(tickSnapshot.getVolumeQuantity() == null){
                // 没有数量时使用最大值
                return Double.MAX_VALUE;
            }
            volumeQuantity = tickSnapshot.getVolumeQuantity();
        }
        return volumeQuantity.doubleValue();
    }
}
