/*
 * Keeps one account's figures for an allocation order and derives the rest from them. loadPosition
 * reads quantity, position cash and cash on hand from a Position, and recomputeTargets turns these
 * into the lower bound and mid limit in each column's currency. updateTargets keeps the target
 * quantity and the cash amount (held in stopLoss) in step according to syncType, then derives
 * percentOfTotal, adjustedValue and remaining. setLastQuantity must run before setLastPrice
 * because the price reads the pending flag the quantity sets. Per-column currencies come from the
 * support and are cached in settingCache, and total() folds many entries into one read-only sum;
 * Double.MAX_VALUE stands for a value not known.
 */
package jfa.allocations.tool;

import static jfa.allocations.tool.AllocationToolTarget.SyncType.SYNC_CASHQTY_WITH_QTY;
import static jfa.allocations.tool.AllocationToolTarget.SyncType.SYNC_QTY_WITH_CASHQTY;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.Position;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jfa.allocations.tool.AllocationToolTarget.SyncType;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

public class AccountAllocationState {
    /**
     * Has no support and no model, so every support-based getter on it returns MAX_VALUE, UNSET,
     * null or false instead of calling out.
     */
    public static final AccountAllocationState EMPTY = new AccountAllocationState(null, null, false, false);

    // column ids used to look up settings and column state
    private static final int FIELD_ID_CASH_ON_HAND = 131;
    private static final int FIELD_ID_CASH_THRESHOLD = 6352;
    private static final int FIELD_ID_CASH_MID_LEVEL = 6354;
    private static final int FIELD_ID_CASH_UPPER_BOUND = 6355;
    private static final int FIELD_ID_CASH_UPPER_LEVEL = 6356;
    private static final int FIELD_ID_STOP_LOSS = 6357;
    private static final int FIELD_ID_STOP_LOSS_LEVEL = 6358;

    /**
     * signed() and signedQuantity() negate an amount only when the order side equals this
     * character; any other side, including the 0 from orderSide() when there is no order, keeps
     * the sign.
     */
    private static final char SIDE_SELL = '2';

    /**
     * Set whenever recomputed or cleared values change; callers read and reset it through
     * changedFlag().
     */
    private final AtomicBoolean changed = new AtomicBoolean();
    /**
     * Passed to support.normalize when quantities are derived; total() builds its entry with true.
     */
    private final boolean readOnly;

    /**
     * Column id to currency code, filled lazily by settingFor; onAccountSettingsChanged drops only
     * the threshold and mid-level entries.
     */
    private final Map<Integer, String> settingCache = new HashMap<>();
    private final AllocationToolSupport support;
    private final Model2 model;
    private boolean ready;
    private Quantity baseValue;
    private Quantity targetValue;
    private Quantity adjustedValue;
    private double upperBound = Double.MAX_VALUE;
    private double lowerBound = Double.MAX_VALUE;
    private double positionQty = Double.MAX_VALUE;
    private double positionCash = Double.MAX_VALUE;
    private double cashOnHand = Double.MAX_VALUE;
    private double percentOfTotal = Double.MAX_VALUE;
    private double limitHigh = Double.MAX_VALUE;
    private double limitMid = Double.MAX_VALUE;
    private double stopLoss  = Double.MAX_VALUE;
    private double remaining = Double.MAX_VALUE;
    private boolean enabled = true;
    private boolean locked;
    private Quantity lastQuantity;
    private double lastPrice = Double.MAX_VALUE;
    private Quantity previewQuantity;
    private double resolvedPrice = Double.MAX_VALUE;
    /**
     * True when the preview quantity differs from the last quantity; setLastPrice then hides the
     * price.
     */
    private final AtomicBoolean pendingUpdate = new AtomicBoolean();
    private String currencyCode;
    private SyncType syncType = SYNC_CASHQTY_WITH_QTY;

    public AtomicBoolean changedFlag() {
        return changed;
    }

    public Model2 model() {
        return model;
    }

