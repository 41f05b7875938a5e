package feature.combo.arbitrage;

import java.text.ParseException;

import belvalio.FormatterContext;
import belvalio.IPriceFormatter;

import jclient.Contract2;

import talnozo.MarketRules;

import trader.common.ValidationException;

/**
 * Prices of a merger arbitrage combo: the spread between the target's price and the acquirer's
 * at the deal ratio. The spread falls between the legs' ticks, so it is shown and read to four
 * decimals on a 0.0001 grid, and it may be negative.
 */
public class MergerArbComboFormatter extends IPriceFormatter.DefaultFormatter {

    private static final long serialVersionUID = 1L;

    private final Contract2 contract;
    /** The rules the combo's prices are shown and read with, in place of the legs' rules. */
    private final MarketRules rules;

    public MergerArbComboFormatter(Contract2 contract) {
        this.contract = contract;
        this.rules = MarketRules.EV;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The rules the prices are shown with, whatever rules the caller holds. */
    public MarketRules getRules() {
        return rules;
    }

    @Override
    public String formatPrice(double price, boolean round, MarketRules callerRules) {
        return super.formatPrice(price, round, rules);
    }

    @Override
    public String formatPrice(double price, MarketRules callerRules) {
        return super.formatPrice(price, rules);
    }

    @Override
    public String formatPriceWithoutLocation(double price, boolean round, MarketRules callerRules) {
        return super.formatPriceWithoutLocation(price, round, rules);
    }

    @Override
    public String formatPriceWithoutLocation(double price, MarketRules callerRules) {
        return super.formatPriceWithoutLocation(price, rules);
    }

    @Override
    public double unscale(double value, boolean round, MarketRules callerRules) throws ValidationException {
        return super.unscale(value, round, rules);
    }

    @Override
    public double unscaleWithoutLocation(double value, boolean round, MarketRules callerRules) throws ValidationException {
        return super.unscaleWithoutLocation(value, round, rules);
    }

    @Override
    public Number parse(String text, boolean round, MarketRules callerRules) throws ParseException, ValidationException {
        return super.parse(text, round, rules);
    }

    @Override
    public Number parse(String text, MarketRules callerRules) throws ParseException {
        return super.parse(text, rules);
    }

    @Override
    public Number parseWithoutLocation(String text, boolean round, MarketRules callerRules) throws ParseException, ValidationException {
        return super.parseWithoutLocation(text, round, rules);
    }

    @Override
    public IPriceFormatter withContext(FormatterContext context) {
        return this;
    }

    @Override
    public boolean useDefaultFormat() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + (contract == null ? "" : contract.getSymbol()) + " tick " + rules.getTickSize(0);
    }
}
