package com.ib.nia.model.task;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.OptionModelParameters;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.nia.control.message.PriceUpdateMessage;
import com.ib.nia.model.ModelFactory;
import com.ib.nia.model.OptionModel;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.organizer.ExpiryBucket;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.osa.OsaSubscription;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ConidUnderlyingRef;
import com.ib.nia.refstore.RefDataStore;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** A pricing task that maintains model quotes and pushes them
 * into the registered subscriptions. */
public class SubscriptionPricingTask extends BasePricingTask {

    /** Scenario key for the task's own prices. See {@link #publishChanges(boolean)}. */
    public static final String EMPTY_KEY = "";

    /**
     * Keyed by scenario id, so adding a subscription with an id already present replaces the
     * earlier one.
     */
    private final Map<String, OsaSubscription> subscriptions = new HashMap<>();
    private final Set<ContractID> pendingIds = new HashSet<>();
    /**
     * Last usable (non-NaN) underlying price per id; the fallback when no new update has arrived.
     */
    private final Map<ContractID, Double> lastPrices = new HashMap<>();
    /**
     * Underlying price updates not yet applied. computePrices consumes them and always leaves this
     * map empty, unless it is in frozen mode.
     */
    private final Map<ContractID, Double> currentPrices = new HashMap<>();

    private boolean frozen;

    public SubscriptionPricingTask(TaskContext taskContext) {
        this(taskContext, new HashSet<>());
    }

    public SubscriptionPricingTask(
            TaskContext taskContext,
            Collection<ContractID> initIds) {

        super(taskContext, initIds);
    }

    /** <b>Override:</b> Recalc & push subscription updates. */
    @Override
    public void refresh() {
        publishChanges(false);
    }

    /** Recalculates and publishes all model prices to all subscriptions.
     *
     * @return always true
     * @param includeClosing passed on to the price computation and the subscription refreshes
     * @see OsaSubscription#getAdjustedEntries() */
    protected boolean publishChanges(boolean includeClosing) {
        Map<ContractID, AdjustedEntry> combinedPrices;
        Map<String, Map<ContractID, AdjustedEntry>> changedScenarios = new HashMap<>();

        // any pending rights to enable?
        if (!pendingIds.isEmpty())
            markPendingDirty();

        // The timestamp is taken before the recalculation, so the message carries the time the run
        // started.
        long curTime = getCurrentTime();

        // The task's own prices go under EMPTY_KEY, and only when there are any.
        combinedPrices = computePrices(includeClosing);
        if (!combinedPrices.isEmpty())
            changedScenarios.put(EMPTY_KEY, combinedPrices);

        // for each scenario, get models entries for just the contract id's
        // in the subscription
        for (OsaSubscription sub : subscriptions.values()) {

            Map<ContractID, AdjustedEntry> adjEntries;

            // A subscription on the model date reuses the task's prices filtered to its ids. Any
            // other subscription recalculates its own adjustments.
            if (sub.isMatchingModelDate()) {
                adjEntries = new HashMap<>(combinedPrices.size());

                // now get entries for each subscribed id
                for (ContractID conid : sub.getContractIds()) {
                    AdjustedEntry adj = combinedPrices.get(conid);
                    if (adj != null)
                        adjEntries.put(conid, adj);
                }
            } else { // NOT_MATCHING_MODEL_DATE
                sub.refreshAdjustments(includeClosing);
                adjEntries = sub.getAdjustedEntries();

            }

            // Null or empty results are left out, so a subscription with nothing new adds no
            // scenario to the message.
            if(adjEntries != null) {
                if (!adjEntries.isEmpty())
                    changedScenarios.put(sub.getScenarioId(), adjEntries);
            }
        }

        // send it
        if (!changedScenarios.isEmpty()) {
            // A message is posted only when at least one scenario has entries.
            PriceUpdateMessage msg = new PriceUpdateMessage(
                    curTime, this, getSessionId(), changedScenarios);
            getMessageQueue().post(msg);
        }

        return true;
    }

    /** Add a subscription, keyed by its scenario id. */
    public void addSubscription(OsaSubscription sub) {
        // Its contract ids become pending, so their right models are enabled on the next publish.
        subscriptions.put(sub.getScenarioId(), sub);

        pendingIds.addAll(sub.getContractIds());

        // publish what we already have right away
        publishChanges(true);
    }

    /** Remove a subscription. */
    public void removeSubscription(String scenarioId) {
        // Ids already added to the pending set by this subscription stay there and are still
        // enabled.
        subscriptions.remove(scenarioId);
    }

    /** Retrieve a subscription by the id. */
    public OsaSubscription getSubscription(String scenarioId) {
        return subscriptions.get(scenarioId);
    }

    public void addPendingIds(Collection<ContractID> newIds) {
        pendingIds.addAll(newIds);
    }

