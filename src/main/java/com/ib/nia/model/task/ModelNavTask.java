/*
 * Gathers changes to model navigation reference data (currency rates and channels, dividend
 * contracts, linked contracts, contract data, channel keys, channel modes, interest rates and
 * future contracts) and, on each scheduled run, packs them into one AccountChangeListener that is
 * handed to the dispatcher. The public put and add methods fill pending maps and sets and raise
 * flag bits through setFlags. The send methods called with always false read those pending
 * collections and then clear them. A newly added subscriber instead gets a full snapshot read from
 * the RefDataStore, which leaves the pending collections untouched. Which parts go out on a run
 * depends on the subscribers' service types.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.FutureContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.control.message.AccountChangeListener;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.refstore.DividendModel;
import com.ib.nia.refstore.IrModel;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.DividendScheduleSubscriberIf;
import com.ib.nia.service.InterestRateSubscriberIf;
import com.ib.nia.service.ModelHierarchySubscriberIf;
import com.ib.nia.service.ModelNavSubscriberIf;
import com.ib.nia.service.ServiceType;
import com.ib.nia.service.Subscriber;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Collects ModelNav filtered data to be passed on to subscribers.
 */
public class ModelNavTask extends Task {

    /**
     * The hierarchy XML from the last sendHierarchy call; it is rebuilt from the organizer each
     * time and is not read back here.
     */
    private String hierarchyXml;

    private RefDataStore refStore;
    private ModelOrganizer organizer;
    /**
     * Currencies whose rates must go out, grouped by the channel the rate is read from; filled by
     * addCurrency and emptied by the incremental sendCurrencies.
     */
    private final Map<Channel, Set<Currency>> currencyKeysByChannel;
    private final Map<Channel, Set<ContractID>> contractsByChannel;
    /**
     * Latest channel per currency; a second put for the same currency replaces the first, so only
     * the last channel is sent.
     */
    private final Map<Currency, Channel> channelByCurrency;
    private final Map<ContractID, Channel> channelByContract;

    /**
     * Holds only ids, not data: the incremental sendPendingHierarchyIds reads each contract's data
     * from the store at send time, so the latest data goes out.
     */
    private final Set<ContractID> pendingHierarchyIds;
    private final Set<ContractID> pendingIds;
    private final Map<ContractID, List<FutureContract>> futureContracts;
    private final Set<ContractID> pendingInterestIds;
    private final Map<ContractID, Channel> pendingChannelKeys;
    private final Map<VolCurveKey, ChannelMode> channelModes;
    private final Map<ContractID, ChannelMode> contractChannelModes;
    private final Map<ContractID, Mode> contractModes;

    /**
     * Boxed so that null means "not set since the last send"; sendContracts passes it on as is,
     * null included, and then resets it to null.
     */
    private Boolean pendingFlag;
    /**
     * Never cleared; it is attached to every channel-mode batch, full or incremental.
     */
    private ContractID currentContractId;
    private final Predicate<? super Subscriber> subscriberFilter = ModelNavTask::isHierarchySubscriber;

    public ModelNavTask(TaskContext taskContext) {
        super(taskContext);
        currencyKeysByChannel = new HashMap<>();
        contractsByChannel = new HashMap<>();
        channelByCurrency = new HashMap<>();
        channelByContract = new HashMap<>();
        pendingHierarchyIds = new HashSet<>();
        pendingIds = new HashSet<>();
        futureContracts = new HashMap<>();
        pendingInterestIds = new HashSet<>();
        pendingChannelKeys = new HashMap<>();
        channelModes = new HashMap<>();
        contractChannelModes = new HashMap<>();
        contractModes = new HashMap<>();
        pendingFlag = null;

        // Run interval handed to the base Task; organizer and store are fetched once here and
        // reused on every run.
        setInterval(3000L);
        organizer = getOrganizer();
        refStore = getRefStore();
    }

