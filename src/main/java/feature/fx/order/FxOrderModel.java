package feature.fx.order;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JComboBox;

import feature.fx.cell.CurrencyComboModel;
import feature.fx.cell.FxCell;
import feature.fx.cell.FxLeg;

import jclient.Contract2;
import jclient.Order;

import talnozo.Fraction;

import veldaren.FormattedSizeCombo;

/**
 * An FX (CASH) order as its two currency legs show it: the side of the base currency, the
 * currency its amount is given in and that amount. The first leg is the base currency, the second
 * the quote currency, which the order sells when it buys the base and the other way round.
 * Immutable: the with-methods return a changed copy, applyTo writes it into an order.
 */
public final class FxOrderModel {

    private final FxCell pair;
    private final boolean buy;
    private final boolean baseTraded;
    private final Fraction quantity;
    private final FxLeg leg;
    private final double rate;

    private FxOrderModel(FxCell pair, boolean buy, boolean baseTraded, Fraction quantity, FxLeg leg, double rate) {
        this.pair = pair;
        this.buy = buy;
        this.baseTraded = baseTraded;
        this.quantity = quantity;
        this.leg = leg != null ? leg : FxLeg.FIRST;
        this.rate = rate;
    }

    /** Whether the order is on a currency pair, so its legs can be edited here. */
    public static boolean isFxOrder(Order order) {
        Contract2 contract = order != null ? order.getContract() : null;
        return contract != null && contract.isForex();
    }

    /**
     * The order seen from the leg: an order sized by a cash amount trades the quote currency,
     * any other the base currency. The limit price, when set, is the rate between the two.
     */
    public static FxOrderModel of(Order order, FxLeg leg) {
        Contract2 contract = order.getContract();
        String symbol = contract.getSymbol();
        int dot = symbol != null ? symbol.indexOf('.') : -1;
        String base = dot > 0 ? symbol.substring(0, dot) : symbol;
        String quote = dot > 0 && contract.getCurrency().isEmpty() ? symbol.substring(dot + 1) : contract.getCurrency();
        boolean cash = order.isCashQuantity();
        Fraction amount = cash ? new Fraction(order.getCashQuantity()) : order.getQuantity();
        return new FxOrderModel(new FxCell(base, quote), order.isBuy(), !cash, amount, leg, order.getLimitPrice());
    }

    /** The currency the order's amount is given in. */
    public String getCurrency() {
        return baseTraded ? pair.getBaseCurrency() : pair.getQuoteCurrency();
    }

    /** The order's amount, in the currency it is given in. */
    public Fraction getQuantity() {
        return quantity;
    }

    /** BUY or SELL for the leg's currency: the second leg does the opposite of the first. */
    public String getActionText() {
        boolean legBuys = leg == FxLeg.FIRST ? buy : !buy;
        return legBuys ? "BUY" : "SELL";
    }

    /**
     * The amount in the leg's currency: the order's own amount on the leg it is given in, the
     * amount converted at the limit price on the other leg, empty without a price to convert at.
     */
    public String getQuantityText() {
        double amount = quantity.toDouble();
        if (Double.isNaN(amount)) {
            return "";
        }
        if (isLegTraded(leg)) {
            return format(amount);
        }
        if (!hasRate()) {
            return "";
        }
        return format(baseTraded ? amount * rate : amount / rate);
    }

    /**
     * The model with the amount in another currency: the leg's own one when currencyTraded, the
     * other leg's one otherwise. The amount and side stay.
     */
    public FxOrderModel withCurrencyTraded(boolean currencyTraded, FxLeg leg) {
        boolean legIsBase = leg != FxLeg.SECOND;
        return new FxOrderModel(pair, buy, currencyTraded == legIsBase, quantity, this.leg, rate);
    }

    /**
     * The model with the amount typed in the leg's cell, which is then given in the leg's
     * currency. Text that is no positive number leaves the model as it is.
     */
    public FxOrderModel withQuantity(String value, FxLeg leg) {
        double amount = parse(value);
        if (Double.isNaN(amount) || amount <= 0) {
            return this;
        }
        return new FxOrderModel(pair, buy, leg != FxLeg.SECOND, new Fraction(amount), this.leg, rate);
    }

    /** Writes side, amount and the currency it is given in into the order. */
    public void applyTo(Order order) {
        order.setSide(buy ? 'B' : 'S');
        if (baseTraded) {
            order.setCashQuantity(Double.MAX_VALUE);
            order.setQuantity(quantity);
        } else {
            order.setCashQuantity(quantity.toDouble());
            order.fireChanged();
        }
    }

    /** Offers the pair's two currencies, the one the amount is given in selected. */
    public void fillCurrencyCombo(JComboBox combo) {
        CurrencyComboModel model = new CurrencyComboModel(pair);
        model.setSelectedItem(getCurrency());
        combo.setModel(model);
    }

    /** Shows the leg's amount in the size editor, formatted as the order's contract sizes are. */
    public void fillSizeCombo(Order order, FormattedSizeCombo combo) {
        combo.updateModel(null, order.getContract());
        combo.setText(getQuantityText());
    }

    private boolean isLegTraded(FxLeg l) {
        return (l != FxLeg.SECOND) == baseTraded;
    }

    private boolean hasRate() {
        return !Double.isNaN(rate) && rate > 0 && rate != Double.MAX_VALUE;
    }

    private static String format(double amount) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(amount);
    }

    private static double parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            return NumberFormat.getNumberInstance().parse(value.trim()).doubleValue();
        } catch (ParseException e) {
            return Double.NaN;
        }
    }

    @Override
    public String toString() {
        return getActionText() + " " + quantity + " " + getCurrency() + " (" + pair.getBaseCurrency() + "." + pair.getQuoteCurrency() + ", " + leg + ")";
    }
}
