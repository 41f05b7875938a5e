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

    /** Models the underlyings of the collected rows for the owner window, as a(rows, owner, replace). */
    public void calculate(RowCollector<? extends TableRow> rows, Object owner, boolean replace) {
        a(rows, owner, replace);
    }

    /**
     * Brings the owner window's modelling up to date: what it pasted is dropped, and it is
     * modelled again from the rows it pastes next.
     */
    public void update(Object owner) {
        a(owner);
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
    private final com.ib.nia.service.InterestRateCurveService interestRates = new com.ib.nia.service.InterestRateCurveService();

    /** The interest rate curves of the model; new curves are published to it. */
    public com.ib.nia.service.InterestRateCurveService getInterestRates() {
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

    /** Interest schedules by currency name, entered by the user; guarded by locking on the map. */
    private final Map<String, DividendSchedule2> manualInterestSchedules = new java.util.HashMap<>();
    /** Interest schedules by currency name, as the feed gave them. */
    private final Map<String, DividendSchedule2> feedInterestSchedules = new ConcurrentHashMap<>();
    /** The channel each currency's interest curve is taken from. */
    private final Map<com.ib.jolt.ref.interest.Currency, com.ib.nia.refstore.Channel> interestChannels = new ConcurrentHashMap<>();
    /** The interest curves the model prices with, by currency name. */
    private final Map<String, com.ib.jolt.ref.interest.InterestRateSource> interestCurves = new ConcurrentHashMap<>();
    /** The manual dividend schedules last entered, by underlying. */
    private final Map<SymbolKey, feature.dividends.UnderlyingSchedule> manualDividendSchedules = new ConcurrentHashMap<>();
    /** The name of the dividend channel in force, by underlying; guarded by locking on the map. */
    private final Map<SymbolKey, String> dividendChannelNames = new java.util.HashMap<>();
    private final DividendStore dividendStore = new DividendStore();
    private final ReferenceStore referenceStore = new ReferenceStore();
    private final ModelClient client = new ModelClient();
    private final java.util.List<java.util.function.BiConsumer<String, com.ib.jolt.ref.interest.InterestRateSource>> curveListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Runnable> manualInterestListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The interest curve as a schedule named for its currency: one entry per point, dated at the
     * point's expiry, the rate in percent (buildCurve divides it by 100 again).
     */
    static DividendSchedule2 buildInterestSchedule(EquityOptionModelManager m, com.ib.jolt.ref.interest.InterestRateValue curve) {
        DividendSchedule2 schedule = new DividendSchedule2(curve.getCurrency().toString());
        for (com.ib.jolt.ref.time.Pair2<com.ib.jolt.ref.time.Expiry, Double> point : curve.getPoints()) {
            com.ib.jolt.ref.time.Expiry expiry = point.first();
            schedule.addPayment(new feature.dividends.DividendPayment(expiry.getTime(), Expiry.parse(expiry.toYYYYMMDD()),
                    point.second() * 100.0, curve.getCurrency().toString()));
        }
        return schedule;
    }

    /** The payments of the dividend entry, one per ex-date, in the dividend's currency. */
    static java.util.Vector<feature.dividends.DividendPayment> buildDividendPayments(EquityOptionModelManager m,
            com.ib.jolt.ref.dividend.DividendEntry entry) {
        java.util.Vector<feature.dividends.DividendPayment> payments = new java.util.Vector<>();
        for (com.ib.jolt.ref.time.Pair2<com.ib.jolt.ref.time.Expiry, com.ib.jolt.ref.dividend.Dividend> p : entry.getPayments()) {
            com.ib.jolt.ref.time.Expiry exDate = p.first();
            com.ib.jolt.ref.dividend.Dividend dividend = p.second();
            String currency = dividend.getCurrency() == null ? "" : dividend.getCurrency().toString();
            payments.add(new feature.dividends.DividendPayment(exDate.getTime(), Expiry.parse(exDate.toYYYYMMDD()),
                    dividend.getAmount(), currency));
        }
        java.util.Collections.sort(payments);
        return payments;
    }

    static Map<String, DividendSchedule2> getManualInterestSchedules(EquityOptionModelManager m) {
        return m.manualInterestSchedules;
    }

    static Map<String, DividendSchedule2> getFeedInterestSchedules(EquityOptionModelManager m) {
        return m.feedInterestSchedules;
    }

    /** Tells the manual interest listeners the user's schedules changed. */
    static void onManualInterestChanged(EquityOptionModelManager m) {
        for (Runnable listener : m.manualInterestListeners) {
            listener.run();
        }
    }

    /** Registers a listener told each time the manual interest schedules change. */
    public void addManualInterestListener(Runnable listener) {
        manualInterestListeners.add(listener);
    }

    public void removeManualInterestListener(Runnable listener) {
        manualInterestListeners.remove(listener);
    }

    /** The channel the currency's curve is taken from; AUTO until another is chosen. */
    static com.ib.nia.refstore.Channel getInterestChannel(EquityOptionModelManager m, com.ib.jolt.ref.interest.Currency currency) {
        com.ib.nia.refstore.Channel channel = m.interestChannels.get(currency);
        return channel == null ? com.ib.nia.refstore.Channel.AUTO : channel;
    }

    static Map<com.ib.jolt.ref.interest.Currency, com.ib.nia.refstore.Channel> getInterestChannels(EquityOptionModelManager m) {
        return m.interestChannels;
    }

    static Map<String, com.ib.jolt.ref.interest.InterestRateSource> getInterestCurves(EquityOptionModelManager m) {
        return m.interestCurves;
    }

    /** The interest curve the model prices the currency with; null before one arrived. */
    public com.ib.jolt.ref.interest.InterestRateSource getInterestCurve(String currency) {
        return interestCurves.get(currency);
    }

    /** Hands the currency's current curve to the curve listeners. */
    static void publishCurve(EquityOptionModelManager m, String currency) {
        com.ib.jolt.ref.interest.InterestRateSource curve = m.interestCurves.get(currency);
        if (curve == null) {
            return;
        }
        for (java.util.function.BiConsumer<String, com.ib.jolt.ref.interest.InterestRateSource> listener : m.curveListeners) {
            listener.accept(currency, curve);
        }
    }

    /** Registers a listener given each interest curve the model starts pricing with, by currency name. */
    public void addCurveListener(java.util.function.BiConsumer<String, com.ib.jolt.ref.interest.InterestRateSource> listener) {
        curveListeners.add(listener);
    }

    public void removeCurveListener(java.util.function.BiConsumer<String, com.ib.jolt.ref.interest.InterestRateSource> listener) {
        curveListeners.remove(listener);
    }

    static DividendStore getDividendStore(EquityOptionModelManager m) {
        return m.dividendStore;
    }

    static Map<SymbolKey, feature.dividends.UnderlyingSchedule> getManualDividendSchedules(EquityOptionModelManager m) {
        return m.manualDividendSchedules;
    }

    static Map<SymbolKey, String> getDividendChannelNames(EquityOptionModelManager m) {
        return m.dividendChannelNames;
    }

    static ReferenceStore getReferenceStore(EquityOptionModelManager m) {
        return m.referenceStore;
    }

    static ModelClient getClient(EquityOptionModelManager m) {
        return m.client;
    }

    /** Shows the model's interest curves in the combo panel while it is open; null when it closed. */
    public void setComboPanel(jalvatra.trading.ComboPanel panel) {
        client.setComboPanel(panel);
    }

    /** The engine session the model runs in. */
    com.ib.nia.Nia getSession() {
        return com.ib.nia.Nia.instance();
    }
}
