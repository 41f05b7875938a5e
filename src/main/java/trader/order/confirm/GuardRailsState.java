package trader.order.confirm;

import java.util.Collection;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * What the guard rails confirmation tells the user about the orders about to be sent: how many
 * are market, crypto market or stop orders, which price cap applies, and whether cash quantity or
 * crypto orders are among them. The texts of the dialog and its heights come with it.
 */
public class GuardRailsState {
    private static final int MIN_HEIGHT = 120;
    private static final int LINE_HEIGHT = 70;
    private static final int MAX_PREFERRED_HEIGHT = 360;

    private String title = Tags.CONFIRM.getText();
    private int marketOrderCount;
    private int cryptoMarketOrderCount;
    private int stopOrderCount;
    private GuardRailsPopupUtils.PriceCapMessageType priceCapMessageType = GuardRailsPopupUtils.PriceCapMessageType.NONE;
    private boolean cashQuantity;
    private boolean crypto;
    private String exchange;
    private String cashQuantityLink;

    public GuardRailsState() {
    }

    /** The state of the orders, each counted as by addOrder. */
    public GuardRailsState(Collection<Order> orders) {
        for (Order order : orders) {
            addOrder(order);
        }
    }

    /**
     * Counts the order: a market order of a crypto contract as crypto market order, other market
     * orders as market orders, orders with a stop price as stop orders; cash quantity and crypto
     * orders set their flags, and a crypto order gives its exchange.
     */
    public void addOrder(Order order) {
        if (order == null) {
            return;
        }
        Contract2 contract = order.getContract();
        boolean cryptoOrder = Contract2.isCrypto(contract);
        if (order.getOrderType() != null) {
            if (order.getOrderType().isMarket()) {
                if (cryptoOrder) {
                    cryptoMarketOrderCount++;
                } else {
                    marketOrderCount++;
                }
            }
            if (order.getOrderType().hasStopPrice()) {
                stopOrderCount++;
            }
        }
        if (order.isCashQuantity()) {
            cashQuantity = true;
        }
        if (cryptoOrder) {
            crypto = true;
            if (exchange == null) {
                exchange = order.getExchange();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMarketOrderCount() {
        return marketOrderCount;
    }

    public int getCryptoMarketOrderCount() {
        return cryptoMarketOrderCount;
    }

    public int getStopOrderCount() {
        return stopOrderCount;
    }

    public GuardRailsPopupUtils.PriceCapMessageType getPriceCapMessageType() {
        return priceCapMessageType;
    }

    public void setPriceCapMessageType(GuardRailsPopupUtils.PriceCapMessageType type) {
        this.priceCapMessageType = type == null ? GuardRailsPopupUtils.PriceCapMessageType.NONE : type;
    }

    public boolean isCashQuantity() {
        return cashQuantity;
    }

    public boolean isCrypto() {
        return crypto;
    }

    /** The exchange of the first crypto order; null when not known. */
    public String getExchange() {
        return exchange;
    }

    /** The page that explains cash quantity orders; null for none. */
    public String getCashQuantityLink() {
        return cashQuantityLink;
    }

    public void setCashQuantityLink(String link) {
        this.cashQuantityLink = link;
    }

    public String getMarketWarningTitle() {
        return Language.get("Guard_Rails_Market_Title");
    }

    public String getMarketWarningText() {
        return Language.get("Guard_Rails_Market_Text", new Object[] { marketOrderCount });
    }

    public String getStopWarningTitle() {
        return Language.get("Guard_Rails_Stop_Title");
    }

    public String getStopWarningText() {
        return Language.get("Guard_Rails_Stop_Text", new Object[] { stopOrderCount });
    }

    public String getCryptoWarningText() {
        return Language.get("Guard_Rails_Crypto_Text", new Object[] { exchange == null ? "" : exchange });
    }

    /** All warnings as one plain text, for when the styled message cannot be built. */
    public String getPlainMessage() {
        StringBuilder text = new StringBuilder();
        if (marketOrderCount > 0) {
            append(text, getMarketWarningTitle(), getMarketWarningText());
        }
        if (stopOrderCount > 0) {
            append(text, getStopWarningTitle(), getStopWarningText());
        }
        if (cryptoMarketOrderCount > 0) {
            append(text, Tags.CRYPTO_MKT_WARNING.text(), Tags.CRYPTO_MKT_TEXT.text());
        }
        if (crypto) {
            append(text, Tags.CRYPTO_WARNING.text(), getCryptoWarningText());
        }
        return text.toString();
    }

    /** The number of warning blocks the dialog shows. */
    int getWarningCount() {
        int count = 0;
        count += marketOrderCount > 0 ? 1 : 0;
        count += cryptoMarketOrderCount > 0 ? 1 : 0;
        count += stopOrderCount > 0 ? 1 : 0;
        count += priceCapMessageType == GuardRailsPopupUtils.PriceCapMessageType.BOTH ? 2
                : priceCapMessageType == GuardRailsPopupUtils.PriceCapMessageType.NONE ? 0 : 1;
        count += cashQuantity ? 1 : 0;
        count += crypto ? 1 : 0;
        return count;
    }

    public int getMinimumHeight() {
        return MIN_HEIGHT;
    }

    /** Room for every warning block, up to a height from which the message scrolls. */
    public int getPreferredHeight() {
        return Math.min(MAX_PREFERRED_HEIGHT, Math.max(MIN_HEIGHT, getWarningCount() * LINE_HEIGHT));
    }

    private static void append(StringBuilder text, String title, String body) {
        if (text.length() > 0) {
            text.append("\n\n");
        }
        text.append(title).append('\n').append(body);
    }
}
