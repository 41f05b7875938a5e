/*
 * Produces the texts for a margin confirmation: the available quantity, the order cost, and what
 * remains after the order. Cash-quantity orders with a usable cash amount (requiresDisplay) go
 * through computeAmounts, which turns the cash amount into two quantities, without and with the
 * margin rate, and can be shown as ranges. Other orders use the order size directly. Quantity text
 * passes through formatValue, and each public method reads the flag state to choose its branch.
 */
package trader.order.confirm;

import feature.market.ISizeDisplay;

import jalrotor.AccountNames;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarginCalculator;
import jclient.Order;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import talrenex.TradingSnapshot;

import jfix.FixCharUtil;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

/**
 * Helper class to summarize and format order cost and related values for margin confirmation dialogs.
 */
public class MarginFormatter {
    private static final String SEPARATOR = " - ";
    public static final String LONG_SEPARATOR = "  -  ";

    /**
     * Builds a summary of margin and total values for an order.
     *
     * @param order the order
     * @return the texts
     */
    public static MarginTexts buildSummary(Order order) {
        // Always asks for the margin range form.
        return buildSummaryFlagged(order, true);
    }

    /**
     * showMargin false replaces each range with the single amount that leaves out the margin rate.
     */
    public static MarginTexts buildSummaryFlagged(Order order, boolean showMargin) {
        int pres54 = ControlFlags.state();
        TradingSnapshot tradingSnapshot = ClientContext.get().getTradingSnapshots()
                .find(order.getAccount(), order.getContractKey());
        ISizeDisplay mapper = order.getContract().getDisplayFactory()
                .create(TopView.REGULAR, KeepAlivePreference.AS_IS, true);

        Quantity exchangeAvailableQuantity;
        // With the flag zero, a missing snapshot or an invalid available quantity both become
        // Quantity.EMPTY; with the flag non-zero, the snapshot's quantity is taken as it is.
        if (pres54 == 0 && tradingSnapshot == null) {
            exchangeAvailableQuantity = Quantity.EMPTY;
        } else {
            exchangeAvailableQuantity = tradingSnapshot.getAvailableQuantity();
            if (pres54 == 0) {
                exchangeAvailableQuantity = Quantity.isValid(exchangeAvailableQuantity)
                        ? tradingSnapshot.getAvailableQuantity()
                        : Quantity.EMPTY;
            }
        }

        Quantity quantity = exchangeAvailableQuantity;

        // AccountNames.format receives the quantity and a supplier that formats it, so the
        // formatting runs only if AccountNames calls it.
        String available = AccountNames.format(quantity,
                () -> formatV2(mapper, order, quantity));

        boolean displayMargin = requiresDisplay(order);

        if (pres54 == 0 && displayMargin) {

            AmountPair totalCostAmounts = computeAmounts(
                    order.getContract().getMarketData().get(KeepAlivePreference.AS_IS).getValue(), order);

            // Direction sets the range order. Buying with cash 1000, market value 100 and rate 1.2
            // gives amounts 10 and 12, shown as "10  -  12". Selling gives -10 and -12, shown as
            // "-12  -  -10"; both separators come out as the same five characters.
            double direction = FixCharUtil.isBuy(order.getSide()) ? +1d : -1d;

            String totalCostValue = showMargin
                    ? (direction > 0
                            ? formatNumber(mapper, totalCostAmounts.first()) + LONG_SEPARATOR + formatNumber(mapper,
                                    totalCostAmounts.second())
                            : formatNumber(mapper, totalCostAmounts.second()) + " " + SEPARATOR + " "
                                    + formatNumber(mapper, totalCostAmounts.first()))
                    : formatNumber(mapper, totalCostAmounts.first());

            JtsDecimal.Precision quantityPrecision = order.getContract().isCrypto()
                    ? JtsDecimal.Precision.QUANTITY_CRYPTO
                    : JtsDecimal.Precision.QUANTITY;

            // Each estimate subtracts the other amount, so the texts line up with the cost range.
            // With 50 available in the buy example above, estimateSecond is 40 and estimateFirst
            // is 38, and a buy shows "40 - 38".
            Quantity estimateSecond = quantity.minus(totalCostAmounts.first(), quantityPrecision);
            Quantity estimateFirst = quantity.minus(totalCostAmounts.second(), quantityPrecision);

            String valueSecond = AccountNames.format(estimateSecond, () -> formatV4(mapper, order, estimateSecond));
            String valueFirst = AccountNames.format(estimateFirst, () -> formatV3(mapper, order, estimateFirst));

            String totalValue = showMargin ? (direction > 0 ? valueSecond + SEPARATOR + valueFirst
                    : valueFirst + SEPARATOR + valueSecond)
                    : formatValue(mapper, order.getContract(),
                            quantity.minus(totalCostAmounts.first(), quantityPrecision));

            return new MarginTexts(available, totalCostValue, totalValue);
        }

        // With the flag zero, buys count the order size as positive and sells as negative. With 50
        // available, a buy of 20 shows cost 20 and remainder 30, and a sell of 20 shows -20 and
        // 70.
        Quantity totalQuantity = (pres54 != 0 ? displayMargin : FixCharUtil.isBuy(order.getSide()))
                ? order.getSize().getQuantity()
                : order.getSize().getQuantity().negate();

        String totalCostValue = formatValue(mapper, order.getContract(), totalQuantity);

        Quantity residualQuantity = quantity.subtract(totalQuantity);
        String totalRemainValue = AccountNames.format(residualQuantity,
                () -> formatV1(mapper, order, residualQuantity));

        return new MarginTexts(available, totalCostValue, totalRemainValue);
    }

