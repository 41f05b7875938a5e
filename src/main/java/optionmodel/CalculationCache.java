package optionmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

/**
 * The option model of one contract: its calculations by market data view, the sinks registered
 * for results and the formatters that read them. A sink in DIRECT mode is told at each
 * recalculation; one in PACED mode at most once per pacing interval. The cache itself is the
 * event the sinks receive.
 */
public class CalculationCache implements MarketDataEvent {

    /** Minimum time between two deliveries to a PACED sink. */
    static final long PACING_MILLIS = 500;
    /** Computations kept for diagnostics. */
    private static final int MAX_COMPUTATIONS = 50;

    private static final Map<Contract2, CalculationCache> CACHES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final ScheduledExecutorService PACER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "option-model-pacer");
        t.setDaemon(true);
        return t;
    });

    private final Contract2 contract;
    private final Map<TopView, OptionCalculation> calculations = new EnumMap<>(TopView.class);
    private final Map<DataSink, Listener2> listeners = new LinkedHashMap<>();
    private final Map<KeepAlivePreference, GreekFormatter> formatters = new EnumMap<>(KeepAlivePreference.class);
    private final List<Computation> computations = new ArrayList<>();
    private boolean pacedPending;

    public CalculationCache(Contract2 contract) {
        this.contract = contract;
    }

    /** The model of the contract, made on first use; null for contracts no model supports. */
    public static CalculationCache forContract(Contract2 contract) {
        if (!isSupported(contract)) {
            return null;
        }
        synchronized (CACHES) {
            return CACHES.computeIfAbsent(contract, CalculationCache::new);
        }
    }

    /** The model of the contract if one was made. */
    public static CalculationCache lookup(Contract2 contract) {
        return contract == null ? null : CACHES.get(contract);
    }

    /** The x new curves are built at: now, in epoch milliseconds like their points. */
    public static double getCurveBasis() {
        return System.currentTimeMillis();
    }

    /** Options can be modelled. */
    public static boolean isSupported(Contract2 contract) {
        return contract != null && contract.isOption();
    }

    /** A supported contract whose underlying is known. */
    public static boolean isCalculable(Contract2 contract) {
        return isSupported(contract) && contract.getUnderlyingConid() > 0;
    }

    /** The contract has a model with at least one computed calculation. */
    public static boolean isAvailable(Contract2 contract) {
        CalculationCache cache = lookup(contract);
        return cache != null && cache.isReady();
    }

    public Contract2 getModel() {
        return contract;
    }

    /** The reader of this model's values for the keep-alive preference. */
    public GreekFormatter getModel(KeepAlivePreference preference) {
        return getGreekFormatter(preference);
    }

    /** The model's values for the keep-alive preference, by market data view. */
    public ModelResult forPreference(KeepAlivePreference preference) {
        return new ModelResult(getGreekFormatter(preference));
    }

    /** The model's values for the keep-alive preference the order row asks its market data for. */
    public ModelResult forOrder(jclient.ChildOrder order) {
        return forPreference(KeepAlivePreference.resolve(order));
    }

    /** The model's values for the order row; the same as forOrder. */
    public ModelResult lookup(jclient.ChildOrder order) {
        return forOrder(order);
    }

    public GreekFormatter getGreekFormatter(KeepAlivePreference preference) {
        KeepAlivePreference p = preference == null ? KeepAlivePreference.AS_IS : preference;
        synchronized (formatters) {
            return formatters.computeIfAbsent(p, k -> new OptionGreeksModel(contract, k));
        }
    }

    public OptionCalculation get(TopView view) {
        synchronized (calculations) {
            return calculations.get(view);
        }
    }

    public OptionCalculation getCalculation(TopView view) {
        return get(view);
    }

    /** Sets the calculation of a view, disposing the one it replaces. */
    public void put(TopView view, OptionCalculation calculation) {
        OptionCalculation old;
        synchronized (calculations) {
            old = calculations.put(view, calculation);
        }
        if (old != null && old != calculation) {
            old.dispose();
        }
    }

    public boolean isReady() {
        synchronized (calculations) {
            for (OptionCalculation c : calculations.values()) {
                if (c.isComputed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Registers the sink for results in the mode; a sink registered again takes the new mode. */
    public void register(DataSink sink, EquityOptionModel$CalculationMode mode) {
        synchronized (listeners) {
            Listener2 l = listeners.get(sink);
            if (l == null) {
                listeners.put(sink, new Listener2(sink, mode));
            } else {
                l.setMode(mode);
            }
        }
    }

    /** Registers the sink and gives it the current result at once when there is one. */
    public void calculate(DataSink sink, EquityOptionModel$CalculationMode mode) {
        register(sink, mode);
        if (isReady()) {
            deliver(sink);
        }
    }

    public void remove(DataSink sink) {
        synchronized (listeners) {
            listeners.remove(sink);
        }
    }

    /** Drops the sink from the results of every contract it was registered for. */
    public static void removeEverywhere(DataSink sink) {
        synchronized (CACHES) {
            for (CalculationCache cache : CACHES.values()) {
                cache.remove(sink);
            }
        }
    }

    public List<Listener2> getListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    public EquityOptionModel$CalculationMode getCalculationMode(Listener2 listener) {
        return listener.getMode();
    }

    public List<Computation> getComputations() {
        synchronized (computations) {
            return new ArrayList<>(computations);
        }
    }

    /** Called when the calculation of a view was updated: records it and tells the sinks. */
    public void onCalculated(TopView view) {
        OptionCalculation c = get(view);
        synchronized (computations) {
            computations.add(new Computation(view, System.currentTimeMillis(), c != null && c.isComputed()));
            if (computations.size() > MAX_COMPUTATIONS) {
                computations.remove(0);
            }
        }
        boolean schedulePaced = false;
        for (Listener2 l : getListeners()) {
            if (l.getMode() == EquityOptionModel$CalculationMode.DIRECT) {
                deliver(l.getSink());
            } else {
                schedulePaced = true;
            }
        }
        if (schedulePaced) {
            synchronized (this) {
                if (pacedPending) {
                    return;
                }
                pacedPending = true;
            }
            PACER.schedule(this::deliverPaced, PACING_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    private void deliverPaced() {
        synchronized (this) {
            pacedPending = false;
        }
        for (Listener2 l : getListeners()) {
            if (l.getMode() == EquityOptionModel$CalculationMode.PACED) {
                deliver(l.getSink());
            }
        }
    }

    private void deliver(DataSink sink) {
        try {
            sink.onMarketData(this);
        } catch (RuntimeException e) {
            StringUtils.logError(e);
        }
    }

    /** Drops all calculations and sinks. */
    public void dispose() {
        synchronized (calculations) {
            for (OptionCalculation c : calculations.values()) {
                c.dispose();
            }
            calculations.clear();
        }
        synchronized (listeners) {
            listeners.clear();
        }
        CACHES.remove(contract);
    }

    @Override
    public String toString() {
        return "CalculationCache[" + contract + "]";
    }
}
