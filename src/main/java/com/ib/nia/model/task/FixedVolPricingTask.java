/*
 * Prices the task's options at a user-given volatility and a fixed underlying price instead of a
 * live one. Contracts wait in a pending set until their option right model can be resolved;
 * processPending then registers this task for that model's notifications and fires a refresh. Each
 * computePrices run retries the pending set and prices every contract whose inputs are complete.
 * Once the configured interval has passed, it also emits entries for contracts that could not be
 * priced. Any emitted entry schedules another refresh, and price updates flagged true schedule a
 * short one.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.nia.model.ModelFactory;
import com.ib.nia.model.OptionModel;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.organizer.ExpiryBucket;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ConidUnderlyingRef;
import com.ib.nia.refstore.ContractLookup;
import com.ib.nia.refstore.RefDataStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** A pricing task that prices with a fixed volatility and a fixed underlying price. */
public class FixedVolPricingTask extends BasePricingTask {

    /**
     * Short delay passed to scheduleRefresh after a contract is added or a flagged price update
     * arrives; a run that emits quotes uses 3000 instead.
     */
    private static final long  REFRESH_DELAY = 100;

    /**
     * Used as the underlying price for every option; if it is NaN, no option gets a model price
     * and only interval entries are emitted.
     */
    private final double fixedVolatilityPrice;
    private final Volatility volatility;
    private final long intervalMs;
    /**
     * Ids whose contract or right model could not be resolved yet; an id leaves the set only once
     * its right model is found and this task is registered with it.
     */
    private final Set<ContractID> pendingIds;
    /**
     * Zero marks that computePrices has not run yet; after that it holds the time the current
     * update interval started.
     */
    private long lastRunTime = 0;

    public FixedVolPricingTask(
            TaskContext taskContext,
            Collection<ContractID> initIds,
            double fixedVolatilityPrice,
            Volatility volatility,
            long intervalMs) {

        super(taskContext,
                initIds);

        this.fixedVolatilityPrice = fixedVolatilityPrice;
        this.volatility = volatility;
        this.scheduleRefresh(REFRESH_DELAY);
        this.intervalMs = intervalMs;
        // A copy, so later additions and removals leave the caller's collection untouched.
        this.pendingIds = new HashSet<>(initIds);

        // Needs pendingIds assigned first; ids that cannot be resolved now are retried on each
        // computePrices run.
        processPending();
    }

    @Override
    public void addContract(ContractID contractId) {
        super.addContract(contractId);

        pendingIds.add(contractId);
        this.scheduleRefresh(REFRESH_DELAY);

        // Resolves the new id at once if possible; otherwise it stays pending for the next run.
        processPending();
    }

    @Override
    public void removeContract(ContractID conid) {
        super.removeContract(conid);

        // Leaving the pending set keeps a later run from registering this task again; if the
        // contract or right model is unknown, nothing further is done.
        pendingIds.remove(conid);

        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();

        Contract contract = rs.getContract(conid);
        if (contract == null)
            return;

        OptionRightModel rm = mo.getOption(contract);
        if (rm == null)
            return;

        rm.removeNotifyTask(this);
    }

