package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's portfolio bookkeeping: the orders the portfolio tools placed and follow, and the
 * position rows left out of the portfolio's figures.
 */
public class PortfolioManager {

    private final Map<Long, Order> trackedOrders = new ConcurrentHashMap<>();
    private final Set<Object> excludedPositions = ConcurrentHashMap.newKeySet();

    /** Finds the session's combo positions by contract and view. */
    public feature.combo.position.ComboPositionSummary getPositionLookup() {
        return ClientContext.getInstance().getComboManager().getPositionSummary();
    }

    /** The currency the session's figures are given in. */
    public String getBaseCurrency() {
        ClientContext session = ClientContext.getInstance();
        return session == null ? null : session.getBaseCurrency();
    }

    /** The settings of the portfolio page. */
    public portfolio.PortfolioConfig getPortfolioConfig() {
        return ClientContext.getInstance().getSettings().getPortfolioSettings().getConfig();
    }

    /** The details the server sent for the account, as the session's contracts keep them; null when none arrived. */
    public jfix.ContractInfo2 getContractInfo( String accountId) {
        ClientContext session = ClientContext.getInstance();
        return session == null ? null : session.getContracts().find( accountId);
    }

    /** Asks the server for the positions of the accounts; the listener hears when all of them arrived. */
    public void request( java.util.List<jalrotor.def.AccountSpec> accounts, ResponseListener listener) {
        feature.pnl.DailyPnLManager.requestPositions( ClientContext.getInstance(), accounts, null, true, listener);
    }

    /** Asks for the positions of the accounts given by id; the listener hears when all of them arrived. */
    public void request( java.util.Collection<String> accountIds, ResponseListener listener) {
        java.util.List<jalrotor.def.AccountSpec> accounts = new java.util.ArrayList<>();
        for ( String id : accountIds) {
            accounts.add( new jalrotor.def.AccountSpec( id));
        }
        request( accounts, listener);
    }

    /** Starts following the order, e.g. one placed to rebalance the portfolio. */
    public void track(Order order) {
        if (order != null) {
            trackedOrders.put(order.getId(), order);
        }
    }

    public void untrack(Order order) {
        if (order != null) {
            trackedOrders.remove(order.getId());
        }
    }

    /** Whether the portfolio follows the order. */
    public boolean isTracked(Order order) {
        return order != null && trackedOrders.containsKey(order.getId());
    }

    private volatile jfix.UserMessageAccounts accountSpecs;

    /** Keeps the accounts the server's last user message listed. */
    public void setAccountSpecs( jfix.UserMessageAccounts accountSpecs) {
        this.accountSpecs = accountSpecs;
    }

    /** The accounts the server's last user message listed; null before the first one. */
    public jfix.UserMessageAccounts getAccountSpecs() {
        return accountSpecs;
    }

    private final SettlementRules settlementRules = new SettlementRules();
    private final PositionFinder positions = new PositionFinder();

    /** The contracts valued under settlement rules. */
    public SettlementRules getSettlementRules() {
        return settlementRules;
    }

    /** Which positions wait for their settlement; the same as getSettlementRules. */
    public SettlementRules getSettlementStatus() {
        return settlementRules;
    }

    /** Looks up the positions held. */
    public PositionFinder getPositions() {
        return positions;
    }

    /** The position rows whose values are left out of the portfolio's totals. */
    public Set<Object> getExcludedPositions() {
        return excludedPositions;
    }

    /** Listeners of one contract's positions in one account ("" for every account). */
    private final Map<javax.swing.event.ChangeListener, String> listenerKeys = new ConcurrentHashMap<>();

    /** The listener hears the position changes of the contract in the account. */
    public void addPortfolioListener( javax.swing.event.ChangeListener listener, int conid, String accountCode) {
        if ( listener != null) {
            listenerKeys.put( listener, conid + ":" + ( accountCode == null ? "" : accountCode));
        }
    }

    public void removePortfolioListener( javax.swing.event.ChangeListener listener) {
        if ( listener != null) {
            listenerKeys.remove( listener);
        }
    }

    /** Tells the listeners of the event's contract and account that its position changed. */
    public void firePositionChanged( portfolio.PositionChangeEvent event) {
        ia.ExerciseRules state = event.getState();
        String exact = state == null ? null : state.getConid() + ":" + state.getAccount();
        String any = state == null ? null : state.getConid() + ":";
        for ( Map.Entry<javax.swing.event.ChangeListener, String> e : listenerKeys.entrySet()) {
            if ( state == null || e.getValue().equals( exact) || e.getValue().equals( any)) {
                e.getKey().stateChanged( event);
            }
        }
    }

    /** The positions of the account; an unset account gives the active one's. */
    public talrenex.AccountTradingSummary getPortfolio( jalrotor.def.AccountSpec spec) {
        return jtable.row.PositionCalculator.getAccountSummary( spec);
    }

    private final State state = new State();

    /** What the session knows about the account beyond its positions: the messages sent to it. */
    public State getState() {
        return state;
    }

    /** The account's state apart from its positions. */
    public static final class State {
        private final Messages messages = new Messages();

        /** The messages the server sent to the account's user. */
        public Messages getMessages() {
            return messages;
        }
    }

    /** The messages sent to the account's user, by id, each with whether it was read. */
    public static final class Messages {
        private final Map<String, Boolean> readById = new java.util.concurrent.ConcurrentHashMap<>();

        /** Records a message; a message seen before keeps its read state. */
        public void add( String id) {
            if ( id != null) {
                readById.putIfAbsent( id, Boolean.FALSE);
            }
        }

        /** Marks the message read. */
        public void markRead( String id) {
            if ( id != null) {
                readById.computeIfPresent( id, ( k, v) -> Boolean.TRUE);
            }
        }

        public void markAllRead() {
            readById.replaceAll( ( k, v) -> Boolean.TRUE);
        }

        /** Drops the message. */
        public void remove( String id) {
            if ( id != null) {
                readById.remove( id);
            }
        }

        /** The number of messages not read yet. */
        public int getUnreadCount() {
            int n = 0;
            for ( Boolean read : readById.values()) {
                if ( !read) {
                    n++;
                }
            }
            return n;
        }

        /** True while a message was not read yet. */
        public boolean hasUnread() {
            return readById.containsValue( Boolean.FALSE);
        }
    }

    private final Map<jalrotor.def.AccountSpec, AccountRules> accountRules = new ConcurrentHashMap<>();

    /** What the account may do with no position to close; kept per account once asked for. */
    public AccountRules getAccountRules( jalrotor.def.AccountSpec spec) {
        return accountRules.computeIfAbsent( spec == null ? jalrotor.def.AccountSpec.EMPTY : spec, s -> new AccountRules());
    }
}