    @Override
    protected boolean execute() {
        Collection<? extends Subscriber> subscribers = getSubscribers();
        // True as soon as any one subscriber implements ModelHierarchySubscriberIf.
        boolean hierarchyOnly = subscribers.stream().anyMatch(subscriberFilter);
        AccountChangeListener l = new AccountChangeListener(getMessageSource(), this, subscribers);
        Set<ServiceType> types = subscribers.stream()
                .map(Subscriber::getServiceType)
                .collect(Collectors.toSet());

        // MDLNAV subscribers get every incremental part, including currencies and contracts, so
        // the IR and DVD checks below are skipped when MDLNAV is present.
        if (types.contains(ServiceType.MDLNAV)) {
            // Read before sendHierarchy runs, so the same flag value drives both the hierarchy XML
            // and the choice between full and pending interest rates below.
            boolean newHierarchy = isFlagSet(1); // MODEL_HIERARCHY
            if (hierarchyOnly) {
                sendHierarchy(l, false);
            }
            sendPendingChannelKeys(l, false);
            sendPendingIds(l, false);
            sendPendingHierarchyIds(l, false);
            // When the hierarchy flag is set, the full interest-rate map from the store goes out
            // and the pending interest ids are left in place for a later run.
            sendInterestIds(l, newHierarchy);
            sendFutureContracts(l, false);
            sendChannelModes(l, false);

            sendCurrencies(l, false);
            sendContracts(l, false);
            // A single listener carries every part collected above, so subscribers get one
            // combined update per run.
            getDispatcher().dispatch(l);
        }
        else {
            // IR and DVD are checked independently, so a subscriber set holding both types gets
            // both currencies and contracts in the same listener.
            if (types.contains(ServiceType.IR)) {
                sendCurrencies(l, false);
            }

            if (types.contains(ServiceType.DVD)) {
                sendContracts(l, false);
            }

            getDispatcher().dispatch(l);
        }

        return true;
    }

    @Override
    public void onSubscriberAdded(Subscriber subscriber) {
        // This listener is built for the new subscriber alone, so the full snapshots below reach
        // only that subscriber and the pending collections are not drained.
        AccountChangeListener l = new AccountChangeListener(getMessageSource(), this, subscriber);

        // send the full current state to the new subscriber only
        if (subscriber instanceof ModelHierarchySubscriberIf) {
            sendHierarchy(l, true);
        }
        // Future contracts are not part of the snapshot: sendFutureContracts does nothing when
        // always is true.
        if (subscriber instanceof ModelNavSubscriberIf) {
            sendPendingIds(l, true);
            sendPendingChannelKeys(l, true);
            sendPendingHierarchyIds(l, true);
            sendInterestIds(l, true);
            sendChannelModes(l, true);
        }
        if (subscriber instanceof InterestRateSubscriberIf) {
            sendCurrencies(l, true);
        }
        if (subscriber instanceof DividendScheduleSubscriberIf) {
            sendContracts(l, true);
        }
        getDispatcher().dispatch(l);
    }

    /**
     * Groups the currency under its channel; a currency added twice to the same channel appears
     * once because the bucket is a set.
     */
    public void addCurrency(Currency currencyKey, Channel channel) {
        Set<Currency> currencies = currencyKeysByChannel.get(channel);
        if (currencies == null) {
            currencies = new HashSet<>();
            currencyKeysByChannel.put(channel, currencies);
        }
        currencies.add(currencyKey);
        setFlags(2);
    }

    public void setCurrentContractId(ContractID id) {
        this.currentContractId = id;
    }

    public void addContractChannel(ContractID i, Channel channel) {
        Set<ContractID> contracts = contractsByChannel.get(channel);
        if (contracts == null) {
            contracts = new HashSet<>();
            contractsByChannel.put(channel, contracts);
        }
        contracts.add(i);
        setFlags(4);
    }

    /**
     * Records only which channel the currency uses; the rate itself goes out only if addCurrency
     * was also called for it.
     */
    public void putCurrencyKey(Currency currencyKey, Channel channel) {
        channelByCurrency.put(currencyKey, channel);
        setFlags(2);
    }

    public void putContractKey(ContractID i, Channel channel) {
        channelByContract.put(i, channel);
        setFlags(4);
    }

    public void addPendingHierarchyId(ContractID id) {
        pendingHierarchyIds.add(id);
        setFlags(16);
    }

