package feature.volatilitylab.volatilitycharttool;

import com.ib.jolt.util.Destroyable;

import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceListener;
import jclient.record.AbstractRecordSubscriber;
import jclient.record.KeepAlivePreference;
import jclient.RecordEvent;

import solleza.data.MarkerPrice;
import solleza.data.PricePoint;

/**
 * A named subscription to one price (the marker price) of a contract: while subscribed, every
 * change of the contract's record hands the current price, stamped with the time it was read and
 * marked delayed when the contract's data is, to the consumer. Prices without a valid value are
 * not passed on.
 */
public class ParentPredicate extends AbstractRecordSubscriber implements PriceListener, Destroyable {

    private final Contract2 contract;
    private final MarkerPrice column;
    private final Consumer<PricePoint> consumer;
    private InstrumentState state;
    private boolean subscribed;

    public ParentPredicate(String name, Contract2 contract, KeepAlivePreference preference, MarkerPrice column,
            Consumer<PricePoint> consumer) {
        super(name, preference);
        this.contract = contract;
        this.column = column;
        this.consumer = consumer;
    }

    public Contract2 getContract() {
        return contract;
    }

    public MarkerPrice getColumn() {
        return column;
    }

    @Override
    public synchronized void subscribe() {
        if (subscribed || Contract2.isNull(contract)) {
            return;
        }
        state = contract.getRecordSource().getState(getKeepAlivePreference());
        column.subscribe(state, this);
        subscribed = true;
        // the current price, if there is one already
        publish();
    }

    @Override
    public synchronized void desubscribe() {
        if (!subscribed) {
            return;
        }
        column.desubscribe(state, this);
        subscribed = false;
    }

    @Override
    public boolean isActive() {
        return subscribed;
    }

    @Override
    public void onPriceChanged(RecordEvent event) {
        publish();
    }

    private synchronized void publish() {
        InstrumentState current = state;
        if (!subscribed || current == null) {
            return;
        }
        double value = column.getPrice(current);
        if (Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE) {
            return;
        }
        consumer.accept(PricePoint.of(value).at(System.currentTimeMillis()).delayed(current.isDelayed()).build());
    }
}
