package talrenex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The trading summaries of a session: one AccountTradingSummary per account or group, the
 * per-contract trade records (ContractTrades) that carry PnL, and the EC data (exercise and
 * corporate action prices) known per contract id.
 */
public class AccountSummaryFactory {

    /** The positions of the session's portfolio, which credit-managed positions update. */
    public jclient.SessionPortfolio.Positions getPositionModel() {
        return jclient.ClientContext.getInstance().getPortfolio().getPositions();
    }

    private static final Logger logger = LogManager.getLogger(AccountSummaryFactory.class);

    private final ClientContext client;
    private final Map<AccountSpec, AccountTradingSummary> summaries = new ConcurrentHashMap<>();
    private final Map<String, ContractTrades> trades = new ConcurrentHashMap<>();
    private final Map<Integer, ia.EcData> ecData = new ConcurrentHashMap<>();
    private final Map<Integer, Contract2> pendingEcRequests = new ConcurrentHashMap<>();

    public AccountSummaryFactory(ClientContext client) {
        this.client = client;
    }

    public static Logger getLogger() {
        return logger;
    }

    /** The factory whose summaries the caller iterates (getAll). */
    static AccountSummaryFactory summariesOf(AccountSummaryFactory factory) {
        return factory;
    }

    /** The factory whose accounts the caller iterates (getAccounts). */
    static AccountSummaryFactory getFactoryContext(AccountSummaryFactory factory) {
        return factory;
    }

    /** The portfolio the summaries' positions are kept in: the broker's own. */
    public jalrotor.PortfolioPositions getPortfolio() {
        return jalrotor.PortfolioType.IB.portfolio();
    }

    /** The session the summaries belong to: its account filter, portfolio and login. */
    public ClientContext getApp() {
        return client;
    }

    public ClientContext getClient() {
        return client;
    }

    /** The session of the summaries; the same as getClient. */
    public ClientContext getClientContext() {
        return client;
    }

    /** The session of the summaries; the same as getClient. */
    public ClientContext context() {
        return client;
    }

    /**
     * Told the exercise rules of a position whose order was rejected: the summary of its account
     * asks the server for the position again, so it shows what the account really holds.
     */
    public PositionRulesListener rulesListener() {
        return rules -> {
            if (rules == null || rules.getConid() <= 0) {
                return;
            }
            getSummary(rules.getAccount()).requestSnapshot(rules.getConid());
        };
    }

    /** The summary of the account or group, made on first use. */
    /** The summary of the contract in the trades of the account of the key. */
    public ContractSummary getSummary(int conid, String accountKey) {
        return new ContractSummary(client, conid, accountKey);
    }

    public AccountTradingSummary getSummary(AccountSpec spec) {
        Objects.requireNonNull(spec, "spec");
        return summaries.computeIfAbsent(spec, s -> new AccountTradingSummary(client, s, false));
    }

    /** The summary of the group's accounts taken together, made on first use. */
    public AccountTradingSummary getSummary(ChameleonGroup group) {
        Objects.requireNonNull(group, "group");
        return getSummary(new AccountSpec(group.getCode(), null));
    }

    /** The codes of the single accounts whose summaries hold a position in the contract. */
    public java.util.Collection<String> accountsFor(jclient.Contract2 contract) {
        java.util.List<String> result = new java.util.ArrayList<>();
        if (contract == null) {
            return result;
        }
        for (Map.Entry<AccountSpec, AccountTradingSummary> e : summaries.entrySet()) {
            jutils.Quantity position = e.getValue().getPosition(contract.getConid());
            if (e.getKey().isAccount() && jutils.Quantity.isValid(position) && position.doubleValue() != 0) {
                result.add(e.getKey().getAccountCode());
            }
        }
        return result;
    }

    /** The summary kept for a chameleon account, keyed by its name. */
    public AccountTradingSummary getChameleonSummary(ChameleonAccount account) {
        return getSummary(new AccountSpec(account.getName()));
    }

    public AccountTradingSummary get(AccountSpec spec) {
        return getSummary(spec);
    }

