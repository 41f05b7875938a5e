/*
 * Tracks a position's average cost and total cost as trades arrive, starting from a synthetic
 * opening trade that the constructor builds from the opening position. applyTrade compares each
 * trade's sign and size with the running position and treats it as opening, closing-preserving or
 * closing-reversing; updateAvgCost and updateTotalPosition then fold it in. updateTrade amends the
 * most recent trade by backing out its quantity and cost, and applyTradeWithContext adds
 * commissions. Double.MAX_VALUE marks an undefined value throughout, and a flags byte makes each
 * "undefined" condition log only once. The static calculateAvgPrice and convertCostToAvgPrice turn
 * an average cost into a price, either by dividing by the amount multiplier or through the
 * client's price evaluator.
 */
package talrenex;

import feature.evrule.CalculationError.ErrorType;
import feature.evrule.ErrorDescriptor;
import feature.evrule.EvalResult;

import iserver.LicenseCheck;

import java.util.Iterator;
import java.util.List;

import jalrotor.position.PositionInfo;

import jclient.ClientContext;

import talrenex.calc.CalcResult;
import talrenex.calc.OpeningPosition;
import talrenex.calc.OpeningPosition.Remarks;

import talnozo.Fraction;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

final public class PnlAvgCostCalculator {
    private static final Logger logger = LogManager.getLogger(PnlAvgCostCalculator.class);
    /**
     * Bit 0x1 turns on verbose per-trade logging. The other bits each record that a one-time
     * warning has already been logged, so the warning is not repeated.
     */
    private static final byte FLAG_ACTIVE = 0x1;
    private static final byte FLAG_AVG_COST_UNDEFINED = 0x2;
    private static final byte FLAG_TOTAL_COST_UNDEFINED = 0x4;
    private static final byte FLAG_INVALID_AVG_COST = 0x8;
    private static final byte FLAG_TOTAL_POSITION_UNDEFINED = 0x10;
    private static final byte FLAG_LAST_TRADE_COST_UNDEFINED = 0x20;

    private final ia.PnlParams pnlParams;
    private final PositionInfo openingPosition;
    /**
     * Null, or not set, until the first applyTrade. That first call takes the initialization
     * branch and sets it to zero before any arithmetic.
     */
    private jutils.Quantity totalPosition;
    /**
     * Double.MAX_VALUE is the sentinel for "undefined". updateTotalPosition and updateTrade reset
     * it to zero before adding the first valid cost.
     */
    private double totalCost = Double.MAX_VALUE;
    private double avgCost = Double.MAX_VALUE;
    private boolean closingTradePresent;
    private boolean ignoreCommissionUpdate;
    /**
     * Snapshot of the most recently applied trade. updateTrade uses it to back out the old
     * quantity and cost when that trade is amended.
     */
    private BotAction lastTrade;
    /**
     * Tells updateTrade which recomputation branch applies when the last trade is amended.
     */
    private AvgCostCalculator$LastTradeType lastTradeType;
    private byte flags;
    /**
     * The first non-NONE remark from any trade wins; see updateRemarks.
     */
    private OpeningPosition.Remarks remarks = OpeningPosition.Remarks.NONE;
    private List<String> contextLines;
    private final twslaunch.jutils.Dumper contextDumper;
    private final ClientContext client;

    protected ClientContext getClient() {
        return this.client;
    }

    /**
     * May return Double.MAX_VALUE when no valid cost has been accumulated.
     */
    public synchronized double getTotalCost() {
        return totalCost;
    }

    /**
     * Returns Double.MAX_VALUE while the position is flat or the cost is unknown.
     */
    public synchronized double getAvgCost() {
        return avgCost;
    }

    public PnlAvgCostCalculator(ClientContext client, ia.PnlParams params, PositionInfo position, jutils.Dumpable contextDump) {
        // Collects the initialization context into contextLines
        this.contextDumper = new ContextLineCollector(this);
        this.client = client;
        this.pnlParams = params;
        this.openingPosition = position;
        // The active flag is set before initializeFromPosition, so the opening trade is already
        // logged when PnL logging is enabled.
        this.setActive(this.client.settings().isPnlLogging());
        this.initializeFromPosition();
        if (contextDump != null) {
            // The caller's context is dumped into the collector after the opening trade has been
            // applied, so it is available to dumpContext when a later warning fires.
            contextDump.dump(this.contextDumper);
        }
    }

