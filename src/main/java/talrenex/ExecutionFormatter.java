package talrenex;

import jclient.Contract2;

import jfix.FixCharUtil;

import trader.common.tag.Tags;

/**
 * Text of the fields of a fill row, as the fill notifications show them: {@link #SIDE},
 * {@link #QUANTITY}, {@link #PRICE}, {@link #ACCOUNT} and {@link #CONTRACT}.
 */
public class ExecutionFormatter {

    /** The side of the fill: Buy or Sell. */
    public static final int SIDE = 1;
    /** The quantity of the fill. */
    public static final int QUANTITY = 2;
    /** The price of the fill. */
    public static final int PRICE = 6;
    /** The account of the fill. */
    public static final int ACCOUNT = 14;
    /** The description of the fill's contract. */
    public static final int CONTRACT = 50;

    public ExecutionFormatter() {
    }

    /** The text of the field of the fill row; "" when the row or the field has none. */
    public String format(int field, PortfolioRow row) {
        DataRow item = row == null ? null : row.getItem();
        if (item == null) {
            return "";
        }
        String text;
        switch (field) {
            case ACCOUNT:
                text = formatAccount(item);
                break;
            case SIDE:
                text = formatSide(item);
                break;
            case QUANTITY:
                text = formatQuantity(item);
                break;
            case CONTRACT:
                text = item.getContractName();
                break;
            case PRICE:
                text = formatPrice(item);
                break;
            default:
                text = "";
                break;
        }
        return text == null ? "" : text;
    }

    /** The account's alias when it has one, else its id or name. */
    private static String formatAccount(DataRow item) {
        String alias = item.getAccountAlias();
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }
        String id = item.getAccountId();
        return id != null && !id.isEmpty() ? id : item.getAccountName();
    }

    /** Buy for buy sides, Sell for sells and short sells; "" when the side is unknown. */
    private static String formatSide(DataRow item) {
        char side = item.getSide();
        if (FixCharUtil.isBuy(side)) {
            return Tags.BUY.getText();
        }
        if (FixCharUtil.isSell(side)) {
            return Tags.SELL.getText();
        }
        return "";
    }

    /** The quantity of the fill: the executed quantity of its report, else the row's quantity. */
    private static String formatQuantity(DataRow item) {
        FixMessage report = item.getReport();
        if (report != null && report.isExecution() && report.getLastQuantity() != Double.MAX_VALUE
                && report.getLastQuantity() > 0) {
            return DataRow.formatQuantity(report.getLastQuantity(), item);
        }
        if (item.getQuantity() != null) {
            return DataRow.formatQuantity(Math.abs(item.getQuantity().doubleValue()), item);
        }
        return item.getSize() != null && item.getSize().isValid()
                ? DataRow.formatQuantity(Math.abs(item.getSize().doubleValue()), item) : "";
    }

    /** The fill price with the price rules of the contract; "" when the row has no price. */
    static String formatPrice(DataRow item) {
        double price = item.getPrice();
        if (price == Double.MAX_VALUE || Double.isNaN(price)) {
            return "";
        }
        Contract2 contract = item.getContract();
        int ruleId = Contract2.isNull(contract) || contract.getMarketRules() == null ? 0 : contract.getMarketRules().getId();
        return DataRow.formatPrice(price, ruleId, item.getSecType(), item.getExchange(), item.getCurrency(),
                item.getPrimaryExchange(), item.isExactPrice(), contract);
    }
}
