package feature.market;

import java.util.List;

import jclient.Contract2;
import jclient.Order;

import jutils.Quantity;

import norrivio.Attribute;

import talnozo.MarketRules;

/**
 * Formats the sizes of an order entry: the choices a size list offers, as values or as labelled
 * rows, and single values as text.
 */
public abstract class MarketFormatter {

    /** The sizes a list offers around the value. */
    public abstract List<? extends Object> listValues(Contract2 contract, MarketRules rules, Quantity value);

    /** The sizes a list offers around the value, each with its text. */
    public abstract List<LabeledValue<Quantity>> listRows(Contract2 contract, MarketRules rules, Quantity value);

    /** Like listValues, for a list that shows at most the number of characters. */
    public abstract List<? extends Object> listValuesAt(Contract2 contract, MarketRules rules, Quantity value, int characterCount);

    /** Like listRows, for a list that shows at most the number of characters. */
    public abstract List<LabeledValue<Quantity>> listRowsAt(Contract2 contract, MarketRules rules, Quantity value, int characterCount);

    /** The order's value of the attribute as text. */
    public abstract String formatAttribute(Order order, Attribute<?> attribute);

    public abstract String formatValue(Quantity value);

    /** The value as text; the same as formatValue unless a formatter shows it another way. */
    public abstract String formatValueAlias(Quantity value);

    public abstract String formatDouble(double value);

    public abstract String formatLong(long value);

    /** The text of a size increment of a list; null for an increment that is not a size. */
    public String formatIncrement(int increment) {
        return increment > 0 ? formatLong(increment) : null;
    }
}