    public void setActive(boolean active) {
        if (active) {
            this.flags = (byte) (this.flags | 0x1);
        } else if (this.isActive()) {
            // XOR is used only after checking that the bit is set, because XOR on a clear bit
            // would turn logging on instead of off.
            this.flags = (byte) (this.flags ^ 0x1);
        }
    }

    private boolean isActive() {
        return (this.flags & 0x1) != 0;
    }

    private void initializeFromPosition() {
        // The key -1 and the calculator's own string make a synthetic key for the opening-position
        // trade.
        TradeKey tradeKey = new TradeKey(this.toString(), -1);
        talrenex.calc.CostEstimate value = this.computeOpeningValue(this.openingPosition.position());
        double average = value.estimatedAvgCost();
        // Price-scaled contracts without direct pricing get the multiplier back. This undoes the
        // division done in computeOpeningValue, so the trade carries the market value per unit;
        // for example, 5000 / 100 = 50 is scaled back to 5000.
        if (average != Double.MAX_VALUE && this.pnlParams != null && this.pnlParams.contract().isPriceScaled()
                && !feature.evrule.EvalRules.isDirectPricing(this.pnlParams.pricingType())) {
            average *= this.pnlParams.amountMultiplier();
        }
        PnlTrade trade = new PnlTrade(tradeKey, null, 0L, jutils.ValueChecks.quantityToDouble(this.openingPosition.position()),
                average, "", TradeOrigin.OPENING_POSITION, HeaderPanel.OPENING, Double.MAX_VALUE);
        trade.setRemarks(value.costRemarks());
        trade.setMarketValue(this.openingPosition.marketValue());
        // totalPosition is still unset here, so applyTrade takes its first-trade branch: it zeroes
        // the position, then adds this trade's quantity and cost.
        this.applyTrade(trade);
    }

    /**
     * Derives an opening average from the market value divided by the amount multiplier; for
     * example, a market value of 5000 with a multiplier of 100 gives 50. Without a market value
     * the estimate is undefined. Its remark is NO_CLOSE_PRICE_OR_AVERAGE_COST only when the
     * position is non-zero.
     */
    talrenex.calc.CostEstimate computeOpeningValue(jutils.Quantity position) {
        talrenex.calc.CostEstimate result = null;
        if (this.openingPosition.marketValue() != Double.MAX_VALUE) {
            result = new talrenex.calc.CostEstimate(this.openingPosition.marketValue() / this.pnlParams.amountMultiplier(), OpeningPosition.Remarks.NO_CLOSE_PRICE);
        }
        if (result == null) {
            result = new talrenex.calc.CostEstimate(Double.MAX_VALUE, jutils.Quantity.isNonZero(position) ? OpeningPosition.Remarks.NO_CLOSE_PRICE_OR_AVERAGE_COST : OpeningPosition.Remarks.NONE);
        }
        return result;
    }

