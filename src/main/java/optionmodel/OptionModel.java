package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.PricingModel;
import com.ib.nia.model.data.FeedData;
import com.ib.nia.service.ConidSubscriptionService;
import com.ib.nia.service.NiaServices;
import com.ib.nia.service.PriceFeedSubscription;

import jclient.Contract2;

/**
 * The model of one option row: the pricing model the model service built for the option and the
 * last feed price of its underlying. Each change ticks the row through its ticker under the row's
 * tick key, so the row recalculates.
 */
public class OptionModel {

    /** Model prices are stored as real prices times this factor; 1 keeps them in price units. */
    public static final double PRICE_FACTOR = 1.0;

    /** The row an option model belongs to: it knows the underlying and recalculates on a tick. */
    public interface Ticker {

        /** The underlying whose feed prices the option is priced from. */
        ContractID getUnderlyingId();

        /** Whether the row still shows the contract under the key. */
        boolean isValid(Contract2 contract, String tickKey);

        /** Makes the row recalculate the values under the key. */
        void tick(String tickKey);
    }

    /** The underlying price the model last priced from, with the time it was taken. */
    public static final class PriceTimer {
        private double price = Double.NaN;
        private long time;

        /** Takes a new underlying price, stamped now. */
        public void update(double price) {
            this.price = price;
            this.time = System.currentTimeMillis();
        }

        public double getPrice() {
            return price;
        }

        /** When the price was taken, 0 before the first one. */
        public long getTime() {
            return time;
        }
    }

    private final Contract2 contract;
    private final Ticker ticker;
    private final String tickKey;
    private final NiaServices services;
    private PriceTimer priceTimer;
    private volatile PricingModel pricingModel;
    private PriceFeedSubscription subscription;
    private DataUpdateCallback feedRequest;
    private ContractUpdateHandler modelRequest;
    private double underlyingPrice = Double.NaN;
    private boolean destroyed;

    public OptionModel(Contract2 contract, Ticker ticker, String tickKey, NiaServices services) {
        this.contract = contract;
        this.ticker = ticker;
        this.tickKey = tickKey;
        this.services = services;
    }

    public Contract2 getContract() {
        return contract;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public String getTickKey() {
        return tickKey;
    }

    /** The pricing model of the option, null until the model service sent it. */
    public PricingModel getPricingModel() {
        return pricingModel;
    }

    /** The last underlying price taken from the feed, NaN before the first. */
    public synchronized double getUnderlyingPrice() {
        return underlyingPrice;
    }

    /**
     * Drops the current model and feed requests and files new ones for the option and the
     * underlying the ticker names now.
     */
    public synchronized void resubscribe() {
        if (destroyed) {
            return;
        }
        cancelRequests();
        ContractID optionId = new ContractID(contract.getConid());
        ContractID underlyingId = ticker.getUnderlyingId();
        LogWriter.Debug(this, "resubscribe", optionId, underlyingId);
        priceTimer = new PriceTimer();
        modelRequest = new ContractUpdateHandler(this, optionId);
        start(modelRequest, optionId);
        feedRequest = new DataUpdateCallback(this, underlyingId);
        start(feedRequest, underlyingId);
    }

    /** Ends the requests; the model gets no further data. */
    public synchronized void destroy() {
        destroyed = true;
        cancelRequests();
        priceTimer = null;
    }

    /**
     * Takes the underlying's feed price; true when it changed the price the model prices from.
     */
    synchronized boolean updateFrom(FeedData entry) {
        if (entry == null || Double.isNaN(entry.getValue())) {
            return false;
        }
        if (Double.compare(entry.getValue(), underlyingPrice) == 0) {
            return false;
        }
        underlyingPrice = entry.getValue();
        return true;
    }

    private static void start(ConidSubscriptionService request, ContractID conid) {
        request.subscribe(conid);
        request.setActive(true);
    }

    private void cancelRequests() {
        if (modelRequest != null) {
            services.cancel(modelRequest);
            modelRequest = null;
        }
        if (feedRequest != null) {
            services.cancel(feedRequest);
            feedRequest = null;
        }
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }

    static PriceTimer getPriceTimer(OptionModel m) {
        return m.priceTimer;
    }

    static void setPricingModel(OptionModel m, PricingModel model) {
        m.pricingModel = model;
    }

    static PriceFeedSubscription getSubscription(OptionModel m) {
        return m.subscription;
    }

    static void setSubscription(OptionModel m, PriceFeedSubscription subscription) {
        m.subscription = subscription;
    }

    @Override
    public String toString() {
        return "OptionModel[" + contract.getConid() + "|" + tickKey + "]";
    }
}
