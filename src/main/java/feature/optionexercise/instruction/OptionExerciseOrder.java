/*
 * Wraps one option contract with an exercise quantity and side as ExerciseData, answering strike,
 * price, description and exercisability by reading through to the contract, its underlier's market
 * book and its market rules. Bid and ask quote feeds are attached by setters after construction;
 * getFeedPrice folds them into one signed price that isExercisable measures against the contract
 * price. Many answers branch on whether OptionExerciseInstruction.getFlags() is non-null, and
 * isWithinTolerance can itself store a flags array through OptionExerciseInstruction.setFlags.
 */
package feature.optionexercise.instruction;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketBook;

import feature.exercise.feed.PriceQuote;

import jfix.ColumnFilter;
import jfix.FixOptionExercise;
import jfix.OptionRight;
import jfix.SecType$FormatHint;

import talnozo.MarketRules;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SettlementMethod;

import jutils.StringUtils;

import trader.exercise.data.ExerciseData;

/**
 * Option exercise data for one contract, quantity and side.
 *
 */
public class OptionExerciseOrder implements ExerciseData {
    private final Contract2 contract;
    private final int _quantity;
    private final boolean _buy;
    
    // bid and ask quotes
    private PriceQuote bidFeed;
    /**
     * Either feed may be null until its setter runs; getFeedPrice checks for a null feed only on
     * its flags branch.
     */
    private PriceQuote askFeed;
    
    public PriceQuote getBidFeed() {
        return bidFeed;
    }
    
    public PriceQuote getAskFeed() {
        return askFeed;
    }
    
    @Override
    public boolean isSupported() {
        return true;
    }
    
    public void setBidFeed(PriceQuote feed) {
        bidFeed = feed;
    }
    
    public void setAskFeed(PriceQuote feed) {
        askFeed = feed;
    }
    