    /**
     * Applies a commission-only update for a trade. It is skipped entirely after applySnapshot,
     * until the next applyTrade clears ignoreCommissionUpdate.
     */
    public synchronized void applyTradeWithContext(PnlTrade trade, jutils.Dumpable contextDump) {
        boolean errors;
        if (trade.isIgnored() || this.ignoreCommissionUpdate) {
            return;
        }
        if (jutils.ValueChecks.isValid(this.totalCost)) {
            this.totalCost += trade.commission();
        } else if ((this.flags & 0x4) == 0) {
            this.flags = (byte) (this.flags | FLAG_TOTAL_COST_UNDEFINED);
            logger.info("TotalCost is not defined in {}", this.toString());
            logger.info("Trade: {}", trade);
            // Logs the collected initialization lines and the caller's context only the first time
            // totalCost is found undefined.
            this.dumpContext(contextDump);
        }
        this.checkTotalPosition();
        // Removing the trade's quantity shows whether the trade added to the position. A result
        // that is zero, or has the trade's sign, means an opening trade, and its commission is
        // spread over the units. For example, a commission of 5 on a position of 100 raises
        // avgCost by 0.05.
        if (!this.hasRemainingPosition(trade, this.totalPosition.minus(trade.quantity(), JtsDecimal.Precision.QUANTITY))
                && !jutils.Quantity.isZero(this.totalPosition)) {
            if (this.avgCost == Double.MAX_VALUE && (this.flags & 0x2) == 0) {
                this.flags = (byte) (this.flags | FLAG_AVG_COST_UNDEFINED);
                logger.info("AvgCost is not defined in {}", this.toString());
                logger.info("Trade: {}", trade);
                this.dumpContext(contextDump);
            }
            if (jutils.ValueChecks.isValid(this.avgCost)) {
                this.avgCost += trade.commission() / this.totalPosition.doubleValue();
                this.validateAvgCost(trade);
            }
        }
        this.updateRemarks(trade);
        errors = this.isActive();

        if (errors) {
            logger.info("PNL: commissionUpdate: trade={}, {}", trade, this.toString());
        }

    }

    /**
     * Writes the lines gathered by the constructor's collector, then the caller's dump, to the log
     * at info level.
     */
    private void dumpContext(jutils.Dumpable contextDump) {
        logger.info("Calculator initialization context:");

        for (String s : this.contextLines) {
            logger.info(s);
        }

        if (contextDump != null) {
            logger.info("Error Context:");
            contextDump.dump(twslaunch.jutils.Dumper.LOG);
        }

    }

    /**
     * Back-solves the opening average from the opening market value and the trades, then replays
     * every trade. The replay happens even when the recalculation conditions fail.
     */
    public synchronized void recalculateAvgCost(List<PnlTrade> trades, jclient.Contract2 originalContract) {
        if (!this.getClient().features().skipAvgCostRecalc() && jutils.ValueChecks.isValidNonZero(this.openingPosition.marketValue())
                && jutils.Quantity.isNonZero(this.openingPosition.position()) && this.openingPosition.isRecalculable()) {
            double totalAmount = 0.0D;
            Quantity totalPosition = Quantity.ZERO;
            Quantity initialPosition = this.openingPosition.position();

            Iterator iterator = trades.iterator();
            while (iterator.hasNext()) {
                PnlTrade singleTrade = (PnlTrade) iterator.next();
                // Trades whose cost is invalid are left out of both the amount sum and the
                // quantity sum, so the two sums stay consistent.
                double adjustedAmount = singleTrade.cost(pnlParams.tradeCostMultiplier());
                if (jutils.ValueChecks.isValid(adjustedAmount)) {
                    totalAmount += singleTrade.cost(pnlParams.tradeCostMultiplier());
                    totalPosition = totalPosition.plus(singleTrade.quantity(), JtsDecimal.Precision.QUANTITY);
                }
            }

            if (jutils.ValueChecks.isValidNonZero(totalAmount)) {
                // For example, trade quantities summing to 300, an opening quantity of 100, a
                // market value of 20 and an amount of 2000 give (200*20 - 2000) / 100 = 20.
                double newAvgCost = totalPosition.subtract(initialPosition).times(this.openingPosition.marketValue()).doubleValue();
                this.avgCost = (newAvgCost - totalAmount) / initialPosition.doubleValue();
                // The recomputed average is written back to the opening position. Without an
                // original contract it is treated as primary.
                this.openingPosition.applyAvgCost(this.avgCost, originalContract != null ? originalContract.isPrimary() : true);
            }
        }

        for (PnlTrade trade : trades) {
            this.applyTrade(trade);
        }

    }

