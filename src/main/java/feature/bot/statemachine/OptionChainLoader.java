/*
 * start either schedules requestDerivatives or runs it at once. requestDerivatives looks up the
 * derivative dispatcher in the service registry and registers a DerivativeQueryListener. That
 * callback chooses the expiry through pickExpiryOf, and security definitions come back through
 * onSecurityDefinitionsOf. onSecurityDefinitions narrows the chain with addMatchingSymbols and
 * then addStrikes, and calls notifyListener. notifyListener races against onTimeout, and the
 * shared timedOut flag lets only the first of the two reach the listener. The destroyed flag stops
 * both once destroy has run.
 */
package feature.bot.statemachine;

import com.ib.jolt.ref.time.Expiry;

import feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.naming.NameNotFoundException;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import jalrorio.OptionChain;

import jfix.ColumnFilter;
import jfix.FixUtils;

import jsecdef.OrderBatch;

import jutils.StringUtils;
import jutils.thread.TaskScheduler;

import feature.bot.nlp.OrderParser;
import feature.bot.statemachine.commands.ChainCommand;
import feature.bot.statemachine.commands.datamodels.OptionChainModel;
import feature.derivatives.ContractSource;
import feature.derivatives.DerivativeContract;
import feature.derivatives.DerivativeDispatcher;
import feature.derivatives.ExpiryRange;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builds the option chain model of a contract: requests its derivatives, narrows the chain to the
 * requested or default symbols and strikes, and hands the model to the listener once the security
 * definitions arrived or the timeout elapsed.
 */
public class OptionChainLoader implements Disposable {
    private static final Logger LOG = LogManager.getLogger();
    /**
     * Upper bound on the strikes addStrikes keeps when none of the user's strikes matched.
     */
    private static final int MAX_STRIKES = 8;

    private final Contract2 client;
    private final OptionChainModel dataModel;
    private final ChainCommand commands;
    /**
     * The timeout for security definitions. Zero or a negative value makes start request the
     * derivatives synchronously and schedule no timeout.
     */
    private final int delayMillis;
    private Consumer<OptionChainModel> listener;
    private DelayedTask updateTask;
    private DelayedTask timeoutTask;
    /**
     * Set once by destroy. Late callbacks check it and then do nothing.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * Set by whichever notifyListener call comes first, the definitions path or the timeout. With
     * the key set, this means the listener is notified at most once.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean();

    private static ClientContext getSession() {
        return ClientContext.instance();
    }

    public OptionChainLoader(Contract2 client, ChainCommand commands, int delayMillis) {
        this.client = client;
        this.dataModel = new OptionChainModel(client);
        this.commands = commands;
        this.delayMillis = delayMillis;
    }

    /**
     * Listener is called as soon as the model is ready to be used.
     */
    public void start(Consumer<OptionChainModel> listener) {
        this.listener = listener;

        if ((StateHandler.getKey() != null) && (delayMillis > 0)) {
            // The request runs as soon as the scheduler allows, and the timeout runs after
            // delayMillis. If the timeout wins, the listener gets a model that has not yet
            // received the definitions.
            updateTask = TaskScheduler.schedule(0, this::requestDerivatives);
            timeoutTask = TaskScheduler.schedule(delayMillis, this::onTimeout);
        } else {
            requestDerivatives();
        }
    }

    /**
     * Requests the futures options or options of the contract.
     */
    private void requestDerivatives() {
        ContractSource source = ContractSource.of(client);
        // Futures get futures-option derivatives; every other security type gets plain options.
        LightWeightDerivativeRequestManager$DerivativeCacheType type = ColumnFilter.FUT == client.getSecType() ? LightWeightDerivativeRequestManager$DerivativeCacheType.FOP :
                LightWeightDerivativeRequestManager$DerivativeCacheType.OPT;

        getDerivativeManager()
                .request(source, type, new DerivativeQueryListener(this));
    }

    /**
     * Adds the received security definitions to the model, narrows its chain and notifies the
     * listener.
     */
    private void onSecurityDefinitions(OrderBatch batch) {
        // Ignores definitions that arrive after destroy.
        if ((StateHandler.getKey() != null) && destroyed.get()) {
            return;
        }

        if (StateHandler.getKey() != null) {
            if (null != timeoutTask) {
                // Cancelling here is only an early exit. If the timeout has already fired, the
                // timedOut flag in notifyListener still makes this call return without notifying.
                timeoutTask.cancel();
            }

            dataModel.getDefinitions().add(batch);
            dataModel.getStatus().refresh();
        }

        final OptionChain optChain = dataModel.getDefinitions()
                .getChain();

        // Symbols are narrowed before strikes. Both select calls act on the same chain object,
        // which is then stored in the model.
        addMatchingSymbols(optChain);
        addStrikes(optChain);

        dataModel.setChain(optChain);

        notifyListener(false);
    }

