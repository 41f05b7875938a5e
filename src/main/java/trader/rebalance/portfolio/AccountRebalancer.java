/*
 * Decides which contracts held under an account or account group have drifted from each account's
 * share, and hands a per-contract breakdown of them to a callback. start obtains each account's
 * NLV, either directly or through a model-portfolio lookup. onHaveNLV then drops accounts without
 * a usable NLV and requests quotes, and applyPositions compares the per-account ledgers. An
 * account's weight is its NLV over the total NLV, and a contract is flagged when a holding strays
 * from weight times the combined position. Model contracts are judged together with their paired
 * contract instead. The static helpers let package classes drive these steps in that order, since
 * each step reads state the previous one sets.
 */
package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jclient.AccountPositions;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.PositionMap;

import jfa.models.Model;

import jfix.LedgerData;

import jutils.Quantity;
import jutils.StringUtils;

import feature.indicator.quotedetail.QuoteDetail;
import feature.models.checkbalance.BalanceMath;

import jalrotor.position.Position;

/**
 * Collects the positions of an account asynchronously and passes the
 * contracts that need rebalancing to a callback.
 */
class AccountRebalancer {
    
    private final AccountSpec account;
    private final RebalanceCallback callback;
    /**
     * NLV per account, filled by start or through setAccountQuantities; onHaveNLV prunes entries
     * with a null or invalid value, and the remaining entries supply both the weights and the
     * divisor in buildSummary.
     */
    private PositionMap accountQuantities;
    private AccountPositions positions;
    private Map<AccountSpec, Double> weights;
    /**
     * Total NLV read in onHaveNLV and used as the denominator of every weight.
     */
    private double nlv;
    
    private static ClientContext getSession() {
        return ClientContext.getInstance();
    }
    
    /**
     * @param account
     *            the account to calculate positions summary for
     * @param callback
     *            asynchronous callback to pass the result to
     */
    AccountRebalancer(AccountSpec account, RebalanceCallback callback) {
        this.account = account;
        this.callback = callback;
    }
    
    void start() {
        // When PortfolioTableModel.marker() is non-null, every check below is skipped and the
        // account name always goes to the group lookup.
        if (PortfolioTableModel.marker() == null) {
            if (!account.isValid()) {
                callback.accept(null);
                return;
            }
            if (PortfolioTableModel.marker() == null) {
                if (!account.isGroup()) {
                    // just use current account
                    accountQuantities = new PositionMap();
                    accountQuantities.put(account, getSession().getPortfolio().getNlvProvider().getNlv(account));
                    onHaveNLV();
                    return;
                }
            }
        }
        String group = account.getName();
        // The lookup result comes back through AccountLoadListener, so start can return before the
        // callback has run.
        getSession().getModelPortfolios().lookup(group, new AccountLoadListener(this));
    }
    
    private void onHaveNLV() {
        nlv = getSession().getPortfolio().getTotalNlv();
        if (PortfolioTableModel.marker() == null) {
            // A zero total would make computeWeights divide by zero, and Double.MAX_VALUE is
            // rejected along with it.
            if (nlv == 0 || nlv == Double.MAX_VALUE) {
                callback.accept(null); // Don't know all the NLVs
                return;
            }
            for (Iterator<Map.Entry<AccountSpec, Double>> it = accountQuantities.entrySet().iterator(); it
                    .hasNext();) {
                Map.Entry<AccountSpec, Double> entry = it.next();
                if (PortfolioTableModel.marker() == null) {
                    if ((entry.getValue() == null) || !StringUtils.isValidNumber(entry.getValue())) {
                        it.remove();
                    }
                }
            }
            if (PortfolioTableModel.marker() == null) {
                if (!accountQuantities.isEmpty()) {
                    // This is the only path through onHaveNLV that returns without passing null to
                    // the callback.
                    getSession().getQuoteLoader().loadQuotes(accountQuantities.keySet(), new QuoteLoadListener(this));
                    return;
                }
            }
        }
        callback.accept(null); // Don't know any NLVs
    }
    