    /**
     * Classifies the trade against the current position and updates the average, position and
     * total cost. The trade's own average cost, when valid, overrides the computed one at the end.
     */
    public synchronized void applyTrade(PnlTrade trade) {
        if (trade.isIgnored()) {
            return;
        }
        this.lastTrade = BotAction.create(trade, this.pnlParams);
        if (!jutils.Quantity.isSet(this.totalPosition)) {
            this.totalPosition = jutils.Quantity.ZERO;
            this.lastTradeType = AvgCostCalculator$LastTradeType.OPENING;
            this.updateCostsForOpening(trade);
            this.ignoreCommissionUpdate = false;
            this.overwriteAvgCostFromTrade(trade);
            this.updateRemarks(trade);
            return;
        }
        // A flat position, or one with the trade's sign, means the trade opens or adds.
        if (!this.hasRemainingPosition(trade, this.totalPosition)) {
            this.lastTradeType = AvgCostCalculator$LastTradeType.OPENING;
            this.updateCostsForOpening(trade);
        } else {
            if (this.isClosingTrade(trade)) {
                this.lastTradeType = AvgCostCalculator$LastTradeType.CLOSING_POSITION_REVERSING;
                // Splits at the quantity that flattens the position. For example, with a position
                // of 100 and a trade of -150, split(-100) gives a closing part of -100 and a
                // reversing part of -50 that opens the new short.
                PnlTrade[] trades = trade.split(jutils.ValueChecks.quantityToDouble(this.totalPosition.negate()));
                PnlTrade closingTrade = trades[0];
                PnlTrade reversingTrade = trades[1];
                this.processClosingPreservingTrade(closingTrade);
                // The reversing remainder starts from a zero position, so updateAvgCost gives it
                // the average cost / quantity.
                this.updateCostsForOpening(reversingTrade);
            } else {
                this.lastTradeType = AvgCostCalculator$LastTradeType.CLOSING_POSITION_PRESERVING;
                this.processClosingPreservingTrade(trade);
            }

            this.closingTradePresent = true;
        }

        this.ignoreCommissionUpdate = false;
        this.overwriteAvgCostFromTrade(trade);
        this.updateRemarks(trade);
    }

    /**
     * The first non-NONE remark sticks. A later, different remark is logged as a warning and
     * dropped.
     */
    private synchronized void updateRemarks(PnlTrade trade) {
        if (trade.remarks() == OpeningPosition.Remarks.NONE) {
            return;
        }
        if (this.remarks == trade.remarks()) {
            return;
        }
        if (this.remarks != OpeningPosition.Remarks.NONE) {
            logger.warn("Attempt to override avg cost calculator remarks: {} to {} for {}", remarks, trade.remarks(), pnlParams);
            return;
        }
        remarks = trade.remarks();
    }

    /**
     * A valid tradeAvgCost, such as the opening trade's estimate, replaces whatever updateAvgCost
     * computed.
     */
    private void overwriteAvgCostFromTrade(PnlTrade trade) {
        boolean errors;
        if (jutils.ValueChecks.isValid(trade.tradeAvgCost())) {
            this.avgCost = trade.tradeAvgCost();
            this.validateAvgCost(trade);
            this.updateRemarks(trade);
        }
        errors = this.isActive();
        if (errors) {
            logger.info("PNL: overwriteAvgCostFromTrade: trade={}, {}", trade, this.toString());
        }
    }