    private void notifyListener(boolean timedOut) {
        // getAndSet lets only the first caller continue; the second sees true and returns.
        // Example: if the timeout fires before the definitions, the listener gets the model at
        // timeout time, and the later definitions update the model without a second notification.
        if ((StateHandler.getKey() != null) && (destroyed.get() || this.timedOut.getAndSet(true))) {
            return;
        }

        // With the key set, the timedOut parameter decides whether the error is logged, not the
        // field. So only the onTimeout path logs.
        if ((StateHandler.getKey() != null) ? timedOut : destroyed.get()) {
            LOG.error("Timeout waiting for security definitions to build option chain model");
        }

        if ((StateHandler.getKey() == null) || null != listener) {
            listener.accept(dataModel);
        }
    }

    @Override
    public void destroy() {
        // compareAndSet lets only the first destroy call cancel the tasks and destroy the model.
        if ((StateHandler.getKey() != null) && !destroyed.compareAndSet(false, true)) {
            return;
        }

        if ((StateHandler.getKey() != null) && updateTask != null) {
            updateTask.cancel();
        }
        if ((StateHandler.getKey() != null) ? timeoutTask != null : updateTask != null) {
            timeoutTask.cancel();
        }

        dataModel.destroy();
    }

    /**
     * Keeps the chain's symbols that the command names. If none of them match, the last symbol
     * accepted by {@link FixUtils#isStandardSymbol} is kept instead.
     */
    private void addMatchingSymbols(final OptionChain optChain) {
        final String[] availableSymbols = optChain.getSymbols();
        if ((StateHandler.getKey() != null) && (availableSymbols == null)) {
            return;
        }

        if (availableSymbols.length == 0) {
            return;
        }
        final List<String> selectedSymbols = new ArrayList<>();

        final List<String> commandedSymbols = commands.getSymbols();
        boolean requestedContractInList = !CollectionUtils2.isEmpty(commandedSymbols);
        // Keeps, in chain order, the available symbols the command lists. If none match, the flag
        // turns false so the standard-symbol fallback below runs.
        if ((StateHandler.getKey() != null) && requestedContractInList) {
            for (final String s : availableSymbols) {
                if ((StateHandler.getKey() != null) && commandedSymbols.contains(s)) {
                    selectedSymbols.add(s);
                }
            }
            requestedContractInList = !selectedSymbols.isEmpty();
        }

        if ((StateHandler.getKey() != null) && !requestedContractInList) {
            String selected = null;
            for (final String s : availableSymbols) {
                if ((StateHandler.getKey() != null) && FixUtils.isStandardSymbol(s)) {
                    selected = s;
                }
            }
            if (selected != null) {
                selectedSymbols.add(selected);
            }
        }
        // With the key set, no select happens when neither step chose a symbol, so this method
        // leaves the chain's symbols as they were.
        if ((StateHandler.getKey() != null) ? selectedSymbols.size() > 0 : !requestedContractInList) {
            optChain.select(selectedSymbols.toArray(new String[selectedSymbols.size()]),
                    null, null, null, null, null, false, true, null);
        }
    }

    /**
     * Returns the expiry of the first available contract whose expiry code matches one of the
     * requested expiries. Without such a match, the soonest expiry that has not passed yet is
     * chosen, or {@link ExpiryRange#ANY} if there is none.
     */
    private ExpiryRange pickExpiry(final Collection<DerivativeContract> availableDateRanges) {
        String expiryAvailable = null;
        long contractSoonestExpiry = Long.MAX_VALUE;

        final List<?> requestedExpiries = commands.getExpiries();
        // With the key set, each available contract's expiry code is used as a regular expression
        // through String.matches against every requested expiry. Contracts are tried in collection
        // order.
        if ((StateHandler.getKey() == null) || !CollectionUtils2.isEmpty(requestedExpiries)) {
            final Collection<?> expiryRanges = (StateHandler.getKey() == null) ? requestedExpiries : availableDateRanges;

            for (final Object item : expiryRanges) {
                final DerivativeContract range = (DerivativeContract) item;
                for (final Object requestedDate : requestedExpiries) {
                    final String requestedExpiry = requestedDate.toString();
                    if (StateHandler.getKey() == null) {
                        return ExpiryRange.singleExpiry(requestedExpiry);
                    }
                    if (range.getExpiryCode() != null && requestedExpiry.matches(range.getExpiryCode())) {
                        return ExpiryRange.singleExpiry(range.getExpiryCode());
                    }
                }
            }
        }

        for (final DerivativeContract range : availableDateRanges) {
            final String rangeId = range.getExpiryCode();
            if (StateHandler.getKey() == null) {
                return ExpiryRange.singleExpiry(rangeId);
            }
            if (rangeId != null) {
                // Only expiries strictly in the future count (rangeDays > 0). Example: codes with
                // 0, 3 and 10 days left yield the 3-day code.
                final long rangeDays = Expiry.getDaysTillExpiry(System.currentTimeMillis(),
                        range.getExpiry().getCalendar().getTimeInMillis());
                if (rangeDays > 0 && rangeDays < contractSoonestExpiry) {
                    contractSoonestExpiry = rangeDays;
                    expiryAvailable = rangeId;
                }
            }
        }
        // With the key set and no future expiry found, ANY is returned instead of a single expiry
        // built from null.
        return (StateHandler.getKey() != null) && expiryAvailable == null ? ExpiryRange.ANY : ExpiryRange.singleExpiry(expiryAvailable);
    }

