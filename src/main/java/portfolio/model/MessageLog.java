package portfolio.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

/**
 * One run of the ideal model bootstrap over the models that hold money: each model's ideal
 * snapshot is asked for, and once every model answered (or the wait for one timed out) the
 * listener hears how the run ended.
 */
class MessageLog {
    /** How long the run waits for the ideal snapshot of one model. */
    private static final long TIMEOUT_SECONDS = 60;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "IdealModelBootstrap-timer");
        t.setDaemon(true);
        return t;
    });

    private final Map<String, ModelSnapshot> models;
    private final ModelInstance context;
    private final BootstrapStatusListener listener;
    private final List<ModelSnapshot> pending = new ArrayList<>();
    private final AtomicBoolean finished = new AtomicBoolean();
    /** The sequence number the run's transfers are sent with. */
    private final int transferSequence = portfolio.IdGenerator.sequence.incrementAndGet();

    MessageLog(Map<String, ModelSnapshot> models, ModelInstance context, BootstrapStatusListener listener) {
        this.models = models;
        this.context = context;
        this.listener = listener;
    }

    /** Asks for the ideal snapshot of every model; each has TIMEOUT_SECONDS to answer. */
    void execute() {
        synchronized (pending) {
            pending.addAll(models.values());
        }
        for (Map.Entry<String, ModelSnapshot> entry : models.entrySet()) {
            String modelName = entry.getKey();
            ModelSnapshot model = entry.getValue();
            AtomicBoolean timedOut = new AtomicBoolean();
            ScheduledFuture<?> timeout = TIMER.schedule(
                    new CalculationTimeoutTask(this, modelName, timedOut, pending, context), TIMEOUT_SECONDS, TimeUnit.SECONDS);
            context.requestIdealSnapshot(modelName, ideal -> {
                timeout.cancel(false);
                synchronized (timedOut) {
                    if (timedOut.get()) {
                        return;
                    }
                }
                log("IdealModel bootstrap: %s ideal=%s", new Object[]{modelName, ideal == null ? "none" : ideal.describe()});
                completeCreation(this, pending, context, modelName, model);
            });
        }
    }

    /** The session the run's transfers are sent for. */
    static jclient.ClientContext getController() {
        return jclient.ClientContext.getInstance();
    }

    /** The session whose dispatcher runs the work on created models. */
    static jclient.ClientContext getContext() {
        return jclient.ClientContext.getInstance();
    }

    /** The sequence number the transfers of the run are sent with. */
    static int transferCallbackFor(MessageLog calculation) {
        return calculation.transferSequence;
    }

    /**
     * The transfers that bring the model from what it holds to its created ideal snapshot: for each
     * contract and currency, what the model holds more than the ideal goes to Core (a negative
     * amount comes from Core). Contracts are priced at the ideal's mark price.
     */
    static TransferEntries buildTransferEntries(MessageLog calculation, String modelName, ModelSnapshot model, ModelSnapshot ideal) {
        List<ContractTransferEntry> contracts = new ArrayList<>();
        List<CurrencyTransferEntry> currencies = new ArrayList<>();
        java.util.Set<Integer> conids = new java.util.LinkedHashSet<>();
        Map<Integer, ContractMarketValue> values = new java.util.HashMap<>();
        for (ModelSnapshot snapshot : new ModelSnapshot[]{ideal, model}) {
            if (snapshot == null) {
                continue;
            }
            for (ContractMarketValue value : snapshot.getPositions()) {
                if (conids.add(value.getConid())) {
                    values.put(value.getConid(), value);
                }
            }
        }
        for (Integer conid : conids) {
            double held = model == null ? 0.0 : model.getPosition(conid).doubleValue();
            double target = ideal == null ? 0.0 : ideal.getPosition(conid).doubleValue();
            double quantity = held - target;
            if (quantity == 0.0) {
                continue;
            }
            ContractMarketValue value = values.get(conid);
            jfix.FixCharUtil side = quantity > 0 ? jfix.FixCharUtil.SELL : jfix.FixCharUtil.BUY;
            contracts.add(new ContractTransferEntry(conid, value.getContract(), quantity, value.getMarkPrice(), side, null));
        }
        java.util.Set<String> codes = new java.util.LinkedHashSet<>();
        if (ideal != null) {
            codes.addAll(ideal.getCurrencies());
        }
        if (model != null) {
            codes.addAll(model.getCurrencies());
        }
        for (String currency : codes) {
            double held = model == null ? 0.0 : model.getCurrencyAmount(currency);
            double target = ideal == null ? 0.0 : ideal.getCurrencyAmount(currency);
            if (held != target) {
                currencies.add(new CurrencyTransferEntry(currency, held - target, null));
            }
        }
        return new TransferEntries(modelName, contracts, currencies, null);
    }

    /** The listener of the run. */
    static BootstrapStatusListener listenerOf(MessageLog calculation) {
        return calculation.listener;
    }

    static void log(String message) {
        StringUtils.log(message);
    }

    static void log(String format, Object[] args) {
        StringUtils.logf(format, args);
    }

    /** The wait for the model timed out: the run ends as canceled. */
    static void handleTimeout(MessageLog calculation, List<ModelSnapshot> pending, ModelInstance context, String modelName) {
        log("IdealModel bootstrap timed out: %s", new Object[]{modelName});
        calculation.finish(IdealModelsBootstrapChecker$BootstrapStatus.CANCELED);
    }

    /** The model was created after its wait had timed out. */
    static void reportTimedOutCreation(MessageLog calculation, String modelName) {
        log("IdealModel created after the bootstrap timed out: %s", new Object[]{modelName});
    }

    /** The model is done; the run finishes with the last one. */
    static void completeCreation(MessageLog calculation, List<ModelSnapshot> pending, ModelInstance context, String modelName,
            ModelSnapshot model) {
        boolean last;
        synchronized (pending) {
            pending.remove(model);
            last = pending.isEmpty();
        }
        if (last) {
            calculation.finish(IdealModelsBootstrapChecker$BootstrapStatus.FINISHED);
        }
    }

    /** The model of the name is done. */
    static void completeCreation(MessageLog calculation, List<ModelSnapshot> pending, ModelInstance context, String modelName) {
        completeCreation(calculation, pending, context, modelName, calculation.models.get(modelName));
    }

    /** Tells the listener once, on the event thread, how the run ended. */
    private void finish(IdealModelsBootstrapChecker$BootstrapStatus status) {
        if (finished.compareAndSet(false, true)) {
            SwingUtilities.invokeLater(new BootstrapStatusNotifier(this, status));
        }
    }
}
