package norrivio.attribs.holder;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.Contract2;
import jclient.Order;
import norrivio.Attributes;
import talnozo.MarketRules;
import trader.common.ValidationException;
import veldaren.FormattedIntField;

/**
 * The cash quantity of an order: an amount of money to trade instead of a number of shares.
 * Also makes and checks the field the amount is entered in.
 */
public class CashQuantityValue {

    /** Largest amount the entry field takes. */
    public static final int MAX_AMOUNT = 999_999_999;

    /** Key the attributes keep the cash quantity under. */
    public static final String KEY = "cashQuantity";

    /** No cash quantity: the order's size is a number of shares. */
    public static final CashQuantityValue NONE = new CashQuantityValue();

    private double amount = Double.MAX_VALUE;

    public double getAmount() {
        return amount;
    }

    /** Sets the amount; Double.MAX_VALUE for none. */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean hasAmount() {
        return amount != Double.MAX_VALUE && !Double.isNaN(amount);
    }

    /** The amount as text, with the contract's price rules where given; empty without an amount. */
    public String toText(MarketRules rules, Contract2 contract) {
        if (!hasAmount()) {
            return "";
        }
        MarketRules r = rules != null ? rules : contract != null ? contract.getMarketRules() : null;
        return r != null ? r.format(amount) : new DecimalFormat("#,##0.00").format(amount);
    }

    /** Whether the attributes carry a cash quantity. */
    public static boolean isSet(Attributes attributes) {
        return attributes != null && attributes.getCashQuantity() != Double.MAX_VALUE;
    }

    /** Whether the order has a cash quantity. */
    public static boolean isSetOn(Order order) {
        return order != null && isSet(order.getAttributes());
    }

    /** A field for entering a whole cash amount. */
    public static FormattedIntField create() {
        return new FormattedIntField(1, MAX_AMOUNT, 8, true);
    }

    /** Puts the field, with its label, into the panel. */
    public static void attach(JPanel panel, FormattedIntField field) {
        panel.add(new JLabel("Cash quantity"));
        panel.add(field);
        panel.revalidate();
    }

    /** Shows the amount in effect in the field. */
    public static void apply(int cashQuantity, FormattedIntField field) {
        field.setValue(cashQuantity);
    }

    /** An amount must be positive and at most MAX_AMOUNT. */
    public static void validate(int value, FormattedIntField field) throws ValidationException {
        if (value <= 0 || value > MAX_AMOUNT) {
            throw new ValidationException("The cash quantity must be between 1 and " + MAX_AMOUNT, field);
        }
    }
}
