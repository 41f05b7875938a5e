/*
 * Keeps one account's position in a multi-leg combo, keyed by the combo's legs and ratios, and
 * derives the combo's figures from its per-leg positions. The raw size and the leg costs arrive
 * through updateFrom, setPosition and fills. refreshLegs turns the leg costs into a combo average
 * cost. recomputeBackout caps the combo size at what the legs' backout positions cover, and
 * updateAvgPrice prices the result through the exchange contract (ec). applyEc attaches that
 * contract, possibly with flipped legs, reruns those steps in order and then releases the
 * listeners waiting for it; every access to the legs map synchronizes on the map.
 */
package feature.combo.position;

import feature.evrule.EvRule;
import feature.evrule.PriceResult;
import feature.partitions.PortfolioPartitionSnapshot$ValueChangeSource;
import feature.pnl.ComboPnlData;
import feature.pnl.DailyPnLTooltip;
import feature.pnl.LegPnlData;

import ia.EcAttributes;
import ia.ExerciseRules;

import jalrotor.PositionFormats;
import jalrotor.def.AccountSpec;
import jalrotor.export.ExportFormat;
import jalrotor.portfolio.PositionRow;
import jalrotor.position.BasePosition;
import jalrotor.position.ComboLegPosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.ExchangeProtocol;
import jclient.InstanceListener;

import jcolumn.UnrPnLColumn;
import jcolumn.UnrPnLColumn.ShowState;
import jcolumn.portfolio.PositionView;
import jcolumn.style.StyleDecoratedRenderer;

import jalrorio.ComboLeg;
import jalrorio.data.ComboCache;
import jalrorio.data.ComboPriceSource;
import jalrorio.data.ComboValueSource;

import talrenex.AccountTradingSummary;
import talrenex.ContractTrades;
import talrenex.Execution;
import talrenex.TradingSnapshot;
import talrenex.calc.CalcResult;
import talrenex.calc.CalcView;
import talrenex.calc.QuantityNumeric;

import jfix.Bucket;
import jfix.ColumnFilter;
import jfix.ComboKey;
import jfix.FixCharUtil;
import jfix.FixLogon;

import talnozo.Fraction;
import talnozo.Numeric;

import jsecdef.SecDefUtils;

import jtable.row.PositionCalculator;

import jutils.IntMap;
import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;
import jutils.StringUtils;

import optionmodel.Expiry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioPosition;

import twslaunch.jclient.context.IApplicationContext$UserScope;
import twslaunch.jutils.Maps2;
import twslaunch.trader.common.Disposable;

/**
 * Combo portfolio position
 */
public class ComboPosition implements Disposable, PortfolioPosition<ComboLegPosition>, Comparable<ComboPosition>, PositionRow {
    private static final Logger logger = LogManager.getLogger(ComboPosition.class);
    /**
     * Shared placeholder built from the NONE view, the EMPTY key and the NONE account. Because
     * equals defers to Object identity, isEmpty matches only this exact instance.
     */
    public static final ComboPosition EMPTY = new ComboPosition();
    /**
     * logUnexpectedContext reports only when its counter equals this value, so only the twentieth
     * misuse of an aggregation context is logged.
     */
    private static final int UNEXPECTED_CONTEXT_LIMIT = 20;
    public static final boolean DEBUG_ENABLED = false;

    /**
     * Which view this instance serves: TRADES enables the average-cost and PnL transfer paths,
     * PORTFOLIO enables leg position updates and notifier tasks.
     */
    private final PositionView view;
    private final ComboKey key;
    /**
     * Volatile because setCurrentBucket may run on another thread; null makes getCurrentBucket
     * fall back to the key.
     */
    private volatile ComboKey currentBucket;
    private final Bucket bucket;
    private final AccountSpec account;
    private final EcAttributes accumulator = new EcAttributes();
    /**
     * Raw combo size as reported, set by setPosition or updateFrom; adjPosition holds the part of
     * it that the legs' backout positions actually cover.
     */
    private Quantity position;
    /**
     * Double.MAX_VALUE is used throughout as the "not available" value; refreshLegs sets avgCost
     * from the leg costs and position sign.
     */
    private double avgCost = Double.MAX_VALUE;
    private Quantity adjPosition;
    private double adjAvgCost = Double.MAX_VALUE;
    /**
     * Leg positions by conid, in insertion order; every read and write synchronizes on this map.
     */
    private final Map<Integer, ComboLegPosition> legs = new LinkedHashMap<>(4);
    /**
     * One-shot listeners waiting for the ec: notifyListeners fires each one and then clears the
     * set, and the copy-on-write set lets addListener run during that iteration.
     */
    private final Set<ChangeListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Integer.MAX_VALUE means the count was never set; updateFrom treats a count of zero together
     * with a zero position as a closed combo.
     */
    private int legCount = Integer.MAX_VALUE;

    private Contract2 ec;
    /**
     * Set by rejectEc and cleared by applyEc; while it is set, addListener fires at once and
     * getDescription shows the key label.
     */
    private boolean ecRejected;
    private final InstanceListener ecListener = new ComboEcListener(this);
    /**
     * Combo price from updateAvgPrice: priced through the ec for a non-zero adjusted size, PENDING
     * when there is no ec yet, and null otherwise.
     */
    private CalcResult avgPrice = CalcResult.INVALID;

    /**
     * True when the position is held against the ec's leg orientation; getPosition then negates
     * the size, getSignedLegSize negates ratios and updateBackoutSide inverts the side.
     */
    private boolean flipped;
    /**
     * Latest leg expiry and lowest leg rank, both recomputed from the ec; compareTo sorts on them.
     */
    private Expiry expiry;
    private int minLegRank = Integer.MAX_VALUE;
    /**
     * Whether the ec's combo allows greeks, copied from it in applyEc and onEcUpdated.
     */
    private boolean ecFlag;
    private CalcResult marketValue = CalcResult.INVALID;

    private boolean zero;

    /**
     * Price and value sources handed to the ec's combo by updateAvgPrice, computeBackoutAvgCost
     * and getImpliedValue, so the combo can read this position's legs.
     */
    private final ComboPriceSource greeksSource = new ComboGreeksSource(this);
    private final ComboPriceSource backoutSource = new ComboBackoutSource(this);
    private final ComboValueSource impliedSource = new ComboImpliedSource(this);

    /**
     * While set, applyFill still moves leg sizes but leaves leg average costs untouched;
     * clearTradesPending resets it once the ec is applied.
     */
    private boolean backoutPending;
    private FixCharUtil side = FixCharUtil.BUY;

    /**
     * Created on first use by logUnexpectedContext.
     */
    private AtomicInteger unexpectedCount;

    public PositionView getView() {
        return view;
    }

    public ComboKey getKey() {
        return key;
    }

    /** What defines the combo: its key, the legs and their ratios. */
    public ComboKey comboSpec() {
        return key;
    }

    /** The legs of this combo, from its key. */
    public jfix.ComboLegs getComboLegs() {
        return new jfix.ComboLegs(key);
    }

    public int getLegCount() {
        return legCount;
    }

    public Quantity getPosition() {
        return position;
    }

    public double getAdjAvgCost() {
        return adjAvgCost;
    }

    public double getAvgCost() {
        return avgCost;
    }

