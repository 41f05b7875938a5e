/*
 * Supplies an underlying's price as a double, taken first from the current price and then from the
 * close price, and left as NaN when neither is valid. When no valid price exists at construction,
 * a PriceUpdateListener is registered on the underlying's records to fill the price in later. That
 * listener is removed when the collector is destroyed.
 */
package altatec.chart;

import com.ib.jolt.util.Destroyables.CollectorView;

import java.util.function.DoubleSupplier;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record.PriceUsage;
import jclient.record.RecordHandle;

import jutils.StringUtils;

class LastPriceSupplier implements DoubleSupplier {
    private final CollectorView collector;
    /**
     * NaN means no price yet; PriceUpdateListener only sets the price while it is still NaN.
     */
    private double price = Double.NaN;

    public LastPriceSupplier(Contract2 under,  CollectorView collector) {
        this.collector = collector;
        InstrumentState state = under.getInstrumentState();

        double price = state.getPrice(PriceUsage.SHOW_AS_IS);
        if (!StringUtils.isValid(price)) {
            price = state.getClosePrice();
        }
        if (StringUtils.isValid(price)) {
            this.price = price;
        }

        // if price is missing, listen for price updates
        if (!StringUtils.isValid(price)) {
            // The check above reads the local variable, so the listener is added only when both
            // the current and the close price were invalid.
            PriceUpdateListener listener = new PriceUpdateListener(this, under);
            under.getRecords().addListener(listener, 100);
            // make sure to remove listener when collector is destroyed
            this.collector.add(() -> removeListener(under, listener));
        }
    }

    @Override public double getAsDouble() { return price; }

    CollectorView getCollector() { return collector; }

    double getPrice() { return price; }

    void setPrice(double price) { this.price = price; }

    // remove listener from model
    private static void removeListener(Contract2 model, RecordHandle listener) {
        model.getRecords().removeListener(listener);
    }
}
