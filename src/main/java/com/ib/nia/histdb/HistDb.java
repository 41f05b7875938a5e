package com.ib.nia.histdb;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestEntry;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.HistData;
import com.ib.nia.model.data.HistRequest;
import com.ib.nia.model.data.VendorData;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.refstore.DataChannel;

import java.util.Map;

/**
 * The database the reference data store saves its state in: channel choices, modes, aliases,
 * manual dividends and rates, historical volatility data and vendor and interest data.
 */
public interface HistDb extends HistoricalDb {

    Map<ContractID, ChannelMode> loadContractModes();

    Map<VolCurveKey, ChannelMode> loadRequestModes();

    Map<ContractID, Channel.Mode> loadModeOverrides();

    void saveIrChannel(Currency currency, DataChannel channel);

    /** The saved rate channel of the currency; null when none is saved. */
    DataChannel loadIrChannel(Currency currency);

    void saveDividendChannel(ContractID conId, DataChannel channel);

    /** The saved dividend channel of the contract; null when none is saved. */
    DataChannel loadDividendChannel(ContractID conId);

    void saveDividend(DividendEntry dividend, DataChannel channel);

    /** The dividends saved for the contract, by channel; null when none are saved. */
    Map<DataChannel, DividendEntry> loadDividends(ContractID conId);

    /** The saved alias of the contract id; null when none is saved. */
    ContractID loadAlias(ContractID conId);

    void saveAlias(ContractID conId, ContractID alias);

    void removeAlias(ContractID conId);

    void saveAliases(Map<ContractID, ContractID> aliases);

    void saveRequestMode(HistRequest request, DataChannel channel, Channel.Mode mode);

    /** The saved mode of the request; null when none is saved. */
    ChannelMode loadRequestMode(HistRequest request);

    /** Saves the mode of the contract, for a future with its last trading day. */
    void saveContractMode(ContractID conId, Expiry lastTradingDay, ChannelMode mode);

    void saveModeOverride(ContractID conId, Channel.Mode mode);

    /** Removes what is saved for the key under the channel and mode. */
    void removeEntry(VolCurveKey key, Channel channel, Channel.Mode mode);

    /** The data saved for the request under the channel and mode; null when none is saved. */
    HistData loadHistData(HistRequest request, DataChannel channel, Channel.Mode mode);

    void saveHistData(HistData data, Channel channel, Channel.Mode mode);

    void saveVendorData(Map<ContractID, VendorData> data);

    /** The saved vendor data of the contract; null when none is saved. */
    VendorData loadVendorData(ContractID conId);

    void removeVendorData(ContractID conId);

    void saveInterestData(Map<ContractID, InterestEntry> data);

    /** The saved interest data of the contract; null when none is saved. */
    InterestEntry loadInterestData(ContractID conId);

    void removeInterestData(ContractID conId);
}