    public boolean isEcRejected() {
        return ecRejected;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** The label the combo is shown under: its legs' text, flipped or not. */
    public jfix.Label getLabel() {
        return new jfix.Label(key.getLabel(), flipped);
    }

    /** Whether the combo is shown flipped against the given contract (the account's resolved one). */
    public boolean isFlipped(Contract2 account) {
        // With no contract this returns the stored flag; with a contract it recomputes the
        // orientation from the sign of the raw position through isFlippedFor.
        return account == null ? flipped : isFlippedFor(account);
    }

    /** Whether the position is held in the opposite orientation to the contract, so its size counts negated. */
    public boolean isReversed(Contract2 contract) {
        // Reversed means the contract has combo legs and matchesLegSign is false for the key, that
        // is, its first leg has the key ratio's sign.
        return contract != null && contract.getCombo() != null && !matchesLegSign(key, contract);
    }

    public boolean isBackoutPending() {
        return backoutPending;
    }

    @Override
    public Contract2 getEc() {
        return ec;
    }

    @Override
    public ColumnFilter getColumnFilter() {
        return ColumnFilter.COMBO;
    }

    @Override
    public int getConid() {
        // A combo has no single conid, so callers get -1 and a diagnostic warning.
        logDiagnostic("Should not use conid for combo positions");
        return -1;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public String getExternalId() {
        return null;
    }

    @Override
    public boolean hasPosition() {
        // Judged on the adjusted size, not the raw one, so a combo whose legs cover nothing has no
        // position even when its raw size is non-zero.
        return Quantity.isNonZero(adjPosition);
    }

    @Override
    public boolean isZeroPosition() {
        return Quantity.isZero(adjPosition);
    }

    @Override
    public boolean isSynthetic() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public double getMarketPrice() {
        // Double.MAX_VALUE here and in the getters below means "not applicable to a combo".
        return Double.MAX_VALUE;
    }

    @Override
    public boolean isDerivative() {
        return false;
    }

    @Override
    public List<ComboLegPosition> getLegList() {
        // Copies the map's current values into a new list, so callers can keep it while the legs
        // map keeps changing.
        return new ArrayList<>(getLegs());
    }

    @Override
    public int getDaysToExpiry() {
        return Integer.MAX_VALUE;
    }

    @Override
    public double getUnderlyingPrice() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getStrike() {
        return Double.MAX_VALUE;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String getBucketName() {
        return key.toBucket(false).getName();
    }

    @Override
    public boolean isCombo() {
        return true;
    }

    @Override
    public boolean isMultiLeg() {
        return true;
    }

    @Override
    public CalcResult getGreeks() {
        // Greeks must be summed from the legs; this getter only warns and returns null.
        logDiagnostic("Should sum-up from individual legs, properly subscribed to greeks");

        return null;
    }

    @Override
    public Bucket getBucket() {
        return bucket;
    }

    @Override
    public boolean isGreeksEnabled() {
        return ecFlag;
    }

    @Override
    public boolean hasValidPosition(ComboPositionAggregation context) {
        // The context is not consulted; validity of the adjusted size decides.
        return Quantity.isValid(adjPosition);
    }

    public CalcResult getMarketValue() {
        return marketValue;
    }

    public boolean isZero() {
        return zero;
    }

    /**
     * Waiting listeners are fired so they stop waiting; later addListener calls fire immediately
     * because ecRejected stays set.
     */
    public void rejectEc() {
        ecRejected = true;

        notifyListeners();
    }

    public void setLegCount(int legCount) {
        this.legCount = legCount;
    }

    public void setPosition(Quantity position) {
        this.position = position;
    }

    public void setBackoutPending(boolean val) {
        backoutPending = val;
    }

    @Override
    public void onSideChanged(FixCharUtil newSide, PortfolioPartitionSnapshot$ValueChangeSource source) {}

    public void setZero(boolean val) {
        zero = val;
    }

    public ClientContext getContext() {
        return ClientContext.getInstance();
    }

    private ComboPositionService getPositionService() {
        return getContext().getPortfolioModule().getComboPositionService();
    }

    /**
     * True for null or the EMPTY instance itself, compared by identity through equals.
     */
    static final boolean isEmpty(ComboPosition position) {
        return position == null || position.equals(EMPTY);
    }

    /**
     * The bucket is derived once from the key and never changes afterwards.
     */
    protected ComboPosition(PositionView view, ComboKey key, AccountSpec account) {
        this.view = view;
        this.key = key;
        this.account = account;
        bucket = key.toBucket(false);
    }

    /**
     * Used only to build EMPTY.
     */
    private ComboPosition() {
        this(PositionView.NONE, ComboKey.EMPTY, AccountSpec.NONE);
    }

    public ComboLegPosition getLeg(int conid) {
        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        return leg;
    }

    /**
     * Sums backout average cost times backout size over the legs, reading each cost from the
     * TRADES view. For example, legs of 2 at 1.5 and -1 at 3.0 give 3.0 - 3.0 = 0.0. A leg with an
     * invalid price or an undefined size adds Double.MAX_VALUE instead of its product.
     */
    private void updateMarketValue() {
        double value = 0.0;

        for (ComboLegPosition leg : getLegList()) {
            double price = Fraction.toDouble(leg.getAvgCost(ComboPositionAggregation.BACKOUT, PositionView.TRADES).getFraction());
            Quantity size = leg.getPosition(ComboPositionAggregation.BACKOUT);

            value += StringUtils.isValid(price) && StringUtils.isDefined(size) ? price * size.doubleValue() : Double.MAX_VALUE;
        }

        marketValue = new CalcResult(value);
    }

    @Override
    public Numeric getPositionNumeric() {
        // Wraps the BACKOUT size, so a flipped combo reports it negated.
        return new QuantityNumeric(getPosition(ComboPositionAggregation.BACKOUT));
    }

    /**
     * Equality stays Object identity; when a different instance carries the same key label, a
     * diagnostic is logged.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = super.equals(obj);

        if (!result && obj instanceof ComboPosition && isSameKey((ComboPosition) obj))
            logDiagnostic("Possibly incorrect use of ComboPosition.equals() is detected: " + key);

        return result;
    }

    /**
     * Hashes only the key text, 0 for a null or empty key, so identical instances always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + (key == null || StringUtils.isEmpty(key.toString()) ? 0 : key.toString().hashCode());

        return result;
    }

    /**
     * Compares key labels; false when either key is null.
     */
    public boolean isSameKey(ComboPosition that) {
        if (key == null)
            return false;
        if (that.getKey() == null)
            return false;

        return StringUtils.equal(key.getLabel(), that.getKey().getLabel());
    }

    /**
     * Builds the copy through the position service for the new view. Only the accumulator, the raw
     * size, avgCost, legCount and the legs are carried over here, each leg re-created with the
     * copy as its owner; adjusted figures, the ec and the flip state are not set by this method.
     */
    public ComboPosition copyWithView(PositionView newView) {
        ComboPosition newPos = getPositionService().createPosition(newView, key, account);

        accumulator.copyTo(newPos.accumulator);
        newPos.position = position;
        newPos.avgCost = avgCost;
        newPos.legCount = legCount;

        synchronized (legs) {
            for (Integer legKey : legs.keySet()) {
                int conid = legKey;
                newPos.legs.put(conid, legs.get(conid).copyFor(newPos));
            }
        }

        return newPos;
    }

    @Override
    public String formatPosition(Fraction fraction) {
        // Formats with the rules for the current ec.
        return PositionFormats.forContract(getEc()).format(fraction.toBigDecimal());
    }

    @Override
    public boolean hasPosition(ComboPositionAggregation context) {
        // NONE only triggers a diagnostic; the answer still comes from the adjusted size.
        if (context == ComboPositionAggregation.NONE)
            logDiagnostic("Combo position Aggregation is None");

        return Quantity.isNonZero(adjPosition);
    }

    @Override
    public Quantity getPosition(ComboPositionAggregation context) {
        // Only BACKOUT is supported; any other context is counted by logUnexpectedContext and
        // yields null.
        if (context != ComboPositionAggregation.BACKOUT) {
            logUnexpectedContext(context);

            return null;
        }

        Quantity result = adjPosition;

        // A flipped combo reports its size negated: an adjusted size of 3 is returned as -3, while
        // an invalid size is returned as is.
        return flipped && Quantity.isValid(result) ? result.negate() : result;
    }

    /** Same as getPosition(context). */
    public Quantity getPositionFor(ComboPositionAggregation context) {
        return getPosition(context);
    }

    /** Whether the legs of the combo are known. */
    public boolean hasLegs() {
        synchronized (legs) {
            return !legs.isEmpty();
        }
    }

    /** The combo key as text. */
    public String getComboKey() {
        return String.valueOf(key);
    }

    /** The combo's size under the given aggregation. */
    public Quantity size(ComboPositionAggregation context) {
        return getPosition(context);
    }

    /**
     * Writes a line per leg of the tooltip (signed ratio, contract id, size, average cost), adds
     * each leg's cost to the calculation and returns the combo size the legs' sizes give;
     * Double.MAX_VALUE when no leg tells it.
     */
    public Double appendLegs(StringBuilder out, talrenex.calc.AveragePriceCalc avg, feature.pnl.DailyPnLTooltip tooltip) {
        // The legs are copied under the lock and then iterated without it, so the leg calls below
        // never run while the map is held.
        Map<Integer, ComboLegPosition> copy;
        synchronized (legs) {
            copy = new LinkedHashMap<>(legs);
        }
        Double total = null;
        for (Map.Entry<Integer, ComboLegPosition> e : copy.entrySet()) {
            int conid = e.getKey();
            ComboLegPosition leg = e.getValue();
            // Ratio from the key, negated when flipped; null when the key has no ratio for this
            // conid, which prints as "?".
            Double ratio = getSignedLegSize(conid);
            Quantity legSize = leg.getPosition(ComboPositionAggregation.BACKOUT);
            double price = Fraction.toDouble(leg.getAvgCost(ComboPositionAggregation.BACKOUT, PositionView.TRADES).getFraction());
            out.append("&nbsp;").append(ratio == null ? "?" : ratio.toString()).append(" x ").append(conid)
                    .append(": ").append(Quantity.isValid(legSize) ? Quantity.format(legSize) : "?")
                    .append(" @ ").append(StringUtils.isValid(price) ? String.valueOf(price) : "?").append("<br>");
            if (Quantity.isValid(legSize)) {
                avg.addLeg(price, legSize.doubleValue());
                if (ratio != null && ratio.doubleValue() != 0) {
                    // Combos one leg supports: its size divided by the absolute ratio; the
                    // smallest over the legs wins. For example, with ratios 1 and 1 and leg sizes
                    // 4 and 2, this gives 4 and 2, and the total is 2.
                    double combos = legSize.doubleValue() / Math.abs(ratio.doubleValue());
                    total = total == null ? combos : Math.min(total, combos);
                }
            }
        }
        Quantity comboSize = size(ComboPositionAggregation.BACKOUT);
        // The adjusted combo size is preferred; the size derived from the legs is used only when
        // that one is invalid, and 0 when neither exists.
        avg.setComboSize(Quantity.isValid(comboSize) ? comboSize.doubleValue() : total == null ? 0 : total);
        return total == null ? Double.valueOf(Double.MAX_VALUE) : total;
    }

    public Double getSignedLegSize(int conid) {
        // Ratio 2 on a flipped combo becomes -2; a null ratio or a ratio that
        // ExerciseRules.isNonZero rejects is returned unchanged.
        Double legSize = key.getRatio(Integer.valueOf(conid));

        if (legSize != null && flipped && ExerciseRules.isNonZero(legSize.doubleValue()))
            legSize = -legSize;

        return legSize;
    }

    public Quantity getAdjPosition() {
        return adjPosition;
    }

    /**
     * Replaces any leg already stored for the conid.
     */
    public void addLeg(int conid, double avgCost) {
        synchronized (legs) {
            legs.put(conid, createLeg(this, conid, avgCost));
        }
    }

    public double getLegAvgCost(int conid) {
        BasePosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        return leg != null ? leg.getAvgCost() : Double.MAX_VALUE;
    }

    /**
     * Returns the map's live values view; the lock covers only obtaining it, not later iteration.
     */
    public Collection<ComboLegPosition> getLegs() {
        synchronized (legs) {
            return legs.values();
        }
    }

    /**
     * Integer.MAX_VALUE when the combo has no such leg.
     */
    public int getLegQuantity(int conid) {
        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return Integer.MAX_VALUE;

        return leg.getQuantity();
    }

    public double getLegValue(int conid, CalcView calcView) {
        // Integer.MAX_VALUE is returned when the features require greeks but the account does not
        // allow them, and when the leg is missing.
        if (getContext().getFeatures().requiresGreeks() && !hasGreeks())
            return Integer.MAX_VALUE;

        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return Integer.MAX_VALUE;

        return leg.computeValue(calcView);
    }

    public double getLegValueWithPrice(int conid, double priceShift, boolean isAbsolute, CalcView calcView) {
        if (getContext().getFeatures().requiresGreeks() && !hasGreeks())
            return Integer.MAX_VALUE;

        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return Integer.MAX_VALUE;

        // Prices the leg with the given shift; absolute or relative according to isAbsolute,
        // passing no tooltip and no context.
        return leg.computeValue(priceShift, isAbsolute, calcView, null, null);
    }

    /**
     * Null when the leg is missing, otherwise the leg's own market value.
     */
    public CalcResult getLegMarketValue(int conid) {
        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return null;

        return leg.getMarketValue();
    }

    /**
     * Despite its name this returns the leg's unrealized PnL; null when the leg is missing.
     */
    public CalcResult getLegValueFor(int conid, ComboPositionAggregation context, PositionView posView,
            UnrPnLColumn.ShowState state) {
        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return null;

        return leg.getUnrealizedPnl(context, posView, state);
    }

    /**
     * Returns the leg's realized PnL for the context and view; null when the leg is missing.
     */
    public CalcResult getLegValueForView(int conid, ComboPositionAggregation context, PositionView posView) {
        ComboLegPosition leg;

        synchronized (legs) {
            leg = legs.get(conid);
        }

        if (leg == null)
            return null;

        return leg.getRealizedPnl(context, posView);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Works on a snapshot of the legs. The total is the sum of every leg's PnL, with or without
     * commissions per the PnL settings, rounded to a whole number; a second pass writes one line
     * per leg, so each leg's PnL is computed twice.
     */
    public double appendPnlHtml(StringBuilder sb, CalcView calcView, DailyPnLTooltip pnlDetails) {
        boolean withCommissions = getContext().getSettings().getPnlSettings().isCommissionIncluded();
        Map<Integer, ComboLegPosition> copy;
        synchronized (legs) {
            copy = new LinkedHashMap<>(legs);
        }
        double totalPnl = Math.round(copy.entrySet().stream()
                .mapToDouble(e -> legValueFromEntry(withCommissions, calcView, pnlDetails, e)).sum());

        copy.entrySet().stream().map(ComboPosition::getLegFromEntry)
                .forEach(leg -> appendLegHtml(sb, withCommissions, calcView, pnlDetails, leg));

        return totalPnl;
    }

    public void addListener(ChangeListener changeListener) {
        // Listeners are kept only while the ec is pending and not rejected; otherwise the listener
        // is called at once and not stored.
        Contract2 contract = getEc();

        if (!ecRejected && Contract2.isPending(contract)) {
            listeners.add(changeListener);
        } else {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    @Override
    public void destroy() {
        synchronized (legs) {
            for (ComboLegPosition leg : legs.values())
                leg.dispose();

            legs.clear();
        }

        listeners.clear();

        Contract2 ec = this.ec;

        if (!Contract2.isNull(ec))
            ec.removeListener(ecListener);
    }

    @Override
    public boolean isEcMatch(Contract2 exchangeCurrency) {
        return !Contract2.isNull(exchangeCurrency) && key.matches(exchangeCurrency.getLegsKey(), !flipped);
    }

    public boolean isMatchingEc(Contract2 exchangeCurrency) {
        return isEcMatch(exchangeCurrency);
    }

    @Override
    public boolean needsEcRefresh(Contract2 ec) {
        boolean sameSide = matchesLegSign(key, ec);
        boolean sameCurrency = isEcMatch(ec);

        if (sameSide && sameCurrency)
            return false;

        return true;
    }

    /**
     * Applies the supplied exchange currency, requesting a combo with flipped legs first when needed.
     */
    public void refreshEc(Contract2 newEc, Runnable ecConfirmDoneOpt) {
        boolean needFlip;

        if (getContext().isComboTransferEnabled() && getContext().getSettings().getAccountSettings().isActiveAccount()) {
            needFlip = isFlippedFor(newEc);
        } else if (getContext().getFeatures().isComboFlipByKey()) {
            needFlip = key.hasRatios() && !key.matches(newEc.getLegsKey(), true);
        } else {
            needFlip = newEc.getCombo().isFlipPreferred() && Quantity.isLong(position)
                    || newEc.getCombo().isFlipSupported();
        }

        if (needFlip) {
            requestFlippedEc(newEc, !matchesLegSign(key, newEc), ecConfirmDoneOpt);
            return;
        }

        applyEc(newEc, matchesLegSign(key, newEc), ecConfirmDoneOpt);
    }

    /**
     * Flipped when a long position meets a contract whose first leg matches the key sign, or a
     * short one meets a contract whose first leg does not; a zero or invalid position is never
     * flipped.
     */
    private boolean isFlippedFor(Contract2 ecOrAbbreviation) {
        boolean sameSide = matchesLegSign(key, ecOrAbbreviation);

        return Quantity.isLong(position) && !sameSide || Quantity.isShort(position) && sameSide;
    }

    public boolean needsFlipCheck() {
        // Applies only under combo transfer on an active account, checked against the current ec.
        return getContext().isComboTransferEnabled() && getContext().getSettings().getAccountSettings().isActiveAccount()
                && isFlippedFor(ec);
    }

    /**
     * The flipped-legs combo is requested asynchronously; FlipComboCallback carries the flip state
     * and the done callback so the answer can be applied to this position later.
     */
    public void requestFlippedEc(Contract2 ecOrAbbreviation, boolean flippedNow, Runnable ecConfirmDoneOpt) {
        ComboTransfer.logger.info(String.format("Combo Transfer: need to request ec with flipped legs: key=%s, originalEc=%s, view=%s",
                key, ecOrAbbreviation.getDescription(), view));

        ComboCache.requestFlippedLegsCombo(ecOrAbbreviation.getCombo(),
                new FlipComboCallback(this, flippedNow, ecConfirmDoneOpt, ecOrAbbreviation));
    }

    /** Applies the ec to the position, as the flip request answered. */
    static void applyEcTo(ComboPosition position, Contract2 ec, boolean flippedNow, Runnable ecConfirmDoneOpt) {
        position.applyEc(ec, flippedNow, ecConfirmDoneOpt);
    }

    static Logger logger() {
        return logger;
    }

    /**
     * Adopts another position's ec and flip state; a null ec is ignored.
     */
    public void applyEcFrom(ComboPosition posWithEc) {
        Contract2 ec = posWithEc.getEc();

        if (!Contract2.isNull(ec))
            applyEc(ec, posWithEc.isFlipped(), null);
    }

    /**
     * @return true if the first leg of the exchange currency has the opposite sign to the key ratio
     */
    public static boolean matchesLegSign(ComboKey key, Contract2 ec) {
        int combo0Conid = key.getConids().get(0);
        ComboLeg combo0Leg = ec.getCombo().findLeg(combo0Conid);

        return combo0Leg.getRatio() * (FixCharUtil.isBuy(combo0Leg.getSide()) ? 1 : -1)
                == -(int) key.getRatio(Integer.valueOf(combo0Conid)).doubleValue();
    }

    /**
     * Order matters: the ec, flip and side are set first; refreshLegs rebuilds avgCost before
     * recomputeBackout reads it; the average price follows; waiting listeners are fired only once
     * all figures are current; and the caller's done callback runs last.
     */
    private void applyEc(Contract2 newEc, boolean flippedNow, Runnable ecConfirmDoneOpt) {
        logger.info(String.format("Set EC %s %s to position %s; desc=%s; view=%s", flippedNow ? "FLIPPED " : "",
                newEc.getLegsKey(), key, newEc.getDescription(), view));

        // A newly applied contract clears any earlier rejection.
        ecRejected = false;
        ec = newEc;
        ecFlag = ec.getCombo().isGreeksEnabled();

        if (!Contract2.isNull(newEc))
            newEc.addListener(ecListener);

        flipped = flippedNow;

        updateBackoutSide();

        accumulator.setProductInfo(newEc.getProductInfo());
        accumulator.setMultiplier(!Contract2.isNull(newEc) ? newEc.getMultiplier() : Double.MAX_VALUE);

        if (!Contract2.isNull(newEc) && newEc.getPriceRules() != null)
            accumulator.setPriceIncrement(newEc.getPriceRules().getIncrement());

        accumulator.setEvRule(!Contract2.isNull(newEc) ? newEc.getEvRule() : EvRule.NONE);
        accumulator.setSynthetic(false);

        // Default rules when there is no contract, no price rules, or the rules say they are
        // default.
        boolean defaultRules = Contract2.isNull(newEc) || newEc.getPriceRules() == null || newEc.getPriceRules().isDefault();

        accumulator.setDefaultPriceRules(defaultRules);

        // Combos whose factor is not 1.0 are still applied; they only trigger a diagnostic.
        if (!Contract2.isNull(newEc) && newEc.getCombo().getFactor() != 1.0)
            logDiagnostic("Received non-simplified factor combo?:" + key + " ec:\n" + newEc);

        recomputeExpiry();

        // Every leg learns of the new ec before the combo figures are rebuilt from those legs.
        synchronized (legs) {
            for (ComboLegPosition leg : legs.values())
                leg.onEcChanged();
        }

        clearTradesPending();
        refreshLegs();
        recomputeBackout();
        updateAvgPrice();
        notifyListeners();

        if (ecConfirmDoneOpt != null)
            ecConfirmDoneOpt.run();
    }

    /**
     * Only the TRADES view with at least one leg clears the pending flag and asks the service to
     * refresh the account.
     */
    private void clearTradesPending() {
        if (view == PositionView.TRADES) {
            synchronized (legs) {
                if (legs.isEmpty())
                    return;
            }

            backoutPending = false;

            getContext().getPortfolioModule().getComboPositionService().refreshAccount(account);
        }
    }

    /**
     * Each listener gets its own event, and the set is cleared afterwards so every listener fires
     * once.
     */
    private void notifyListeners() {
        for (ChangeListener listener : listeners)
            listener.stateChanged(new ChangeEvent(this));

        listeners.clear();
    }

    /**
     * Latest expiry over derivative legs that are not the underlying and have a defined expiry,
     * and lowest rank over all legs; with no ec these become null and Integer.MAX_VALUE.
     */
    private void recomputeExpiry() {
        Expiry maximalExpiry = null;
        int minimalLegRank = Integer.MAX_VALUE;

        if (!Contract2.isNull(ec)) {
            for (ComboLeg leg : ec.getCombo()) {
                if (leg.getSecType().isDerivative() && !SecDefUtils.isUnderlying(leg.getContract())
                        && !Expiry.isUndefined(leg.getContract().getExpiryCode())) {
                    Expiry legExpiry = Expiry.parse(leg.getContract().getExpiry());

                    maximalExpiry = StringUtils.compare(legExpiry, maximalExpiry) > 0 ? legExpiry : maximalExpiry;
                }

                minimalLegRank = Math.min(minimalLegRank, leg.getRank());
            }
        }

        expiry = maximalExpiry;
        minLegRank = minimalLegRank;
    }

    /**
     * Returns true only when the position check is enabled, not in lite mode, and the current
     * adjusted size equals the incoming raw size; that result decides whether the legs' backout
     * state and adjusted figures are kept or reset. A mismatch is only logged.
     */
    public boolean updateFrom(ComboPosition otherCombo) {
        boolean result = false;

        if (!getContext().getFeatures().isLiteMode() && getContext().getFeatures().isPositionCheckEnabled()
                && StringUtils.isDefined(position) && Quantity.isValid(adjPosition) && Quantity.isValid(otherCombo.position)) {
            if (adjPosition.compareTo(otherCombo.position) == 0) {
                result = true;
            } else {
                if (StringUtils.isDebug() && getPositionService().isDiagnosticEnabled())
                    logDiagnostic("Unsolicited Combo Position change: account=" + account + ", label=" + key.toString()
                            + ", current=" + adjPosition + ", new=" + otherCombo.position);

                logger.info(String.format("Unsolicited Combo Position change: account=%s, old position=%s; new position=%s; hashCodeOfComboPosition=%s",
                        account, toString(), otherCombo.toString(), Integer.valueOf(System.identityHashCode(this))));
            }
        }

        position = otherCombo.position;

        synchronized (legs) {
            // A zero incoming position with no legs means the combo closed: every leg named by the
            // incoming key is created or has its cost cleared, and its backout size is set to
            // zero.
            if (Quantity.isZero(otherCombo.position) && otherCombo.getLegCount() == 0) {
                for (Integer legKey : otherCombo.getKey().getConids()) {
                    int conid = legKey;
                    ComboLegPosition leg = legs.get(conid);

                    if (leg == null) {
                        leg = createLeg(this, conid, 0.0);
                        legs.put(conid, leg);
                    } else {
                        leg.setAvgCost(Double.MAX_VALUE, false);
                    }

                    leg.setBackoutPosition(Quantity.ZERO);
                }
            } else {
                // Missing legs take the incoming leg object itself, not a copy; existing legs take
                // its average cost and, when sizes did not match, lose their backout size so the
                // adjusted size must be rebuilt.
                for (ComboLegPosition leg : otherCombo.legs.values()) {
                    ComboLegPosition myLeg = legs.get(leg.getConid());

                    if (myLeg == null) {
                        legs.put(leg.getConid(), leg);
                        myLeg = leg;
                    } else {
                        myLeg.setAvgCost(leg.getAvgCost(), false);

                        if (!result)
                            myLeg.setBackoutPosition(null);
                    }

                    if (Quantity.isZero(otherCombo.position))
                        myLeg.setBackoutPosition(Quantity.ZERO);
                }
            }
        }

        // avgCost is rebuilt from the legs before the adjusted figures are decided.
        refreshLegs();

        // Zero resets to zero; a confirmed match keeps the adjusted size and reprices it;
        // otherwise the adjusted size and cost are cleared to unknown and only the market value is
        // recomputed.
        if (Quantity.isZero(otherCombo.position)) {
            adjPosition = Quantity.ZERO;
            avgCost = 0.0;
            adjAvgCost = 0.0;
        } else if (result) {
            updateAvgPrice();
        } else {
            adjPosition = null;
            adjAvgCost = Double.MAX_VALUE;

            updateMarketValue();
        }

        updateBackoutSide();

        return result;
    }

    /**
     * Factory for leg objects, kept protected so subclasses can supply their own leg type.
     */
    protected ComboLegPosition createLeg(ComboPosition combo, int conid, double avgPrice) {
        return new ComboLegPosition(combo, conid, avgPrice);
    }

    /**
     * Combo average cost is the sum of leg cost times key ratio times the sign of the raw
     * position. For example, ratios +1 and -1 with leg costs 5.0 and 2.0 give 3.0 for a long
     * position and -3.0 for a short one. Any ratio that is not valid, or a leg that is missing or
     * has no valid cost, gives Double.MAX_VALUE, as does a zero position.
     */
    private void refreshLegs() {
        double newAvgCost = Double.MAX_VALUE;
        List<Integer> conidsList = key.getConids();

        synchronized (legs) {
            Quantity newPos = position;

            if (Quantity.isNonZero(newPos)) {
                newAvgCost = 0.0;

                for (int i = 0; i < conidsList.size(); i++) {
                    double legRatio = key.getRatio(conidsList.get(i));

                    if (StringUtils.isValid(legRatio)) {
                        ComboLegPosition leg = legs.get(conidsList.get(i));

                        if (leg != null && StringUtils.isValid(leg.getAvgCost())) {
                            newAvgCost += leg.getAvgCost() * legRatio * newPos.signum();
                            continue;
                        }

                        newAvgCost = Double.MAX_VALUE;
                        break;
                    }

                    newAvgCost = Double.MAX_VALUE;
                    break;
                }
            }

            avgCost = newAvgCost;
        }
    }

    @Override
    public double getCostBasis(ComboPositionAggregation context) {
        if (context == ComboPositionAggregation.BACKOUT)
            return computeCost(adjPosition);

        logUnexpectedContext(context);

        return Double.MAX_VALUE;
    }

    @Override
    public double computeCost(Quantity size) {
        // Values the legs' ratio-weighted backout cost sum over the given size with the combo
        // column rules.
        return Contract2.computeValue(getLegsAvgCost(), size, ColumnFilter.COMBO, true);
    }

    @Override
    public double getLegsAvgCost() {
        if (!Quantity.isNonZero(adjPosition))
            return Double.MAX_VALUE;

        return computeAvgCostSum();
    }

    /**
     * @return avg cost sum between all legs specified in the key
     */
    private double computeAvgCostSum() {
        List<Integer> conidsList = key.getConids();
        double result = 0.0;

        for (int i = 0; i < conidsList.size(); i++) {
            double legRatio = key.getRatio(conidsList.get(i));

            if (!StringUtils.isValid(legRatio)) {
                result = Double.MAX_VALUE;
                break;
            }

            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(conidsList.get(i));
            }

            if (leg == null || !StringUtils.isValid(leg.getBackoutAvgCost())) {
                result = Double.MAX_VALUE;
                break;
            }

            result += leg.getBackoutAvgCost() * legRatio;
        }

        return result;
    }

    /**
     * Each conid in commissions must also have an entry in realPnLs, since the value is unboxed. A
     * conid is skipped only when both numbers are invalid. In the TRADES view, the account's trade
     * snapshot for the leg also gains the realized PnL and the negated commission as an
     * adjustment.
     */
    public void applyCommissions(Map<Integer, Double> commissions, Map<Integer, Double> realPnLs) {
        if (zero)
            logger.error("This method should not be called on zero combo position {}", this);

        if (Maps2.isEmpty(commissions)) {
            logger.warn("Combo Position: incorrect commission update");

            return;
        }

        for (Integer conid : commissions.keySet()) {
            double realPnL = realPnLs.get(conid).doubleValue();
            double commission = commissions.get(conid).doubleValue();

            if (!StringUtils.isValid(realPnL) && !StringUtils.isValid(commission))
                continue;

            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(conid);
            }

            if (leg != null) {
                TradingSnapshot trade = null;

                if (view == PositionView.TRADES)
                    trade = getContext().getTradesModule().forAccount(account).getSnapshot(conid.intValue());

                if (StringUtils.isValid(realPnL)) {
                    leg.applyRealizedPnl(realPnL, view);

                    if (trade instanceof ContractTrades)
                        ((ContractTrades) trade).addRealizedPnl(realPnL);
                }

                if (StringUtils.isValid(commission)) {
                    leg.applyCommission(commission);

                    if (trade instanceof ContractTrades)
                        ((ContractTrades) trade).addAdjustment(-commission);
                }
            } else {
                logger.warn("Combo Position: incorrect leg in commission update {}", conid);
            }
        }
    }

    /** Applies a combo transfer message like the execution it carries: side, quantity and leg prices. */
    public void applyPnlTransfer(talrenex.ComboTransferMessage transfer) {
        Execution execution = new Execution(transfer.getExecId(), transfer.getSide(), transfer.getQty());
        transfer.getLegs().forEach(execution::setLegPrice);
        applyPnlTransfer(execution);
    }

    /**
     * Only the TRADES view changes; a buy counts positive and a sell negative, and each leg moves
     * by that count times its key ratio. For example, selling 2 combos with ratio -1 moves the leg
     * by +2. A leg with a valid price updates the leg itself and the trade snapshots of both the
     * account and its global account.
     */
    public void applyPnlTransfer(Execution execution) {
        if (zero)
            logger.error("This method should not be called on zero combo position {}", this);

        if (view != PositionView.TRADES)
            return;

        List<Integer> conidsList = key.getConids();
        Map<Integer, Double> legPrices = execution.getLegPrices();
        int posToFlush = execution.getSide() == FixCharUtil.BUY ? execution.getQuantity() : -execution.getQuantity();

        for (int i = 0; i < conidsList.size(); i++) {
            int conid = conidsList.get(i);
            double legRatio = key.getRatio(Integer.valueOf(conid));

            if (!StringUtils.isValid(legRatio))
                continue;

            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(conid);
            }

            // A leg without a valid backout size cannot take the transfer; it is reported once and
            // the combo's state is logged.
            if (leg != null && Quantity.isValid(leg.getBackoutPosition())) {
                double legQuantity = posToFlush * legRatio;
                double legPrice = Double.MAX_VALUE;

                if (legPrices != null)
                    legPrice = legPrices.get(conid);

                if (StringUtils.isValid(legPrice)) {
                    leg.applyTransfer(legQuantity, legPrice);
                    applyPnlUpdate(conid, legQuantity, legPrice, account);
                    applyPnlUpdate(conid, legQuantity, legPrice, account.getGlobalAccount());
                }
            } else {
                logWarnOnce("Combo Position: incorrect leg in combo transfer PnL update " + conid);
                logger.info(String.format("Combo Position state: %s", toString()));
            }
        }
    }

    /**
     * Books the leg's cost as a negative adjustment: buying 2 at 1.5 adds -3.0. Snapshots other
     * than ContractTrades are left alone.
     */
    private void applyPnlUpdate(int conid, double pos, double price, AccountSpec transferAccount) {
        TradingSnapshot trade = getContext().getTradesModule().forAccount(transferAccount).getSnapshot(conid);

        if (!(trade instanceof ContractTrades))
            return;

        ContractTrades priorTrades = (ContractTrades) trade;

        priorTrades.addAdjustment(-pos * price);
        priorTrades.refresh();
    }

    /**
     * Each leg with a valid conid, data and an existing leg position is initialised from its daily
     * PnL. Its trades, when returned, are added to rowsToTrack; in the TRADES view with global PnL
     * enabled and a non-global account, the global account's trades for that leg are tracked too.
     */
    public void initDailyPnl(ComboPosition combo, ComboPnlData comboDetails, AccountSpec positionAccount,
            Collection<ContractTrades> rowsToTrack, boolean globalPortfolioView) {
        // The same warning covers missing details, missing leg data and empty leg data.
        if (comboDetails == null) {
            logger.warn("Combo Position: incorrect daily PnL init");

            return;
        }

        IntMap legData = comboDetails.getLegs();

        if (legData == null) {
            logger.warn("Combo Position: incorrect daily PnL init");

            return;
        }

        if (comboDetails.getLegs().isEmpty()) {
            logger.warn("Combo Position: incorrect daily PnL init");

            return;
        }

        for (int legConid : comboDetails.getLegs().keys()) {
            if (!ContractUtils.isValidConid(legConid))
                continue;

            LegPnlData legPnl = comboDetails.getLegs().get(legConid);

            if (legPnl == null) {
                logger.warn("Combo Position: empty Daily PnL data for the leg with conid= {}", Integer.valueOf(legConid));

                continue;
            }

            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(legConid);
            }

            if (leg == null) {
                logger.warn("Combo Position: incorrect leg in PnL init data, conid= {}\r\n{}", Integer.valueOf(legConid),
                        legs.keySet().stream().map(ComboPosition::toKeyString).collect(Collectors.joining(",")));

                continue;
            }

            ContractTrades legTrades = leg.initDailyPnl(combo, legPnl, view, positionAccount,
                    comboDetails.getInfo().getTimestamp(), globalPortfolioView);

            if (legTrades == null || rowsToTrack == null)
                continue;

            rowsToTrack.add(legTrades);

            if (view != PositionView.TRADES)
                continue;

            if (!getContext().getPnlModule().isGlobalPnlEnabled())
                continue;

            if (positionAccount.isGlobal())
                continue;

            ContractTrades globalTrades = findLegPnl(positionAccount, legConid);

            if (globalTrades != null)
                rowsToTrack.add(globalTrades);
        }
    }

    /**
     * Null when the global account has no trading summary.
     */
    private ContractTrades findLegPnl(AccountSpec account, int legConid) {
        AccountTradingSummary summary = PositionCalculator.getAccountSummaryIn(account.getGlobalAccount(), getContext());

        if (summary == null)
            return null;

        return summary.getLegTrades(legConid);
    }

    public void initRealizedPnl() {
        for (ComboLegPosition leg : getLegList())
            leg.initRealizedPnl();
    }

    @Override
    public double computeValue(CalcView calcView) {
        double totalValue = Double.MAX_VALUE;

        if (!Quantity.isValid(adjPosition))
            return totalValue;

        if (getContext().getFeatures().requiresGreeks() && !hasGreeks())
            return totalValue;

        for (Integer conid : key.getConids()) {
            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(conid);
            }

            double legValue = leg == null ? Double.MAX_VALUE : leg.computeValue(calcView);

            // legs without a valid value are skipped
            if (StringUtils.isValid(legValue)) {
                if (totalValue == Double.MAX_VALUE)
                    totalValue = 0.0;

                totalValue += legValue;
            }
        }

        return totalValue;
    }

    /**
     * Greeks availability comes from the account settings, not from this position.
     */
    protected boolean hasGreeks() {
        return getContext().getSettings().getAccountSettings().isGreeksAllowed();
    }

    @Override
    public double computeValue(double underlyingAdjustment, boolean recalculate, CalcView calcView,
            DailyPnLTooltip pnlDetails, ComboPositionAggregation context) {
        double total = Double.MAX_VALUE;

        if (!Quantity.isValid(adjPosition))
            return total;

        if (getContext().getPnlModule().requiresGreeks() && !hasGreeks())
            return total;

        for (Integer conid : key.getConids()) {
            ComboLegPosition leg;

            synchronized (legs) {
                leg = legs.get(conid);
            }

            if (leg == null)
                continue;

            double legValue = leg.computePnl(recalculate, calcView, null);

            if (!StringUtils.isValid(legValue)) {
                total = Double.MAX_VALUE;
                break;
            }

            if (total == Double.MAX_VALUE)
                total = 0.0;

            total += legValue;
        }

        return total;
    }

    @Override
    public String getSymbol() {
        Contract2 ec = this.ec;

        if (Contract2.isNull(ec))
            return StringUtils.EMPTY;

        return ec.getSymbol();
    }

    @Override
    public String getCurrency() {
        Contract2 ec = this.ec;

        if (Contract2.isNull(ec))
            return StringUtils.EMPTY;

        return ec.getCurrency();
    }

    @Override
    public String getDescription() {
        Contract2 ec = this.ec;

        if (Contract2.isNull(ec))
            return !ecRejected ? StringUtils.EMPTY : key.getLabel();

        return StyleDecoratedRenderer.getTextContractDesc(ec);
    }

    @Override
    public String getExchange() {
        Contract2 ec = this.ec;

        if (Contract2.isNull(ec))
            return StringUtils.EMPTY;

        if (ec.getComboDefinition() == null)
            return StringUtils.EMPTY;

        if (ec.getComboDefinition().size() > 0)
            return ec.getComboDefinition().get(0).getContract().getExchange();

        return StringUtils.EMPTY;
    }

    @Override
    public boolean acceptsEc(Contract2 contract) {
        if (!isEcRejected() && (Contract2.isNull(contract) || !contract.isComboContract()
                || contract.getComboDefinition() == null))
            return false;

        return !getLegs().isEmpty();
    }

    /**
     * Missing legs only trigger a diagnostic; the size is not stored elsewhere.
     */
    public void setLegBackoutPosition(int conid, Quantity position) {
        synchronized (legs) {
            ComboLegPosition leg = legs.get(conid);

            if (leg == null) {
                logDiagnostic("Unable to find leg to assign backout position");

                return;
            }

            leg.setBackoutPosition(position);
        }
    }

    /**
     * Prices the adjusted size through the ec's combo with the backout source; 0.0 when no ec
     * exists yet, and Double.MAX_VALUE for a zero or invalid size.
     */
    private double computeBackoutAvgCost() {
        double result = Double.MAX_VALUE;
        Contract2 ec = this.ec;

        if (!Contract2.isNull(ec) && Quantity.isNonZero(adjPosition))
            result = ec.getCombo().computePrice(this, backoutSource).getPrice().toDouble();
        else if (Quantity.isNonZero(adjPosition))
            result = 0.0;

        return result;
    }

    /**
     * The adjusted size starts at the raw size and shrinks to the smallest backout size times
     * ratio over the legs. For example, raw size 5 with ratios +1 and -1 and backout sizes 3 and
     * -4 gives 3 and 4, so the adjusted size is 3. A ratio that is not valid or a leg without a
     * valid backout size gives null and keeps the raw avgCost; zero clears the cost to
     * Double.MAX_VALUE.
     */
    public void recomputeBackout() {
        List<Integer> conidsList = key.getConids();

        synchronized (legs) {
            Quantity newAdjPos = position;
            double newAdjAvg = avgCost;

            if (Quantity.isNonZero(newAdjPos)) {
                // the adjusted position is limited by the smallest leg coverage
                for (int i = 0; i < conidsList.size(); i++) {
                    double legRatio = key.getRatio(conidsList.get(i));

                    if (!StringUtils.isValid(legRatio)) {
                        newAdjPos = null;
                        break;
                    }

                    ComboLegPosition leg = legs.get(conidsList.get(i));

                    if (leg == null || !Quantity.isValid(leg.getBackoutPosition())) {
                        newAdjPos = null;
                        break;
                    }

                    Quantity legRatioMult = leg.getBackoutPosition().multiply(legRatio);

                    if (newAdjPos.isPositive() && legRatioMult.compareTo(newAdjPos) == -1
                            || newAdjPos.isNegative() && legRatioMult.compareTo(newAdjPos) == 1)
                        newAdjPos = legRatioMult;
                }

                if (Quantity.isNonZero(newAdjPos)) {
                    newAdjAvg = computeBackoutAvgCost();
                } else if (Quantity.isZero(newAdjPos)) {
                    newAdjPos = Quantity.ZERO;
                    newAdjAvg = Double.MAX_VALUE;
                }
            } else if (Quantity.isZero(newAdjPos)) {
                newAdjPos = Quantity.ZERO;
                newAdjAvg = Double.MAX_VALUE;
            } else {
                newAdjPos = null;
                newAdjAvg = Double.MAX_VALUE;
            }

            adjPosition = newAdjPos;
            adjAvgCost = newAdjAvg;

            // The market value is rebuilt under the same lock, so it matches the adjusted size
            // just stored.
            updateMarketValue();
        }

        updateBackoutSide();
        updateAvgPrice();
    }

    /**
     * A positive size gives BUY unless flipped: +3 gives BUY, and +3 flipped gives SELL. A zero or
     * invalid size keeps the previous side.
     */
    private void updateBackoutSide() {
        if (Quantity.isNonZero(adjPosition))
            side = adjPosition.isPositive() ^ flipped ? FixCharUtil.BUY : FixCharUtil.SELL;
    }

    private void updateAvgPrice() {
        Contract2 ec = this.ec;

        if (!Contract2.isNull(ec) && Quantity.isNonZero(adjPosition)) {
            PriceResult price = ec.getCombo().computePrice(this, greeksSource);
            avgPrice = new CalcResult(price);
        } else if (Quantity.isNonZero(adjPosition)) {
            avgPrice = CalcResult.PENDING;
        } else {
            avgPrice = null;
        }
    }

    @Override
    public String toExportString(ExportFormat format, boolean withHeader) {
        return "";
    }

    @Override
    public double getImpliedValue() {
        double result = Double.MAX_VALUE;
        Contract2 ec = this.ec;

        if (Contract2.isNull(ec))
            return result;

        if (Quantity.isNonZero(adjPosition))
            result = ec.getCombo().computeValue(ec, impliedSource);

        return result;
    }

    @Override
    public double getExposure() {
        return Double.MAX_VALUE;
    }

    @Override
    public double getDailyPnl() {
        logDiagnostic("Unexpected context");

        return Double.MAX_VALUE;
    }

    @Override
    public double getTotalPnl() {
        logDiagnostic("Unexpected context");

        return Double.MAX_VALUE;
    }

    @Override
    public CalcResult getRealizedPnl(ComboPositionAggregation context, PositionView posView) {
        if (context != ComboPositionAggregation.BACKOUT) {
            logUnexpectedContext(context);

            return CalcResult.INVALID;
        }

        CalcResult result = null;
        double totalPnL = Double.MAX_VALUE;

        if (Quantity.isValid(adjPosition)) {
            List<Integer> conidsList = key.getConids();

            totalPnL = 0.0;

            if (Quantity.isNonZero(adjPosition)) {
                for (int i = 0; i < conidsList.size(); i++) {
                    ComboLegPosition leg;

                    synchronized (legs) {
                        leg = legs.get(conidsList.get(i));
                    }

                    if (leg != null && StringUtils.isValid(totalPnL)) {
                        CalcResult legPnl = leg.getRealizedPnl(context, posView);

                        if (legPnl != null && legPnl.isError()) {
                            result = legPnl;
                            break;
                        }

                        if (legPnl == null || !StringUtils.isValid(legPnl.getValue())) {
                            totalPnL = Double.MAX_VALUE;
                            break;
                        }

                        totalPnL += legPnl.getValue();
                    }
                }
            } else {
                totalPnL = Double.MAX_VALUE;
            }
        }

        return result != null ? result : new CalcResult(totalPnL);
    }

    @Override
    public CalcResult getUnrealizedPnl(ComboPositionAggregation context, PositionView posView, UnrPnLColumn.ShowState state) {
        if (context != ComboPositionAggregation.BACKOUT) {
            logUnexpectedContext(context);

            return CalcResult.INVALID;
        }

        CalcResult result = null;
        double totalPnL = Double.MAX_VALUE;
        double comboMarketValue = getMarketValue().getValue();

        // A percentage needs a valid market value, so it fails before any leg is read.
        if (!StringUtils.isValid(comboMarketValue) && state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE)
            return CalcResult.INVALID;

        if (Quantity.isValid(adjPosition)) {
            List<Integer> conidsList = key.getConids();

            totalPnL = 0.0;

            if (Quantity.isNonZero(adjPosition)) {
                for (int i = 0; i < conidsList.size(); i++) {
                    ComboLegPosition leg;

                    synchronized (legs) {
                        leg = legs.get(conidsList.get(i));
                    }

                    if (leg != null && StringUtils.isValid(totalPnL)) {
                        CalcResult legPnl = leg.getUnrealizedPnl(context, posView, UnrPnLColumn.ShowState.SHOW_VALUE);

                        if (legPnl != null && legPnl.isError()) {
                            result = legPnl;
                            break;
                        }

                        if (legPnl == null || !StringUtils.isValid(legPnl.getValue())) {
                            totalPnL = Double.MAX_VALUE;
                            break;
                        }

                        totalPnL += legPnl.getValue();
                    }
                }
            }
        }

        if (result != null)
            return result;

        if (state == UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            if (StringUtils.isValidNonZero(comboMarketValue) && StringUtils.isValid(totalPnL))
                return new CalcResult(totalPnL * 100.0 / Math.abs(comboMarketValue));

            return CalcResult.INVALID;
        }

        return new CalcResult(totalPnL);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

    @Override
    public CalcResult getAvgPrice(ComboPositionAggregation context) {
        if (context == ComboPositionAggregation.BACKOUT) {
            if (Quantity.isZero(adjPosition))
                return CalcResult.INVALID;

            return avgPrice;
        }

        logUnexpectedContext(context);

        return CalcResult.INVALID;
    }

    @Override
    public CalcResult getAvgCost(ComboPositionAggregation context, PositionView posView) {
        if (context == ComboPositionAggregation.BACKOUT) {
            if (Quantity.isNonZero(adjPosition) && !StringUtils.isValid(adjAvgCost))
                recomputeBackout();

            return new CalcResult(adjAvgCost);
        }

        logUnexpectedContext(context);

        return CalcResult.INVALID;
    }

    /**
     * Returns the adjusted cost, negated when the reference contract's first leg runs opposite to
     * the key ratio.
     */
    public CalcResult getEcMarketValue(Contract2 refContract) {
        if (Quantity.isNonZero(adjPosition) && !StringUtils.isValid(adjAvgCost))
            recomputeBackout();

        return new CalcResult(matchesLegSign(key, refContract) ? -adjAvgCost : adjAvgCost);
    }

    /**
     * Integer.MAX_VALUE and Double.MAX_VALUE name no filled leg and no fill price, so every leg
     * takes its price from the execution's leg prices.
     */
    public void applyExecution(Execution execution) {
        applyFill(execution.getQuantity(), execution.getSide(), Integer.MAX_VALUE, Double.MAX_VALUE, false,
                execution.getLegPrices(), null);

        updateAvgPrice();
    }

    /**
     * Applies a fill to the combo position: updates the backout leg positions and the adjusted combo position,
     * then propagates the leg changes to the account (and the global account when supported).
     */
    public void applyFill(int fillQuantity, FixCharUtil side, int fillConid, double fillPrice, boolean combo,
            Map<Integer, Double> legPrices, LegFillListener fillListener) {
        if (zero)
            logger.error("This method should not be called on zero combo position {}", this);

        List<Integer> conidsList = key.getConids();
        // Slots follow the key's conid order; a null slot tells updateLegs that leg had no fill or
        // no earlier cost to carry.
        Double[] fillQuantities = new Double[conidsList.size()];
        Double[] legAvgCosts = new Double[conidsList.size()];
        Quantity prevAdjPosition = adjPosition;

        synchronized (legs) {
            // Buys add and sells subtract, in combo units.
            int fillValue = side == FixCharUtil.BUY ? fillQuantity : -fillQuantity;

            // With an invalid adjusted size the fill is not applied to any leg, and the arrays
            // stay empty.
            if (Quantity.isValid(adjPosition)) {
                boolean needRefresh = false;

                for (int i = 0; i < conidsList.size(); i++) {
                    int conid = conidsList.get(i);
                    double legRatio = key.getRatio(Integer.valueOf(conid));

                    if (!StringUtils.isValid(legRatio))
                        continue;

                    ComboLegPosition leg = legs.get(conid);

                    if (leg == null || !Quantity.isValid(leg.getBackoutPosition()))
                        continue;

                    Quantity legSize = leg.getBackoutPosition();
                    // Buying 2 combos with a leg ratio of -1 moves that leg by -2.
                    double legFillValue = fillValue * legRatio;
                    Quantity newLegSize = legSize.add(legFillValue, JtsDecimal.Precision.QUANTITY);

                    leg.setBackoutPosition(newLegSize);
                    fillQuantities[i] = legFillValue;

                    // The listener hears about every leg except the one whose own fill started
                    // this call.
                    if (fillListener != null && conid != fillConid)
                        fillListener.onLegFill(conid, legFillValue);

                    double legPrice = Double.MAX_VALUE;

                    if (legPrices != null)
                        legPrice = legPrices.get(conid);

                    if (backoutPending) {
                        logger.info(String.format("Backout avg cost calculation is pending until combo ec resolved: %s", key));
                    } else if (view == PositionView.TRADES) {
                        // A leg closed by the fill keeps its last cost in legAvgCosts for
                        // updateLegs and clears its own cost.
                        if (Quantity.isZero(leg.getBackoutPosition())) {
                            legAvgCosts[i] = leg.getAvgCost();
                            leg.setAvgCost(Double.MAX_VALUE, false);
                            needRefresh = true;
                        } else if (leg.getConid() == fillConid && StringUtils.isValid(fillPrice)) {
                            double legAvgCost = leg.getAvgCost();
                            double newAvgCost = StringUtils.isValid(legAvgCost)
                                    ? legSize.multiply(legAvgCost).add(legFillValue * fillPrice, JtsDecimal.Precision.MONEY)
                                            .divide(newLegSize).doubleValue()
                                    : Double.MAX_VALUE;

                            leg.setAvgCost(newAvgCost, false);
                            needRefresh = true;
                        } else if (StringUtils.isSet(legPrice) && StringUtils.isValid(legPrice)) {
                            double legAvgCost = leg.getAvgCost();
                            double newAvgCost = StringUtils.isValid(legAvgCost)
                                    ? legSize.multiply(legAvgCost).add(legFillValue * legPrice, JtsDecimal.Precision.MONEY)
                                            .divide(newLegSize).doubleValue()
                                    : Double.MAX_VALUE;

                            leg.setAvgCost(newAvgCost, false);
                            needRefresh = true;
                        } else if (leg.getConid() != fillConid) {
                            legAvgCosts[i] = leg.getAvgCost();
                        }
                    } else {
                        logger.info(String.format("Backout avg cost calculation is pending until combo ec resolved: %s", key));
                    }
                }

                if (needRefresh)
                    refreshLegs();
            } else {
                fillValue = 0;
            }

            // The adjusted size moves by the whole-unit fill count.
            if (Quantity.isValid(adjPosition))
                adjPosition = adjPosition.addUnits((long) fillValue);

            updateBackoutSide();
        }

        // Leg positions outside this combo follow the fill: the account always, and its global
        // account when PnL is supported.
        updateLegs(account, fillConid, conidsList, fillQuantities, legAvgCosts, combo);

        if (isPnlSupported())
            updateLegs(account.getGlobalAccount(), fillConid, conidsList, fillQuantities, legAvgCosts, combo);

        // The adjusted cost is repriced only when the adjusted size moved by more than the 0.1
        // tolerance.
        if (Quantity.isValid(adjPosition) && !adjPosition.isCloseTo(prevAdjPosition, 0.1)) {
            if (Quantity.isNonZero(adjPosition))
                adjAvgCost = computeBackoutAvgCost();
            else if (Quantity.isZero(adjPosition))
                adjAvgCost = Double.MAX_VALUE;
        }

        if (getPositionService() == null)
            return;

        if (view != PositionView.PORTFOLIO)
            return;

        // Compares references, so any replacement of the adjusted size during this call schedules
        // a notifier in the portfolio view.
        if (adjPosition != prevAdjPosition)
            scheduleTask(new BackoutPositionNotifier(this, prevAdjPosition));
    }

    private boolean isPnlSupported() {
        return ComboPositionService.isPnlSupported(getContext(), account, view);
    }

    /**
     * Updates the leg positions of the given account for the filled quantities of the combo legs.
     */
    private void updateLegs(AccountSpec acc, int fillConid, List<Integer> conidsList, Double[] fillQuantities,
            Double[] prevLegAvgCosts, boolean combo) {
        for (int i = 0; i < conidsList.size(); i++) {
            int conid = conidsList.get(i).intValue();
            Double quantity = fillQuantities[i];

            // the filled leg itself is skipped
            if (quantity == null || !StringUtils.isValid(quantity.doubleValue()) || conid == fillConid)
                continue;

            double comboRatio = quantity;
            LegPosition legPos;

            if (view == PositionView.PORTFOLIO)
                legPos = getContext().getPortfolio().getPositions().find(conid, acc.getId());
            else if (view == PositionView.TRADES)
                legPos = getContext().getTradesModule().forAccount(acc).getLegPosition(conid);
            else
                legPos = null;

            if (legPos == null && view == PositionView.PORTFOLIO) {
                logger.info(String.format("Creating new position for leg %s when combo positon %s is updated. Account: %s",
                        Integer.valueOf(conid), key, acc));

                // A new leg starts at the fill quantity; whether it joins the portfolio now or
                // after the contract request depends on whether an ec is found.
                legPos = new ExerciseRules(acc, conid);

                ExerciseRules newLeg = (ExerciseRules) legPos;

                newLeg.setQuantity(comboRatio);

                if (!Contract2.isNull(ec)) {
                    ComboLeg comboLeg = ec.getCombo().findLeg(conid);

                    if (comboLeg != null && !Contract2.isNull(comboLeg.getEc())) {
                        newLeg.setEc(comboLeg.getEc());
                    } else {
                        Contract2 legEc = getContext().getContractCache().get(conid);

                        if (!Contract2.isNull(legEc))
                            newLeg.setEc(legEc);
                    }
                }

                if (Contract2.isNull(newLeg.getEc())) {
                    logger.info(String.format("Request EC by conid %s", Integer.valueOf(conid)));

                    getContext().getContractCache().request(conid, "ANYEXCH", -1, false, ExchangeProtocol.DEFAULT, true,
                            new AddPositionCallback(this, conid, acc, newLeg));
                } else {
                    logger.info(String.format("Add new position for conid %s", Integer.valueOf(conid)));

                    getContext().getPortfolio().getPositions().add(newLeg);
                }
            }

            if (legPos == null) {
                if (view == PositionView.TRADES)
                    logDiagnostic("Combo Transfer: position " + conid + " is not found. View:" + view.name());

                continue;
            }

            // Adjusted legs are moved from their adjusted size; only a combo fill changes them,
            // and a non-combo fill leaves them as they are.
            boolean adjusted = legPos.isAdjusted();
            Quantity legPosition = adjusted ? legPos.getAdjustedPosition() : legPos.getPosition();
            Quantity newLegPosition = legPosition.plus(comboRatio, JtsDecimal.Precision.QUANTITY);
            Quantity notifyPosition = legPosition;

            if (combo) {
                if (prevLegAvgCosts[i] != null && StringUtils.isValidNonZero(prevLegAvgCosts[i].doubleValue())) {
                    CalcResult legAvgCost = legPos.getAvgCost(ComboPositionAggregation.BACKOUT, view);
                    double prevAvgCost = legAvgCost == null ? Double.MAX_VALUE : legAvgCost.getValue();

                    if (!StringUtils.isValid(prevAvgCost))
                        prevAvgCost = 0.0;

                    double newAvgCost = Quantity.isNonZero(newLegPosition)
                            ? legPosition.multiply(prevAvgCost)
                                    .plus(comboRatio * prevLegAvgCosts[i].doubleValue(), JtsDecimal.Precision.MONEY)
                                    .divide(newLegPosition).doubleValue()
                            : Double.MAX_VALUE;

                    legPos.setAvgCost(StringUtils.isValid(newAvgCost) ? new CalcResult(Math.abs(newAvgCost)) : CalcResult.INVALID);
                }

                Quantity updatedPosition = legPos.setPosition(newLegPosition);

                // The notifier gets the updated size only for an adjusted leg with a valid result,
                // otherwise null.
                notifyPosition = adjusted && Quantity.isValid(updatedPosition) ? updatedPosition : null;
            } else if (!adjusted) {
                Quantity updatedPosition = Quantity.isValid(legPos.getPosition())
                        ? legPos.getPosition().plus(comboRatio, JtsDecimal.Precision.QUANTITY)
                        : Quantity.ZERO;

                legPos.setPosition(updatedPosition);
                notifyPosition = null;
            }

            if (getPositionService() != null && view == PositionView.PORTFOLIO)
                scheduleTask(new LegPositionNotifier(this, (ExerciseRules) legPos, notifyPosition));
        }
    }

    /**
     * The ec changed its data: the expiry, the greeks flag and the average price are derived from
     * it again.
     */
    static void onEcUpdated(ComboPosition position, Contract2 contract) {
        if (Contract2.isNull(contract) || contract != position.ec)
            return;

        position.ecFlag = contract.getCombo().isGreeksEnabled();
        position.recomputeExpiry();
        position.updateAvgPrice();
    }

    /**
     * Runs the task on the context's executor; protected so subclasses can run it some other way.
     */
    protected void scheduleTask(Runnable event) {
        getContext().getExecutor().execute(event);
    }

    @Override
    public FixCharUtil getSide(ComboPositionAggregation context) {
        return side;
    }

    /** The side an order closing the position takes: sell for a long position, buy for a short one. */
    public syvivio.OrderSide getCloseSide() {
        return Quantity.isShort(getPosition()) ? syvivio.OrderSide.BUY : syvivio.OrderSide.SELL;
    }

    /** Switches to the bucket a flip moved the combo's executions to; its legs key is the bucket. */
    public void setCurrentBucket(jfix.PositionBucket bucket) {
        setCurrentBucket(bucket != null ? bucket.getComboKey() : null);
    }

    public void setCurrentBucket(ComboKey currentBucket) {
        ComboTransfer.logger.info(String.format("ComboPosition - current bucket reset on flip: mainBucket=%s oldCurrentBucket=%s newCurrentBucket=%s positionView=%s",
                getKey(), this.currentBucket, currentBucket, view));

        this.currentBucket = currentBucket;
    }

    public ComboKey getCurrentBucket() {
        ComboKey bucketKey = currentBucket;

        return bucketKey != null ? bucketKey : getKey();
    }

    /**
     * Counts every unexpected context but reports only at the twentieth.
     */
    public void logUnexpectedContext(ComboPositionAggregation context) {
        if (unexpectedCount == null)
            unexpectedCount = new AtomicInteger();

        if (unexpectedCount.incrementAndGet() == UNEXPECTED_CONTEXT_LIMIT)
            logDiagnostic("Unexpected context: " + context);
    }

    /**
     * Diagnostics are reported in test builds and in QA, enterprise and internal user scopes, and
     * even then only through logWarnOnce.
     */
    public static void logDiagnostic(String message) {
        boolean diagnostic;

        if (FixLogon.isTestBuild()) {
            diagnostic = true;
        } else {
            IApplicationContext$UserScope scope = ClientContext.getInstance().getApplicationContext().getUserScope();

            diagnostic = scope == IApplicationContext$UserScope.QA || scope == IApplicationContext$UserScope.ENTERPRISE
                    || scope == IApplicationContext$UserScope.INTERNAL;
        }

        if (diagnostic)
            logWarnOnce(message);
    }

    /**
     * Warns only while the application-wide warning count is below 1 and then sets it to 1, so
     * later diagnostics stay silent.
     */
    public static void logWarnOnce(String message) {
        if (ClientContext.getInstance().getDiagnostics().getWarningCount() < 1) {
            logger.warn(message);
            ClientContext.getInstance().getDiagnostics().setWarningCount(1);
        }
    }

    @Override
    public int compareTo(ComboPosition that) {
        if (this == that)
            return 0;

        if (Contract2.isNull(ec) && !Contract2.isNull(that.ec)) {
            logDiagnostic("Combo Positions can't be sorted due to lack of exchange currency");

            return -1;
        }

        if (!Contract2.isNull(ec) && Contract2.isNull(that.ec))
            return 1;

        int result;

        if (!Contract2.isNull(ec) && !Contract2.isNull(that.ec)
                && ec.getComboDefinition().size() != that.ec.getComboDefinition().size())
            return ec.getComboDefinition().size() - that.ec.getComboDefinition().size();

        result = StringUtils.compare(expiry, that.expiry);

        if (result == 0)
            result = minLegRank - that.minLegRank;

        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(500).append("ComboPosition key=");

        result.append(key);

        if (currentBucket != null) {
            result.append(" currentBucket=");
            result.append(currentBucket);
        }

        result.append(" zero=");
        result.append(zero);
        result.append(" flipped=");
        result.append(flipped);
        result.append(" view=");
        result.append(view);
        result.append(" pos=");
        result.append(position);
        result.append(" avgCost=");
        result.append(avgCost);
        result.append(" adjPos=");
        result.append(adjPosition);
        result.append(" adjAvgCost=");
        result.append(adjAvgCost);
        result.append(" avgPrice=");
        result.append(avgPrice);
        result.append(" legs/map-size=");
        result.append(legCount);
        result.append("/");

        synchronized (legs) {
            result.append(legs.size());
            result.append(" legs=\n\t");
            result.append(legs);
        }

        result.append(" ecRejected/ec=");
        result.append(ecRejected);
        result.append("/\n\t");
        result.append(ec);

        return result.toString();
    }

    /**
     * Renders a conid for the warning about a missing leg.
     */
    private static String toKeyString(Integer i) {
        return "" + i;
    }

    /**
     * Writes the leg quantity, its contract description and its PnL rounded to a whole number, or
     * "?" when the PnL is invalid.
     */
    private static void appendLegHtml(StringBuilder table, boolean withCommissions, CalcView calcView,
            DailyPnLTooltip pnlDetails, ComboLegPosition leg) {
        table.append("&nbsp;");
        table.append(StringUtils.formatQuantity(leg.getQuantity()));
        table.append(leg.getEc().getDescription());
        table.append(":");
        table.append("&nbsp;");

        double legPnlValue = leg.computePnl(withCommissions, calcView, pnlDetails);
        Object pnlValue;

        if (!StringUtils.isValid(legPnlValue))
            pnlValue = "?";
        else
            pnlValue = Math.round(legPnlValue);

        table.append(pnlValue);
        table.append("<br>");
    }

    private static ComboLegPosition getLegFromEntry(Map.Entry<Integer, ComboLegPosition> e) {
        return e.getValue();
    }

    /**
     * Lets the stream in appendPnlHtml compute one leg's PnL with the same settings as its line.
     */
    private static double legValueFromEntry(boolean withCommissions, CalcView calcView, DailyPnLTooltip pnlDetails,
            Map.Entry<Integer, ComboLegPosition> e) {
        return e.getValue().computePnl(withCommissions, calcView, pnlDetails);
    }
}
