package nia;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.NiaServices;
import com.ib.nia.service.Source;
import com.ib.nia.service.VolCurveSnapshot;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import jclient.Contract2;

/**
 * A subscription to the volatility curve of an option's class: the curve of its underlying,
 * expiry and right, of one curve type. What the curve service delivers (whole curves and bulk
 * points) goes to the listener while subscribed.
 */
public class VolCurveSubscription implements Source {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    private final Contract2 contract;
    private final ModelVolatility.VolCurveType volCurveType;
    private final Consumer<Object> listener;
    private volatile boolean subscribed;
    private volatile long requestId;

    public VolCurveSubscription(Contract2 contract, ModelVolatility.VolCurveType volCurveType, Consumer<Object> listener) {
        this.contract = contract;
        this.volCurveType = volCurveType;
        this.listener = listener;
    }

    /** Asks the curve service for the curve; does nothing while already subscribed. */
    public void subscribe() {
        if (subscribed) {
            return;
        }
        subscribed = true;
        requestId = REQUEST_IDS.incrementAndGet();
        services().requestVolCurve(getKey(), requestId, this);
    }

    /** Stops handing deliveries to the listener. */
    public void unsubscribe() {
        subscribed = false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public Contract2 getContract() {
        return contract;
    }

    public ModelVolatility.VolCurveType getVolCurveType() {
        return volCurveType;
    }

    /** The key of the curve: the option's underlying, expiry, currency and right; the curve type is the tag. */
    public VolCurveKey getKey() {
        return new DataKey(new ContractID(contract.getUnderlyingConid()), Expiry.valueOf(contract.getExpiry()),
                Currency.valueOf(contract.getCurrency()), contract.getRight() == 'P', null, null, null, null, null,
                volCurveType.name());
    }

    @Override
    public void onBulkUpdate(VolCurveKey ref, List<DataPoint> points) {
        if (subscribed) {
            listener.accept(points);
        }
    }

    @Override
    public void onVolCurve(VolCurveSnapshot curve) {
        if (!subscribed || curve.getId() != requestId) {
            LogWriter.Debug(this, "Dropped curve", curve.getKey(), curve.getId());
            return;
        }
        listener.accept(curve);
    }

    protected NiaServices services() {
        return ia.AppContext.getInstance().getServices();
    }

    @Override
    public String toString() {
        return "VolCurveSubscription[" + contract.getConid() + "|" + volCurveType + "]";
    }
}