    /**
     * Amends the most recently applied trade when its key matches. Returns false for an ignored or
     * unknown trade, and for a reversing amendment that no longer leaves the position with its
     * previous sign.
     */
    public synchronized boolean updateTrade(PnlTrade trade) {
        if (trade.isIgnored() || this.lastTrade == null || !BotAction.keyOf(this.lastTrade).equals(trade.key())) {
            return false;
        }
        this.checkTotalPosition();
        // The old quantity is swapped for the new one. For example, a total of 300, an old
        // quantity of 100 and an amended quantity of 120 give 320.
        Quantity positionAfterTrade = this.totalPosition.minus(BotAction.quantityOf(this.lastTrade), JtsDecimal.Precision.QUANTITY).plus(trade.quantity(), JtsDecimal.Precision.QUANTITY);
        switch (this.lastTradeType) {
            case OPENING:
                if (jutils.Quantity.isZero(positionAfterTrade)) {
                    this.avgCost = Double.MAX_VALUE;
                } else if (jutils.ValueChecks.isValid(BotAction.totalCostOf(this.lastTrade))) {
                    Double d = trade.cost(this.pnlParams.tradeCostMultiplier());
                    if (jutils.ValueChecks.isValid(d)) {
                        if (this.avgCost == Double.MAX_VALUE && (this.flags & 0x2) == 0) {
                            this.flags = (byte) (this.flags | FLAG_AVG_COST_UNDEFINED);
                            logger.info("AvgCost is not defined in {}", this.toString());
                        }
                        if (jutils.ValueChecks.isValid(this.avgCost)) {
                            // Replaces the old trade's cost in the weighted sum. For example, an
                            // average of 10 on 300 units, an old cost of 1000, a new cost of 1250
                            // and 320 units after the trade give (3000 - 1000 + 1250) / 320 ≈
                            // 10.16.
                            this.avgCost = (this.avgCost * this.totalPosition.doubleValue() - BotAction.totalCostOf(this.lastTrade) + d) / positionAfterTrade.doubleValue();
                            this.validateAvgCost(trade);
                        }
                    }
                }
                this.updateRemarks(trade);
                break;
            case CLOSING_POSITION_PRESERVING:
                // The average only changes if the amended closing trade now leaves a position
                // without the previous sign. The new average is then the trade's cost per unit.
                if (!PnlTrade.haveSameSign(positionAfterTrade, this.totalPosition)) {
                    Double d = trade.cost(this.pnlParams.tradeCostMultiplier());
                    if (jutils.ValueChecks.isValid(d)) {
                        this.avgCost = d / trade.quantity();
                        this.validateAvgCost(trade);
                    }
                    this.updateRemarks(trade);
                }
                break;
            case CLOSING_POSITION_REVERSING:
                if (!PnlTrade.haveSameSign(positionAfterTrade, this.totalPosition)) {
                    // Returns before totalPosition, totalCost and lastTrade are touched, so the
                    // calculator keeps its pre-amendment state.
                    return false;
                }
                Double d = trade.cost(this.pnlParams.tradeCostMultiplier());
                if (jutils.ValueChecks.isValid(d)) {
                    this.avgCost = d / trade.quantity();
                    this.validateAvgCost(trade);
                }
                this.updateRemarks(trade);
                break;
            default:
                break;
        }
        this.totalPosition = positionAfterTrade;
        double commission = trade.cost(this.pnlParams.tradeCostMultiplier());
        boolean errors;
        if (jutils.ValueChecks.isValid(commission) && jutils.ValueChecks.isValid(BotAction.totalCostOf(this.lastTrade))) {
            if (!jutils.ValueChecks.isValid(this.totalCost)) {
                if ((this.flags & 0x4) == 0) {
                    this.flags = (byte) (this.flags | FLAG_TOTAL_COST_UNDEFINED);
                    logger.info("TotalCost is not defined in {}", this.toString());
                }

                this.totalCost = 0.0D;
            }

            // Total cost moves by the difference between the amended trade's cost and the recorded
            // cost.
            this.totalCost = this.totalCost + (commission - BotAction.totalCostOf(this.lastTrade));
        } else if (!jutils.ValueChecks.isValid(BotAction.totalCostOf(this.lastTrade)) && (this.flags & FLAG_LAST_TRADE_COST_UNDEFINED) == 0) {
            this.flags = (byte) (this.flags | FLAG_LAST_TRADE_COST_UNDEFINED);
            logger.info("LastTrade TotalCost is not defined for {} in {}", this.lastTrade, this.toString());
        }
        // Refreshed so that a further amendment of the same key backs out these new values.
        this.lastTrade = BotAction.create(trade, this.pnlParams);
        errors = this.isActive();

        if (errors) {
            logger.info("PNL: updateTrade: trade= {}, {}", trade, this.toString());
        }

        return true;
    }