    /**
     * Raises two flag bits, one shared with pending hierarchy ids and channel keys and one shared
     * with future contracts.
     */
    public void addPendingId(ContractID id) {
        pendingIds.add(id);
        setFlags(16);
        setFlags(32);
    }

    public void putFutureContracts(ContractID id, List<FutureContract> ids) {
        futureContracts.put(id, ids);
        setFlags(32);
    }

    /**
     * Raises the same flag bit as the contract channel methods.
     */
    public void addPendingInterestId(ContractID id) {
        pendingInterestIds.add(id);
        setFlags(4);
    }

    public void putPendingChannelKey(ContractID id, Channel channel) {
        pendingChannelKeys.put(id, channel);
        setFlags(16);
    }

    public void putChannelMode(VolCurveKey volCurveKey, ChannelMode channelMode) {
        channelModes.put(volCurveKey, channelMode);
        setFlags(8);
    }

    public void putContractChannelMode(ContractID id, ChannelMode channelMode) {
        contractChannelModes.put(id, channelMode);
        setFlags(8);
    }

    public void putContractMode(ContractID contractId, Mode mode) {
        contractModes.put(contractId, mode);
        setFlags(8);
    }

    /**
     * Keeps only the latest value; the next incremental sendContracts sends it and resets it to
     * null.
     */
    public void setPendingFlag(boolean flag) {
        pendingFlag = flag;
        setFlags(64);
    }

    /**
     * With always false, the XML is rebuilt only while flag 1 is set; with always true, it is
     * rebuilt regardless of flags.
     */
    private void sendHierarchy(AccountChangeListener l, boolean always) {
        if (always || isFlagSet(1)) { // MODEL_HIERARCHY
            hierarchyXml = organizer.toXml(XmlType.MODEL_HIERARCHY);
            l.setHierarchyXml(hierarchyXml);
        }
    }

    /**
     * Full form: for every IR channel it sends the rate of every store currency that has a
     * non-null rate on that channel, then sends each currency's channel as the store reports it.
     * For example, 2 channels and 3 currencies lead to up to 6 rates and 3 channel pairs.
     */
    private void sendCurrencies(AccountChangeListener l, boolean always) {
        if (always) {
            Collection<? extends Channel> channels = refStore.getIrChannels();
            Collection<Currency> currencies = refStore.getCurrencies();
            for (Channel channel : channels) {
                IrModel irModel = refStore.getIrModel(channel);
                for (Currency currency : currencies) {
                    InterestRateValue rate = irModel.getRate(currency);
                    if (rate != null) {
                        l.addRateValue(rate, channel);
                    }
                }
            }
            for (Currency currency : currencies) {
                l.addCurrencyChannel(currency, refStore.getCurrencyChannel(currency));
            }
        } else {
            // Incremental form: only the queued currency and channel pairs are sent, with each
            // rate read at send time, so repeated changes before a run produce one rate per pair.
            for (Map.Entry<Channel, Set<Currency>> entry : currencyKeysByChannel.entrySet()) {
                Channel channel = entry.getKey();
                Set<Currency> currencies = entry.getValue();
                IrModel irModel = refStore.getIrModel(channel);
                for (Currency currency : currencies) {
                    l.addRateValue(irModel.getRate(currency), channel);
                }
            }
            for (Map.Entry<Currency, Channel> entry : channelByCurrency.entrySet()) {
                l.addCurrencyChannel(entry.getKey(), entry.getValue());
            }
            // Cleared only after both loops, so a change queued between runs is sent exactly once
            // by the next incremental call.
            currencyKeysByChannel.clear();
            channelByCurrency.clear();
        }
    }

