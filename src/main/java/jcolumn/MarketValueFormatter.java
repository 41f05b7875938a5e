/*
 * Supplies size increments and text formatting for market quantities. Both increment lists come
 * from the shared size rules with a multiplier of 100 and the current lot settings. The formatting
 * methods show a blank string for invalid or undefined values outside debug mode.
 */
package jcolumn;

import feature.market.LabeledValue;
import feature.market.MarketFormatter;

import norrivio.Attribute;

import java.util.List;
import java.util.Vector;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.InstrumentState;

import talnozo.MarketRules;
import talnozo.Multiplier;

import jutils.Quantity;
import jutils.StringUtils;

final class MarketValueFormatter extends MarketFormatter {
    @Override
    public List<? extends Object> listValues(Contract2 contract, MarketRules rules, Quantity value) {
        boolean release = Column.isReleaseMode();
        Quantity checked = value;
        int amount;
        // In release mode, a null quantity yields 0 and a valid size yields its own int value; for
        // example, 250 passes 250 to the size rules.
        resolve: {
            if(release) {
                if(checked == null) {
                    amount = 0;
                    break resolve;
                }
                checked = value;
            }
            // Outside release mode, the amount is only the 1-or-0 validity flag, not the size.
            amount = StringUtils.isValidSize(checked.intValue()) ? 1 : 0;
            if(release) {
                amount = amount != 0 ? value.intValue() : 0;
            }
        }
        // Lot settings here come from the client context instance, whereas listRows reads them
        // through Column's context.
        return MarketRules.SIZE_RULES.increments(amount, new Multiplier(100), ClientContext.instance().getLotSettings(), false);
    }

    @Override
    public List<LabeledValue<Quantity>> listRows(Contract2 contract, MarketRules rules, Quantity quantity) {
        boolean column = !Column.isReleaseMode();
        // Same amount rule as listValues: in release mode, a valid quantity such as 300 gives 300
        // and an invalid one gives 0.
        int amount = Quantity.isValid(quantity) ? 1 : 0;
        if(!column) {
            amount = amount != 0 ? quantity.intValue() : 0;
        }
        Vector divisors = MarketRules.SIZE_RULES.increments(amount, new Multiplier(100), Column.getContext().getLotSettings(), false);
        Vector results = new Vector<>();

        for(Integer divisor : (Vector<Integer>) divisors) {
            String text = formatIncrement(divisor.intValue());
            // Increments that format to null are left out, so the row list can be shorter than the
            // increment list.
            if(text != null) {
                results.add(new LabeledValue(Quantity.of((long)divisor.intValue()), text));
            }

            // Outside release mode, at most the first increment becomes a row.
            if(column) {
                break;
            }
        }

        return results;
    }

    @Override
    public List<? extends Object> listValuesAt(Contract2 contract, MarketRules rules, Quantity quantity, int characterCount) {
        // characterCount is ignored; the plain listing is returned.
        return this.listValues(contract, rules, quantity);
    }

    @Override
    public List<LabeledValue<Quantity>> listRowsAt(Contract2 contract, MarketRules rules, Quantity quantity, int characterCount) {
        return this.listRows(contract, rules, quantity);
    }

    @Override
    public String formatAttribute(Order order, Attribute<?> attribute) {
        MarketRules marketRules = order.getContract().getMarketRules();
        boolean column = !Column.isReleaseMode();
        // The order's attribute is found by the class of the given attribute, not by the given
        // instance.
        Attribute val = order.getAttributes().find(attribute.getClass());
        // In release mode, an order without that attribute formats as blank.
        if(!column && val == null) {
            return StringUtils.BLANK;
        } else {
            Object result = val.format(marketRules, order);
            return (String)result;
        }
    }

    @Override
    public String formatValue(Quantity quantity) {
        return !Column.isDebugMode() && !Quantity.isDefined(quantity)?StringUtils.BLANK:StringUtils.formatNumber(StringUtils.toLong(quantity));
    }

    @Override
    public String formatValueAlias(Quantity value) {
        return this.formatValue(value);
    }

    @Override
    public String formatDouble(double value) {
        boolean column = !Column.isDebugMode();
        // Valid doubles are rounded before number formatting.
        return column && !StringUtils.isValidNumber(value)?StringUtils.BLANK:StringUtils.formatNumber(StringUtils.round(value));
    }

    @Override
    public String formatLong(long value) {
        return !Column.isDebugMode() && !InstrumentState.isValid(value)?StringUtils.BLANK:StringUtils.formatNumber(value);
    }
}