    public OptionExerciseOrder(Contract2 contract, int quantity, boolean buy) {
        this.contract = contract;
        _quantity = quantity;
        _buy = buy;
    }

    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getContractId()
     */
    @Override
    public int getContractId() {
        return contract.getContractId();
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getQuantity()
     */
    @Override
    public int getQuantity() {
        return _quantity;
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#isBuy()
     */
    @Override
    public boolean isBuy() {
        return _buy;
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#isOption()
     */
    @Override
    public boolean isOption() {
        return true;
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getStrike()
     */
    @Override
    public Double getStrike() {
        return contract.getStrike();
    }

    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getUnderlierPrice()
     */
    @Override
    public double getUnderlierPrice() {
        StringUtils[] flags = OptionExerciseInstruction.getFlags();
        Contract2 underlier = contract.getUnderlying();
        // With flags set, a missing underlier or market book yields Double.MAX_VALUE in place of a
        // price.
        if (flags != null && underlier == null) return Double.MAX_VALUE;
        MarketBook book = underlier.getMarketBook();
        if (flags != null && book == null) return Double.MAX_VALUE;
        InstrumentState quote = book.getState(KeepAlivePreference.AS_IS);
        // An adjusted price is preferred only on the flags branch; otherwise the quote's last
        // price is returned.
        if (flags != null && quote.hasAdjustedPrice()) return quote.getAdjustedPrice();
        return quote.getLastPrice();
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getSymbol()
     */
    @Override
    public String getSymbol() {
        return contract.getSymbol();
    }
    
    /* (non-Javadoc)
     * @see trader.exercise.data.ExerciseData#getDescription()
     */
    @Override
    public String getDescription() {
        return describeSecurity(contract.getSecdef());
    }
    
    /** Contracts per option, as the contract's multiplier gives it; 0 when it has none. */
    @Override
    public int getMultiplier() {
        double multiplier = contract.getMultiplier();
        return StringUtils.isValid(multiplier) ? (int) Math.round(multiplier) : 0;
    }

    /** Whether the options may be exercised now, as isExercisable(EXERCISE) decides. */
    @Override
    public boolean isExercisable() {
        return isExercisable(FixOptionExercise.EXERCISE);
    }

    /** An order for a real contract and a positive quantity. */
    @Override
    public boolean isValid() {
        return !Contract2.isNull(contract) && _quantity > 0;
    }

    /** The account the exercise is sent for: the session's selected account; empty when none. */
    @Override
    public String getAccount() {
        jalrotor.def.AccountSpec account = jclient.ClientContext.getInstance().getSelectedAccount();
        return account == null ? "" : account.getAccountCode();
    }

    /** A call above or a put below its strike, at the underlier's price; false without a price. */
    @Override
    public boolean isInTheMoney() {
        double underlier = getUnderlierPrice();
        if (!StringUtils.isValid(underlier)) {
            return false;
        }
        OptionRight right = contract.getRightKind();
        // Example: strike 50 with the underlier at 52 is true for a call and false for a put; any
        // other right kind is false.
        return right == OptionRight.CALL ? underlier > contract.getStrike()
                : right == OptionRight.PUT && underlier < contract.getStrike();
    }

    @Override
    public double getUnderlyingPrice() {
        return getUnderlierPrice();
    }

    @Override
    public double getStrikeValue() {
        return contract.getStrike();
    }

    @Override
    public String getExpiry() {
        return contract.getExpiry();
    }

    /**
     * Concatenates the security type's own formatting of the definition with its alternate symbol
     * in parentheses, so formatted text T and alternate symbol S give "T (S)".
     */
    public static String describeSecurity(DerivativeCacheEntry sec) {
        StringBuilder buf = new StringBuilder(sec.getSecType().format(sec, false, true, true, SecType$FormatHint.DEFAULT));
        buf.append(" (")
            .append(sec.getAlternateSymbol())
            .append(")");
        return buf.toString();
    }

    @Override
    public Double getFeedPrice() {
        // ask prices are returned negated, bid prices as they are
        StringUtils[] flags = OptionExerciseInstruction.getFlags();
        if (flags == null) {
            if (!askFeed.hasPrice()) return null;
            return bidFeed.getPrice();
        }
        // Only a bid is present: its price is returned as is, or Double.MIN_VALUE, the smallest
        // positive double, when the price is not valid, so the result stays positive.
        if (askFeed == null) {
            if (bidFeed == null || !bidFeed.hasPrice()) return null;
            return StringUtils.isValid(bidFeed.getPrice()) ? bidFeed.getPrice() : Double.MIN_VALUE;
        }
        // Only an ask is present: its negated price, or -Double.MAX_VALUE when the price is not
        // valid, so the result stays negative.
        if (bidFeed == null) {
            if (!askFeed.hasPrice()) return null;
            return StringUtils.isValid(askFeed.getPrice()) ? -1.0d * askFeed.getPrice() : -Double.MAX_VALUE;
        }
        // With both feeds a usable ask wins over the bid; an ask equal to Integer.MAX_VALUE falls
        // through to the bid. Example: ask 1.25 and bid 1.20 give -1.25.
        if (askFeed.hasPrice() && StringUtils.isValid(askFeed.getPrice()) && askFeed.getPrice() != Integer.MAX_VALUE) return -1.0d * askFeed.getPrice();
        if (bidFeed.hasPrice() && StringUtils.isValid(bidFeed.getPrice())) return bidFeed.getPrice();
        return null;
    }
    
    /**
     * Returns true without consulting the feeds for an UNRESTRICTED column filter when flags are
     * set, or for cash-balance settlement in either case; otherwise the signed feed price must
     * pass the tolerance check.
     */
    public boolean isExercisable(FixOptionExercise exerciseType) {
        if (OptionExerciseInstruction.getFlags() != null) {
            if (contract.getColumnFilter() == ColumnFilter.UNRESTRICTED) return true;
        }
        if (contract.getContractDetails().getSettlementMethod() == SettlementMethod.CASH_BALANCE) return true;
        return isExerciseAllowed(exerciseType);
    }
    
    public boolean isExerciseAllowed(FixOptionExercise exerciseType) {
        // Only EXERCISE takes the exercise path of isWithinTolerance; every other exercise type
        // takes the non-exercise path.
        return isWithinTolerance(getFeedPrice(), contract, exerciseType == FixOptionExercise.EXERCISE);
    }
    
    /**
     * Shifts the contract price by the feed price, in a direction chosen by the option right and
     * the feed's sign, rounding through the underlier's market rules. A null feed on the flags
     * branch, or one of the sign the branch ignores, leaves the price at the contract price and so
     * a zero gap.
     */
    public static boolean isWithinTolerance(Double feedPrice, Contract2 contract, boolean isExercise) {
        double price = contract.getPrice();
        StringUtils[] cacheFlag = OptionExerciseInstruction.getFlags();
        MarketRules marketRules = contract.getUnderlying().getMarketRules();
        if (cacheFlag != null) {
            if (!isExercise) {
                // For a non-exercise only a negative, ask-side feed moves the price: its magnitude
                // is subtracted for a call and added for a put.
                if (feedPrice != null && feedPrice < 0) {
                    feedPrice = Math.abs(feedPrice);
                    if (contract.getRightKind() == OptionRight.CALL) price = marketRules.roundPrice((contract.getPrice() - feedPrice), false);
                    else if (contract.getRightKind() == OptionRight.PUT) price = marketRules.roundPrice((contract.getPrice() + feedPrice), true);
                }
            } else if (feedPrice != null && feedPrice > 0) {
                // For an exercise only a positive, bid-side feed moves it, the other way round.
                // Example: call priced 100.00, feed 0.03, tick 0.01; if rounding leaves 100.03,
                // the gap of 0.03 is within five ticks (0.05) and the result is true, while a 0.07
                // feed gives false.
                if (contract.getRightKind() == OptionRight.CALL) price = marketRules.roundPrice((contract.getPrice() + feedPrice), true);
                else if (contract.getRightKind() == OptionRight.PUT) price = marketRules.roundPrice((contract.getPrice() - feedPrice), false);
            }
        } else if (isExercise && feedPrice > 0 && contract.getRightKind() == OptionRight.CALL) {
            // Without flags, only an exercised call with a positive feed shifts the price,
            // downward by the feed.
            price = marketRules.roundPrice((contract.getPrice() - feedPrice), false);
        }
        // the adjusted price must stay within five minimum ticks of the contract price
        boolean isWithinTolerance = contract.getUnderlying().getMarketRules().getTickSize(price) * 5L
            >= Math.abs(price - contract.getPrice());
        // Runs after the result is already fixed: when StringUtils reports it is not initialized,
        // a new five-slot flags array is stored through setFlags.
        if (!StringUtils.isInitialized()) OptionExerciseInstruction.setFlags(new StringUtils[5]);
        return isWithinTolerance;
    }
}