    /**
     * Full form pairs every dividend channel with every dividend contract id that still resolves
     * to a Contract, then sends each contract's channel and the store's dividend flag.
     */
    private void sendContracts(AccountChangeListener l, boolean always) {
        if (always) {
            Collection<Channel> channels = refStore.getDividendChannels();
            Collection<ContractID> ids = refStore.getDividendContractIds();
            for (Channel channel : channels) {
                DividendModel dividendModel = refStore.getDividendModel(channel);
                for (ContractID id : ids) {
                    Contract c = refStore.getContract(id);
                    if (c != null) {
                        l.addDividendSchedule(dividendModel.getDividendSchedule(c), channel);
                    }
                }
            }
            for (ContractID id : ids) {
                Contract c = refStore.getContract(id);
                if (c != null) {
                    l.addDividendChannel(id, refStore.getContractChannel(c));
                }
            }
            l.setDividendFlag(refStore.getDividendFlag());
        } else {
            for (Map.Entry<Channel, Set<ContractID>> entry : contractsByChannel.entrySet()) {
                Channel channel = entry.getKey();
                DividendModel dividendModel = refStore.getDividendModel(channel);
                Set<ContractID> ids = entry.getValue();
                for (ContractID id : ids) {
                    Contract c = refStore.getContract(id);
                    if (c != null) {
                        l.addDividendSchedule(dividendModel.getDividendSchedule(c), channel);
                    }
                }
            }
            // Contracts no longer found in the store are skipped, so their queued channel is
            // dropped when the map is cleared.
            for (Map.Entry<ContractID, Channel> entry : channelByContract.entrySet()) {
                Contract c = refStore.getContract(entry.getKey());
                if (c != null) {
                    l.addDividendChannel(entry.getKey(), entry.getValue());
                }
            }
            // The pending flag is sent even when it is null, which tells the listener that nothing
            // changed since the last send.
            l.setDividendFlag(pendingFlag);
            contractsByChannel.clear();
            channelByContract.clear();
            pendingFlag = null;
        }
    }

    private void sendPendingHierarchyIds(AccountChangeListener l, boolean always) {
        if (always) {
            Map<ContractID, CachedContractData> pendingHierarchy = refStore.getCachedContractData();
            for (Map.Entry<ContractID, CachedContractData> entry : pendingHierarchy.entrySet()) {
                l.addContractData(entry.getKey(), entry.getValue());
            }
            return;
        }
        // Contract data is read from the store now, not when the id was queued.
        for (ContractID id : pendingHierarchyIds) {
            l.addContractData(id, refStore.getContractData(id));
        }
        pendingHierarchyIds.clear();
    }

    private void sendFutureContracts(AccountChangeListener l, boolean always) {
        if (!always) {
            for (Map.Entry<ContractID, List<FutureContract>> entry : futureContracts.entrySet()) {
                l.addFutureContracts(entry.getKey(), entry.getValue());
            }
            futureContracts.clear();
        }
    }

    private void sendPendingIds(AccountChangeListener l, boolean always) {
        if (always) {
            Map<ContractID, ContractID> pendingIds = refStore.getLinkedContracts();
            for (Map.Entry<ContractID, ContractID> entry : pendingIds.entrySet()) {
                l.addLinkedContract(entry.getKey(), entry.getValue());
            }
            return;
        }
        // Each queued id is paired with the contract it links to, as the store reports at send
        // time.
        for (ContractID id : pendingIds) {
            l.addLinkedContract(id, refStore.getLinkedContract(id));
        }
        pendingIds.clear();
    }

    private void sendPendingChannelKeys(AccountChangeListener l, boolean always) {
        if (always) {
            Map<ContractID, Channel> channelKeys = refStore.getContractChannelKeys();
            sendContractKeys(l, channelKeys);
            return;
        }
        sendContractKeys(l, pendingChannelKeys);
        pendingChannelKeys.clear();
    }

    private void sendChannelModes(AccountChangeListener l, boolean always) {
        // Set before the full and incremental branches split, so every channel-mode batch names
        // the current contract.
        l.setCurrentContract(currentContractId);
        // Full form sends volatility-curve modes, then calls endVolChannelModes, then contract
        // channel modes and mode overrides; only this form calls endVolChannelModes.
        if (always) {
            Map<VolCurveKey, ChannelMode> dummyChannelModes = refStore.getVolCurveChannelModes();
            sendChannels(l, dummyChannelModes);
            l.endVolChannelModes();
            Map<ContractID, ChannelMode> dummyContractChannelModes = refStore.getContractChannelModes();
            sendContractChannels(l, dummyContractChannelModes);
            Map<ContractID, Mode> dummyContractModes = refStore.getModeOverrides();
            sendContractModes(l, dummyContractModes);
            return;
        }
        sendChannels(l, channelModes);
        sendContractChannels(l, contractChannelModes);
        sendContractModes(l, contractModes);

        channelModes.clear();
        contractChannelModes.clear();
        contractModes.clear();
    }

