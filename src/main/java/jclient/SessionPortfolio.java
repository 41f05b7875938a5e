package jclient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ia.ExerciseRules;

import jutils.Quantity;

/**
 * The session's portfolio: one position per account and contract, with the listeners that are
 * told of every change.
 */
public class SessionPortfolio {
    private final Positions positions = new Positions();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** The positions of the portfolio. */
    public Positions getPositions() {
        return positions;
    }

    /** The account the portfolio is kept for: the session's current account; null without one. */
    public jalrotor.def.AccountSpec getAccount() {
        return ClientContext.getInstance().getAccount();
    }

    /**
     * Whether the position belongs in the portfolio: without a session account (or with a group
     * or all-accounts one) every position does, otherwise only one held in that account.
     */
    public boolean accepts(app.portfolio.ExerciseRules position) {
        if (position == null) {
            return false;
        }
        jalrotor.def.AccountSpec account = getAccount();
        if (account == null || !account.isValid() || !account.isSpecific()) {
            return true;
        }
        jalrotor.def.AccountSpec held = position.getAccount();
        return held != null && java.util.Objects.equals(account.getAccountId(), held.getAccountId());
    }

    /** Adds the position (its account, contract, size, price and average cost) to the positions. */
    public void addPosition(app.portfolio.ExerciseRules position) {
        if (position == null) {
            return;
        }
        ExerciseRules entry = new ExerciseRules(position.getAccount(), position.getConid());
        entry.setQuantity(position.getQuantity());
        if (position.getContract() != null) {
            entry.setContract(position.getContract());
        }
        entry.setPrice(position.getPrice());
        entry.setAvgCost(position.getAverageCost());
        positions.add(entry);
    }

    private final NlvProvider nlvProvider = new NlvProvider();

    /** The net liquidation values of the session's accounts. */
    public NlvProvider getNlvProvider() {
        return nlvProvider;
    }

    /** The net liquidation value of all the session's accounts together (its aggregate account); Double.MAX_VALUE while not known. */
    public double getTotalNlv() {
        Double total = nlvProvider.getNlv(jalrotor.def.AccountSpec.AGGREGATE);
        return total != null ? total : Double.MAX_VALUE;
    }

    private final Performance performance = new Performance();

    /** How the portfolio's value changed in the session. */
    public Performance getPerformance() {
        return performance;
    }

    /** The value the portfolio's performance in the session is measured from. */
    public final class Performance {
        private volatile double startValue = Double.MAX_VALUE;

        /**
         * The net liquidation value of all the session's accounts as first known in the session;
         * taken on the first call it is known, Double.MAX_VALUE until then.
         */
        public double getStartValue() {
            if (startValue == Double.MAX_VALUE) {
                startValue = getTotalNlv();
            }
            return startValue;
        }
    }

    /** Reads accounts' net liquidation values from their trading summaries. */
    public final class NlvProvider {
        /** The account's net liquidation value; null while it is not known. */
        public Double getNlv(jalrotor.def.AccountSpec account) {
            if (account == null || !ClientContext.hasInstance()) {
                return null;
            }
            double nlv = ClientContext.getInstance().getTradingSummaries().getSummary(account).getValue("NetLiquidation");
            return nlv == Double.MAX_VALUE ? null : nlv;
        }
    }

    private final feature.clearing.ClearingService clearingService = new feature.clearing.ClearingService();
    private volatile feature.evrule.EvEvaluator evEvaluator;

    /** Answers the clearing requests of the portfolio's rows. */
    private ia.irview.model.ConfigInterestRateView interestRateConfig;

    /** The settings of the interest rate views, loaded from the session's settings on first use. */
    public synchronized ia.irview.model.ConfigInterestRateView getInterestRateConfig() {
        if (interestRateConfig == null) {
            ia.irview.model.ConfigInterestRateView config = new ia.irview.model.ConfigInterestRateView();
            ClientContext ctx = ClientContext.current();
            config.loadSettings(ctx, ctx.getSettings());
            interestRateConfig = config;
        }
        return interestRateConfig;
    }

    public feature.clearing.ClearingService getClearingService() {
        return clearingService;
    }

    /** Evaluates the economic value of the portfolio's rows against the session's rules. */
    public feature.evrule.EvEvaluator getEvEvaluator() {
        if (evEvaluator == null) {
            evEvaluator = new feature.evrule.EvEvaluator(ClientContext.getInstance().eventRules());
        }
        return evEvaluator;
    }

    public void addPortfolioListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePortfolioListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** The buying power the session's balances report; an empty value until one came. */
    public jalrotor.AccountUpdate getBuyingPower() {
        trader.cm.BalanceKind balances = ClientContext.getInstance().accountData().balances();
        jalrotor.AccountUpdate update = balances == null ? null : balances.values().find("BuyingPower");
        return update != null ? update : new jalrotor.AccountUpdate("BuyingPower", null, null);
    }

