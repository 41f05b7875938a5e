/*
 * Listens to an underlying's record updates until a price can be set on its LastPriceSupplier,
 * then unregisters itself.
 */
package altatec.chart;

import com.ib.jolt.math.Doubles;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record.PriceUsage;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.StringUtils;

class PriceUpdateListener implements RecordHandle {
    final LastPriceSupplier owner;
    final Contract2 model;

    PriceUpdateListener(LastPriceSupplier owner, Contract2 model) {
        this.owner = owner;
        this.model = model;
    }
    @Override public boolean keepAliveAllowed() { return true; }

    @Override public void onUpdate(RecordEvent s) {
        // just in case listener is left around after collector is destroyed
        if (owner.getCollector().isDestroyed()) model.getRecords().removeListener(this);
        else {
            // The cast assumes each event delivered here is an InstrumentState.
            InstrumentState state = (InstrumentState) s;
            double px = state.getPrice(PriceUsage.SHOW_AS_IS);
            double eodMark = state.getMarkPrice();

            // Both checks set the price only while it is NaN, so a valid current price wins over
            // the mark; for example, px 12.5 and mark 12.4 leave 12.5.
            if (StringUtils.isValid(px)) {
                if (Double.isNaN(owner.getPrice())) owner.setPrice(px);
            }
            if (StringUtils.isValid(eodMark)) {
                if (Double.isNaN(owner.getPrice())) owner.setPrice(eodMark);
            }

            // price is available, remove listener
            if (!Double.isNaN(owner.getPrice())) {
                model.getRecords().removeListener(this);
            }
            return;
        }
        // This line runs only after the destroyed branch removes the listener, because the other
        // branch returns, so a destroyed supplier ends up reporting NaN.
        owner.setPrice(Doubles.NAN);
    }
}
