package feature.combo.neutral;

import java.text.ParseException;

import belvalio.FormatterContext;
import belvalio.IPriceFormatter;

import jclient.Contract2;

import talnozo.MarketRules;

import trader.common.ValidationException;

/**
 * Net prices of a combo on a CBOE complex order book. They are quoted on the combo's own
 * increment (a penny unless the contract names one), not on the legs' ticks, and a net credit
 * shows as a negative price.
 */
public class CboeComboFormatter extends IPriceFormatter.DefaultFormatter {

    private static final long serialVersionUID = 1L;

    private final Contract2 contract;
    /** The rules the combo's prices are shown and read with, in place of the legs' rules. */
    private final MarketRules rules;

    private CboeComboFormatter(Contract2 contract, double increment) {
        this.contract = contract;
        int decimals = Math.max(2, (int) Math.ceil(-Math.log10(increment) - 1e-9));
        this.rules = new MarketRules(0, "CBOE_COMBO", new double[][] {{0, increment}}, decimals, 0, 1, false);
    }

    /** The formatter of the combo: its own price increment, else a penny. */
    public static CboeComboFormatter create(Contract2 contract) {
        double increment = contract == null ? 0 : contract.getPriceIncrement();
        return new CboeComboFormatter(contract, increment > 0 && increment < Double.MAX_VALUE ? increment : 0.01);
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
