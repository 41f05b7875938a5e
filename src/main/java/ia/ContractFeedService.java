package ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.MarketData;
import com.ib.nia.service.DataSubscriber;
import com.ib.nia.service.PriceFeedSubscription;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * Feeds the top market data of contracts (bid, ask and last price) to the data subscribers of the
 * analytics views. A subscription is started when it is made: each contract of the subscriber
 * the session knows is subscribed, and every update of one of them is handed to the subscriber
 * as one MarketData item while the subscription is active. Stopping or cancelling it leaves the
 * contracts' data.
 */
public final class ContractFeedService {

    private final ClientContext context;

    public ContractFeedService(ClientContext context) {
        this.context = context;
    }

    /** Registers the subscriber and starts its feed; the handle stops, restarts or cancels it. */
    public PriceFeedSubscription subscribe(DataSubscriber subscriber) {
        Feed feed = new Feed(this, subscriber);
        PriceFeedSubscription subscription = new PriceFeedSubscription(subscriber, feed::onStateChanged);
        feed.subscription = subscription;
        subscription.start();
        return subscription;
    }

    private ClientContext context() {
        return context != null ? context : ClientContext.getInstance();
    }

    /** The contracts one subscriber follows, while its subscription is active. */
    private static final class Feed {
        private final ContractFeedService service;
        private final DataSubscriber subscriber;
        private final List<ContractHandle> handles = new ArrayList<>();
        private volatile PriceFeedSubscription subscription;

        Feed(ContractFeedService service, DataSubscriber subscriber) {
            this.service = service;
            this.subscriber = subscriber;
        }

        synchronized void onStateChanged(PriceFeedSubscription sub) {
            if (sub.isActive()) {
                open();
            } else {
                close();
            }
        }

        private void open() {
            if (!handles.isEmpty()) {
                return;
            }
            List<ContractID> subscribed = new ArrayList<>();
            for (ContractID conid : subscriber.getConids()) {
                Contract2 contract = service.context().getContractRegistry().getContract(conid.getConid());
                if (contract == null) {
                    LogWriter.Warn(this, "market data of unknown contract requested", conid);
                    subscriber.onContractRejected(conid, "unknown contract");
                    continue;
                }
                subscriber.subscribe(conid);
                ContractHandle handle = new ContractHandle(this, conid, contract);
                handles.add(handle);
                subscribed.add(conid);
            }
            subscriber.setActive(true);
            if (!subscribed.isEmpty()) {
                subscriber.onConidSubscribed(subscribed);
            }
            // Subscribing tells each handle at once, so the subscriber gets the current data.
            for (ContractHandle handle : new ArrayList<>(handles)) {
                handle.contract.subscribe(handle, jclient.record.MarketBook.DEFAULT_PRIORITY);
            }
        }

        private void close() {
            if (handles.isEmpty()) {
                subscriber.setActive(false);
                return;
            }
            List<ContractID> removed = new ArrayList<>();
            for (ContractHandle handle : handles) {
                handle.contract.unsubscribe(handle);
                subscriber.unsubscribe(handle.conid);
                removed.add(handle.conid);
            }
            handles.clear();
            subscriber.setActive(false);
            subscriber.onConidRemoved(removed);
        }

        void deliver(ContractHandle handle) {
            PriceFeedSubscription sub = subscription;
            if (sub == null || !sub.isActive()) {
                return;
            }
            InstrumentState state = handle.contract.getInstrumentState();
            if (state == null) {
                return;
            }
            double bid = state.hasBid() ? state.getBid() : Double.NaN;
            double ask = state.hasAsk() ? state.getAsk() : Double.NaN;
            double last = state.hasLast() ? state.getLast() : Double.NaN;
            if (Double.isNaN(bid) && Double.isNaN(ask) && Double.isNaN(last)) {
                // nothing of the contract's top data has arrived yet
                return;
            }
            subscriber.onData(new MarketData[] { new MarketData(handle.conid, bid, ask, last, System.currentTimeMillis()) });
        }
    }

    /** The record subscription of one contract of a feed. */
    private static final class ContractHandle implements RecordHandle {
        private final Feed feed;
        private final ContractID conid;
        private final Contract2 contract;

        ContractHandle(Feed feed, ContractID conid, Contract2 contract) {
            this.feed = feed;
            this.conid = conid;
            this.contract = contract;
        }

        @Override
        public boolean keepAliveAllowed() {
            return false;
        }

        @Override
        public void onRecordUpdate(RecordEvent event) {
            feed.deliver(this);
        }
    }
}