    /**
     * Format the total value of the order.
     *
     * @param order the order
     * @return the formatted total value
     */
    public static String formatTotal(Order order) {
        // Both branches give a decorated string. The cash branch drops the sign, so buys and sells
        // show the same magnitude.
        int pres90 = ControlFlags.state();
        ISizeDisplay mapper = order.getContract().getDisplayFactory()
                .create(TopView.REGULAR, KeepAlivePreference.AS_IS, true);

        if (pres90 == 0 && requiresDisplay(order)) {

            AmountPair totalCostAmounts = computeAmounts(
                    order.getContract().getMarketData().get(KeepAlivePreference.AS_IS).getValue(), order);

            return StringUtils.decorate(formatNumber(mapper, Math.abs(totalCostAmounts.first())));

        } else {

            Quantity totalQuantity =
                    order.getSize().getQuantity();

            return StringUtils.decorate(formatValue(mapper, order.getContract(), totalQuantity));
        }
    }

    /**
     * True only for cash-quantity orders. With the flag zero, a cash amount equal to
     * Double.MAX_VALUE also rules the order out.
     */
    public static boolean requiresDisplay(Order order) {
        double percentageChange = order.getAttributes()
                .getCashAmount();
        int pres82 = ControlFlags.state();

        boolean result = order.isCashQuantity();

        if (pres82 != 0) {
            return result;
        }

        return result && percentageChange != Double.MAX_VALUE;
    }

    public static String formatNumber(ISizeDisplay mapper, double amount) {
        return mapper.format(amount);
    }

    public static String formatValue(ISizeDisplay mapper, Contract2 contract, Quantity quantity) {
        int pres117 = ControlFlags.altState();

        String representation = AccountNames.formatQuantity(mapper, contract, quantity);

        // With the alternate flag non-zero, an empty representation is returned undecorated;
        // everything else is decorated.
        return pres117 != 0 && StringUtils.isEmpty(representation)
                ? representation
                : StringUtils.decorate(representation);
    }

    /**
     * Divides the cash amount by contractSize, which callers take from the contract's market data.
     * The second amount also applies the margin rate, and both carry the side's sign. A
     * contractSize of 0 yields infinite or NaN doubles rather than an exception.
     */
    public static AmountPair computeAmounts(double contractSize, Order o) {
        double marginCost = MarginCalculator.getRate(o);
        double percentageChange = o.getAttributes()
                .getCashAmount();

        double sign = FixCharUtil.isBuy(o.getSide()) ? +1 : -1;

        return new AmountPair(sign * (percentageChange / contractSize),
                sign * (percentageChange * marginCost / contractSize));
    }

    /**
     * The four formatV helpers below are the same call to formatValue, each used by a different
     * supplier in buildSummaryFlagged.
     */
    private static String formatV1(ISizeDisplay mapper, Order order, Quantity quantity) {
        return formatValue(mapper, order.getContract(), quantity);
    }

    private static String formatV3(ISizeDisplay mapper, Order order, Quantity quantity) {
        return formatValue(mapper, order.getContract(), quantity);
    }

    private static String formatV4(ISizeDisplay mapper, Order order, Quantity quantity) {
        return formatValue(mapper, order.getContract(), quantity);
    }

    private static String formatV2(ISizeDisplay mapper, Order order, Quantity quantity) {
        return formatValue(mapper, order.getContract(), quantity);
    }

}