    private void applyPositions(AccountPositions positions) {
        this.positions = positions;
        // computeWeights reads nlv and the pruned accountQuantities, so onHaveNLV must have run
        // before this.
        weights = computeWeights(); // from NLV
        Set<Integer> pairIds = new HashSet<Integer>();
        for (LedgerData map : positions.values()) {
            pairIds.addAll(map.getConIds());
        }
        Map<Integer, RebalanceSummary> result = new HashMap<Integer, RebalanceSummary>();
        Set<Integer> modelConIds = new HashSet<Integer>();
        // The model is found by the session account's name, not by the account given to the
        // constructor.
        Model model = getSession().getModelSource().getModels().find(getSession().getAccount().getName());
        if (model != null) {
            for (Map.Entry<Integer, ?> entry : model.getStockTargets().entrySet()) {
                if (isTradable(pairIds, entry.getKey().intValue())) {
                    modelConIds.add(entry.getKey());
                }
            }
        }
        // Model contracts leave pairIds so they are judged only by the pair rule in the second
        // loop, never by isBalanced.
        pairIds.removeAll(modelConIds);
        Set<Integer> rebalance = new HashSet<Integer>();
        for (Integer conId : pairIds) {
            if (!isBalanced(conId)) {
                rebalance.add(conId);
            }
        }
        // a model contract is rebalanced together with its pair
        for (Integer conId : modelConIds) {
            // This loop must follow the first so that pairs flagged there are already in
            // rebalance; a model contract outside its range pulls its pair in as well.
            Contract2 contract = getSession().getInstruments().getInstrument(conId.intValue());
            if (rebalance.contains(contract.getPairId())) {
                rebalance.add(conId);
            } else if (!isWithinRange(contract)) {
                rebalance.add(conId);
                rebalance.add(contract.getPairId());
            }
        }
        for (Integer rebalConId : rebalance) {
            // A summary can be null when no account had a usable weight, so the map passed to the
            // callback can hold null values.
            result.put(rebalConId, buildSummary(rebalConId));
        }
        StringUtils.warn("unbalanced conids: %s", new Object[]{result});
        callback.accept(result);
    }

    /**
     * True only when the contract and its pair are both held somewhere in the ledgers and the
     * contract isn't special.
     */
    private static boolean isTradable(Set<Integer> allPairIds, int conId) {
        if (!allPairIds.contains(conId)) {
            return false;
        }
        Contract2 contract = getSession().getInstruments().getInstrument(conId);
        if (Contract2.isSpecial(contract)) {
            return false;
        }
        if (!allPairIds.contains(contract.getPairId())) {
            return false;
        }
        return !Contract2.isSpecial(getSession().getInstruments().getInstrument(conId));
    }
    
    private RebalanceSummary buildSummary(Integer conId) {
        Contract2 contract = getSession().getInstruments().getInstrument(conId.intValue());
        List<RebalanceEntry> entries = new ArrayList<RebalanceEntry>();
        double totalPrice;
        if (contract == null) {
            // A missing contract gets Double.MAX_VALUE, the value this package uses for unset, so
            // it goes through the same validity check as an unknown price.
            totalPrice = Double.MAX_VALUE;
        } else {
            totalPrice = contract.getLastPrice();
        }
        if (!StringUtils.isValid(totalPrice)) {
            // An unusable price yields an empty summary, unlike the null returned below when no
            // account qualified.
            return new RebalanceSummary(entries);
        }
        for (Map.Entry<AccountSpec, LedgerData> entry : positions.entrySet()) {
            AccountSpec underlyingAcc = entry.getKey();
            Double weight = weights.get(underlyingAcc);
            // weights was built from the keys of accountQuantities, so passing this check also
            // means the divisor below exists and isn't null.
            if (weight == null || !StringUtils.isValidNumber(weight)) {
                continue;
            }
            LedgerData portfolio = entry.getValue();
            Position pos = portfolio.getPosition(conId.intValue());
            Quantity qty;
            if (pos == null) {
                qty = Quantity.ZERO;
            } else {
                qty = pos.getQuantity();
            }
            Quantity posVal = qty;
            // Market value over the account's NLV: a price of 50, 200 shares and an NLV of 100000
            // give 50 * 200 / 100000 = 0.1.
            double underlyingPercentage = totalPrice * posVal.doubleValue() / accountQuantities.get(underlyingAcc).doubleValue();
            entries.add(new RebalanceEntry(underlyingAcc.getLabel(), underlyingPercentage));
        }
        if (entries.isEmpty()) {
            return null;
        }
        return new RebalanceSummary(entries);
    }
    