    /** The allocation tool the entry belongs to; null for EMPTY. */
    public AllocationToolSupport support() {
        return support;
    }

    public SyncType syncType() {
        return syncType;
    }

    /**
     * An entry is active when it is enabled and was not created ready, so an account preselected
     * through getOrCreate is not active.
     */
    public boolean isActive() {
        return enabled && !ready;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isReady() {
        return ready;
    }

    public Quantity getBaseValue() {
        return baseValue;
    }

    public Quantity getTargetValue() {
        return targetValue;
    }

    public Quantity getAdjustedValue() {
        return adjustedValue;
    }

    public double getLowerBound() {
        return lowerBound;
    }

    public double getPositionQty() {
        return positionQty;
    }

    public double getPercentOfTotal() {
        return percentOfTotal;
    }

    public double getLimitHigh() {
        return limitHigh;
    }

    public double getLimitMid() {
        return limitMid;
    }

    public double getUpperBound() {
        return upperBound;
    }

    public double getStopLoss() {
        return stopLoss;
    }

    public double getRemaining() {
        return remaining;
    }

    public double getPositionCash() {
        return positionCash;
    }

    public Quantity getPreviewQuantity() {
        return previewQuantity;
    }

    public double getResolvedPrice() {
        return resolvedPrice;
    }

    public boolean canTrade() {
        return null != support && support.canTrade();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setBaseValue(Quantity baseValue) {
        this.baseValue = baseValue;
    }

    public void setAdjustedValue(Quantity adjustedValue) {
        this.adjustedValue = adjustedValue;
    }

    public void setTargetValue(Quantity targetValue) {
        this.targetValue = targetValue;
    }

    public void setLowerBound(double lowerBound) {
        this.lowerBound = lowerBound;
    }

    public void setPercentOfTotal(double percentOfTotal) {
        this.percentOfTotal = percentOfTotal;
    }

    public void setLimitHigh(double limitHigh) {
        this.limitHigh = limitHigh;
    }

    public void setLimitMid(double limitMid) {
        this.limitMid = limitMid;
    }

    public void setUpperBound(double upperBound) {
        this.upperBound = upperBound;
    }

    public void setStopLoss(double stopLoss) {
        this.stopLoss = stopLoss;
    }

    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }

    public void setPositionCash(double positionCash) {
        this.positionCash = positionCash;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setLastQuantity(Quantity quantity) {
        lastQuantity = quantity;
        previewQuantity = resolveQuantity();
        // The flag is only raised with preview on, because without preview resolveQuantity returns
        // lastQuantity itself.
        pendingUpdate.set(clientContext().isPreviewEnabled() && Quantity.differ(lastQuantity, previewQuantity));
    }

    /**
     * With preview on, the last quantity is capped at the base value's size and must share its
     * sign. Example: base 100 and last 150 give 100, last 80 gives 80, last -50 gives ZERO because
     * the product is not positive. Either value being invalid gives UNSET.
     */
    private Quantity resolveQuantity() {
        if (!clientContext().isPreviewEnabled()) {
            return lastQuantity;
        } else {
            if (!Quantity.isValid(baseValue)) {
                return Quantity.UNSET;
            } else if (!Quantity.isValid(lastQuantity)) {
                return Quantity.UNSET;
            } else if (!baseValue.times(lastQuantity).isPositive()) {
                return Quantity.ZERO;
            } else if (!baseValue.abs().lessThan(lastQuantity.abs())) {
                return lastQuantity;
            } else {
                return baseValue;
            }
        }
    }

    private static ClientContext clientContext() {
        return ClientContext.instance();
    }

    public void setLastPrice(double price) {
        lastPrice = price;
        // While a quantity change is pending the resolved price falls back to MAX_VALUE, so the
        // price must be set after the quantity.
        resolvedPrice = pendingUpdate.get() ? Double.MAX_VALUE : lastPrice;
    }

    private double unrealizedPnl = Double.MAX_VALUE;
    private double buyingPower = Double.MAX_VALUE;

    /** The account model (scope) the entry is for; null for EMPTY and the total. */
    public Model2 getScope() {
        return model;
    }

    /** Whether the account takes part in the allocation. */
    public boolean isIncluded() {
        return enabled;
    }

    /** The position quantity held before the order. */
    public double getPosition() {
        return positionQty;
    }

    /** The market value of the position, in the base currency. */
    public double getMarketValue() {
        return positionCash;
    }

    /** The position's market value as a percent of the net liquidation value. */
    public double getPercentOfNlv() {
        return percentOfTotal;
    }

    public double getUnrealizedPnl() {
        return unrealizedPnl;
    }

    public void setUnrealizedPnl(double unrealizedPnl) {
        this.unrealizedPnl = unrealizedPnl;
    }

    public double getCashBalance() {
        return cashOnHand;
    }

    public double getBuyingPower() {
        return buyingPower;
    }

    public void setBuyingPower(double buyingPower) {
        this.buyingPower = buyingPower;
    }

    /** The quantity allocated to the account. */
    public Quantity getQuantity() {
        return targetValue;
    }

    /** The cash amount allocated to the account, kept in sync with the quantity. */
    public double getCashQuantity() {
        // Reads the stopLoss field, which updateTargets fills with the cash amount derived from
        // the target quantity.
        return stopLoss;
    }

    /** The position once the allocated quantity is filled: a sell lowers it. */
    public double getPositionAfter() {
        // Unknown position or invalid target returns the position unchanged. Example: position 100
        // and target 30 on a sell give 70; on a buy they give 130.
        if (!StringUtils.isSet(positionQty) || !Quantity.isValid(targetValue)) {
            return positionQty;
        }
        return positionQty + signed(targetValue.toDouble(), orderSide());
    }

    /** The cash balance once the allocated cash is spent (buy) or received (sell). */
    public double getCashBalanceAfter() {
        // Example: cash 5000 and cash amount 1200 give 3800 on a buy and 6200 on a sell; an
        // unknown operand returns the cash balance as is.
        if (!StringUtils.isSet(cashOnHand) || !StringUtils.isSet(stopLoss)) {
            return cashOnHand;
        }
        return cashOnHand - signed(stopLoss, orderSide());
    }

    private char orderSide() {
        // Returns 0 when there is no support or no order, which signed() treats like a buy.
        return support == null || support.getOrder() == null ? 0 : support.getOrder().getSide();
    }

    /** The sum of the entries' values; a value is unset when no entry has it set. */
    public static AccountAllocationState total(AllocationToolSupport support, List<AccountAllocationState> rows) {
        // The total has no model, is not ready and is read-only; only the listed fields and
        // targetValue are summed, all others stay at their initial values.
        AccountAllocationState total = new AccountAllocationState(support, null, false, true);
        for (AccountAllocationState row : rows) {
            total.positionQty = sum(total.positionQty, row.positionQty);
            total.positionCash = sum(total.positionCash, row.positionCash);
            total.percentOfTotal = sum(total.percentOfTotal, row.percentOfTotal);
            total.unrealizedPnl = sum(total.unrealizedPnl, row.unrealizedPnl);
            total.cashOnHand = sum(total.cashOnHand, row.cashOnHand);
            total.buyingPower = sum(total.buyingPower, row.buyingPower);
            total.stopLoss = sum(total.stopLoss, row.stopLoss);
            // Invalid targets are skipped, so the total stays unset until the first valid one and
            // then accumulates with add().
            if (Quantity.isValid(row.targetValue)) {
                total.targetValue = Quantity.isValid(total.targetValue) ? total.targetValue.add(row.targetValue) : row.targetValue;
            }
        }
        return total;
    }

    /**
     * Unknown values are skipped rather than poisoning the sum. Example: an unset total plus 5
     * gives 5, then plus 3 gives 8, and adding an unset value leaves 8.
     */
    private static double sum(double total, double value) {
        if (!StringUtils.isSet(value)) {
            return total;
        }
        return StringUtils.isSet(total) ? total + value : value;
    }

    public AccountAllocationState(AllocationToolSupport support, Model2 model, boolean ready, boolean readOnly) {
        this.support = support;
        this.model = model;
        this.ready = ready;
        this.readOnly = readOnly;
    }

    public double getSupportValue() {
        return support == null ? Double.MAX_VALUE : support.getValue();
    }

    public boolean getSupportFlag() {
        return support != null && support.getFlag();
    }

    public double getSupportAmount() {
        return support == null ? Double.MAX_VALUE : support.getAmount(model);
    }

    /**
     * The *For methods convert the stored amount from the currency of its own column, taken from
     * settingFor, into the target currency; without support or with an unknown amount they return
     * the raw field.
     */
    public double stopLossFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(stopLoss)
                ? stopLoss
                : support.convertAmount(stopLoss, settingFor(FIELD_ID_STOP_LOSS_LEVEL), targetCurrency);
    }

    public double lowerBoundFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(lowerBound)
                ? lowerBound
                : support.convertAmount(lowerBound, settingFor(FIELD_ID_CASH_THRESHOLD), targetCurrency);
    }

