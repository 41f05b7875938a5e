package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.DividendSchedule;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.histdb.HistDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The dividends of one channel, by contract. A contract without a dividend falls back to the one
 * saved for the channel. Each change of a contract's dividend gives it a new uid.
 */
public class DividendModel {

    private final HistDb histDb;
    private final DataChannel channel;
    private final ContractLookup contracts;
    private final Map<ContractID, DividendEntry> dividends = new HashMap<>();
    private final Map<ContractID, String> issueReasons = new HashMap<>();
    private final Map<ContractID, Integer> versions = new HashMap<>();

    public DividendModel(HistDb histDb, DataChannel channel, ContractLookup contracts) {
        this.histDb = histDb;
        this.channel = channel;
        this.contracts = contracts;
    }

    public DataChannel getChannel() {
        return channel;
    }

    /** The contract's dividend; the saved one for this channel when none was given. */
    public synchronized DividendEntry getDividend(Contract contract) {
        ContractID conid = contract.getConid();
        DividendEntry dividend = dividends.get(conid);
        if (dividend == null && histDb != null) {
            Map<DataChannel, DividendEntry> saved = histDb.loadDividends(conid);
            dividend = saved == null ? null : saved.get(channel);
            if (dividend != null) {
                put(conid, dividend);
            }
        }
        return dividend;
    }

    /** The contract's dividends from today, undiscounted; null without a dividend. */
    public synchronized DividendSchedule getDividendSchedule(Contract contract) {
        DividendEntry dividend = getDividend(contract);
        if (dividend == null) {
            return null;
        }
        return new DividendSchedule(dividend, null, new Expiry(System.currentTimeMillis()), false);
    }

    /** Takes a new dividend: it replaces the contract's one and clears an earlier issue. */
    public synchronized void addDividend(DividendEntry dividend) {
        put(dividend.getConid(), dividend);
        issueReasons.remove(dividend.getConid());
    }

    /** Takes a dividend carried over from another channel, unless the contract has one here. */
    public synchronized void putDividend(DividendEntry dividend) {
        if (!dividends.containsKey(dividend.getConid())) {
            put(dividend.getConid(), dividend);
        }
    }

    /** Adds or replaces a manual dividend. */
    public synchronized void replaceDividend(DividendEntry dividend) {
        put(dividend.getConid(), dividend);
    }

    /** Drops the contract's dividend and records why. */
    public synchronized void removeDividend(ContractID conid, String reason) {
        if (dividends.remove(conid) != null) {
            versions.merge(conid, 1, Integer::sum);
        }
        issueReasons.put(conid, reason);
    }

    public synchronized String getIssueReason(ContractID conid) {
        return issueReasons.get(conid);
    }

    /** Forgets everything about the contract but its version count, so later uids stay distinct. */
    public synchronized void removeContract(Contract contract) {
        ContractID conid = contract.getConid();
        dividends.remove(conid);
        issueReasons.remove(conid);
        versions.merge(conid, 1, Integer::sum);
    }

    /** Tells the dividend versions of the contract apart: the channel, the contract and the version; null without a dividend. */
    public synchronized String getDividendUid(ContractID conid) {
        if (!dividends.containsKey(conid)) {
            return null;
        }
        return channel + ":" + conid + ":" + versions.getOrDefault(conid, 0);
    }

    /** The known contract of the id, as the lookup holds it; null when unknown. */
    public Contract getContract(ContractID conid) {
        return contracts == null ? null : contracts.get(conid);
    }

    private void put(ContractID conid, DividendEntry dividend) {
        dividends.put(conid, dividend);
        versions.merge(conid, 1, Integer::sum);
    }
}