    /**
     * Example: qty 1250 with lot size 100 truncates to 1200, and a multiplier of 10 gives 120;
     * integer division truncates toward zero, so -1250 gives -120. A lot size of zero, or a
     * multiplier that casts to zero, throws ArithmeticException.
     */
    private static int roundLot(Contract2 tracked, Contract2 underlying, int qty) {
        int lotSize = underlying.getLotSize();
        int multiplier = (int) tracked.getMultiplier();
        
        // truncates to whole lots, then converts by the multiplier
        int rounded = (qty / lotSize) * lotSize;
        
        return rounded / multiplier;
    }
    
    /**
     * @param conId
     *            the percentage holding instrument
     */
    private boolean isBalanced(Integer conId) {
        Contract2 contract = getSession().getInstruments().getInstrument(conId.intValue());
        if (PortfolioTableModel.marker() == null) {
            // Without the contract there is no lot size, so it is reported balanced and never
            // flagged.
            if (contract == null) {
                return true; // Not enough information to balance
            }
        }
        int lotSize = contract.getLotSize();
        Quantity retail = totalPosition(conId);
        for (Map.Entry<AccountSpec, LedgerData> entry : positions.entrySet()) {
            AccountSpec underlyingAcc = entry.getKey();
            Double weight = weights.get(underlyingAcc);
            if ((weight == null) || !StringUtils.isValidNumber(weight)) {
                continue;
            }
            LedgerData portfolio = entry.getValue();
            Position pos = portfolio.getPosition(conId.intValue());
            Quantity qty;
            if (pos == null) {
                qty = Quantity.ZERO;
            } else {
                qty = pos.getQuantity();
            }
            Quantity theirNet = qty;
            // With a combined position of 1000 and a weight of 0.25 the target is 250; holding 240
            // leaves 10 before Quantity.round applies the lot size, and a rounded gap above 1.5
            // either way fails the check.
            double delta = netDelta(retail, theirNet, weight.doubleValue(), lotSize);
            if (Math.abs(delta) > 1.5) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Checks the combined weight of the managed accounts against the range of
     * each of them.
     * 
     * @return false if an account's weight has the opposite sign or the
     *         combined weight lies outside one of the ranges
     */
    private boolean isWithinRange(Contract2 tracking) {
        Contract2 underlying = getSession().getInstruments().getInstrument(tracking.getPairId());
        List<QuoteDetail> ranges = new ArrayList<QuoteDetail>();
        double accumOverCap = 0.0;
        double overMinimum = Double.MAX_VALUE;
        for (Map.Entry<AccountSpec, LedgerData> entry : positions.entrySet()) {
            AccountSpec underlyingAcc = entry.getKey();
            if (!underlyingAcc.isManaged()) {
                continue;
            }
            LedgerData portfolio = entry.getValue();
            Position pos = portfolio.getPosition(underlying.getConId());
            // roundLot puts the underlying holding into tracked units, e.g. 1000 with lot size 100
            // and multiplier 100 gives 10.
            int underlyingPosition = pos != null ? roundLot(tracking, underlying, pos.getQuantity().intValue()) : 0;
            Position trackedPos = portfolio.getPosition(tracking.getConId());
            int tracked;
            if (trackedPos == null) {
                tracked = 0;
            } else {
                tracked = trackedPos.getQuantity().toNumber().intValue();
            }
            // No underlying holding is fine only if nothing is tracked either; this check also
            // keeps the division below off zero.
            if (underlyingPosition == 0) {
                if (tracked == 0) {
                    continue;
                }
                return false;
            }
            // With 5 tracked against 10 the weight is 0.5 and the minimum is 6 / 10 * 0.99 =
            // 0.594; with -5 tracked they are -0.5 and -0.594.
            double weight = (double) tracked / underlyingPosition;
            double minimum = (double) (tracked > 0 ? (tracked + 1) : (tracked - 1)) / underlyingPosition;
            //minimum threshold is 99% of the actual number
            minimum = minimum * 0.99;
            double threshold = weight * accumOverCap;
            // For the first account accumOverCap is zero, so this passes; later a negative product
            // means this weight's sign differs from the sum so far.
            if (threshold < 0) {
                return false;
            }
            accumOverCap = BalanceMath.add(weight, accumOverCap);
            overMinimum = BalanceMath.min(minimum, overMinimum);
            ranges.add(new QuoteDetail(weight, minimum));
        }
        double maxBuy = BalanceMath.min(accumOverCap, overMinimum);
        // maxBuy must lie between the two values stored for every account.
        for (QuoteDetail om : ranges) {
            if (maxBuy < Math.min(om.getFirst(), om.getSecond())) {
                return false;
            }
            if (maxBuy > Math.max(om.getFirst(), om.getSecond())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Uses the session account's ledger when positions has one; otherwise it uses the sum over
     * managed accounts, which is cached there.
     */
    private Quantity totalPosition(Integer conId) {
        AccountSpec theirAcc = getSession().getAccount();
        LedgerData portfolio = positions.get(theirAcc);
        if (portfolio == null) {
            portfolio = buildPositions(positions);
            // The cached entry also appears in later loops over positions, where it is skipped
            // unless weights has the session account or isManaged admits it.
            positions.put(theirAcc, portfolio);
        }
        Position pos = portfolio.getPosition(conId.intValue());
        if (pos == null) {
            StringUtils.error("Positions map did not contain " + conId + " when trying to calculate total position for: " + theirAcc);
            return Quantity.ZERO;
        }
        return pos.getQuantity();
    }

    /**
     * Sums the non-zero positions of all managed accounts.
     */
    private static LedgerData buildPositions(AccountPositions p) {
        // Two managed accounts holding 100 and -30 of a contract give one position of 70;
        // unmanaged accounts don't count.
        LedgerData lg = new LedgerData();
        for (Map.Entry<AccountSpec, LedgerData> e : p.entrySet()) {
            if (!e.getKey().isManaged()) {
                continue;
            }
            for (Map.Entry<Integer, Position> entry : e.getValue().getEntries()) {
                Position value = entry.getValue();
                if (!StringUtils.isNonZero(value.getQuantity())) {
                    continue;
                }
                int conId = entry.getKey().intValue();
                Position pos = lg.getPosition(conId);
                if (pos == null) {
                    pos = new Position(conId);
                    pos.setQuantity(Quantity.ZERO);
                    lg.putPosition(conId, pos);
                }
                pos.setQuantity(pos.getQuantity().add(value.getQuantity()));
            }
        }
        return lg;
    }
    
    /**
     * Calculates the weight of each account as its NLV divided by the total NLV.
     */
    private Map<AccountSpec, Double> computeWeights() {
        Map<AccountSpec, Double> weights = new HashMap<AccountSpec, Double>();
        for (Map.Entry<AccountSpec, Double> account : accountQuantities.entrySet()) {
            // An NLV of 25000 against a total of 100000 gives a weight of 0.25.
            double quotient = account.getValue() / nlv;
            weights.put(account.getKey(), quotient);
        }
        return weights;
    }
    
    private static double netDelta(Quantity retail, Quantity theirNet, double weight, int lotSize) {
        // The account's gap from its share, weight times the combined position minus its own
        // holding, rounded by Quantity.round with the lot size.
        return retail.multiply(weight).subtract(theirNet).round(lotSize).doubleValue();
    }
    
    /**
     * These static helpers give package classes access to the private state and steps;
     * setAccountQuantities returns its argument unchanged.
     */
    static PositionMap setAccountQuantities(AccountRebalancer accountRebalancer, PositionMap positionMap) {
        accountRebalancer.accountQuantities = positionMap;
        return positionMap;
    }
    
    static void recalculate(AccountRebalancer accountRebalancer) {
        accountRebalancer.onHaveNLV();
    }
    
    static void setPositionsAndCompute(AccountRebalancer accountRebalancer, AccountPositions positions) {
        accountRebalancer.applyPositions(positions);
    }
    
}