    // True when the position is non-zero and does not share the trade's sign
    private boolean hasRemainingPosition(PnlTrade trade, jutils.Quantity positionAfterTrade) {
        if (jutils.Quantity.isZero(positionAfterTrade)) {
            return false;
        } else {
            return !PnlTrade.hasSameSign(positionAfterTrade, trade.quantity());
        }
    }

    /**
     * True only when the trade opposes the position and is larger in magnitude, so it flips the
     * position through zero.
     */
    private boolean isClosingTrade(PnlTrade trade) {
        this.checkTotalPosition();
        if (!this.hasRemainingPosition(trade, this.totalPosition)) {
            return false;
        } else {
            return this.totalPosition.abs().compareTo(jutils.Quantity.of(Math.abs(trade.quantity()), JtsDecimal.Precision.QUANTITY)) == -1;
        }
    }

    /**
     * Despite its local name, the amount added to totalCost is the trade's full cost at
     * tradeCostMultiplier. An undefined total restarts from zero.
     */
    private void updateTotalPosition(PnlTrade trade) {
        this.checkTotalPosition();
        if (jutils.ValueChecks.isDefined(this.totalPosition)) {
            this.totalPosition = this.totalPosition.plus(trade.quantity(), JtsDecimal.Precision.QUANTITY);
        }

        Double commission = trade.cost(this.pnlParams.tradeCostMultiplier());
        if (jutils.ValueChecks.isValid(commission)) {
            if (!jutils.ValueChecks.isValid(this.totalCost)) {
                this.totalCost = (double) 0;
            }

            this.totalCost += commission;
        }

    }

    /**
     * Weighted average (position * avgCost + cost) / (position + quantity). For example, 100 units
     * at 10 plus a trade of 50 units costing 600 gives 1600 / 150 ≈ 10.67. A trade that ends flat
     * makes the average undefined.
     */
    private void updateAvgCost(PnlTrade trade) {
        this.checkTotalPosition();
        if (jutils.ValueChecks.isDefined(this.totalPosition)) {
            Quantity positionAfterTrade = this.totalPosition.plus(trade.quantity(), JtsDecimal.Precision.QUANTITY);
            if (jutils.Quantity.isZero(positionAfterTrade)) {
                this.avgCost = Double.MAX_VALUE;
                this.updateRemarks(trade);
            } else {
                double commissionMultiplier = this.pnlParams.tradeCostMultiplier();
                Double commission = trade.cost(commissionMultiplier);
                if (jutils.ValueChecks.isValid(commission)) {
                    // An undefined average on a flat position is treated as zero, so the first
                    // trade from a flat position yields cost / quantity.
                    if (this.avgCost == Double.MAX_VALUE && jutils.Quantity.isZero(this.totalPosition)) {
                        this.avgCost = (double) 0;
                    }

                    if (jutils.ValueChecks.isValid(this.avgCost)) {
                        double oldAvgCost = this.avgCost;
                        this.avgCost = this.totalPosition.times(this.avgCost).plus(commission, JtsDecimal.Precision.MONEY).dividedBy(positionAfterTrade).doubleValue();
                        if (LicenseCheck.instance().isAvgPriceDebug()) {
                            logger.info("Average Price Debug : average cost calculation for conid {} new m_avgCost = {} = [( m_totalPosition = {} *  oldAvgCost = {} +  totalCost = {} ) / , positionAfterTrade = {} )] , additional info : amountMultiplier = {} , trade = {}, m_totalPosition = {} ", this.pnlParams.conid(), this.avgCost, this.totalPosition, oldAvgCost, commission, positionAfterTrade, commissionMultiplier, trade, this.totalPosition);
                        }

                        this.validateAvgCost(trade);
                    }

                    this.updateRemarks(trade);
                } else {
                    this.updateRemarks(trade);
                }
            }
            if (this.isActive()) {
                logger.info("PNL: updateAvgCost: trade={}, {}", trade, this.toString());
            }
        }

    }

    /**
     * updateAvgCost must run first, because it needs totalPosition from before the trade;
     * updateTotalPosition then adds the quantity.
     */
    private void updateCostsForOpening(PnlTrade trade) {
        this.updateAvgCost(trade);
        this.updateTotalPosition(trade);
    }

