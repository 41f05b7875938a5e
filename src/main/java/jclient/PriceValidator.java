package jclient;

import java.awt.Component;

import talnozo.MarketRules;

import trader.common.ValidationException;

/**
 * The price rules of a contract used to check an entered price: it formats and parses as the
 * rules do, rounds on the rules' full tick ladder, and refuses prices that are not on a tick.
 */
public class PriceValidator extends MarketRules {

    private static final long serialVersionUID = 1L;

    private final MarketRules rules;

    public PriceValidator(MarketRules rules) {
        super(rules.getId(), rules.getName(), new double[][] {{0, rules.getMinTick()}}, rules.getPrecision(),
              rules.getDenominator(), rules.getPriceMultiplier(), rules.isExtended());
        this.rules = rules;
    }

    /** The contract's rules the validator checks against. */
    public MarketRules getRules() {
        return rules;
    }

    @Override
    public double roundPrice(double price, boolean up) {
        return rules.roundPrice(price, up);
    }

    @Override
    public double roundPrice(double price) {
        return rules.roundPrice(price);
    }

    /**
     * Refuses a price that is no number or that is not on one of the rules' ticks; the message
     * is shown by the field the price was typed into.
     */
    public void validate(double price, Component field) throws ValidationException {
        if (Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) {
            throw new ValidationException(trader.common.tag.Tags.INVALID_ENTRY.getText(), field);
        }
        if (price < 0 && !rules.allowsNegativePrices()) {
            throw new ValidationException(trader.common.tag.Tags.INVALID_ENTRY.getText(), field);
        }
        rules.validate(price, null, field, null);
    }
}
