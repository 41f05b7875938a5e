package feature.pnl;

import feature.combo.position.ComboPositionAggregation;
import feature.evrule.CalculationFailure;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.PlainDecimalFormat;
import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.calc.ErrorCollector;

/**
 * Daily P&L of one position: what it is worth now against what it was worth at midnight, less
 * the net money paid for trades since midnight. The backout figures leave out the part of the
 * position held through combos. Values not known are Double.MAX_VALUE.
 */
public class DailyPnLCalculator implements MidnightPriceSource {
    private static final Logger LOG = LogManager.getLogger(DailyPnLCalculator.class);

    /** How long a missing midnight price counts as awaited before it is reported as timed out. */
    private static final long PRICE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);

    private static final DecimalFormat PRICE_FORMAT = new PlainDecimalFormat("0.########");

    /** Who keeps the calculator. */
    public enum Owner {
        ContractTrades
    }

    /** Whether the price at midnight is known yet. */
    public enum PriceAtMidnightStatus {
        AWAITING,
        RECEIVED,
        TIMED_OUT
    }

    private final AccountSpec account;
    private final int conid;
    private final Owner owner;
    private final long createdAt = System.currentTimeMillis();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private Quantity positionAtMidnight;
    private Quantity currentPosition;
    private double moneyTraded;
    private double realizedPnl;
    private Quantity extractedPosition;
    private double extractedMoneyTraded;

    private double priceAtMidnight = Double.MAX_VALUE;
    private String priceSource;
    private double markPrice = Double.MAX_VALUE;
    private double lastPrice = Double.MAX_VALUE;
    private double multiplier = Double.MAX_VALUE;
    private DailyPnLCalculator$ContractMultiplierStatus multiplierStatus = DailyPnLCalculator$ContractMultiplierStatus.UNKNOWN;
    private Contract2 contract;

    private double ecAmount;
    private boolean ecBased;
    private double ecPrice = Double.MAX_VALUE;

    private double carryOver = Double.MAX_VALUE;
    private double accumulatedPnl = Double.MAX_VALUE;
    private double backoutPnl = Double.MAX_VALUE;
    private boolean closed;
    private DailyPnLCalculator next;

    protected DailyPnLCalculator(AccountSpec account, DailyPnlInitData data, Quantity position, int conid,
                                 double ecAmount, boolean ecBased, Owner owner) {
        this.account = account;
        this.conid = conid;
        this.owner = owner;
        this.ecAmount = ecAmount;
        this.ecBased = ecBased;
        this.positionAtMidnight = data == null ? null : data.getPositionAtMidnight();
        this.moneyTraded = data == null || !StringUtils.isValid(data.getMoneyTraded()) ? 0 : data.getMoneyTraded();
        this.realizedPnl = data == null || !StringUtils.isValid(data.getRealizedPnl()) ? 0 : data.getRealizedPnl();
        Quantity fromData = data == null ? null : data.getCurrentPosition();
        this.currentPosition = Quantity.isValid(position) ? position : fromData;
    }

    // ---- access for the helpers of the package

    static Logger getLogger() {
        return LOG;
    }

    static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    static int getContractId(DailyPnLCalculator calculator) {
        return calculator.conid;
    }

    static double getMarkPrice(DailyPnLCalculator calculator) {
        return calculator.markPrice;
    }

    static void setMarkPrice(DailyPnLCalculator calculator, double value) {
        calculator.markPrice = value;
    }

    static double getMultiplier(DailyPnLCalculator calculator) {
        return calculator.multiplier;
    }

    static DailyPnLCalculator$ContractMultiplierStatus getMultiplierStatus(DailyPnLCalculator calculator) {
        return calculator.multiplierStatus;
    }

    /** The key the mark price rule of this position is requested under. */
    static String getRuleKey(DailyPnLCalculator calculator) {
        return "DailyPnL:" + calculator.account + ":" + calculator.conid;
    }

    /** Recalculates with the last price seen. */
    static void updatePnl(DailyPnLCalculator calculator) {
        if (StringUtils.isValid(calculator.lastPrice) || StringUtils.isValid(calculator.markPrice)) {
            calculator.calculate(calculator.lastPrice, true, null, null);
        }
    }

    static void notifyListeners(DailyPnLCalculator calculator) {
        for (Runnable listener : calculator.listeners) {
            listener.run();
        }
    }

    // ---- listeners and contract

    /** Told each time the values are recalculated from a new mark price or contract. */
    public void addListener(Runnable listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        this.listeners.remove(listener);
    }

    /** Takes the contract's multiplier. */
    public synchronized void setContract(Contract2 contract) {
        this.contract = contract;
        if (contract == null) {
            this.multiplierStatus = DailyPnLCalculator$ContractMultiplierStatus.UNKNOWN;
            return;
        }
        double m = contract.getMultiplier();
        if (StringUtils.isValid(m) && m > 0) {
            this.multiplier = m;
            this.multiplierStatus = DailyPnLCalculator$ContractMultiplierStatus.RECEIVED;
        } else {
            this.multiplier = Double.MAX_VALUE;
            this.multiplierStatus = DailyPnLCalculator$ContractMultiplierStatus.MISSING;
        }
    }

    // ---- inputs from the position

    public Owner getOwner() {
        return this.owner;
    }

    public AccountSpec getAccount() {
        return this.account;
    }

    public synchronized void setEcAmount(double amount) {
        this.ecAmount = amount;
    }

    public synchronized void setEcBased(boolean ecBased) {
        this.ecBased = ecBased;
    }

    public synchronized void setEcPrice(double price) {
        this.ecPrice = price;
    }

    public synchronized void setPriceAtMidnight(double price, String source) {
        this.priceAtMidnight = price;
        this.priceSource = source;
        if (this.next != null) {
            this.next.setPriceAtMidnight(price, source);
        }
    }

    public synchronized double getPriceAtMidnight() {
        return this.priceAtMidnight;
    }

    public synchronized String getPriceSource() {
        return this.priceSource;
    }

    /** P&L carried over from the tracker this one replaced. */
    public synchronized void setCarryOver(double value) {
        this.carryOver = value;
    }

    public synchronized double getCarryOver() {
        return this.carryOver;
    }

    /** The tracker that replaced this one; later midnight prices are passed on to it. */
    public synchronized void setNext(DailyPnLCalculator next) {
        this.next = next;
    }

    /** Adds money paid (positive) or received (negative) for trades since midnight. */
    public synchronized void addMoneyTraded(double amount) {
        if (StringUtils.isValid(amount)) {
            this.moneyTraded += amount;
            if (this.extractedPosition != null) {
                this.extractedMoneyTraded += amount;
            }
        }
    }

    /** Takes the part of the midnight position that is held through combos out of the backout figures. */
    public synchronized void extractPosition(Quantity volume) {
        if (Quantity.isValid(volume)) {
            this.extractedPosition = this.extractedPosition == null ? volume : this.extractedPosition.add(volume);
        }
    }

    /** Starts again from the midnight position; the midnight price has to be set again. */
    public synchronized void resetPosition(Quantity positionAtMidnight, double lastPrice) {
        this.positionAtMidnight = positionAtMidnight;
        this.extractedPosition = null;
        this.extractedMoneyTraded = 0;
        this.priceAtMidnight = Double.MAX_VALUE;
        this.lastPrice = lastPrice;
        this.closed = false;
    }

    /** Adds the figures of a tracker of the same contract that is merged into this one. */
    public void merge(DailyPnLCalculator other) {
        if (other == null || other == this) {
            return;
        }
        double otherMoney;
        double otherRealized;
        synchronized (other) {
            otherMoney = other.moneyTraded;
            otherRealized = other.realizedPnl;
        }
        synchronized (this) {
            this.moneyTraded += otherMoney;
            this.realizedPnl += otherRealized;
        }
    }

    /** The position left its combo: the tracker keeps its last value and stops changing. */
    public synchronized void close() {
        this.closed = true;
    }

    public synchronized boolean isClosed() {
        return this.closed;
    }

    /** Whether part of the position was taken out as held through combos. */
    public synchronized boolean isBackout() {
        return this.extractedPosition != null;
    }

    public synchronized double getAccumulatedPnl() {
        return this.accumulatedPnl;
    }

    // ---- results

    /** Daily P&L (sinceMidnight) or the value at midnight of the whole position. */
    public double calculate(double lastPrice, boolean sinceMidnight, ErrorCollector errors, DailyPnLTooltip tooltip) {
        return compute(lastPrice, sinceMidnight, false, errors, tooltip);
    }

    /** As calculate, with the part held through combos left out. */
    public double calculateBackout(double lastPrice, boolean sinceMidnight, ErrorCollector errors, DailyPnLTooltip tooltip) {
        return compute(lastPrice, sinceMidnight, true, errors, tooltip);
    }

    /** Daily P&L for the aggregation, without errors or tooltip. */
    public double calculatePnl(double lastPrice, ComboPositionAggregation aggregation) {
        boolean backout = aggregation == ComboPositionAggregation.BACKOUT && isBackout();
        return compute(lastPrice, true, backout, null, null);
    }

    /** The last daily P&L calculated for the aggregation, or the default before any. */
    public synchronized double calculateValue(double defaultValue, ComboPositionAggregation aggregation) {
        double value = aggregation == ComboPositionAggregation.BACKOUT && isBackout() ? this.backoutPnl : this.accumulatedPnl;
        return StringUtils.isValid(value) ? value : defaultValue;
    }

    @Override
    public synchronized String priceAtMidnight(Contract2 contract) {
        double price = midnightPrice();
        if (!StringUtils.isValid(price)) {
            return "";
        }
        String text;
        synchronized (PRICE_FORMAT) {
            text = PRICE_FORMAT.format(price);
        }
        return StringUtils.isEmpty(this.priceSource) ? text : text + " (" + this.priceSource + ")";
    }

    public synchronized PriceAtMidnightStatus getPriceStatus() {
        if (StringUtils.isValid(midnightPrice())) {
            return PriceAtMidnightStatus.RECEIVED;
        }
        return System.currentTimeMillis() - this.createdAt > PRICE_TIMEOUT_MILLIS
                ? PriceAtMidnightStatus.TIMED_OUT : PriceAtMidnightStatus.AWAITING;
    }

    private double midnightPrice() {
        return this.ecBased && StringUtils.isValid(this.ecPrice) ? this.ecPrice : this.priceAtMidnight;
    }

    private double compute(double price, boolean sinceMidnight, boolean backout, ErrorCollector errors, DailyPnLTooltip tooltip) {
        if (tooltip != null && this.contract == null && tooltip.getPosition() != null) {
            setContract(tooltip.getPosition());
        }
        double result;
        Quantity midnight;
        Quantity now;
        double money;
        double priceNow;
        double priceMidnight;
        PriceAtMidnightStatus status;
        boolean failed = false;
        synchronized (this) {
            if (StringUtils.isValid(price)) {
                this.lastPrice = price;
            }
            priceNow = StringUtils.isValid(price) ? price : this.markPrice;
            priceMidnight = midnightPrice();
            status = getPriceStatus();
            midnight = backout && this.extractedPosition != null && Quantity.isValid(this.positionAtMidnight)
                    ? this.positionAtMidnight.subtract(this.extractedPosition) : this.positionAtMidnight;
            now = backout && this.extractedPosition != null && Quantity.isValid(this.currentPosition)
                    ? this.currentPosition.subtract(this.extractedPosition) : this.currentPosition;
            money = backout ? this.moneyTraded - this.extractedMoneyTraded : this.moneyTraded;

            if (this.closed) {
                result = backout ? this.backoutPnl : this.accumulatedPnl;
            } else if (!StringUtils.isValid(priceNow) || !StringUtils.isValid(this.multiplier)) {
                result = Double.MAX_VALUE;
                failed = true;
            } else {
                double valueNow = value(now, priceNow);
                double valueMidnight = this.ecBased && StringUtils.isValid(this.ecAmount) && !backout
                        ? this.ecAmount : value(midnight, priceMidnight);
                if (!sinceMidnight) {
                    result = valueMidnight;
                } else if (!StringUtils.isValid(valueMidnight)) {
                    result = Double.MAX_VALUE;
                } else {
                    result = valueNow - valueMidnight - money;
                    if (StringUtils.isValid(this.carryOver)) {
                        result += this.carryOver;
                    }
                    if (backout) {
                        this.backoutPnl = result;
                    } else {
                        this.accumulatedPnl = result;
                    }
                }
            }
        }
        if (failed && !ErrorCollector.isAbsent(errors) && !errors.hasError()) {
            PnlCalcError error = new PnlCalcError(this, null);
            errors.setError(new CalculationFailure(PnlCalcError.getMessage(error), PnlCalcError.getErrorType(error)));
        }
        if (tooltip != null) {
            double daily = sinceMidnight ? result : Double.MAX_VALUE;
            tooltip.update(this, now, priceNow, midnight, priceAtMidnight(tooltip.getPosition()), money, daily, status);
        }
        return result;
    }

    /** Position times price times multiplier; not known when any part is not. */
    private double value(Quantity position, double price) {
        if (!Quantity.isValid(position)) {
            return Double.MAX_VALUE;
        }
        if (Quantity.isZero(position)) {
            return 0;
        }
        return StringUtils.isValid(price) ? position.doubleValue() * price * this.multiplier : Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "DailyPnL[" + this.account + "/" + this.conid + " midnight=" + this.positionAtMidnight
                + " now=" + this.currentPosition + " traded=" + this.moneyTraded + " pnl=" + this.accumulatedPnl + "]";
    }
}