    /** True while some position is not flat. */
    public boolean hasOpenPosition() {
        for (ExerciseRules p : positions.getAll()) {
            if (Quantity.isValidNonZero(p.getPosition())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server for the account's positions as of the session's trading day; once every
     * reply is in, the summary counts its positions as arrived.
     */
    public void requestPositions(jalrotor.def.AccountSpec account, talrenex.AccountTradingSummary summary) {
        if (account == null || !ClientContext.hasInstance()) {
            return;
        }
        ClientContext session = ClientContext.getInstance();
        Object tradingDay = session.getTradingDay() == null ? null : session.getTradingDay().getDate();
        feature.pnl.DailyPnLManager.requestPositions(session, java.util.Collections.singletonList(account), tradingDay, true,
                () -> {
                    if (summary != null) {
                        summary.onSnapshotReceived();
                    }
                });
    }

    /** Asks the server for the day's executions of the account; false when it could not be sent. */
    public boolean requestExecutions(jalrotor.def.AccountSpec account) {
        if (account == null || account.getAccountId() == null || !ClientContext.hasInstance()) {
            return false;
        }
        return ClientContext.getInstance().send(new jfix.FixTradesRequest(account.getAccountId(), new java.util.Date(),
                jfix.FixComponent.nextRequestId(), false));
    }

    /** Tells the listeners to read the portfolio again. */
    public void refresh() {
        fireChanged();
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /** The positions by account and contract. */
    public class Positions {
        private final Map<String, ExerciseRules> byKey = new ConcurrentHashMap<>();

        private String keyOf(int conid, String accountId) {
            return (accountId == null ? "" : accountId) + ":" + conid;
        }

        /**
         * The position held in the contract for the view (e.g. the trades made today); combos are
         * counted inside their combos. Null when there is none.
         */
        public portfolio.PortfolioPosition<?> find(Contract2 contract, jcolumn.portfolio.PositionView view) {
            return new PositionFinder().find(contract, feature.combo.position.ComboPositionAggregation.NONE, view);
        }

        /** The position of the account in the contract; null when there is none. */
        public ExerciseRules find(int conid, String accountId) {
            return byKey.get(keyOf(conid, accountId));
        }

        /** Adds the position, or puts it in place of the one of its account and contract. */
        public void add(ExerciseRules position) {
            if (position == null) {
                return;
            }
            byKey.put(keyOf(position.getConid(), position.getAccount()), position);
            fireChanged();
            ClientContext.getInstance().getPortfolioManager().firePositionChanged(new portfolio.PositionChangeEvent(
                SessionPortfolio.this, portfolio.PortfolioChangeEvent$EventType.s_MODIFY, position));
        }

        /** Puts the position in place of the one of its account and contract, as add does. */
        public void update(ExerciseRules position) {
            add(position);
        }

        public void remove(ExerciseRules position) {
            if (position != null && byKey.remove(keyOf(position.getConid(), position.getAccount())) != null) {
                fireChanged();
                ClientContext.getInstance().getPortfolioManager().firePositionChanged(new portfolio.PositionChangeEvent(
                    SessionPortfolio.this, portfolio.PortfolioChangeEvent$EventType.s_REMOVE, position));
            }
        }

        public Collection<ExerciseRules> getAll() {
            return new ArrayList<>(byKey.values());
        }

        private final List<talrenex.DataRow> rows = new CopyOnWriteArrayList<>();
        private final Map<talrenex.PositionDetail, Object> groups = new ConcurrentHashMap<>();
        private final talrenex.PriceCache priceCache = new talrenex.PriceCache();

        /** The data rows of the positions, as the trade views show them. */
        public List<talrenex.DataRow> getRows() {
            return java.util.Collections.unmodifiableList(rows);
        }

        public void addRow(talrenex.DataRow row) {
            if (row != null && !rows.contains(row)) {
                rows.add(row);
                fireChanged();
            }
        }

        public void removeRow(talrenex.DataRow row) {
            if (rows.remove(row)) {
                fireChanged();
            }
        }

        /**
         * The model that shows the rows of the position's group, as the type the trade views set
         * it with; null when none does.
         */
        @SuppressWarnings("unchecked")
        public <M> M findGroup(talrenex.PositionDetail position) {
            return position == null ? null : (M) groups.get(position);
        }

        /** Makes the model the one that shows the rows of the position's group; null removes it. */
        public void setGroup(talrenex.PositionDetail position, Object model) {
            if (position == null) {
                return;
            }
            if (model == null) {
                groups.remove(position);
            } else {
                groups.put(position, model);
            }
        }

        /** The market prices of the positions' contracts. */
        public talrenex.PriceCache getPriceCache() {
            return priceCache;
        }
    }

    private final ComboPositions comboPositions = new ComboPositions();

    /** The session's combo positions, by account and key. */
    public ComboPositions getComboPositions() {
        return comboPositions;
    }

    /** The combo positions of the session's accounts, as the combo position manager holds them. */
    public class ComboPositions {
        /**
         * The combo position of the account whose key (account and contract id, as a position row
         * keys it) or combo key is the key; an empty, non-combo position when there is none.
         */
        public ComboPositionMatch find(jalrotor.def.AccountSpec account, jcolumn.portfolio.PositionView view, String key) {
            feature.combo.position.ComboPositionManager manager = ClientContext.getInstance().getServices().getComboPositions();
            if (manager != null && account != null && key != null) {
                for (feature.combo.position.ComboPosition p : manager.getPositions(account)) {
                    if (p == null || (view != null && p.getView() != null && p.getView() != view)) {
                        continue;
                    }
                    String rowKey = jclient.page.PositionRow.keyOf(account.getAccountCode(), p.getEc());
                    if (key.equals(rowKey) || (p.getKey() != null && key.equals(String.valueOf(p.getKey())))) {
                        return new ComboPositionMatch(p);
                    }
                }
            }
            return new ComboPositionMatch(feature.combo.position.ComboPosition.EMPTY);
        }
    }

    /** A combo position found for a row: whether it is a combo, and its contract. */
    public static final class ComboPositionMatch {
        private final feature.combo.position.ComboPosition position;

        ComboPositionMatch(feature.combo.position.ComboPosition position) {
            this.position = position;
        }

        public boolean isCombo() {
            return position != null && position != feature.combo.position.ComboPosition.EMPTY && position.isCombo();
        }

        /** The combo contract of the position. */
        public Contract2 getContract() {
            return position == null ? Contract2.EMPTY : position.getEc();
        }
    }
}