    /**
     * Closing trades reduce the position and add to totalCost but leave the average unchanged,
     * unless the position ends flat, which makes the average undefined.
     */
    private void processClosingPreservingTrade(PnlTrade trade) {
        this.checkTotalPosition();
        this.updateTotalPosition(trade);
        if (jutils.Quantity.isZero(this.totalPosition)) {
            this.avgCost = Double.MAX_VALUE;
        }
        if (this.isActive()) {
            logger.info("PNL: processPositionPreservingClosingTrade: trade={}, {}", trade, this.toString());
        }
    }

    /**
     * Takes the average from a broker snapshot and suppresses commission updates, so they are not
     * added on top of it, until the next applyTrade.
     */
    public synchronized void applySnapshot(PositionSnapshot snapshot) {
        boolean errors;
        if (snapshot != null) {
            if (jutils.ValueChecks.isValid(snapshot.avgCost())) {
                this.avgCost = snapshot.avgCost();
                this.ignoreCommissionUpdate = true;
                this.validateAvgCost(null);
            }
        }
        errors = this.isActive();
        if (errors) {
            logger.info("PNL: updateAvgCost: ps={}, {}", snapshot, this.toString());
        }
    }

    /**
     * Overwrites the average and position directly, with no validation or logging. A null state is
     * ignored.
     */
    synchronized void restoreState(PositionSnapshot savedState) {
        if (savedState == null) {
            return;
        }
        this.avgCost = savedState.avgCost();
        this.totalPosition = savedState.snapshotPosition();
    }

    /**
     * A null snapshot yields a comparison result of 0 and is reported as matching.
     */
    public synchronized boolean matchesPosition(PositionSnapshot snapshot) {
        if (snapshot != null) {
            this.checkTotalPosition();
        }
        int result = snapshot == null ? 0 : snapshot.snapshotPosition().compareTo(this.totalPosition);
        return result == 0;
    }

    /**
     * Logs an invalid average once, only while the position is non-zero. In every other case it
     * logs an error each time the average is exactly zero and the parameters disallow a zero
     * average cost.
     */
    private synchronized void validateAvgCost(PnlTrade trade) {
        boolean errors = false;

        if ((this.flags & 0x8) == 0) {
            if (jutils.Quantity.isNonZero(this.totalPosition)) {
                if (!jutils.ValueChecks.isValid(this.avgCost)) {
                    this.flags = (byte) (this.flags | FLAG_INVALID_AVG_COST);
                    logger.info("Invalid avgCost in {} after trade: {}", this.toString(), trade);
                    return;
                }

                errors = this.pnlParams.allowsZeroAvgCost();
            } else {
                errors = this.pnlParams.allowsZeroAvgCost();
            }
        } else {
            errors = this.pnlParams.allowsZeroAvgCost();
        }

        if (!errors) {
            if (jutils.ValueChecks.isZeroValue(this.avgCost)) {
                logger.error("PnL Parameters can't have zero avgCost: {}", this.pnlParams);
            }
        }
    }

    private synchronized void checkTotalPosition() {
        if ((this.flags & 0x10) == 0 && !jutils.ValueChecks.isDefined(this.totalPosition)) {
            this.flags = (byte) (this.flags | FLAG_TOTAL_POSITION_UNDEFINED);
            logger.warn("Total position is not defined for {}", this.toString());
        }
    }

    /**
     * A missing factor container becomes Double.MAX_VALUE, which isValidFactor is then checked
     * against.
     */
    private static double toPrice(BondFactor multiplierContainer) {
        return multiplierContainer == null ? Double.MAX_VALUE : BondFactor.multiplierOf(multiplierContainer);
    }

