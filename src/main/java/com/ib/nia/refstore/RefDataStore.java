package com.ib.nia.refstore;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.DervContract;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestCurve;
import com.ib.jolt.ref.interest.InterestEntry;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.ref.price.Quote;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Resettable;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Context;
import com.ib.nia.NiaFeature;
import com.ib.nia.control.Component;
import com.ib.nia.control.Controller;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.control.Notifier;
import com.ib.nia.control.message.ChannelChangeMessage;
import com.ib.nia.control.message.ChannelChgMessage;
import com.ib.nia.control.message.ConidResolveMessage;
import com.ib.nia.control.message.DataRequestMessage;
import com.ib.nia.control.message.DividendPresetMessage;
import com.ib.nia.control.message.FeatureUsageMessage;
import com.ib.nia.control.message.InterestPresetMessage;
import com.ib.nia.control.message.InterestRequestMessage;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.env.Environment;
import com.ib.nia.histdb.HistDb;
import com.ib.nia.histdb.HistDbDefaults;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.ContractInfo;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.HistData;
import com.ib.nia.model.data.HistRequest;
import com.ib.nia.model.data.VendorData;
import com.ib.nia.model.organizer.OptionClassNode;
import com.ib.nia.model.organizer.Organizer;
import com.ib.nia.osa.ExpiryRefStore;
import com.ib.nia.service.ModelSettings;
import com.ib.nia.service.PriceSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RefDataStore implements Component, Destroyable, Resettable {

    private final static String NAME = "RefDataStore";

    private final ContractLookup contractStore;
    /**
     * Interest rate model instances for all IR channels.
     */
    private final Map<DataChannel, IrModel> irModels = new HashMap<DataChannel, IrModel>();

    /**
     * Active IR channels for currencies.
     */
    private final Map<Currency, DataChannel> irChannels = new HashMap<Currency, DataChannel>();
    private final Map<DataChannel, DividendModel> dividendModels = new HashMap<DataChannel, DividendModel>();

    private final Map<Contract, DataChannel> dividendChannels = new HashMap<Contract, DataChannel>();
    private final Map<ContractID, DataChannel> contractChannels = new HashMap<ContractID, DataChannel>();
    private final Map<DataChannel, VolModel> volModels = new HashMap<DataChannel, VolModel>();
    private final Map<ContractID, Set<PriceSubscriber>> subscribers = new HashMap<ContractID, Set<PriceSubscriber>>();
    /**
     * Underlying price trackers for derivative price subscribers. Trackers are
     * used to keep track of underlying price subscriptions. Underlying contract
     * is (un)subscribed when the tracker becomes [non]empty.
     */
    private final Map<PriceSubscriber, UnderlyingTracker> underlyingTrackers = new HashMap<PriceSubscriber, UnderlyingTracker>();
    private final Map<ChannelMode, ChannelModel> channelModels = new HashMap<ChannelMode, ChannelModel>();

    /**
     * Auxiliary information about contracts.
     */
    private final Map<Contract, ContractInfo> contractInfos = new HashMap<Contract, ContractInfo>();

    /**
     * Set of pending references (for subscribers).
     */
    private final Set<ContractID> pendingIds = new HashSet<ContractID>();

    private final Map<ContractID, VendorData> dataCache = new HashMap<ContractID, VendorData>();
    private final Map<ContractID, InterestEntry> interestCache = new HashMap<ContractID, InterestEntry>();
    private final Map<ContractID, ContractPrice> basketPrices = new HashMap<ContractID, ContractPrice>();
    private final Set<ContractID> dirtyBaskets = new HashSet<ContractID>();
    private final Map<ContractID, ContractID> conidAliases = new HashMap<ContractID, ContractID>();


    private final Map<ContractID, Map<String, Double>> storedValues = new HashMap<>();
    private final Map<VolCurveKey, ChannelMode> requestModes = new HashMap<>();
    private final Map<ContractID, ChannelMode> contractModes = new HashMap<>();
    private final Map<ContractID, Channel.Mode> modeOverrides = new HashMap<>();
    private final Map<ContractID, OptionChainModelParameters> modelParams = new HashMap<>();
    private final Set<ContractID> modelParamRequests = new HashSet<>();

    protected final Controller controller;
    private final HistDb histDb;
    private final Dispatcher dispatcher;
    private final Notifier notifier;
    private final Environment environment;
    private final Organizer organizer;

    private boolean ready = false;
    private boolean active = false;

    public RefDataStore(Context context, Organizer contractStore, Environment arena) {
        this.controller = context.getController();
        this.dispatcher = context.getDispatcher();
        this.notifier = context.getNotifier();
        this.histDb = context.getHistDb();
        this.organizer = contractStore;
        this.environment = arena;
        this.contractStore = new ContractLookup(this.dispatcher, this.notifier, this);
        // Persisted modes are loaded before the default models are created, so the first request
        // lookups already see stored choices.
        this.contractModes.putAll(this.histDb.loadContractModes());
        this.requestModes.putAll(this.histDb.loadRequestModes());
        this.modeOverrides.putAll(this.histDb.loadModeOverrides());
        createDefaultModels();
    }

    @Override
    public void destroy() {
        // Caches are written to the database before reset clears the in-memory state.
        saveVendorData();
        saveInterestData();
        saveAliases();
        reset();
    }

    @Override
    public String getName() {
        return "RefDataStore";
    }

    public ContractLookup getContractStore() {
        return contractStore;
    }

    public void removeContract(ContractID conId) {
        Set<PriceSubscriber> list;
        if ((list = subscribers.get(conId)) != null) {
            // Iterates over a copy because unsubscribeById removes entries from this set and may
            // drop the set from the map.
            for (PriceSubscriber t : new LinkedHashSet<PriceSubscriber>(list)) {
                unsubscribeById(conId, t);
            }
        }
        // Model parameter requests are cancelled before the store lookup, so they are released
        // even when the contract is no longer known.
        cancelModelParams(conId);
        Contract contract = contractStore.removeContract(conId);
        // An unknown contract keeps its per-contract channel, info and alias entries, because they
        // are keyed by the contract and cannot be found without it.
        if (contract == null) {
            return;
        }
        contractInfos.remove(contract);
        dividendChannels.remove(contract);
        contractChannels.remove(conId);
        conidAliases.remove(contract.getConid());
        /** 변동성 모델 및 배당 모델 삭제... */
        for (VolModel model : volModels.values()) {
            model.clear(contract.getConid());// 변동성 매니저에서 계약삭제
        }
        if (!contract.isDerivative()) {
            for (DividendModel dm : dividendModels.values()) {
                dm.removeContract(contract);
            }
        }
    }
    /**
     * Get contract.
     *
     * @param conId Contract ID.
     * @return Contract or null.
     */

    public Contract getContract(ContractID conId) {
        return getContractStore().getContract(conId);
    }

    /**
     * Set IR channel for a currency. Setting to null will reset to AUTO channel.
     *
     * @param currency Currency.
     */

    public void setIrChannel(Currency currency, DataChannel channel) {

        if (channel == DataChannel.MANUAL) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.MANUAL_INTEREST_RATE));
        }

        // The previous channel is read before the new one is stored. The rate lookup below then
        // sees the new channel and copies a rate over only when that channel has none yet.
        DataChannel activeChannel = irChannels.get(currency);
        irChannels.put(currency, channel);
        histDb.saveIrChannel(currency, channel);
        IrModel newModel = getIrModel(currency);
        if (newModel.getRate(currency) == null && activeChannel != null) {
            IrModel activeModel = getChannelIrModel(activeChannel);
            InterestRate rate = activeModel == null ? null : activeModel.getRate(currency);
            if (rate != null) {
                newModel.setRate(rate);
            }
        }
    }

    /**
     * Set automatic dividend channel for a contract.
     *
     * @param contract Contract.
     */

    public void setAutoDividendChannel(Contract contract) {
        // An existing entry means the channel was already set up, so the saved state is not
        // replayed.
        if (dividendChannels.get(contract) != null) {
            return;
        }

        ContractID conId = contract.getConid();
        DataChannel dividendChannel = histDb.loadDividendChannel(conId);

        long time = dispatcher.now();

        if (dividendChannel == null) {
            dividendChannel = DataChannel.AUTO;
        } else {
            LogWriter.Info(this, "switch to saved dividend channel",
                conId, dividendChannel);
        }

        // The channel switch is posted rather than applied. dividendChannels stays unset here
        // until the message is handled, so repeated calls before then post again.
        ChannelChangeMessage ccMsg = new ChannelChangeMessage(time, this);
        ccMsg.setContractChannel(conId, dividendChannel);
        dispatcher.post(ccMsg);

        // Every saved per-channel dividend is replayed as a preset message, whichever channel
        // becomes active.
        Map<DataChannel, DividendEntry> dividends = histDb.loadDividends(conId);
        if (dividends == null) {
            return;
        }
        for (Map.Entry<DataChannel, DividendEntry> dividend : dividends.entrySet()) {
            DataChannel channel = dividend.getKey();
            DividendPresetMessage dvMsg = new DividendPresetMessage(time, this, dividend.getValue(), channel);
            dispatcher.post(dvMsg);

            LogWriter.Info(this, "preset dividend", conId, channel);
        }
    }
    /**
     * Set automatic interest rate channel for a currency.
     *
     * @param currency Currency.
     */

    public void setAutoIrChannel(Currency currency) {

        // An existing entry means the channel was already set up, so the saved state is not
        // replayed.
        if(irChannels.get(currency) != null) return;

        DataChannel channel = histDb.loadIrChannel(currency);

        long time = dispatcher.now();

        if (channel == null) {
            channel = DataChannel.AUTO;
        } else {
            LogWriter.Info(this, "switch to saved ir channel",
                currency, channel);
        }

        // Same pattern as for dividends: the switch is posted, and irChannels stays unset until
        // the message is handled.
        ChannelChangeMessage ccMsg = new ChannelChangeMessage(time, this);
        ccMsg.setCurrencyChannel(currency, channel);
        dispatcher.post(ccMsg);

        Map<DataChannel, InterestRate> map = histDb.loadRates(currency);
        if (map != null) {
            for (Map.Entry<DataChannel, InterestRate> entry : map.entrySet()) {
                DataChannel chnl = entry.getKey();
                InterestPresetMessage msg = new InterestPresetMessage(time, this, entry.getValue(), chnl);
                dispatcher.post(msg);

                LogWriter.Info(this, "preset interest rate", currency, chnl);
            }
        }
        // A saved MANUAL channel with no stored MANUAL rate would leave the currency without a
        // rate. A second change message back to AUTO is posted after the MANUAL one.
        if (channel == DataChannel.MANUAL) {
            // Ensure MANUAL rate is available
            if (map == null || map.get(DataChannel.MANUAL) == null || map.get(DataChannel.MANUAL).isEmpty()) {
                LogWriter.Warn(this, "missing preset MANUAL IR, restore AUTO ch", currency);
                ChannelChangeMessage ccMsg2 = new ChannelChangeMessage(time, this);
                ccMsg2.setCurrencyChannel(currency, DataChannel.AUTO);
                dispatcher.post(ccMsg2);
            }
        }
    }
    /**
     * Set dividend channel for a contract. Setting channel to null will reset to AUTO
     * channel.
     *
     * @param contractId Contract ID.
     */


    public void setDividendChannel(ContractID contractId, DataChannel channel) {

        if (channel == DataChannel.MANUAL) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.MANUAL_DIVIDEND));
        }

        Contract contract = getContract(contractId);
        if (contract == null) {
            return;
        }

        // The old channel is captured before it is overwritten. getDividend below already resolves
        // through the new channel.
        DataChannel dividendChannel = dividendChannels.get(contract);

        dividendChannels.put(contract, channel);

        // Backup contract dividend channel
        histDb.saveDividendChannel(contractId, channel);

        // The dividend is carried over from the old channel only when the new channel has no
        // dividend for the contract.
        if (getDividend(contractId) != null) {
            return;
        }
        if (dividendChannel == null) {
            return;
        }

        DividendEntry dividend = getChannelDividendModel(dividendChannel).getDividend(contract);
        if (dividend == null) {
            return;
        }
        getChannelDividendModel(channel).putDividend(dividend);
    }
    /**
     * Get interest rate channel for the supplied currency.
     *
     * @param currency Currency.
     * @return Channel.
     */

    public DataChannel getIrChannel(Currency currency) {
        DataChannel channel = irChannels.get(currency);
        return (channel != null) ? channel : DataChannel.AUTO;
    }
    /**
     * Get rate model for the supplied currency.
     *
     * @param currency Currency.
     * @return Model.
     */

    public IrModel getIrModel(Currency currency) {
        return getOrCreateIrModel(getIrChannel(currency));
    }
    /**
     * Get rate model with the supplied channel.
     *
     * @param channel Channel.
     * @return Model.
     */

    private IrModel getOrCreateIrModel(DataChannel channel) {
        IrModel model = irModels.get(channel);
        if (model == null) {
            model = new IrModel(controller, histDb, channel);
            irModels.put(channel, model);
        }
        return model;
    }
    /**
     * Check if rate model with the supplied channel contains an entry for
     * currency.
     *
     * @param currency Currency.
     * @param channel Channel.
     */

    public boolean hasRate(Currency currency, DataChannel channel) {
        IrModel model = getChannelIrModel(channel);
        return model != null && model.getRate(currency) != null;
    }
    /**
     * Update or create rate model with the supplied channel.
     *
     * @param r Rate.
     * @param channel Channel.
     */

    public void addRate(InterestRate r, DataChannel channel) {
        IrModel model = getOrCreateIrModel(channel);

        // Currencies without an active channel default to AUTO.
        // Only non-AUTO rates are persisted.
        Currency currency = r.getCurrency();
        // A currency's first rate gives it an AUTO channel entry, so it then shows up in
        // getIrCurrencies. Existing channel choices are left untouched.
        DataChannel activeChannel = irChannels.get(currency);
        if (activeChannel == null) {
            irChannels.put(currency, DataChannel.AUTO);
        }
        // Only non-AUTO rates are written to the database; AUTO rates live in memory only.
        if (!DataChannel.AUTO.equals(channel)) {
            histDb.saveRate(r, channel);
        }

        model.addRate(r);
    }

    /**
     * Remove interest model.
     *
     * @param currency Currency.
     * @param reason Reason.
     */

    public void removeRate(Currency currency, String reason) {
        getIrModel(currency).removeRate(currency, reason != null ? reason : "unknown reason");
    }

    /**
     * Get issue reason of currently used currency ir model for the supplied currency.
     *
     * @param currency Currency.
     */

    public String getIrIssueReason(Currency currency) {
        IrModel model = getChannelIrModel(getIrChannel(currency));
        if (model == null) {
            return null;
        }
        return model.getIssueReason(currency);
    }

    /**
     * @return Collection of currencies with active IR channels
     */

    public Collection<Currency> getIrCurrencies() {
        // Returns a new set, so callers may modify it.
        return new HashSet<Currency>(irChannels.keySet());
    }

    /**
     * @param currency Currency.
     * @return Active interest rate for currency.
     */

    public InterestRate getRate(Currency currency) {
        return getChannelIrModel(getIrChannel(currency)).getRate(currency);
    }

    /**
     * @param currency Currency.
     * @return Active interest curve for currency.
     */
    public InterestCurve getCurve(Currency currency) {
        return getChannelIrModel(getIrChannel(currency)).getCurve(currency);
    }

    /**
     * @param channel Channel.
     * @return Rate model of channel
     */
    public IrModel getChannelIrModel(DataChannel channel) {
        return irModels.get(channel);
    }

    /**
     * Get interest rate channels in use for currencies.
     *
     * @return Collection of channels.
     */

    public Collection<DataChannel> getIrChannels() {
        // Returns the live values view, not a copy.
        return irChannels.values();
    }
    /**
     * Get re-mapped contract id.
     *
     * @param conId Contract ID to find alias for.
     * @return Alias, or invalid id if no alias available.
     */

    public ContractID getAlias(ContractID conId) {
        // A cache miss falls back to the database. The loaded alias is not put into conidAliases,
        // so each lookup reloads it.
        ContractID aliasId = conidAliases.get(conId);
        if (aliasId == null) {
            aliasId = histDb.loadAlias(conId);
            if (aliasId != null) {
                // Only a loaded alias above the invalid id announces a resolution. The method
                // never returns null: a missing alias comes back as INVALID_CONID.
                if (aliasId.getConid() > ContractID.INVALID_CONID.getConid()) {
                    long frontTime = dispatcher.now();
                    ConidResolveMessage resolve = new ConidResolveMessage(frontTime, this, conId, aliasId);
                    dispatcher.post(resolve);
                }


            } else {
                aliasId = ContractID.INVALID_CONID;
            }
        }
        return aliasId;
    }
    /**
     * Register a new contract id mapping.
     *
     * @param conId Contract ID.
     * @param newId Alias ID; null or invalid removes the mapping.
     */

    public void setAlias(ContractID conId, ContractID newId) {
        // Null or INVALID_CONID removes the mapping from memory and from the database. Any other
        // id is stored in both.
        if (newId != null && !ContractID.INVALID_CONID.equals(newId)) {
            conidAliases.put(conId, newId);
            histDb.saveAlias(conId, newId);
        } else {
            conidAliases.remove(conId);
            histDb.removeAlias(conId);
        }
    }
    /**
     * Set dividend model active channel for a dividend entry.
     *
     * @param dividend Dividend entry.
     * @param channel Channel.
     */

    public void addDividend(DividendEntry dividend, DataChannel channel) {
        Contract contract = contractStore.getContract(dividend.getConid());
        if (contract == null) {
            return;
        }

        // As with rates, only non-AUTO dividends are persisted.
        if (!DataChannel.AUTO.equals(channel)) {
            histDb.saveDividend(dividend, channel);
        }

        DividendModel model = getChannelDividendModel(channel);
        if (model == null) {
            model = new DividendModel(histDb, channel, getContractStore());
            dividendModels.put(channel, model);
        }

        model.addDividend(dividend);

        // A contract's first dividend gives it an AUTO channel entry, so it appears in
        // getDividendContracts.
        DataChannel existingDividendChannel = dividendChannels.get(contract);
        if (existingDividendChannel == null) {
            existingDividendChannel = DataChannel.AUTO;
            dividendChannels.put(contract, existingDividendChannel);
        }
    }
    /**
     * Get dividend model active channel model for contracts.
     *
     * @param contract Contract.
     * @return Model.
     */

    public DividendModel getDividendModel(Contract contract) {
        return getOrCreateDividendModel(getContractDividendChannel(contract));
    }
    /**
     * @param contractId Contract ID.
     * @return Model.
     */
    private DividendModel getDividendModelById(ContractID contractId) {
        return getOrCreateDividendModel(getDividendChannel(contractId));
    }
    /**
     * Get dividend model with the supplied channel.
     *
     * @param channel Channel.
     * @return Model.
     */
    private DividendModel getOrCreateDividendModel(DataChannel channel) {
        DividendModel model = getChannelDividendModel(channel);
        if (model == null) {
            model = new DividendModel(histDb, channel, getContractStore());
            dividendModels.put(channel, model);
        }
        return model;
    }
    /**
     * Get dividend entry.
     *
     * @param contractId Contract ID.
     * @return Dividend entry - possibly null.
     */

    public DividendEntry getDividend(ContractID contractId) {
        Contract contract = contractStore.getContract(contractId);
        if (contract == null) {
            return null;
        }
        DividendModel model = getChannelDividendModel(getContractDividendChannel(contract));
        return model == null ? null : model.getDividend(contract);
    }
    /**
     * Remove dividend for contract.
     *
     * @param conId Contract ID.
     */

    public void removeDividend(ContractID conId, String reason) {
        getDividendModelById(conId).removeDividend(conId, reason != null ? reason : "unknown reason");
    }
    /**
     * Get dividend uid of currently used channel model.
     *
     * @param conId Contract ID.
     */

    public String getDividendUid(ContractID conId) {
        DividendModel rate = getChannelDividendModel(getDividendChannel(conId));
        return rate == null ? null : rate.getDividendUid(conId);
    }

    /**
     * Get dividend model active channel for contracts.
     *
     * @param conId Contract ID to get channel for.
     * @return Channel, or AUTO if no explicit channel set.
     */

    public DataChannel getDividendChannel(ContractID conId) {
        Contract contract = getContract(conId);
        return (contract == null) ? DataChannel.AUTO : getContractDividendChannel(contract);
    }
    /**
     * Get dividend model active channel for contracts.
     *
     * @param contract Contract to get channel for.
     * @return Channel, or AUTO if no explicit channel set.
     */

    public DataChannel getContractDividendChannel(Contract contract) {
        DataChannel channel = dividendChannels.get(contract);
        return (channel != null) ? channel : DataChannel.AUTO;
    }
    /**
     * @param channel Channel.
     * @return Model for channel.
     */

    public DividendModel getChannelDividendModel(DataChannel channel) {
        return dividendModels.get(channel);
    }
    /**
     * Get all contract IDs that have a dividend channel.
     *
     * @return Contract IDs. New set not backed by map.
     */

    public Collection<ContractID> getDividendContracts() {
        Set<ContractID> contract = new HashSet<ContractID>();
        for (Contract c : dividendChannels.keySet()) {
            contract.add(c.getConid());
        }
        return contract;
    }
    /**
     * Add or replace manual/custom dividend.
     *
     * @param d Custom dividend.
     * @param channel Channel.
     */

    public void replaceDividend(DividendEntry d, DataChannel channel) {
        DividendModel model = getChannelDividendModel(channel);
        if (model == null) {
            return;
        }
        model.replaceDividend(d);
    }
    /**
     * Set volatility channel for a contract.
     *
     * @param conId Contract ID.
     * @param channel Channel.
     */

    public void setVolChannel(ContractID conId, DataChannel channel) {
        Contract contract = getContract(conId);
        if (contract == null) {
            return;
        }
        DataChannel existingChannel = contractChannels.get(conId);
        // AUTO and null both remove the explicit entry, so lookups fall back to AUTO. Any other
        // channel is stored explicitly.
        if (channel == null || channel.equals(DataChannel.AUTO)) {
            contractChannels.remove(conId);
        } else {
            contractChannels.put(conId, channel);
        }
        // The contract is deactivated in every model except the target channel's. With a null
        // channel it is deactivated everywhere.
        for (VolModel model : volModels.values()) {
            if (channel == null) {
                model.deactivate(conId);
            } else if (!channel.equals(model.getChannel())) {
                model.deactivate(conId);
            }
        }
        VolModel model = getOrCreateVolModel(channel == null ? DataChannel.AUTO : channel);
        model.activate(conId);
        // A price is carried over only when the new channel has none and the previous channel was
        // DERIVED.
        if (getPrice(conId) == null && existingChannel != null) {
            // Carry over derived price to the new channel model
            if (existingChannel == DataChannel.DERIVED) {
                VolModel derivedModel = getVolModel(existingChannel);
                ContractPrice derivPrice = derivedModel == null ? null : derivedModel.getPrice(conId);
                // INVALID_PRICE is a sentinel compared by identity, and it is never copied.
                if (derivPrice != null && derivPrice != ContractPrice.INVALID_PRICE) {
                    model.setPrice(derivPrice);
                }
            }
        }
    }
    /**
     * Get volatility model, creating it if needed.
     *
     * @param channel Channel.
     * @return Model.
     */

    public VolModel getOrCreateVolModel(DataChannel channel) {
        VolModel model = volModels.get(channel);
        if (model == null) {
            model = new VolModel(dispatcher, notifier, this, channel);
            volModels.put(channel, model);
        }
        return model;
    }
    /**
     * Get volatility model.
     *
     * @param channel Channel.
     * @return Model or null.
     */

    public VolModel getVolModel(DataChannel channel) {
        return volModels.get(channel);
    }
    /**
     * Get volatility model for contract.
     *
     * @param conId Contract ID.
     * @return Model or null.
     */

    public VolModel getContractVolModel(ContractID conId) {
        return getVolModel(getVolChannel(conId));
    }
    /**
     * Get contract price from active channel model.
     *
     * @param conId Contract ID.
     * @return Value or null.
     */

    public ContractPrice getPrice(ContractID conId) {
        Contract contract = contractStore.getContract(conId);
        if (contract == null) {
            return null;
        }

        // Custom basket compositions are priced from their legs, not from any vol model.
        // Default-composition baskets go through the channel like other contracts.
        if (AssetType.BASKET.equals(contract.getAssetType()) && !((BasketContract) contract).isDefaultComposition()) {
            return calcBasketPrice((BasketContract) contract);
        }
        DataChannel channel = getContractVolChannel(contract);

        return getChannelPrice(conId, channel);
    }
    /**
     * Get price for specified contract and channel.
     *
     * @param conId Contract ID.
     * @param channel Channel.
     * @return Price.
     */
    private ContractPrice getChannelPrice(ContractID conId, DataChannel channel) {
        VolModel model = getVolModel(channel);
        if (model == null) {
            return null;
        }
        return model.getPrice(conId);
    }
    /**
     * Get volatility model active channel for contracts.
     *
     * @param contractId Contract ID.
     * @return Channel.
     */

    public DataChannel getVolChannel(ContractID contractId) {
        Contract contract = contractStore.getContract(contractId);
        if (contract == null) {
            return DataChannel.AUTO;
        }
        return getContractVolChannel(contract);
    }
    /**
     * Get volatility model active channel for a contract.
     *
     * @param contract Contract for volatility.
     * @return Channel.
     */

    public DataChannel getContractVolChannel(Contract contract) {
        DataChannel channel = contractChannels.get(contract.getConid());
        if (channel == null) {
            channel = DataChannel.AUTO;
        }
        return channel;
    }
    /**
     * Add a volatility quote.
     *
     * @param quote Quote.
     * @param channel Channel.
     */

    public void addQuote(Quote quote, DataChannel channel) {
        Contract contract = contractStore.getContract(quote.getConid());
        if (contract == null) {
            return;
        }
        VolModel model = getOrCreateVolModel(channel);
        model.addQuote(quote);

        // Store the quote channel unless an explicit channel is already set.
        DataChannel existingChannel = contractChannels.get(contract.getConid());
        // A quote's channel becomes the contract channel only if none is set or the current one is
        // DERIVED or AUTO. Any other explicit channel, such as MANUAL, is kept.
        if (existingChannel == null
            || existingChannel == DataChannel.DERIVED
            || existingChannel == DataChannel.AUTO) {

            contractChannels.put(contract.getConid(), channel);
        }
    }
    /**
     * Subscribe a price subscriber to contract.
     *
     * @param contract Contract.
     * @param subscriber Subscriber.
     */

    public void subscribe(Contract contract, PriceSubscriber subscriber) {
        if (subscriber == null) {
            return;
        }

        if (contract == null) {
            return;
        }
        // Subscribing registers a contract the store does not know yet, so later id-based lookups
        // find it.
        if (contractStore.getContract(contract.getConid()) == null) {
            LogWriter.Info(this, contract.getConid(), "Contract added to contract store in price subscription");
            contractStore.addContract(contract);
        }

        // Each subscriber has one tracker recording which derivatives use which underlying. The
        // recursive call then subscribes the underlying, and through it that underlying's own
        // underlying.
        if (contract.isDerivative()) {
            DervContract der = (DervContract) contract;
            Contract underlying = der.getDirectUnderlying();

            UnderlyingTracker tracker = underlyingTrackers.get(subscriber);
            if (tracker == null) {
                tracker = new UnderlyingTracker();
                underlyingTrackers.put(subscriber, tracker);
            }
            tracker.add(underlying, contract);

            subscribe(underlying, subscriber);
        }

        ContractID conId = contract.getConid();
        // For indices also add main index; announce the alias if channel is AUTO
        if (contract.getAssetType() == AssetType.IND) {
            // The alias is announced only while the index follows AUTO. An explicit vol channel
            // suppresses the resolution message.
            DataChannel channel = getVolChannel(conId);
            ContractID mainIndexId = getAlias(conId);

            if (DataChannel.AUTO.equals(channel) && !ContractID.INVALID_CONID.equals(mainIndexId)) {
                long time = dispatcher.now();
                ConidResolveMessage resolve = new ConidResolveMessage(time, this, conId, mainIndexId);
                dispatcher.post(resolve);
            }

            // A valid main index is subscribed as well, by id, so it works even before that
            // contract is known.
            ContractID derivedIndexId = ((IndexContract) contract).getMainIndex();

            if (ContractID.isValidConId(derivedIndexId)) {
                subscribeById(derivedIndexId, subscriber);
            }
        }

        // The subscriber is registered before basket legs are requested.
        addSubscriber(conId, subscriber);

        // Request leg data for custom basket compositions
        if (AssetType.BASKET.equals(contract.getAssetType())) {
            BasketContract basket = (BasketContract) contract;
            // Legs are requested only for custom compositions the store already has a composition
            // for.
            if (!basket.isDefaultComposition()
                && contractStore.hasComposition(basket)) {
                requestLegVols(basket);
            }
        }
    }
    /**
     * Subscribe a price subscriber to contract.
     *
     * @param contractId Contract ID.
     * @param subscriber Subscriber.
     */

    public void subscribeById(ContractID contractId, PriceSubscriber subscriber) {
        if (subscriber == null) {
            return;
        }

        Contract contract = getContract(contractId);
        if (contract != null) {
            subscribe(contract, subscriber);
            return;
        }

        // This subscribes to contract ID even if no contract is known yet.
        Set<PriceSubscriber> list = subscribers.get(contractId);
        if (list == null) {
            list = new LinkedHashSet<PriceSubscriber>();
            subscribers.put(contractId, list);
            pendingIds.add(contractId);
        }
        list.add(subscriber);
    }
    /**
     * Subscribe a price subscriber to multiple contracts.
     *
     * @param contractIds Collection of contract IDs.
     * @param subscriber Subscriber.
     */

    public void subscribeAll(Collection<ContractID> contractIds, PriceSubscriber subscriber) {
        for (ContractID conId : contractIds) {
            subscribeById(conId, subscriber);
        }
    }
    /**
     * Unsubscribe a price subscriber from multiple contracts.
     *
     * @param contractIds Collection of contract IDs.
     * @param subscriber Subscriber.
     */

    public void unsubscribeAll(Collection<ContractID> contractIds, PriceSubscriber subscriber) {
        for (ContractID conId : contractIds) {
            unsubscribeById(conId, subscriber);
        }
    }
    /**
     * Unsubscribe a price subscriber from contract.
     *
     * @param contract Contract.
     * @param subscriber Subscriber.
     */

    public void unsubscribe(Contract contract, PriceSubscriber subscriber) {
        if (subscriber == null) {
            return;
        }
        if (contract == null) {
            return;
        }

        if (contract.isDerivative()) {
            DervContract der = (DervContract) contract;
            Contract underlying = der.getDirectUnderlying();

            UnderlyingTracker tracker = underlyingTrackers.get(subscriber);
            if (tracker != null) {
                tracker.remove(underlying, contract);
                if (!tracker.hasDerivatives(underlying)) {
                    // Underlying unsubscribed only when all derivatives unsubscribed
                    unsubscribe(underlying, subscriber);
                }
                if (tracker.isEmpty()) {
                    underlyingTrackers.remove(subscriber);
                }
            }
        }

        ContractID conId = contract.getConid();
        removeSubscriber(conId, subscriber);

        // Asset types other than index and basket need no further cleanup.
        switch (contract.getAssetType()) {
            case IND: {
                // Unsubscribe main index
                ContractID mainIndexId = ((IndexContract) contract).getMainIndex();
                if (ContractID.isValidConId(mainIndexId)) {
                    unsubscribeById(mainIndexId, subscriber);
                }
                return;
            }
            case BASKET: {
                BasketContract basket = (BasketContract) contract;
                Set<PriceSubscriber> list = subscribers.get(conId);
                // Unsubscribe basket composition
                if (!basket.isDefaultComposition() && (list == null || list.isEmpty())) {
                    releaseBasketLegs(basket);
                }
                return;
            }
        }
    }
    /**
     * Unsubscribe a price subscriber from contract.
     *
     * @param contractId Contract ID.
     * @param subscriber Subscriber.
     */

    public void unsubscribeById(ContractID contractId, PriceSubscriber subscriber) {
        Contract contract = getContract(contractId);
        if (contract != null) {
            unsubscribe(contract, subscriber);
        }
        // This also covers ids subscribed while no contract was known. When the contract is known
        // it runs after unsubscribe, and does nothing if the subscriber is already gone.
        removeSubscriber(contractId, subscriber);
    }
    /**
     * Get subscribers for a contract.
     *
     * @param contractId Contract ID.
     * @return Subscribers.
     */

    public Set<PriceSubscriber> getSubscribers(ContractID contractId) {
        return subscribers.get(contractId);
    }
    /**
     * Check if subscribers exist for specified contract.
     *
     * @param contractId Contract ID.
     * @return True if has subscribers.
     */

    public boolean hasSubscribers(ContractID contractId) {
        Set<PriceSubscriber> list = subscribers.get(contractId);
        return (list != null && !list.isEmpty());
    }
    /**
     * Set channel mode for a historical data request.
     *
     * @param request Request.
     * @param channel Channel.
     * @param mode Mode.
     */

    public void setRequestMode(HistRequest request, DataChannel channel, Channel.Mode mode) {

        // The MANUAL channel counts as both frontend mode and manual volatility usage.
        if (channel == DataChannel.AUTO && mode == Channel.Mode.Frontend) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.FRONTEND_VOL_MODE));
        } else if (channel == DataChannel.MANUAL) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.FRONTEND_VOL_MODE));
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.MANUAL_VOLATILITY));
        }

        ChannelMode cm = new ChannelMode(channel, mode);
        requestModes.put(request, cm);

        ChannelModel channelModel = channelModels.get(cm);
        if (channelModel == null) {
            channelModel = new ChannelModel(channel, mode);
            channelModels.put(cm, channelModel);
        }

        histDb.saveRequestMode(request, channel, mode);
    }
    /**
     * Set channel mode for an historical data request for a particular contract
     *
     * @param conId Contract.
     * @param cm Channel/mode combination
     */

    public void setContractMode(ContractID conId, ChannelMode cm) {

        DataChannel channel = DataChannel.of(cm.channel());

        if (channel == DataChannel.AUTO && cm.mode() == Channel.Mode.Frontend) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.FRONTEND_VOL_MODE));
        }

        channel = DataChannel.of(cm.channel());
        if (channel == DataChannel.MANUAL) {
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.FRONTEND_VOL_MODE));
            notifier.publish(new FeatureUsageMessage(dispatcher.now(), this, NiaFeature.MANUAL_VOLATILITY));
        }

        // Store for use when requesting
        contractModes.put(conId, cm);

        Contract contract = contractStore.getContract(conId);
        // The last trading day is saved only for futures; every other contract saves null.
        Expiry lte = (contract instanceof FutureContract)
            ? ((FutureContract) contract).getLastTradingDay() : null;

        // Save mode for LTE
        histDb.saveContractMode(conId, lte, cm);

        // Clear request modes of keys resolving to this contract
        List<VolCurveKey> requests = getRequestsFor(conId);
        // Request-level modes for keys resolving to this contract are dropped, from memory and the
        // database, so the contract mode applies to them.
        for (VolCurveKey idRequest : requests) {
            cm = requestModes.remove(idRequest);
            histDb.removeEntry(idRequest, cm.channel(), cm.mode());
        }
    }

    public void setModeOverride(ContractID conId, Channel.Mode mode) {
        histDb.saveModeOverride(conId, mode);
        modeOverrides.put(conId, mode);
    }

    /**
     * Get request keys that resolve to the specified contract.
     *
     * @param conId Contract ID.
     * @return Request keys.
     */
    private List<VolCurveKey> getRequestsFor(ContractID conId) {

        // Resolves every stored request key, so the cost grows with the number of request modes.
        List<VolCurveKey> intRequests = new ArrayList<VolCurveKey>(requestModes.size());
        for (VolCurveKey r : requestModes.keySet()) {
            ContractID rid = resolveConid(r);
            if (conId.equals(rid)) {
                intRequests.add(r);
            }
        }

        return intRequests;
    }
    /**
     * Get historical data for the active channel mode of a request.
     *
     * @param key Key.
     */

    public HistData getHistData(HistRequest key) {

        // Passing false means a mode loaded from the database is used but not cached or announced.
        ChannelMode cm = getRequestMode(key, false);
        return loadHistData(key, DataChannel.of(cm.channel()), cm.mode());
    }
    /**
     * Get historical data for channel and mode, loading it from the database
     * if not cached.
     *
     * @param key Key.
     * @param channel Channel to load response for
     * @param mode Mode to load response for
     */

    public HistData loadHistData(HistRequest key, DataChannel channel, Channel.Mode mode) {

        ChannelMode cm = new ChannelMode(channel, mode);
        ChannelModel model = channelModels.get(cm);
        HistData vol = model == null ? null : model.getData(key);
        // On a cache miss the data is loaded from the database and cached in the channel model,
        // creating the model if needed. A database miss returns null.
        if (vol == null) {
            // Fall back to the historical database
            HistData hvsm = histDb.loadHistData(key, channel, mode);
            if (hvsm != null) {
                if (model == null) {
                    model = new ChannelModel(channel, mode);
                    channelModels.put(cm, model);
                }
                model.putData(hvsm);
            }
            vol = hvsm;
        }
        return vol;
    }
    /**
     * Remove historical data for channel and mode.
     */

    public void removeHistData(HistRequest key, DataChannel channel, Channel.Mode mode) {
        ChannelModel cm = channelModels.get(new ChannelMode(channel, mode));
        if (cm != null) {
            cm.removeData(key);
        }
        histDb.removeEntry(key, channel, mode);
    }
    /**
     * Remove historical data for the active channel mode of a request.
     */

    public void removeActiveHistData(HistRequest key) {
        ChannelMode cm = getRequestMode(key, false);
        removeHistData(key, DataChannel.of(cm.channel()), cm.mode());
    }
    /**
     * Get the channel mode for a historical data request.
     *
     * @param request Request.
     * @param rollSymbol Whether to cache and announce a mode loaded from the database
     * @return Channel mode.
     */
    public ChannelMode getRequestMode(HistRequest request, boolean rollSymbol) {
        // A mode from memory wins. A database mode is cached and announced only when rollSymbol is
        // true, and only announced if it differs from the default. A computed default is always
        // cached.
        ChannelMode mode = requestModes.get(request);
        if (mode == null) {
            // Load from DB
            mode = histDb.loadRequestMode(request);
            if (mode == null) {
                mode = getDefaultMode(request);
                requestModes.put(request, mode);
            } else if (rollSymbol) {
                requestModes.put(request, mode);
                if (!HistDbDefaults.DEFAULT_MODE.equals(mode)) {
                    sendModeChange(request, mode);
                }
            }
        }
        return mode;
    }
    /**
     * Presets channels and modes associated with historical data entry.
     *
     * @param hvsm Historical data.
     */

    public void presetHistData(HistData hvsm) {
        if (hvsm == null) {
            return;
        }

        // The request is rebuilt from the data's own key, so the data lands under the mode that
        // key currently resolves to.
        HistRequest histRequest = new HistRequest(hvsm.getRequestKey());
        ChannelMode cm = getRequestMode(histRequest, false);
        ChannelModel model = channelModels.get(cm);
        if (model == null) {
            model = new ChannelModel(DataChannel.of(cm.channel()), cm.mode());
            channelModels.put(cm, model);
        }

        model.putData(hvsm);

        // Only data under the MANUAL channel or Frontend mode is persisted; AUTO backend data is
        // not.
        if (DataChannel.MANUAL.equals(cm.channel()) || Channel.Mode.Frontend.equals(cm.mode())) {
            histDb.saveHistData(hvsm, cm.channel(), cm.mode());
        }
    }

    /**
     * @param contract Contract.
     * @param info Information.
     */
    public void setContractInfo(Contract contract, ContractInfo info) {
        contractInfos.put(contract, info);
    }

    /**
     * @param contract Contract.
     * @return Information instance.
     */
    public ContractInfo getContractInfo(Contract contract) {
        return contractInfos.get(contract);
    }

    /**
     *
     * @param conId Contract ID.
     * @return True if vol data available for the contract
     */
    public boolean hasVolData(ContractID conId) {
        DataChannel channel = getVolChannel(conId);
        return hasChannelVolData(conId, channel);
    }

    public boolean hasChannelVolData(ContractID conId, DataChannel channel) {
        VolModel model = getVolModel(channel);
        // A contract with no data in its own channel still counts as having data when the AUTO
        // model holds it.
        boolean has = model != null && model.contains(conId);
        if (!has) {
            model = getVolModel(DataChannel.AUTO);
            has = model != null && model.contains(conId);
        }
        return has;
    }
    public void requestLegVols(BasketContract basket) {
        // 기초 자산의 vol 데이터 요청
        int legNo = basket.getSecurityLegNo();
        for (int i = 0; i < legNo; i++) {
            ContractID conId = basket.getSecurityLeg(i).getConid();
            ContractPrice price = getPrice(conId);
            // A leg without a usable price is cleared from every model and reactivated in the
            // model of its current channel.
            if (price == null || price == ContractPrice.INVALID_PRICE) {
                for (VolModel model : volModels.values()) {
                    model.clear(conId);
                }
                VolModel otherModel = getContractVolModel(conId);
                otherModel.activate(conId);
            }
        }
    }
    /**
     * Remove basket composition from vol model.
     *
     * @param basket Basket contract.
     */

    public void removeBasketComposition(BasketContract basket) {
        ContractID conId = basket.getConid();
        // Default compositions drop the basket's own price subscription. Custom compositions
        // release their legs instead.
        if (basket.isDefaultComposition()) {
            long now = dispatcher.now();
            ResourceQueryMessage m = new ResourceQueryMessage<>(now, this, DataChannel.AUTO, conId,
                ResourceQueryMsg.ResourceQueryType.PRICE, ResourceQueryMsg.SubscriptionType.REMOVE);
            notifier.publish(m);
        } else {
            releaseBasketLegs(basket);
        }
        for (VolModel model : volModels.values()) {
            model.release(conId);
        }
        // Handle subscribers
        pendingIds.add(conId);
    }
    /**
     * Helper method to check if basket price updates can be suspended by
     * unsubscribing from all composition prices.
     *
     * @param basket - Basket contract.
     */
    private void releaseBasketLegs(BasketContract basket) {

        for (int i = 0; i < basket.getSecurityLegNo(); i++) {
            ContractID legId = basket.getSecurityLeg(i).getConid();
            Set<PriceSubscriber> list = subscribers.get(legId);
            // A leg that still has its own subscribers is skipped and keeps its price
            // subscription; later legs are still checked.
            if (list != null && list.size() > 0) {
                // Leg ID is subscribed elsewhere, can't be removed
                continue;
            }
            long now = dispatcher.now();
            boolean hasBasketSubscribers = false;

            // Check if leg is used in subscribed baskets

            BasketLegIndex index = contractStore.getBasketIndex();
            // A leg used by another subscribed basket keeps its price subscription and model
            // state.
            for (int j = 0; j < index.getBasketCount(legId); j++) {
                BasketContract otherBasket = index.getBasket(legId, j);
                Set<PriceSubscriber> basketList = subscribers.get(otherBasket.getConid());
                if (basketList != null && basketList.size() > 0) {
                    hasBasketSubscribers = true;
                    break;
                }
            }

            if (!hasBasketSubscribers) {
                ResourceQueryMessage m = new ResourceQueryMessage<>(now, this, DataChannel.AUTO, legId,
                    ResourceQueryMsg.ResourceQueryType.PRICE, ResourceQueryMsg.SubscriptionType.REMOVE);
                notifier.publish(m);

                for (VolModel model : volModels.values()) {
                    model.release(legId);
                }
            }
        }
    }
    /**
     * Subscribe a price subscriber to contract.
     *
     * @param conId Contract ID.
     * @param subscriber Subscriber.
     */
    private void addSubscriber(ContractID conId, PriceSubscriber subscriber) {

        Set<PriceSubscriber> list = subscribers.get(conId);
        DataChannel channel = getVolChannel(conId);
        if (list != null) {
            // A pending id's set is replaced by a new one, so only the current subscriber is
            // registered afterwards. Models are then cleared and activated as for a first
            // subscriber.
            if (pendingIds.contains(conId)) {
                list = new LinkedHashSet<PriceSubscriber>();
                subscribers.put(conId, list);
            } else {
                // Later subscribers only join the set; model activation happens only for the
                // first.
                list.add(subscriber);
                return;
            }
        } else {
            list = new LinkedHashSet<PriceSubscriber>();
            subscribers.put(conId, list);
        }

        for (VolModel model : volModels.values()) {
            model.clear(conId);
        }

        VolModel model = getOrCreateVolModel(channel);
        // Custom basket compositions are not activated when an environment is present
        boolean activate = true;
        // With an environment present, custom basket compositions are not activated in the vol
        // model. Without one, every contract is activated.
        if (environment != null) {
            Contract contract = contractStore.getContract(conId);
            activate = !AssetType.BASKET.equals(contract.getAssetType())
                || ((BasketContract) contract).isDefaultComposition();
        }
        if (activate) {
            model.activate(conId);
        }
        // The pending flag is cleared only after activation, so a repeat call during this path
        // would not reset the set again.
        pendingIds.remove(conId);

        list.add(subscriber);
    }
    /**
     * Remove a price subscriber from contract.
     *
     * @param conId Contract ID.
     * @param subscriber Subscriber.
     */
    private void removeSubscriber(ContractID conId, PriceSubscriber subscriber) {
        Set<PriceSubscriber> list = subscribers.get(conId);
        if (list == null) {
            return;
        }
        list.remove(subscriber);

        // Cleanup happens only when the last subscriber leaves: the set is dropped, the contract
        // is deactivated in all models and released from the organizer.
        if (!list.isEmpty()) {
            return;
        }

        subscribers.remove(conId);

        for (VolModel model : volModels.values()) {
            model.deactivate(conId);
        }

        organizer.release(conId);

        pendingIds.remove(conId);
    }
    /**
     * Get all interest rate channels.
     *
     * @return Active channels.
     */

    public Set<DataChannel> getIrModelChannels() {
        // Returns the live key set, which reflects later changes to the models.
        return irModels.keySet();
    }
    /**
     * Get all dividend channels.
     *
     * @return Active channels.
     */

    public Set<DataChannel> getDividendModelChannels() {
        // Returns the live key set, which reflects later changes to the models.
        return dividendModels.keySet();
    }
    /**
     * Resets channel, model and subscription caches.
     */

    @Override
    public void reset() {
        // Alias, vendor and interest caches, mode overrides, basket prices, dirty flags and model
        // parameters survive a reset. The AUTO and MANUAL default models are not recreated here.
        contractStore.clear();
        irModels.clear();
        irChannels.clear();

        dividendModels.clear();
        dividendChannels.clear();
        contractChannels.clear();

        volModels.clear();
        subscribers.clear();
        underlyingTrackers.clear();
        channelModels.clear();
        requestModes.clear();
        contractModes.clear();
        contractInfos.clear();
        pendingIds.clear();
        storedValues.clear();
    }


    public void saveVendorData() {
        histDb.saveVendorData(dataCache);
    }


    public void saveAliases() {
        histDb.saveAliases(conidAliases);
    }


    public void saveInterestData() {
        histDb.saveInterestData(interestCache);
    }


    public Map<ContractID, VendorData> getVendorData() {
        // Returns the live cache, not a copy.
        return dataCache;
    }


    public Map<ContractID, ContractID> getAliases() {
        return conidAliases;
    }


    /**
     * Returns the live channel map, not a copy.
     */
    public Map<ContractID, DataChannel> getVolChannels() {
        return contractChannels;
    }
    /**
     * @return Request modes.
     */


    public Map<VolCurveKey, ChannelMode> getRequestModes() {
        // Returns a copy; changes do not affect stored modes.
        return new HashMap<VolCurveKey, ChannelMode>(requestModes);
    }

    /**
     * Get break out channel modes per security.
     *
     * @param conId Contract.
     * @return Channel mode.
     */

    public ChannelMode getContractMode(ContractID conId) {
        ChannelMode cm = contractModes.get(conId);
        return cm == null ? HistDbDefaults.DEFAULT_MODE : cm;
    }
    /**
     * Get break out channel modes per security.
     *
     * @return Channels and modes.
     */

    public Map<ContractID, ChannelMode> getContractModes() {
        return new HashMap<ContractID, ChannelMode>(contractModes);
    }
    /**
     * Mode overrides set manually
     */


    public Map<ContractID, Channel.Mode> getModeOverrides() {
        // Returns a read-only view that still reflects later changes to the overrides.
        return Collections.unmodifiableMap(modeOverrides);
    }
    /**
     * Load vendor reference data.
     *
     * @param conId Contract ID.
     */


    public VendorData loadVendorData(ContractID conId) {
        VendorData vd = dataCache.get(conId);
        if (vd == null) {
            vd = histDb.loadVendorData(conId);
            if (vd != null) {
                long now = dispatcher.now();
                // The message carries a copy of the loaded data. The loaded value itself is not
                // put into dataCache.
                DataRequestMessage drm = new DataRequestMessage(now, this, conId, new VendorData(vd));
                dispatcher.post(drm);
            }
        }
        return vd;
    }
    /**
     * Add a vendor data entry. Values can be replaced.
     *
     * @param vd Data.
     */
    public void putVendorData(ContractID conId, VendorData vd) {
        dataCache.put(conId, vd);
    }
    /**
     * Remove vendor data entry.
     *
     * @param conId Contract.
     */


    public void removeVendorData(ContractID conId) {
        dataCache.remove(conId);
        histDb.removeVendorData(conId);
    }
    /**
     * @return Interest data cache.
     */


    public Map<ContractID, InterestEntry> getInterestData() {
        return interestCache;
    }
    /**
     * Load interest rate entry.
     *
     * @param contractId Contract ID.
     */
    public InterestEntry loadInterestData(ContractID contractId) {
        InterestEntry interest = interestCache.get(contractId);
        if (interest == null) {
            interest = histDb.loadInterestData(contractId);
            // A loaded entry is announced by message but not added to interestCache.
            if (interest != null) {
                long now = dispatcher.now();
                InterestRequestMessage drm = new InterestRequestMessage(now, this, contractId, interest);
                dispatcher.post(drm);
            }
        }
        return interest;
    }
    /**
     * Add an interest rate entry. Values can be replaced; null removes the entry.
     *
     * @param interestRate Interest entry.
     */

    public void putInterestData(ContractID contractId, InterestEntry interestRate) {
        // A null entry deletes the id from both the cache and the database.
        if (interestRate != null) {
            interestCache.put(contractId, interestRate);
        } else {
            removeInterestData(contractId);
        }
    }
    /**
     * Remove interest rate entry.
     *
     * @param contractId Contract.
     */

    public void removeInterestData(ContractID contractId) {
        interestCache.remove(contractId);
        histDb.removeInterestData(contractId);
    }
    /**
     * Flag basket price as dirty. Dirty baskets are recalculated when
     * prices are queried.
     *
     * @param basketId Basket contract ID.
     */

    public void markBasketDirty(ContractID basketId) {
        dirtyBaskets.add(basketId);
    }

    // === private methods

    private void createDefaultModels() {

        // Unconditionally creates auto and manual models

        irModels.put(DataChannel.AUTO, new IrModel(controller, histDb, DataChannel.AUTO));
        // AUTO and MANUAL rate and dividend models exist from construction, so lookups on those
        // channels return a model until reset or switchToExpiry.
        dividendModels.put(DataChannel.AUTO, new DividendModel(histDb, DataChannel.AUTO, contractStore));

        irModels.put(DataChannel.MANUAL, new IrModel(controller, histDb, DataChannel.MANUAL));
        dividendModels.put(DataChannel.MANUAL, new DividendModel(histDb, DataChannel.MANUAL, contractStore));

        // Create default channels

        ChannelMode cm = new ChannelMode(DataChannel.AUTO, Channel.Mode.Backend);
        channelModels.put(cm, new ChannelModel(DataChannel.AUTO, Channel.Mode.Backend));
        cm = new ChannelMode(DataChannel.MANUAL, Channel.Mode.Backend);
        channelModels.put(cm, new ChannelModel(DataChannel.MANUAL, Channel.Mode.Backend));
        cm = new ChannelMode(DataChannel.AUTO, Channel.Mode.Frontend);
        channelModels.put(cm, new ChannelModel(DataChannel.AUTO, Channel.Mode.Frontend));
        cm = new ChannelMode(DataChannel.MANUAL, Channel.Mode.Frontend);
        channelModels.put(cm, new ChannelModel(DataChannel.MANUAL, Channel.Mode.Frontend));

        // Create Auto and Derived vol models

        volModels.put(DataChannel.AUTO, new VolModel(dispatcher, notifier, this, DataChannel.AUTO));
        // Only the AUTO and DERIVED vol models are created up front. Any other channel's model is
        // created on first use.
        volModels.put(DataChannel.DERIVED, new VolModel(dispatcher, notifier, this, DataChannel.DERIVED));
    }
    /**
     * Switch all rate models to expiry.
     *
     * @param expiry Expiry.
     */

    protected void switchToExpiry(Expiry expiry) {
        // Every rate model, including any added for other channels, is replaced by AUTO and MANUAL
        // expiry models. Other channels have no rate model afterwards.
        irModels.clear();
        irModels.put(DataChannel.AUTO, new ExpiryRefStore(controller, histDb, DataChannel.AUTO, expiry));
        irModels.put(DataChannel.MANUAL, new ExpiryRefStore(controller, histDb, DataChannel.MANUAL, expiry));
    }
    /**
     * Flag basket price as dirty.
     *
     * @param contractId Basket contract ID.
     */

    public void invalidateBasket(ContractID contractId) {
        dirtyBaskets.add(contractId);
    }

    void saveFutureMode(FutureContract future) {
        ContractID conId = future.getConid();
        ChannelMode cm = contractModes.get(conId);
        if (cm == null) {
            return;
        }
        // The default mode is never saved, so a future on the default keeps no stored entry.
        if (!HistDbDefaults.DEFAULT_MODE.equals(cm)) {
            histDb.saveContractMode(conId, future.getLastTradingDay(), cm);
        }
    }
    /**
     * Calculate derivative custom basket price.
     *
     * @param basket Custom basket.
     * @return Price intance.
     */

    private ContractPrice calcBasketPrice(BasketContract basket) {

        ContractID conId = basket.getConid();

        ContractPrice priceEntry = basketPrices.get(conId);
        if (priceEntry == null) {
            priceEntry = new ContractPrice(conId);
            basketPrices.put(conId, priceEntry);
        }

        // A clean basket returns the cached entry without recalculating. A freshly created entry
        // that was never marked dirty is returned with no prices set.
        if (!dirtyBaskets.contains(conId)) {
            return priceEntry;
        }


        // Custom basket prices are the cash leg plus each security leg's price times its quantity,
        // summed separately for bid, ask, last, close and mark. For example, cash 100, leg A
        // quantity 2 with bid 10 and leg B quantity -1 with bid 5 give a bid of 100 + 20 - 5 =
        // 115.
        double cashQty = basket.getCashLeg().getQuantity();
        double bid = cashQty;
        double ask = cashQty;
        double last = cashQty;
        double close = cashQty;
        double mark = cashQty;

        boolean allFrozen = true;

        for (int i = 0; i < basket.getSecurityLegNo(); i++) {
            BasketContract.SecLeg leg = basket.getSecurityLeg(i);
            double legQty = leg.getQuantity();

            ContractPrice legPrice = getPrice(leg.getConid());
            // A single leg without a price makes the whole basket price null. The basket stays
            // dirty, so the next query tries again.
            if (legPrice == null) {
                return null;
            }

            bid += (legPrice.getBid() * legQty);
            ask += (legPrice.getAsk() * legQty);
            last += (legPrice.getLast() * legQty);
            close += (legPrice.getClose() * legQty);

            mark += (legPrice.getPreferredPrice() * legQty);

            // Mark type ends up FROZEN only if every leg is frozen; one live leg makes it REAL.
            // With no security legs, the basket counts as frozen.
            allFrozen &= legPrice.getMarkPriceType().isFrozen();
        }

        priceEntry.setBid(bid);
        priceEntry.setAsk(ask);
        priceEntry.setLast(last);
        priceEntry.setClose(close);
        priceEntry.setMark(mark);

        // Mark as frozen only when all legs frozen.
        priceEntry.setMarkPriceType(allFrozen ? MarkPriceType.FROZEN : MarkPriceType.REAL);

        dirtyBaskets.remove(conId);

        return priceEntry;
    }
    /**
     * @return Context calendar.
     */
    public GregorianCalendar getCalendar() {
        return controller.getCalendar();
    }

    /**
     * @return If cache initialized.
     */
    public boolean isReady() {
        return ready;
    }
    /**
     * @param ready Sets ready state.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
    /**
     * @return Active state.
     */
    public boolean isActive() {
        return active;
    }
    /**
     * @param active Sets active state.
     * @return True if the state changed.
     */
    public boolean setActive(boolean active) {
        // Returns true only when the flag actually changes.
        if (this.active != active) {
            this.active = active;
            return true;
        }
        return false;
    }

    public Double getStoredValue(ContractID conId, String key) {
        return Maps.getValue(storedValues, conId, key);
    }

    public boolean hasStoredValue(ContractID conId, String key) {
        Map<String, Double> map = storedValues.get(conId);
        return map != null && map.containsKey(key);
    }

    public void putStoredValue(ContractID conId, String key, double value) {
        // NaN values are not stored, so hasStoredValue stays false for them.
        if (!Double.isNaN(value)) {
            Maps.put(this.storedValues, conId, key, value, HashMap::new);
        }
    }
    public void requestInterest(Currency request) {
        // Nothing to do if the rate is already requested
        IrModel model = getIrModel(request);
        // A currency is requested only once. The auto channel is set up before subscribing so
        // presets are posted first.
        if (model.isSubscribed(request)) {
            return;
        }
        setAutoIrChannel(request);
        model.subscribe(request);

        long now = dispatcher.now();
        ResourceQueryMessage rm = new ResourceQueryMessage<>(now, this, DataChannel.AUTO, request, ResourceQueryMsg.ResourceQueryType.INTEREST);
        notifier.publish(rm);
    }
    public void requestModelParams(ContractID conId) {
        // Set.add returns true only the first time, so each id is requested once until cancelled.
        if (modelParamRequests.add(conId)) {
            long now = dispatcher.now();
            notifier.publish(new ResourceQueryMessage<>(now, this, DataChannel.AUTO, conId, ResourceQueryMsg.ResourceQueryType.MPIV_MODEL_PARAMS,
                ResourceQueryMsg.SubscriptionType.ADD));
        }
    }
    private void cancelModelParams(ContractID conId) {
        if (modelParamRequests.remove(conId)) {
            long now = dispatcher.now();
            notifier.publish(new ResourceQueryMessage<>(now, this, DataChannel.AUTO, conId, ResourceQueryMsg.ResourceQueryType.MPIV_MODEL_PARAMS,
                ResourceQueryMsg.SubscriptionType.REMOVE));
        }
        modelParams.remove(conId);
    }
    public OptionChainModelParameters getModelParams(ContractID conId) {
        return modelParams.get(conId);
    }
    public void setModelParams(ContractID conId, OptionChainModelParameters modelParams) {
        // Parameters are accepted only while a request is outstanding. Cancelling also drops any
        // stored parameters.
        if (modelParamRequests.contains(conId)) {
            this.modelParams.put(conId, modelParams);
        }
    }
    private void sendModeChange(VolCurveKey r, ChannelMode activeMode) {
        ChannelChangeMessage msg = new ChannelChangeMessage(dispatcher.now(), this);
        msg.setKey(r);
        msg.setChannel(activeMode.channel());
        msg.setMode(activeMode.mode());
        msg.setRefType(ChannelChgMessage.RefType.VOLCURVE);
        msg.setEnabled(true);
        // This message is sent, while the other channel changes in this class are posted.
        dispatcher.send(msg);
    }
    private ChannelMode getDefaultMode(VolCurveKey req) {
        ContractID conId = resolveConid(req);
        ChannelMode cm = contractModes.get(conId);

        Contract contract = contractStore.getContract(conId);
        if (cm == null) {
            // Check overrides
            if (contract != null && AssetType.FUT.equals(contract.getAssetType())) {
                Channel.Mode mode = modeOverrides.get(req.getConid());
                if (mode != null) {
                    cm = new ChannelMode(DataChannel.AUTO, mode);
                }
            }
            if (cm == null) {
                cm = HistDbDefaults.DEFAULT_MODE;
            }
        }
        return cm;
    }
    private ContractID resolveConid(VolCurveKey req) {
        ContractID conId = req.getConid();
        // A future key resolves to the contract whose last trading day (compared as YYYYMMDD) and
        // settlement currency both match. The first match wins, later matches are only logged, and
        // no match yields null.
        if (req.isFuture()) {
            Set<FutureContract> intLookup = contractStore.getFutures(conId);

            ContractID futConId = null;
            Currency settlementCurrencyRequired = req.getCurrency();
            String lteRequired = req.getExpiry().toYYYYMMDD();
            for (FutureContract f : intLookup) {
                if (lteRequired.equals(f.getLastTradingDay().toYYYYMMDD())
                    && settlementCurrencyRequired.equals(f.getSettlementCurrency())) {
                    if (futConId != null) {
                        LogWriter.Warn(this, "Multiple fut matches for volcurve key!", req, intLookup);
                    } else {
                        futConId = f.getConid();
                    }
                }
            }
            conId = futConId;
        }
        return conId;
    }

    /** The switches the option models are priced with. */
    private final ModelSettings modelSettings = new ModelSettings();

    /** The vendor data of the contract, from the cache or the database; null when none. */
    public CachedContractData getCachedData(ContractID conId) {
        return loadVendorData(conId);
    }

    /** The cached vendor data of the contract; null when none. */
    public CachedContractData getContractData(ContractID conId) {
        return dataCache.get(conId);
    }

    /** The cached vendor data of all contracts; a copy. */
    public Map<ContractID, CachedContractData> getCachedContractData() {
        return new HashMap<ContractID, CachedContractData>(dataCache);
    }

    /** Same as getAlias. */
    public ContractID resolveAlias(ContractID conId) {
        return getAlias(conId);
    }

    /** The contract the id is linked to; null when it has no alias in memory. */
    public ContractID getLinkedContract(ContractID conId) {
        return conidAliases.get(conId);
    }

    /** The aliases in memory; a copy. */
    public Map<ContractID, ContractID> getLinkedContracts() {
        return new HashMap<ContractID, ContractID>(conidAliases);
    }

    /** The interest data of the contract, from the cache or the database; null when none. */
    public InterestRate getInterest(ContractID conId) {
        return loadInterestData(conId);
    }

    /** The cached interest data of the contract; null when none. */
    public InterestRate getInterestRate(ContractID conId) {
        return interestCache.get(conId);
    }

    /** The cached interest data of all contracts; a copy. */
    public Map<ContractID, InterestRate> getInterestRates() {
        return new HashMap<ContractID, InterestRate>(interestCache);
    }

    /** The active rate curve of the currency; null when none. */
    public InterestRateValue getIrRate(Currency currency) {
        IrModel model = getChannelIrModel(getIrChannel(currency));
        return model == null ? null : model.getRate(currency);
    }

    /** The active rates of the currency over years from the model date; null without a curve. */
    public InterestRateSource getInterestRateSource(Currency currency) {
        InterestRateValue rate = getIrRate(currency);
        return rate == null ? null : rate.getSource(new Expiry(getCalendar()));
    }

    /** Same as getInterestRateSource. */
    public InterestRateSource getIrRateSource(Currency currency) {
        return getInterestRateSource(currency);
    }

    /** Same as getIrCurrencies. */
    public Collection<Currency> getCurrencies() {
        return getIrCurrencies();
    }

    /** Same as getIrChannel. */
    public Channel getCurrencyChannel(Currency currency) {
        return getIrChannel(currency);
    }

    /** The rate model of the channel, made when missing. */
    public IrModel getIrModel(Channel channel) {
        return getOrCreateIrModel(DataChannel.of(channel));
    }

    /** The dividend model of the channel, made when missing. */
    public DividendModel getDividendModel(Channel channel) {
        return getOrCreateDividendModel(DataChannel.of(channel));
    }

    /** Same as getContractDividendChannel. */
    public DataChannel getDividendChannel(Contract contract) {
        return getContractDividendChannel(contract);
    }

    /** Same as getContractDividendChannel. */
    public Channel getContractChannel(Contract contract) {
        return getContractDividendChannel(contract);
    }

    /** The channels of the dividend models; a copy. */
    public Collection<Channel> getDividendChannels() {
        return new ArrayList<Channel>(dividendModels.keySet());
    }

    /** Same as getDividendContracts. */
    public Collection<ContractID> getDividendContractIds() {
        return getDividendContracts();
    }

    /** Whether dividends are priced tax adjusted. */
    public Boolean getDividendFlag() {
        return isTaxAdjustedDividend();
    }

    /** The channel the contract's prices come from. */
    public Channel getChannelFor(Contract contract) {
        return getContractVolChannel(contract);
    }

    /** The channel the prices of the contract with the id come from. */
    public Channel getChannelOf(ContractID conId) {
        return getVolChannel(conId);
    }

    /** The rate model of the channel; null when it has none. */
    public IrModel findIrModel(Channel channel) {
        return getChannelIrModel(DataChannel.of(channel));
    }

    /** The dividend model of the channel; null when it has none. */
    public DividendModel findDividendModel(Channel channel) {
        return getChannelDividendModel(DataChannel.of(channel));
    }

    /** Removes the dividend from the model of the channel; nothing when the channel has no model. */
    public void removeDividend(DividendEntry dividend, Channel channel) {
        DividendModel model = findDividendModel(channel);
        if (model != null) {
            model.removeDividend(dividend.getConid(), "unknown reason");
        }
    }

    /** The volatility model of the channel; null when it has none. */
    public VolModel findVolModel(Channel channel) {
        return getVolModel(DataChannel.of(channel));
    }

    /** The volatility model of the contract's active channel; same as getContractVolModel. */
    public VolModel getVolModel(ContractID conId) {
        return getContractVolModel(conId);
    }

    /** The explicit price channels of contracts; a copy. */
    public Map<ContractID, Channel> getContractChannelKeys() {
        return new HashMap<ContractID, Channel>(contractChannels);
    }

    /** Same as getRequestModes. */
    public Map<VolCurveKey, ChannelMode> getVolCurveChannelModes() {
        return getRequestModes();
    }

    /** Same as getContractModes. */
    public Map<ContractID, ChannelMode> getContractChannelModes() {
        return getContractModes();
    }

    /** Whether the contract has a usable price. */
    public boolean hasPrice(ContractID conId) {
        ContractPrice price = getPrice(conId);
        return price != null && price != ContractPrice.INVALID_PRICE;
    }

    /** Whether the contract is a future or option expiring on the day, given as YYYYMMDD. */
    public boolean hasExpiry(ContractID conId, String yyyymmdd) {
        Contract contract = getContract(conId);
        Expiry expiry = null;
        if (contract instanceof FutureContract) {
            expiry = ((FutureContract) contract).getLastTradingDay();
        } else if (contract instanceof OptionContract) {
            expiry = ((OptionContract) contract).getLastTradingDay();
        }
        return expiry != null && expiry.toYYYYMMDD().equals(yyyymmdd);
    }

    /** The settings the option models are priced with; changes to it take effect in the next pricing. */
    public ModelSettings getPricingContext() {
        return modelSettings;
    }

    public boolean isTaxAdjustedDividend() {
        return modelSettings.isUseTaxAdjustedDividend();
    }

    /** Whether bid and ask volatilities are computed here rather than taken from the server. */
    public boolean computeBidAskLocally() {
        return modelSettings.isUseLocalBidAskIV();
    }

    /** Whether the underlyings' dividends are priced tax adjusted; the same as isTaxAdjustedDividend. */
    public boolean getUnderlying() {
        return isTaxAdjustedDividend();
    }

    /** Same as getModelParams. */
    public OptionChainModelParameters getModelParameters(ContractID conId) {
        return getModelParams(conId);
    }

    /** Same as getModelParams. */
    public OptionChainModelParameters getOptionChainModelParameters(ContractID conId) {
        return getModelParams(conId);
    }

    /** The name of the exchange of the contract; null when unknown. */
    public String getExchangeName(ContractID conId) {
        Contract contract = getContract(conId);
        ContractInfo info = contract == null ? null : contractInfos.get(contract);
        return info == null ? null : info.getExchangeName();
    }

    /** The display name of the currency; its code when the name is unknown. */
    public String getCurrencyName(Currency currency) {
        if (currency == null) {
            return null;
        }
        try {
            return java.util.Currency.getInstance(currency.getCode()).getDisplayName();
        } catch (IllegalArgumentException e) {
            return currency.getCode();
        }
    }

    /** The channel and mode of the option class's underlying. */
    public ChannelMode getChannelMode(OptionClassNode optionClass, boolean rollSymbol) {
        ContractID conId = optionClass.getUnderlying().getConid();
        ChannelMode cm = contractModes.get(conId);
        if (cm == null && rollSymbol) {
            cm = getDefaultMode(new HistRequest(new DataKey(conId)));
        }
        return cm == null ? HistDbDefaults.DEFAULT_MODE : cm;
    }

    /** The channel mode of the curve key; same as getRequestMode. */
    public ChannelMode getRequestMode(VolCurveKey key, boolean rollSymbol) {
        return getRequestMode(key instanceof HistRequest ? (HistRequest) key : new HistRequest(key), rollSymbol);
    }

    /** The data of the curve under the channel and mode, cached or loaded; null when none. */
    public ChannelData getOrLoadData(VolCurveKey key, Channel channel, Channel.Mode mode) {
        return loadHistData(new HistRequest(key), DataChannel.of(channel), mode);
    }

    /** Caches the curve's data under its active channel mode. */
    public void putData(ChannelData data) {
        if (data != null) {
            presetHistData(data instanceof HistData ? (HistData) data : new HistData(data));
        }
    }

    /** Removes the curve's data under the channel and mode. */
    public void removeData(VolCurveKey key, Channel channel, Channel.Mode mode) {
        removeHistData(new HistRequest(key), DataChannel.of(channel), mode);
    }

    /** A future arrived: an index underlying takes it as a reference contract, and its mode is saved. */
    public void onFutureLoaded(FutureContract future) {
        Contract underlying = future.getDirectUnderlying();
        if (underlying instanceof IndexContract) {
            ((IndexContract) underlying).addReferenceContract(future);
        }
        saveFutureMode(future);
    }

    /** Same as getPrice. */
    public ContractPrice getContractPrice(ContractID conId) {
        return getPrice(conId);
    }

    /** Same as setModelParams. */
    public void setParameters(ContractID conId, OptionChainModelParameters parameters) {
        setModelParams(conId, parameters);
    }

    /** Same as setIrChannel. */
    public void setChannel(Currency currency, Channel channel) {
        setIrChannel(currency, DataChannel.of(channel));
    }

    /** Same as getIrChannel. */
    public DataChannel getChannel(Currency currency) {
        return getIrChannel(currency);
    }

    /** The rate curves of the channel by currency; empty when the channel has no model. */
    public Map<Currency, InterestRateValue> getRates(Channel channel) {
        IrModel model = getChannelIrModel(DataChannel.of(channel));
        return model == null ? new HashMap<Currency, InterestRateValue>() : model.getRates();
    }

    /** Same as hasRate for the channel's data channel. */
    public boolean hasRate(Currency currency, Channel channel) {
        return hasRate(currency, DataChannel.of(channel));
    }

    /** Same as addRate. */
    public void putRate(InterestRateValue rate, Channel channel) {
        addRate(rate, DataChannel.of(channel));
    }
}