    @Override
    protected Map<ContractID, AdjustedEntry> computePrices(boolean closingMode) {

        // the first run starts the update interval
        if (0 == this.lastRunTime)
            this.lastRunTime = getCurrentTime();

        // anything actually waiting?
        if (!pendingIds.isEmpty())
            processPending();

        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();
        ContractLookup cs = rs.getContractStore();

        Map<ContractID, AdjustedEntry> quotes = new HashMap<>();

        // Only the keys are used: each is looked up as an option contract, and the map's prices
        // are ignored in favour of fixedVolatilityPrice.
        Map<ContractID, Double> underlyingPrices = getUnderlyingPrices();
        long curTime = getCurrentTime();

        // without an interval, invalid quotes are never sent
        boolean timeForUpdate = (this.intervalMs > 0)
                ? (curTime - this.lastRunTime) > this.intervalMs
                : false;
        // Example: intervalMs 5000 and lastRunTime 10000 give an update at curTime 15001 (elapsed
        // 5001) but not at 15000, since the test is strictly greater; the interval then restarts
        // from curTime.
        if (timeForUpdate)
            this.lastRunTime = curTime;

        // evaluate quotes for options
        boolean requestPrice = false;
        for (Iterator<Map.Entry<ContractID, Double>> iter = underlyingPrices.entrySet().iterator();
             iter.hasNext();) {
            ContractID conid = iter.next().getKey();
            Contract contract = cs.findContract(conid);
            if (contract == null) {
                handleMissingContract(cs, conid);
                continue;
            }

            // Created before the right model check; when the pricing conditions fail, it is still
            // read for expiry, yield, rate and dividends in the interval entry.
            OptionModel optModel = ModelFactory.getInstance().forContract(
                    getModelContext(), contract, this.volatility.isPriceBased());
            OptionRightModel rm = mo.getOption(contract);
            if (rm == null)
                continue;

            double modelPrice = Double.NaN;

            Underlying ul = rm.getModel();
            boolean rateAdjusted = rm.isRateAdjusted();
            boolean applyIntpolRates = rateAdjusted;
            boolean isVolatility = rm.isVolatilityOption();
            if (!applyIntpolRates)
                applyIntpolRates = isVolatility;

            // After this step, the flag is true when the model is rate adjusted, is a volatility
            // option or the underlying has dividends, and false only when none of these holds.
            if (!applyIntpolRates && ul.fetchDividends() == null)
                applyIntpolRates = false;
            else
                applyIntpolRates = true;

            boolean hasIrCurve = (rs.getIrRateSource(rm.getCurrency()) != null);

            Channel channel = ul.getChannel();
            ContractID underlyingId;

            // A ConidUnderlyingRef channel supplies the underlying id; otherwise the underlying
            // model's own contract conid is used.
            if (!(channel instanceof ConidUnderlyingRef))
                underlyingId = ul.getContract().getConid();
            else
                underlyingId = ((ConidUnderlyingRef)channel).getConid();

            // if we have everything, and the vol is valid, calc the price
            if (applyIntpolRates && hasIrCurve
                    && this.volatility.isValid()
                    && !Double.isNaN(this.fixedVolatilityPrice)
                    && needsUpdate(conid)) {
                // Runs before the fixed underlying price and user volatility are set on optModel.
                rm.calculate(optModel, true);

                // set the fixed underlying price
                optModel.setUnderlying(this.fixedVolatilityPrice, underlyingId);

                optModel.setModelVol(this.volatility.getVol());
                optModel.applyMode(1);
                modelPrice = optModel.getModelPrice();
            }

            // modelPrice stays NaN unless every pricing condition above held.
            boolean isValid = ContractPrice.isPriceValid(modelPrice);

            if (isValid) {

                VolatilityData volData = new VolatilityData(
                        this.volatility, ModelVolatility.VolSource.USER, curTime);

                // gamma & vega have to be transformed.  so first put into Greeks zone...
                GreeksData greeks = optModel.getGreeks();
                if (rateAdjusted) {
                    // Assumes the owner's grandparent in the organizer tree is an ExpiryBucket;
                    // the cast throws otherwise.
                    ExpiryBucket eb = (ExpiryBucket) rm.getOwner().getParent().getParent();
                    double timeToExpiry = eb.getTimeToExpiryClose();
                    // Example: interest 0.05 and timeToExpiry 0.5 give expDisc = exp(0.025) ≈
                    // 1.0253, so delta 0.40 becomes about 0.410 and gamma is scaled by about
                    // 1.051.
                    double expDisc = Math.exp(eb.getInterest() * timeToExpiry);

                    Greeks modelGreeks = optModel.getGreeks();
                    greeks = new GreeksData(optModel.getGreeks());

                    greeks.setDelta(modelGreeks.getDelta() * expDisc);
                    greeks.setGamma(modelGreeks.getGamma() * expDisc * expDisc);
                    greeks.setAdjustmentFactor(expDisc);
                }

                // now compute them here from *unadjusted* underlying
                rm.computeGreeks(optModel, modelPrice, this.fixedVolatilityPrice, greeks);

                // wrap in an AdjustedEntry
                quotes.put(conid, new AdjustedEntry(
                        curTime,
                        modelPrice,
                        this.fixedVolatilityPrice,
                        underlyingId,
                        optModel.getExpiry(),
                        optModel.getYield(),
                        optModel.getRate(),
                        optModel.getPvDividends(),
                        volData,
                        greeks));

                // Any emitted entry, priced or not, leads to the 3000 refresh at the end.
                requestPrice = true;

            } else if (timeForUpdate) {
                // ok, this is not valid and it's time for an update?
                VolatilityData volData = new VolatilityData(
                        this.volatility, ModelVolatility.VolSource.USER, curTime);

                // build an empty greek
                GreeksData greeks = new GreeksData();

                // wrap in an AdjustedEntry
                quotes.put(conid, new AdjustedEntry(
                        curTime,
                        modelPrice,
                        this.fixedVolatilityPrice,
                        underlyingId,
                        optModel.getExpiry(),
                        optModel.getYield(),
                        optModel.getRate(),
                        optModel.getPvDividends(),
                        volData,
                        greeks));

                requestPrice = true;
            }
        }

        // something was sent: refresh again later
        if (requestPrice)
            scheduleRefresh(3000L);

        // Contracts that were neither priced nor due for an interval update are absent from the
        // map.
        return quotes;
    }

    @Override
    public void onPriceUpdate(ContractID conid, Boolean type) {
        super.onPriceUpdate(conid, type);

        // refresh only when the flag is set
        if(!type)
            return;

        // Only a true flag schedules the short refresh.
        scheduleRefresh(REFRESH_DELAY);
    }

    private void processPending() {
        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();

        // The iterator's remove lets resolved ids leave the set during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ContractID> iter = pendingIds.iterator(); iter.hasNext();) {
            ContractID conid = iter.next();
            Contract contract = rs.getContract(conid);
            if (contract == null)
                continue;

            OptionRightModel rm = mo.getOption(contract);
            if (rm != null) {
                rm.addNotifyTask(this);
                // Fired after addNotifyTask, so this task is already registered when the refresh
                // fires.
                rm.fireRefresh();
                iter.remove();
            }
        }
    }

    @Override
    public String getTaskName() {
        // Reports the same MdlPricing name as the subscription pricing task.
        return ServiceTaskName.MdlPricing.toString();
    }
}