    /**
     * Returns a new map and leaves both arguments unchanged: it copies the channel modes, then
     * each mode entry replaces or adds that contract as a ChannelMode on Channel.DEFAULT. Example:
     * {A=(c1,m1)} with {A=m2, B=m3} gives {A=(DEFAULT,m2), B=(DEFAULT,m3)}.
     */
    public HashMap<ContractID, ChannelMode> mergeChannelModes(
            Map<ContractID, ChannelMode> contractChannelModes,
            Map<ContractID, Mode> contractModes) {
        HashMap<ContractID, ChannelMode> retval = new HashMap<>(contractChannelModes);
        for (Map.Entry<ContractID, Mode> entry : contractModes.entrySet()) {
            retval.put(entry.getKey(), new ChannelMode(Channel.DEFAULT, entry.getValue()));
        }
        return retval;
    }

    private void sendInterestIds(AccountChangeListener l, boolean always) {
        if (always) {
            Map<ContractID, InterestRate> interestIds = refStore.getInterestRates();
            for (Map.Entry<ContractID, InterestRate> entry : interestIds.entrySet()) {
                l.addInterestRate(entry.getKey(), entry.getValue());
            }
            return;
        }
        // Each queued id's rate is read from the store at send time.
        for (ContractID id : pendingInterestIds) {
            l.addInterestRate(id, refStore.getInterestRate(id));
        }
        pendingInterestIds.clear();
    }

    @Override
    public String getName() {
        return ServiceTaskName.MdlNav.toString();
    }

    @Override
    public void setFlags(int flags) {
        // Public so that code outside the Task hierarchy can raise flag bits on this task
        // directly.
        super.setFlags(flags);
    }

    /************************
     * Private helper methods
     */
    private static void sendChannels(AccountChangeListener l, Map<VolCurveKey, ChannelMode> volChannels) {
        for (Map.Entry<VolCurveKey, ChannelMode> entry : volChannels.entrySet()) {
            l.addVolCurveChannelMode(entry.getKey(), entry.getValue());
        }
    }

    private static void sendContractChannels(AccountChangeListener l,
            Map<ContractID, ChannelMode> contractChannels) {
        for (Map.Entry<ContractID, ChannelMode> entry : contractChannels.entrySet()) {
            l.addContractChannelMode(entry.getKey(), entry.getValue());
        }
    }

    private static void sendContractKeys(AccountChangeListener l,
            Map<ContractID, Channel> contractKeys) {
        for (Map.Entry<ContractID, Channel> entry : contractKeys.entrySet()) {
            l.addContractChannelKey(entry.getKey(), entry.getValue());
        }
    }

    private static void sendContractModes(AccountChangeListener l,
            Map<ContractID, Mode> contractModes) {
        for (Map.Entry<ContractID, Mode> entry : contractModes.entrySet()) {
            l.addContractMode(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Backs subscriberFilter, which execute uses to decide whether hierarchy XML goes out.
     */
    private static boolean isHierarchySubscriber(Subscriber subscriber) {
        return (subscriber instanceof ModelHierarchySubscriberIf);
    }

    /**
     * The currency's first rate on the channel: the channel of the currency and its rate both go
     * out again.
     */
    public void resetRates(Currency currency, Channel channel) {
        // Both calls raise flag 2; putCurrencyKey queues the channel pair and addCurrency queues
        // the rate.
        putCurrencyKey(currency, channel);
        addCurrency(currency, channel);
    }

    /** The currency's rate on the channel changed and goes out again. */
    public void applyRates(Currency currency, Channel channel) {
        addCurrency(currency, channel);
    }
}
