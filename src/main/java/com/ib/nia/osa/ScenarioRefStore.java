/*
 * Builds a reference data store for one custom scenario, whose calendar comes from the scenario's
 * model date. Contract, dividend, vol, price, interest, alias and channel lookups are all answered
 * by a delegate store. The constructor switches this store to the model date, then adds this
 * store's AUTO and MANUAL IR models to the delegate's IR models for the same channels. When a
 * model date is set, it also registers the model date's calendar. destroy removes those IR models
 * from the delegate, unregisters the calendar outside test mode, and resets the store.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.NiaContext;
import com.ib.nia.env.CacheObserver;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.DataChannel;
import com.ib.nia.refstore.ContractLookup;
import com.ib.nia.refstore.DividendModel;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.refstore.VolModel;

import java.util.GregorianCalendar;
import java.util.Map;

import jalvatra.api.CustomScenarioITF;

/** Reference data store for a custom scenario. It uses its own model date and delegates contract, dividend, vol,
 * price and interest lookups to another store. */
public class ScenarioRefStore extends RefDataStore {

    /**
     * Receives every forwarded lookup; while this store lives, its AUTO and MANUAL IR models also
     * hold this store's IR models.
     */
    private final RefDataStore delegate;
    private final String scenarioId;
    /**
     * May be null, in which case no calendar is registered and getCalendar falls back to the
     * registry's null calendar.
     */
    private final Expiry modelDate;

    public ScenarioRefStore(NiaContext ctx, ModelOrganizer m, CacheObserver c, RefDataStore delegate, CustomScenarioITF settings) {
        super(ctx, m, c);

        this.delegate = delegate;
        modelDate = settings.getModelDate();
        scenarioId = settings.getScenarioId();

        // Runs before subscribe, so this store's IR models are looked up only after the store has
        // switched to the model date.
        switchToExpiry(modelDate);
        subscribe(Channel.AUTO);
        subscribe(Channel.MANUAL);

        if (modelDate != null)
            ctx.getCalendars().register(modelDate.cal());
    }

    @Override
    public GregorianCalendar getCalendar() {
        // Returns the same result whether or not the service is live: the null calendar when no
        // model date is set, otherwise the model date's calendar cast to GregorianCalendar.
        return ScenarioOsaService.isLive()
              ? modelDate == null
                    ? ModelDateRegistry.getNullCalendar()
                    : (GregorianCalendar) modelDate.cal()
              : modelDate == null
                    ? ModelDateRegistry.getNullCalendar()
                    : (GregorianCalendar) modelDate.cal();
    }

    @Override
    public String getName() {
        // Appends the scenario ID to the base name, so stores for different scenarios get
        // different names.
        return super.getName() + scenarioId;
    }

    @Override
    public ContractLookup getContractStore() {
        return delegate.getContractStore();
    }

    @Override
    public DataChannel getIrChannel(Currency ccy) {
        return delegate.getIrChannel(ccy);
    }

    @Override
    public DividendModel getDividendModel(Contract c) {
        return delegate.getDividendModel(c);
    }

    @Override
    public DividendEntry getDividend(ContractID u) {
        // Dividends are read from the delegate, so removeDividend below has nothing of its own to
        // remove.
        return delegate.getDividend(u);
    }

    @Override
    public DataChannel getDividendChannel(Contract u) {
        return delegate.getDividendChannel(u);
    }

    @Override
    public DividendModel findDividendModel(Channel channel) {
        return delegate.findDividendModel(channel);
    }

    @Override
    public void removeDividend(DividendEntry dividend, Channel channel) {
        // intentionally a no-op
    }

    @Override
    public VolModel findVolModel(Channel channel) {
        return delegate.findVolModel(channel);
    }

    @Override
    public VolModel getVolModel(ContractID u) {
        return delegate.getVolModel(u);
    }

    @Override
    public ContractPrice getPrice(ContractID cid) {
        return delegate.getPrice(cid);
    }

    @Override
    public Channel getChannelOf(ContractID u) {
        return delegate.getChannelOf(u);
    }

    @Override
    public Channel getChannelFor(Contract u) {
        return delegate.getChannelFor(u);
    }

    @Override
    public CachedContractData getCachedData(ContractID cid) {
        return delegate.getCachedData(cid);
    }

    @Override
    public ContractID resolveAlias(ContractID c) {
        return delegate.resolveAlias(c);
    }

    @Override
    public Map<ContractID, ContractID> getAliases() {
        return delegate.getAliases();
    }

    @Override
    public OptionChainModelParameters getModelParams(ContractID underConid) {
        return delegate.getModelParams(underConid);
    }

    @Override
    public InterestRate getInterest(ContractID underConid) {
        return delegate.getInterest(underConid);
    }

    /** Unsubscribes from the delegate's channels, unregisters the model date and resets this store */
    @Override
    public void destroy() {
        // Test mode is read once, before unsubscribing, and decides whether the calendar is
        // unregistered.
        boolean test = ScenarioOsaService.isTestMode();
        unsubscribe(Channel.AUTO);
        unsubscribe(Channel.MANUAL);

        // In test mode the model-date calendar stays registered after destroy.
        if (!test && modelDate != null)
            ModelDateRegistry.unregister(modelDate.cal());

        // Reset comes last, after this store's IR models have been detached from the delegate.
        reset();
    }

    /**
     * This store's IR model for the channel must be an ExpiryRefStore, or the cast throws. It is
     * added to the delegate's model for the same channel.
     */
    private void subscribe(Channel ch) {
        delegate.findIrModel(ch).add((ExpiryRefStore) findIrModel(ch));
    }

    private void unsubscribe(Channel ch) {
        // Must be called for each channel subscribe was called for, with the same cast model, or
        // the delegate keeps a reference to this store.
        delegate.findIrModel(ch).remove((ExpiryRefStore) findIrModel(ch));
    }

}
