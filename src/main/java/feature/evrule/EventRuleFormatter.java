package feature.evrule;

import jclient.Contract2;

import jutils.StringUtils;
import jutils.pattern.FormattedValue;

/**
 * Formats a price of an event-rule contract. With a multiplier the price is shown as the money
 * value of one contract (price times multiplier); otherwise as the plain price.
 */
public final class EventRuleFormatter {

    private EventRuleFormatter() {
    }

    public static FormattedValue format(Contract2 contract, double price) {
        if (!StringUtils.isValidNumber(price)) {
            return new FormattedValue("", false);
        }
        double multiplier = Contract2.isNull(contract) ? Double.MAX_VALUE : contract.getMultiplier();
        boolean monetary = StringUtils.isValidNumber(multiplier) && multiplier > 0 && multiplier != 1.0;
        double shown = monetary ? price * multiplier : price;
        String text = contract != null && contract.getMarketRules() != null
                ? contract.getMarketRules().format(shown)
                : StringUtils.formatNumber(shown);
        return new FormattedValue(text, monetary);
    }
}