    public double positionCashFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(positionCash)
                ? positionCash
                : support.convertAmount(positionCash, support.baseCurrency(), targetCurrency);
    }

    public double limitMidFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(limitMid)
                ? limitMid
                : support.convertAmount(limitMid, settingFor(FIELD_ID_CASH_MID_LEVEL), targetCurrency);
    }

    public double limitHighFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(limitHigh)
                ? limitHigh
                : support.convertAmount(limitHigh, settingFor(FIELD_ID_CASH_UPPER_LEVEL), targetCurrency);
    }

    public double upperBoundFor(String targetCurrency) {
        return support == null || !StringUtils.isSet(upperBound)
                ? upperBound
                : support.convertAmount(upperBound, settingFor(FIELD_ID_CASH_UPPER_BOUND), targetCurrency);
    }

    public void onAccountSettingsChanged() {
        settingCache.remove(FIELD_ID_CASH_THRESHOLD);
        settingCache.remove(FIELD_ID_CASH_MID_LEVEL);
        // Recomputing right away refetches the two dropped currencies through settingFor and
        // rewrites lower bound and mid limit.
        recomputeTargets();
    }

    public String settingFor(int colId) {
        String setting = settingCache.get(colId);
        // An empty or missing cached entry is looked up again and overwritten, so a lookup that
        // once failed is retried on the next call.
        if (StringUtils.isEmpty(setting) && null != support) {
            setting = support.currencyFor(colId, model);
            settingCache.put(colId, setting);
        }
        return setting;
    }

    /**
     * Gives UNSET when there is no support or the filter's column is hidden; otherwise the filter
     * value is converted from the column currency to the filter's target currency only when both
     * currencies are known.
     */
    public Quantity valueFor(AllocationToolFilter$FilterType filterType) {
        if (support == null) {
            return Quantity.UNSET;
        } else if (support.isColumnHidden(filterType.getColId())) {
            return Quantity.UNSET;
        } else {
            Quantity value = filterType.getValue(this);
            String itemCurrency = settingFor(filterType.getColId());
            String targetCurrency = support.targetCurrencyFor(filterType);
            if (!(StringUtils.isNotEmpty(itemCurrency) && StringUtils.isNotEmpty(targetCurrency))) {
                return value;
            }
            value = support.convertQuantity(value, itemCurrency, targetCurrency);
            return value;
        }
    }

    public Quantity adjustedValueFor(AllocationToolFilter$FilterType filterType) {
        if (support == null) {
            return Quantity.UNSET;
        } else {
            Quantity value = filterType.getValue(this);
            // Custom profile amounts and columns whose currency was never looked up through
            // settingFor are returned unconverted; others convert into the base currency.
            if (filterType == AllocationToolFilter$FilterType.CUSTOM_PROFILE_AMOUNT) {
                return value;
            } else if (!settingCache.containsKey(filterType.getColId())) {
                return value;
            } else {
                String itemCurrency = settingFor(filterType.getColId());
                if (Quantity.isValid(value) && StringUtils.isNotEmpty(itemCurrency)) {
                    value = support.convertQuantity(value, itemCurrency, support.baseCurrency());
                }
                return value;
            }
        }
    }

    public boolean needsAdjustment(char side) {
        // True when the high limit would go negative after the order. Example: limit 2000 and cash
        // amount 3000 on a buy give -1000, so it returns true; on a sell 5000, so false.
        return StringUtils.isSet(limitHigh)
                && StringUtils.isSet(stopLoss)
                && limitHigh - signed(stopLoss, side) < 0;
    }

    public void onPosition(Position position) {
        loadPosition(position);
    }

    public void loadPosition(Position position) {
        // Without a contract or support the entry is zeroed and marked changed, and
        // recomputeTargets is not called.
        if (position != null && !position.getContract().isEmpty() && support != null) {
            setCurrencyCode(position.getContract().getCurrency());
            CalcResult qtyResult = position.quantity(ComboPositionAggregation.NONE, PositionView.TRADES);
            // An empty quantity result clears both quantity and position cash, since the cash is
            // only read alongside a valid quantity.
            if (qtyResult != null && !qtyResult.isEmpty()) {
                positionQty = qtyResult.value();
                positionCash = position.positionCash(ComboPositionAggregation.NONE);
            } else {
                positionQty = Double.MAX_VALUE;
                positionCash = Double.MAX_VALUE;
            }
            CalcResult cashResult = position.cashOnHand();
            cashOnHand = CalcResult.isValid(cashResult) ? cashResult.value() : Double.MAX_VALUE;
            recomputeTargets();
        } else {
            setBaseValue(Quantity.ZERO);
            setLowerBound(0d);
            positionQty = 0d;
            positionCash = 0d;
            setLimitMid(0d);
            cashOnHand = 0d;
            changed.set(true);
        }
    }

    /**
     * Needs both support and model, so EMPTY and total entries are left alone; lower bound is
     * position cash moved from the base currency into the threshold column's currency, mid limit
     * is cash on hand moved into the mid-level column's currency.
     */
    private void recomputeTargets() {
        if (support != null && model != null) {
            double lower = positionCash;
            if (StringUtils.isSet(lower)) {
                lower = support.convertAmount(positionCash, support.baseCurrency(), settingFor(FIELD_ID_CASH_THRESHOLD));
            }
            setLowerBound(lower);
            double mid = cashOnHand;
            if (StringUtils.isSet(mid)) {
                mid = support.convertAmount(cashOnHand, support.baseCurrency(), settingFor(FIELD_ID_CASH_MID_LEVEL));
            }
            setLimitMid(mid);
            changed.set(true);
        }
    }

    public void updateTargets(double cashAmount, double qty, double price, char orderSide) {
        if (support != null) {
            // Quantity drives cash: amount is target times qty times price cut to a whole number
            // by longValue, then converted into the stop-loss-level currency. Example: target 10,
            // qty 1, price 12.5 give 125. A zero qty or invalid target leaves MAX_VALUE.
            if (syncType == SYNC_CASHQTY_WITH_QTY) {
                double adjustedStopLoss = Double.MAX_VALUE;
                if (StringUtils.isNonZero(qty) && Quantity.isValid(targetValue)) {
                    double amount = targetValue.multiply(qty).multiply(price).longValue();
                    adjustedStopLoss = support.convertAmount(amount, support.baseCurrency(), settingFor(FIELD_ID_STOP_LOSS_LEVEL));
                }
                stopLoss = adjustedStopLoss;
            }

            // Cash drives quantity: the cash amount in base currency divided by qty and price,
            // then normalized. Example: 1250 with qty 1 and price 12.5 gives 100. With any other
            // sync type neither branch runs and both values stay.
            if (syncType == SYNC_QTY_WITH_CASHQTY) {
                Quantity newTarget = null;
                Quantity amount = Quantity.of(stopLossFor(support.baseCurrency()), JtsDecimal.Precision.MONEY);
                if (StringUtils.isNonZero(qty) && StringUtils.hasValue(amount)) {
                    newTarget = support.normalize(readOnly, amount.divide(qty).divide(price));
                }
                targetValue = newTarget;
            }

            // Tradeable tools measure position cash, others the lower bound, both in the
            // cash-on-hand column's currency.
            final double cash = support.canTrade()
                    ? positionCashFor(settingFor(FIELD_ID_CASH_ON_HAND))
                    : lowerBoundFor(settingFor(FIELD_ID_CASH_ON_HAND));

            // Example: 2500 out of a cashAmount of 50000 gives 5 percent; either unknown gives
            // MAX_VALUE.
            percentOfTotal = StringUtils.isSet(cashAmount) && StringUtils.isSet(cash)
                    ? cash / cashAmount * 100d
                    : Double.MAX_VALUE;

            // Signed target minus the base value. Example: base 50 and target 20 give -30 on a buy
            // and -70 on a sell; an invalid base or target gives UNSET.
            adjustedValue = Quantity.isValid(baseValue)
                    ? Quantity.isValid(targetValue)
                        ? support.normalize(readOnly, signedQuantity(targetValue, orderSide).subtract(baseValue))
                        : Quantity.UNSET
                    : Quantity.UNSET;

            // Upper bound minus the signed cash amount in the upper-bound column's currency.
            // Example: bound 10000 and amount 3000 give 7000 on a buy and 13000 on a sell.
            remaining = StringUtils.isSet(stopLoss) && StringUtils.isSet(upperBound)
                    ? upperBound - signed(stopLossFor(settingFor(FIELD_ID_CASH_UPPER_BOUND)), orderSide)
                    : Double.MAX_VALUE;
        }
    }

    /**
     * Clears a target whose stop-loss column is hidden and a cash amount whose stop-loss-level
     * column is hidden, marking the entry changed for each.
     */
    public void resetStopLoss() {
        if (support != null) {
            if (Quantity.isValid(targetValue)
                    && support.isColumnHidden(FIELD_ID_STOP_LOSS)) {
                targetValue = null;
                changedFlag().set(true);
            }
            if (StringUtils.isSet(stopLoss)
                    && support.isColumnHidden(FIELD_ID_STOP_LOSS_LEVEL)) {
                stopLoss = Double.MAX_VALUE;
                changedFlag().set(true);
            }
        }
    }

    private static double signed(double qty, char orderSide) {
        return SIDE_SELL == orderSide ? -qty : qty;
    }

    private static Quantity signedQuantity(Quantity amount, char orderSide) {
        if (Quantity.isValid(amount) && SIDE_SELL == orderSide) {
            return amount.negate();
        } else {
            return amount;
        }
    }

    /**
     * Clears the order-specific values and the lock but keeps position quantity, position cash,
     * cash on hand, unrealized P&L, buying power, enabled, sync type and currency.
     */
    public void reset() {
        locked = false;
        baseValue = null;
        targetValue = null;
        adjustedValue = null;
        lowerBound = Double.MAX_VALUE;
        percentOfTotal = Double.MAX_VALUE;
        limitHigh = Double.MAX_VALUE;
        limitMid = Double.MAX_VALUE;
        upperBound = Double.MAX_VALUE;
        stopLoss = Double.MAX_VALUE;
        remaining = Double.MAX_VALUE;
        lastQuantity = null;
        lastPrice = Double.MAX_VALUE;
        previewQuantity = null;
        resolvedPrice = Double.MAX_VALUE;
    }
}