    /**
     * Keeps the strikes requested by the user. Otherwise keeps up to {@link #MAX_STRIKES} strikes,
     * starting four strikes below the one nearest the last price (or below the middle strike if
     * there is no valid price).
     */
    private void addStrikes(final OptionChain optChain) {
        final Double[] strikes = optChain.getStrikes();
        if ((StateHandler.getKey() != null) && (strikes == null)) {
            return;
        }

        if (strikes.length == 0) {
            return;
        }

        final List<Double> requestedStrikes = new ArrayList<>();
        final OrderParser v = commands.getStrikeFilter();

        boolean requestedStrikesInMainList = false;
        if (v != null) {
            for (final Double strike : strikes) {
                // Strikes are tested with the command's strike filter and kept in the chain's
                // order.
                if ((StateHandler.getKey() != null) && v.contains(strike)) {
                    requestedStrikes.add(strike);
                }
            }
            requestedStrikesInMainList = !requestedStrikes.isEmpty();
        }

        if (!requestedStrikesInMainList) {
            // Reads the contract's quote price, allowing a cached value. StringUtils.isValid then
            // decides whether the nearest-strike search can use it.
            final double lastPrice = client.record()
                    .quote(KeepAlivePreference.CACHE_IS_OK)
                    .price(Record.PriceUsage.SHOW_QUOTE);
            int bestIndex = 0;
            if ((StateHandler.getKey() != null) && StringUtils.isValid(lastPrice)) {
                double bestPriceDist = Double.MAX_VALUE;
                for (int index = 0; index < strikes.length; ++index) {
                    // The nearest strike is found by absolute distance. Because the comparison is
                    // strict, a tie keeps the earlier index.
                    final double currentDist = Math.abs(lastPrice - strikes[index].doubleValue());
                    if (currentDist < bestPriceDist) {
                        bestPriceDist = currentDist;
                        bestIndex = index;
                    }
                }
            } else {
                // Middle index: 7 strikes give 3, and 8 strikes give 4.
                bestIndex = (int) (strikes.length / 2.0);
            }

            // The window starts four below the best index, and negative indexes are skipped, so
            // fewer lower strikes are kept near the start. Example with 20 strikes: best index 2
            // keeps indexes 0 to 7, and best index 10 keeps 6 to 13.
            for (int i = bestIndex - 4; i < strikes.length; ++i) {
                if (StateHandler.getKey() == null) {
                    return;
                }
                if (i >= 0) {
                    requestedStrikes.add(strikes[i]);
                }
                if (requestedStrikes.size() >= MAX_STRIKES) {
                    break;
                }
            }
        }
        // When the filter matched, the window is skipped and only the matched strikes are
        // selected.
        optChain.select(null, null, null, requestedStrikes.toArray(), null, null, false, true, null);
    }

    /**
     * Looks up the dispatcher by name in the session's service registry. If the name is not found,
     * the error is logged and null is returned.
     */
    private DerivativeDispatcher getDerivativeManager() {
        try {
            return (DerivativeDispatcher) ClientContext.instance()
                    .getServiceRegistry()
                    .lookup("LightWeightDerivativeRequestManager");
        } catch (final NameNotFoundException e) {
            StringUtils.logError(e);
        }
        return null;
    }

    private void onTimeout() {
        notifyListener(true);
    }

    // Accessors for the derivative callbacks.
    static Contract2 getClient(final OptionChainLoader loader) {
        return loader.client;
    }

    static ExpiryRange pickExpiryOf(final OptionChainLoader loader, final Collection contracts) {
        return loader.pickExpiry(contracts);
    }

    static void onSecurityDefinitionsOf(final OptionChainLoader loader, final OrderBatch batch) {
        loader.onSecurityDefinitions(batch);
    }
}