    /** Retrieves the cached model price used by all subscriptions. */
    public Double getPrice(ContractID id) {
        Double px;
        px = currentPrices.get(id);

        // fallback to last non-null (effectively a null check)
        if (null == px)
            px = lastPrices.get(id);

        return px;
    }

    /** Sets the cached price used for all subscriptions. */
    public void setPrice(ContractID id, Double px) {
        // A NaN is stored as current, so getPrice returns NaN rather than an older price until the
        // update is consumed.
        currentPrices.put(id, px);

        // Forgetting the last price keeps an invalid update from being masked by a stale one
        // later.
        if (null == px || px.isNaN())
            lastPrices.remove(id);
    }

    /** Enables the right models of the pending contracts.  This merely
     * enables them, but does not cause a recalc. */
    private void markPendingDirty() {
        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();

        for (ContractID conid : pendingIds) {
            Contract contract = rs.getContract(conid);
            if (contract == null)
                continue;

            OptionRightModel rm = mo.getOption(contract);
            if (rm != null)
                rm.setEnabled(true);
        }

        // Ids whose contract or right model was unknown are dropped as well; they are not retried.
        pendingIds.clear();
    }

    /** Sets "frozen" mode, in which {@link #computePrices(boolean)} returns
     * the base prices without applying underlying updates.
     * If the argument is a change, it calls {@link #publishChanges(boolean)}. */
    public void setFrozen(boolean frozen) {
        if (frozen != this.frozen) {
            this.frozen = frozen;
            publishChanges(true);
        }
    }

    @Override
    protected Map<ContractID, AdjustedEntry> computePrices(boolean closingMode) {

        // compute from the model manager
        Map<ContractID, AdjustedEntry> combinedPrices = computeModelPrices(closingMode);

        // in frozen mode, don't do any of the below
        if (frozen)
            return combinedPrices;

        // Iterates over a copy of the keys because the loop writes entries back into
        // combinedPrices.
        Set<ContractID> contractIds = new HashSet<>(combinedPrices.keySet());

        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();

        for (ContractID conid : contractIds) {

            // Every priced id must be an option contract, or this cast throws.
            OptionContract optionContract = (OptionContract)rs.getContract(conid);
            if (optionContract == null)
                continue;

            Contract directUnderlying = optionContract.getDirectUnderlying();

            // take an updated underlying price out of the map and remember it
            // as last price; without an update, use the last known price
            ContractID underId = directUnderlying.getConid();
            // Removing the update consumes it. A second option on the same underlying then finds
            // nothing here and uses the value just stored in lastPrices. A NaN update is consumed
            // but not stored, so that option is skipped.
            Double underlyingPrice = currentPrices.remove(underId);
            if (null != underlyingPrice) {
                if (!underlyingPrice.isNaN())
                    lastPrices.put(underId, underlyingPrice);
            } else
                underlyingPrice = lastPrices.get(underId);

            if (underlyingPrice == null || underlyingPrice.isNaN())
                continue;

            AdjustedEntry adj = buildPrice(optionContract, underlyingPrice);
            if (adj != null)
                combinedPrices.put(conid, adj);
        }

        // see if there are any "leftover" underlying updates.
        if (currentPrices.isEmpty())
            return combinedPrices;

        // Whatever is still in currentPrices belongs to underlyings that no priced option used in
        // the loop above.
        storeUsablePrices();

        // apply the leftover underlying updates to the task's own contracts
        for (ContractID conid : getContracts()) {

            // Every contract of the task must be an option contract, or this cast throws.
            OptionContract optcon = (OptionContract)rs.getContract(conid);
            if (optcon == null)
                continue;

            ContractID under = optcon.getDirectUnderlying().getConid();
            Double underlyingPrice = currentPrices.get(under);
            if (underlyingPrice == null)
                continue;

            // A NaN leftover falls back to the right model's own entry. Removing the update
            // afterwards makes later contracts on the same underlying skip it.
            if (underlyingPrice.isNaN()) {
                // no usable underlying price: take the right model's own entry
                OptionRightModel rm = mo.getOption(optcon);
                if (rm == null)
                    continue;
                rm.setEnabled(true);
                rm.recompute();
                AdjustedEntry adj = rm.getOptionData();
                if (adj != null && !Double.isNaN(adj.getModelPrice()))
                    combinedPrices.put(conid, adj);
                currentPrices.remove(under);
            } else {
                AdjustedEntry adj = buildPrice(optcon, underlyingPrice);
                if (adj != null)
                    combinedPrices.put(conid, adj);
            }
        }

        // Clearing makes each update apply once; later runs see it only through lastPrices.
        storeUsablePrices();
        currentPrices.clear();
        return combinedPrices;
    }

    private void storeUsablePrices() {
        for (Map.Entry<ContractID, Double> e : currentPrices.entrySet()) {
            Double px = e.getValue();
            if (px != null && !px.isNaN())
                lastPrices.put(e.getKey(), px);
        }
    }