    /**
     * Turns an average cost into an average price. Monetary or direct pricing, or missing params,
     * divide by the amount multiplier; for example, 5000 / 100 = 50, or 100 with a bond factor of
     * 0.5. Every other pricing type is delegated to the current client's price evaluator.
     */
    public static CalcResult calculateAvgPrice(double avgCost, double amountMultiplier, ia.PnlParams pnlParams, boolean strict, BondFactor multiplierContainer) {
        CalcResult result;
        if (pnlParams == null || feature.evrule.EvalRules.isDirectPricing(pnlParams.pricingType()) || pnlParams.pricingType().usesMonetaryPrice()) {
            double monetaryAvgPrice = avgCost / amountMultiplier;
            if (pnlParams != null && pnlParams.pricingType().isBond()) {
                double factor = toPrice(multiplierContainer);
                if (!jutils.ValueChecks.isValidFactor(factor)) {
                    return new CalcResult(Double.MAX_VALUE, new ErrorDescriptor(Tags.MISSING_BOND_FACTOR.text(), CalculationError$ErrorType.MISSING_BOND_FACTOR_MULTIPLIER));
                }
                monetaryAvgPrice = monetaryAvgPrice / factor;
            }
            if (LicenseCheck.instance().isAvgPriceDebug()) {
                logger.debug("Average Price Debug : avg cost : {} , ammount multiplier : {} , contract param : {}, monetaryAvgPrice {}", avgCost, amountMultiplier, pnlParams, monetaryAvgPrice);
            }

            // A negative price is returned as a value only when strict is true; otherwise it
            // becomes a NEGATIVE_AVG_PRICE error.
            if (monetaryAvgPrice < (double) 0 && !strict) {
                result = new CalcResult(Double.MAX_VALUE, new ErrorDescriptor(Tags.NEGATIVE_AVG_PRICE.text(), CalculationError$ErrorType.NEGATIVE_AVG_PRICE));
            } else {
                result = new CalcResult(monetaryAvgPrice);
            }
        } else {
            EvalResult avgCostValue = EvalResult.fromValue(avgCost);
            EvalResult eval = ClientContext.current().services().priceEvaluator().evaluate(pnlParams.contract(), pnlParams.contractDetails(), pnlParams.pricingType(), avgCostValue, Double.MAX_VALUE, pnlParams);
            if (LicenseCheck.instance().isAvgPriceDebug()) {
                logger.debug("Average Price Debug : contract param : {} , eval {}", pnlParams, eval);
            }

            if (eval.hasError()) {
                result = new CalcResult(eval);
            } else {
                result = new CalcResult(eval.value());
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "AvgCostCalculator avgCost=" + this.avgCost + " totalPosition=" + this.totalPosition + " totalCost=" + this.totalCost + " lastTrade=" + this.lastTrade + " lastTradeType=" + this.lastTradeType + " closingTradePresent=" + this.closingTradePresent + " ignoreCommissionUpdate=" + this.ignoreCommissionUpdate + " pnlParams=" + this.pnlParams + " openingPosition=" + this.openingPosition;
    }

    /**
     * Looks up the PnL params by conid and passes allowsNegativeAvgPrice as strict. Missing
     * params, an invalid input or a result with no value all give Double.MAX_VALUE.
     */
    public static final double convertCostToAvgPrice(double result, int conId, BondFactor fx) {
        if (jutils.ValueChecks.isValid(result)) {
            ia.PnlParams v = ClientContext.current().pnlParamsCache().forConid(conId);
            CalcResult calcResult = v != null ? calculateAvgPrice(result, v.amountMultiplier(), v, v.allowsNegativeAvgPrice(), fx) : null;
            double value;
            if (calcResult == null || !calcResult.hasValue()) {
                value = Double.MAX_VALUE;
            } else {
                value = Fraction.toDouble(calcResult.price());
            }
            if (logger.isTraceEnabled()) {
                logger.trace("Converted cost to avgPrice-2 {}, {}, {}", conId, result, value);
            }
            result = value;
        } else {
            result = Double.MAX_VALUE;
        }

        return result;
    }

    static List getContextLines(PnlAvgCostCalculator calculator) {
        return calculator.contextLines;
    }

    /**
     * Static access to the private contextLines list. It returns the same list it stores.
     */
    static List setContextLines(PnlAvgCostCalculator calculator, List lines) {
        calculator.contextLines = lines;
        return lines;
    }

    static Logger getLogger() {
        return logger;
    }

}