    /** The summary of the account, made when there is none yet; same as getSummary. */
    public AccountTradingSummary create(AccountSpec spec) {
        return getSummary(spec);
    }

    /** The summary of a group or allocation profile, addressed by its name unless it is an account. */
    public AccountTradingSummary getForAllocation(jtable.row.TableAllocation allocation) {
        AccountSpec spec = allocation.getAccount() != null ? allocation.getAccount() : new AccountSpec(allocation.getName());
        return summaries.computeIfAbsent(spec, s -> new AccountTradingSummary(client, s, allocation.isGroup() || allocation.isAllocation()));
    }

    /** The summary made for the account so far, or null; makes none. */
    public AccountTradingSummary find(AccountSpec spec) {
        return spec == null ? null : summaries.get(spec);
    }

    /** The position snapshot of the contract (by its key) in the account, or null when there is none yet. */
    public TradingSnapshot find(String account, String contractKey) {
        AccountTradingSummary summary = account == null ? null : summaries.get(new AccountSpec(account));
        Contract2 contract = summary == null ? null : client.getContractRegistry().findByKey(contractKey);
        return contract == null ? null : summary.findPosition(contract.getConid(), false);
    }

    public AccountTradingSummary forAccount(AccountSpec spec) {
        return getSummary(spec);
    }

    /** All summaries made so far. */
    public Collection<AccountTradingSummary> getAll() {
        return Collections.unmodifiableCollection(summaries.values());
    }

    /** The accounts that have a summary. */
    public List<AccountSpec> getAccounts() {
        return new ArrayList<>(summaries.keySet());
    }

    /** The position snapshot of the contract in the account, or null when there is none yet. */
    public PositionSnapshot getSnapshot(AccountSpec spec, int conid) {
        AccountTradingSummary summary = spec != null ? summaries.get(spec) : null;
        TradingSnapshot snapshot = summary != null ? summary.findPosition(conid, false) : null;
        return snapshot instanceof PositionSnapshot ? (PositionSnapshot) snapshot : null;
    }

    private static String keyOf(ContractTrades contractTrades) {
        return contractTrades.getAccount() + "/" + contractTrades.getConId();
    }

    /**
     * Registers the trade record of a contract in its account; true when it was not registered
     * yet or replaces another record, so the portfolio needs a PnL update.
     */
    public boolean add(ContractTrades contractTrades) {
        ContractTrades previous = trades.put(keyOf(contractTrades), contractTrades);
        return previous != contractTrades;
    }

    /** Drops the trade record of the contract; true when one was registered. */
    public boolean remove(ContractTrades contractTrades) {
        return trades.remove(keyOf(contractTrades)) != null;
    }

    /** The trade record of the contract in the account, or null when none is registered. */
    public ContractTrades getTrades(AccountSpec spec, int conid) {
        return trades.get(spec + "/" + conid);
    }

    /** The EC data of the contract, or null while none has arrived. */
    public ia.EcData getEcData(int conid) {
        return ecData.get(conid);
    }

    /**
     * Notes that the EC data of the contract is wanted; the request stays pending until the data
     * is delivered through setEcData.
     */
    public void requestEcData(int conid, Contract2 contract) {
        if (!ecData.containsKey(conid) && !Contract2.isEmpty(contract)) {
            pendingEcRequests.putIfAbsent(conid, contract);
        }
    }

    /** The contracts whose EC data was requested and has not arrived. */
    public Collection<Contract2> getPendingEcRequests() {
        return new ArrayList<>(pendingEcRequests.values());
    }

    /** Stores the EC data that arrived for the contract and has its trade records take it up. */
    public void setEcData(int conid, ia.EcData data) {
        if (data == null) {
            ecData.remove(conid);
            return;
        }
        ecData.put(conid, data);
        pendingEcRequests.remove(conid);
        for (ContractTrades t : trades.values()) {
            if (t.getConId() == conid) {
                t.reloadEcData();
            }
        }
    }

    private final SnapshotManager manager = new SnapshotManager();

    /** The update queue of the session's position rows. */
    public SnapshotManager getManager() {
        return manager;
    }
}