    @Override
    public String getTaskName() { return ServiceTaskName.MdlPricing.toString(); }

    private AdjustedEntry buildPrice(Contract optionContract, Double underlyingPrice) {

        ContractID overID = optionContract.getConid();
        ModelOrganizer mo = getModelOrganizer();
        RefDataStore rs = getRefDataStore();

        // a known price must have a frozen mark to be priced here
        ContractPrice cp = rs.getPrice(overID);
        // Only a contract with no stored price, or one whose mark is frozen, is projected here.
        if (cp != null && !cp.getMarkPriceType().isFrozen())
            return null;

        OptionRightModel om = mo.getOption(optionContract);
        if (om == null)
            return null;

        // is volatility option?
        boolean isVolatility = om.isVolatilityOption();

        // get underlying conid and params
        Underlying ul = om.getModel();
        Channel channel = ul.getChannel();

        ContractID underlyingId;
        // A ConidUnderlyingRef channel names the underlying id directly; otherwise the underlying
        // contract's id is used.
        if (!(channel instanceof ConidUnderlyingRef))
            underlyingId = ul.getContract().getConid();
        else
            underlyingId = ((ConidUnderlyingRef)channel).getConid();

        OptionContract oc = (OptionContract)optionContract;
        Contract directUnderlying = oc.getDirectUnderlying();
        OptionChainModelParameters params =
                rs.getModelParams(directUnderlying.getConid());

        // Only warrants may be priced without chain parameters.
        if (params == null && optionContract.getAssetType() != Contract.AssetType.WAR)
            return null;

        boolean isPriceBasedVol = false;

        if (params != null) {
            // The first option's parameters decide price-based volatility for the whole chain; an
            // empty list makes this get throw.
            OptionModelParameters firstOption =
                    params.getAllOptionModelParameters().get(0);

            isPriceBasedVol = firstOption.isPriceBasedVolatility();
        }

        // create a model to use (apply params & rates)
        OptionModel optModel = ModelFactory.getInstance().forContract(
                getModelContext(), optionContract, isPriceBasedVol);

        // Recalculating first ensures the vol data read next is current.
        if (om.isDirty())
            // recalc if needed
            om.recalculate(true, false);

        VolatilityData volData = om.getVolData();

        boolean applyIntpolRates = om.isRateAdjusted();
        if (!applyIntpolRates)
            applyIntpolRates = isVolatility;

        // Rates are applied unless the model is neither rate adjusted nor a volatility option and
        // the underlying has no dividends. For example, false, false and null dividends means no
        // price.
        if (!applyIntpolRates && ul.fetchDividends() == null)
            applyIntpolRates = false;
        else
            applyIntpolRates = true;

        boolean hasIrCurve = (rs.getIrRateSource(om.getCurrency()) != null);

        // everything needed for a model price must be there
        if (!applyIntpolRates || !hasIrCurve || !Volatility.isValid(volData.getVolatility()))
            return null;

        if (!isVolatility && Double.isNaN(underlyingPrice))
            return null;

        om.calculate(optModel, true);

        // set the underlying price
        if (!isVolatility)
            optModel.setUnderlying(underlyingPrice, underlyingId);

        optModel.setModelVol(volData.getVolatility().getVol());
        optModel.applyMode(1);

        double modelPrice = optModel.getModelPrice();

        long tstamp = getCurrentTime();

        // gamma & vega have to be transformed.  so first put into Greeks zone...
        GreeksData greeks = optModel.getGreeks();
        // expDisc = exp(r·T). For r = 0.05 and T = 1, expDisc ≈ 1.0513: delta is scaled by that,
        // and gamma by its square, ≈ 1.1052. The owner's grandparent must be an ExpiryBucket.
        if (om.isRateAdjusted()) {
            ExpiryBucket eb = (ExpiryBucket) om.getOwner().getParent().getParent();
            double timeToExpiry = eb.getTimeToExpiryClose();
            double expDisc = Math.exp(eb.getInterest() * timeToExpiry);

            Greeks modelGreeks = optModel.getGreeks();
            greeks = new GreeksData(optModel.getGreeks());

            greeks.setDelta(modelGreeks.getDelta() * expDisc);
            greeks.setGamma(modelGreeks.getGamma() * expDisc * expDisc);
            greeks.setAdjustmentFactor(expDisc);
        }

        // now compute them here from *unadjusted* underlying
        om.computeGreeks(optModel, modelPrice, underlyingPrice, greeks);

        // wrap in an AdjustedEntry
        return new AdjustedEntry(
                tstamp,
                modelPrice,
                underlyingPrice,
                MarkPriceType.PROJECTED,
                underlyingId,
                optModel.getExpiry(),
                optModel.getYield(),
                optModel.getRate(),
                optModel.getPvDividends(),
                volData,
                greeks);
    }
}
