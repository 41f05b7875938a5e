package optionmodel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;
import jclient.RowCollector;
import jclient.TableRow;

/**
 * The option model of the session: the underlyings whose options it models, for the windows that
 * pasted them. There is one manager, made when the model starts.
 */
public class EquityOptionModelManager {
    private static volatile EquityOptionModelManager instance;
    /** Turns a daily volatility into an annual one: the square root of 252 trading days a year. */
    public static final double volatilityFactor = Math.sqrt(252.0);

    private final Map<Object, Set<Contract2>> underlyingsByOwner = new ConcurrentHashMap<>();
    private volatile boolean running = true;

    /** Starts the session's model, once; later calls give the running one. */
    public static synchronized EquityOptionModelManager start() {
        if (instance == null) {
            instance = new EquityOptionModelManager();
        }
        return instance;
    }

    /** The running model; null before it was started. */
    public static EquityOptionModelManager e() {
        return instance;
    }

    public static EquityOptionModelManager getInstance() {
        return e();
    }

    public static EquityOptionModelManager instance() {
        return e();
    }

    /** Whether the model was started and still runs. */
    public static boolean d() {
        EquityOptionModelManager m = instance;
        return m != null && m.running;
    }

    public static boolean isInitialized() {
        return d();
    }

    public static boolean isRunning() {
        return d();
    }

    /** Whether users may enter their own dividend schedules: the session has the manual dividend feature on. */
    public static boolean isManualDividendsEnabled() {
        return jclient.ClientContext.hasInstance()
                && jclient.ClientContext.getInstance().isFeatureEnabled(com.ib.nia.NiaFeature.MANUAL_DIVIDEND.getTag());
    }

    /**
     * Models the underlyings of the collected rows for the owner window; replace drops what the
     * owner pasted before, otherwise the rows' contracts are added to it.
     */
    public void a(RowCollector<? extends TableRow> rows, Object owner, boolean replace) {
        Set<Contract2> set = underlyingsByOwner.computeIfAbsent(owner, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
        if (replace) {
            set.clear();
        }
        for (TableRow row : rows) {
            Contract2 c = row.getContract();
            if (!Contract2.isEmpty(c)) {
                set.add(c);
            }
        }
    }

    /** Stops modelling what the owner window pasted. */
    public void a(Object owner) {
        underlyingsByOwner.remove(owner);
    }

    /** The underlyings modelled for all windows. */
    public Set<Contract2> getUnderlyings() {
        Set<Contract2> all = new LinkedHashSet<>();
        for (Set<Contract2> set : underlyingsByOwner.values()) {
            synchronized (set) {
                all.addAll(set);
            }
        }
        return all;
    }

    /**
     * Ends a greeks request of the model once it was answered: its options are unsubscribed and
     * it gets no further data.
     */
    static void releaseGreeksRequest(EquityOptionModelManager m, com.ib.nia.service.GreeksRequest request) {
        for (com.ib.jolt.ref.contract.ContractID conid : request.getConids()) {
            request.unsubscribe(conid);
        }
        request.setActive(false);
    }

    /** Stops the model; e() keeps giving it, d() tells it stopped. */
    public void stop() {
        running = false;
        underlyingsByOwner.clear();
    }


    /** The interest rate curves the model prices with, by currency. */
    private final com.ib.nia.service.RendererShapeSelector interestRates = new com.ib.nia.service.RendererShapeSelector();

    /** The interest rate curves of the model; new curves are published to it. */
    public com.ib.nia.service.RendererShapeSelector getInterestRates() {
        return interestRates;
    }

    /**
     * Gives the callback the rates of the currency over years from now, once the model has a curve
     * of the currency on the channel it currently uses; the first curve answers and the request
     * ends.
     */
    public void requestInterestRates(String currency, java.util.function.Consumer<com.ib.jolt.ref.interest.InterestRateSource> callback) {
        final com.ib.jolt.ref.interest.Currency code = com.ib.jolt.ref.interest.Currency.valueOf(currency);
        final java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        final java.util.concurrent.atomic.AtomicReference<com.ib.jolt.util.Destroyable> handle = new java.util.concurrent.atomic.AtomicReference<>();
        com.ib.nia.service.InterestRateSubscriberIf subscriber = new com.ib.nia.service.InterestRateSubscriberIf() {
            @Override
            public void onInterestChanged(com.ib.jolt.ref.interest.InterestRateValue curve, com.ib.nia.refstore.Channel channel) {
                if (curve == null || channel != interestRates.getChannel(code) || !answered.compareAndSet(false, true)) {
                    return;
                }
                callback.accept(curve.getSource(new com.ib.jolt.ref.time.Expiry(System.currentTimeMillis())));
                com.ib.jolt.util.Destroyable h = handle.getAndSet(null);
                if (h != null) {
                    h.destroy();
                }
            }

            @Override
            public void onInterestChannelChanged(com.ib.jolt.ref.interest.Currency c, com.ib.nia.refstore.Channel channel) {
            }
        };
        handle.set(interestRates.subscribe(java.util.Collections.singleton(code), subscriber));
        if (answered.get()) {
            com.ib.jolt.util.Destroyable h = handle.getAndSet(null);
            if (h != null) {
                h.destroy();
            }
        }
    }

    private volatile PriceDisplay priceDisplay = PriceDisplay.DEFAULT;

    /** The model options are priced with; the manager's own. */
    public EquityOptionModelManager getOptionModel() {
        return this;
    }

    /** How the model's computed values are shown. */
    public PriceDisplay getPriceDisplay() {
        return priceDisplay;
    }

    public void setPriceDisplay(PriceDisplay display) {
        priceDisplay = display == null ? PriceDisplay.DEFAULT : display;
    }

    /** The pricing models the model service built for rows' contracts; a collected row drops out. */
    private final Map<Contract2, com.ib.nia.model.PricingModel> rowModels = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** Attaches the pricing model the service answered with to the row's contract. */
    static void attachModel(EquityOptionModelManager m, Contract2 row, com.ib.nia.model.PricingModel model) {
        m.rowModels.put(row, model);
    }

    /** Redraws the pane's row, so it shows what the attached model gives. */
    static void refreshPane(EquityOptionModelManager m, jclient.OrderRow pane) {
        pane.refresh();
    }

    /** The model service the manager's requests go to. */
    static com.ib.nia.service.NiaServices getNiaService(EquityOptionModelManager m) {
        return com.ib.nia.Nia.instance().service();
    }
}
