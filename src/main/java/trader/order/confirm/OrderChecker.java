package trader.order.confirm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import belvalio.OrderDefault;

import jclient.CheckResult;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import trader.order.warning.BlockingWarning;
import trader.order.warning.CautionWarning;

/**
 * The precaution checks an order passes before it is sent, in the order they run. Each check looks
 * at the order and gives CheckResult.NONE or a finding the user must confirm. Checks of the same
 * group are prompted together. Limits come from the order's preset (size, value, price percent
 * and ticks); the checks the server decides (guard rails, price caps, redirects) read the warning
 * the server put on the order under the check's name (see {@link #warn}).
 */
public enum OrderChecker {
    MANDATORY_PRICE_CAPPING("price") {
        @Override CheckResult test(Order o, OrderDefault preset) { return serverWarning(o, true); }
    },
    GUARD_RAILS_MARKET("guardRails") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.getContract().isCrypto() ? CheckResult.NONE : serverWarning(o); }
    },
    GUARD_RAILS_CRYPTO_MARKET("guardRails") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.getContract().isCrypto() ? serverWarning(o) : CheckResult.NONE; }
    },
    GUARD_RAILS_STOP("guardRails") {
        @Override CheckResult test(Order o, OrderDefault preset) { return serverWarning(o); }
    },
    MARKET_DATA("marketData") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            return o.getContract().hasData() ? CheckResult.NONE
                    : new CautionWarning("No market data", "No market data", o.getContract().getSymbol());
        }
    },
    SIZE_CHANGE("size") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.isModification() ? serverWarning(o) : CheckResult.NONE; }
    },
    TICKS("price") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            double ticks = number(preset == null ? null : preset.getTickLimit());
            double increment = o.getContract().getPriceIncrement();
            double distance = distanceFromMarket(o);
            if (ticks <= 0 || increment <= 0 || Double.isNaN(distance) || distance / increment <= ticks) {
                return CheckResult.NONE;
            }
            return new CautionWarning("Price is too many ticks away from the market", "Price is too many ticks away from the market",
                    Math.round(distance / increment) + " > " + Math.round(ticks)).setPresetsLink(true).addLevel(1);
        }
    },
    SIZE_MODIFICATION("size") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.isModification() ? SIZE.test(o, preset) : CheckResult.NONE; }
    },
    SIZE("size") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            double limit = preset == null ? Double.MAX_VALUE : preset.getSizeLimit();
            double size = size(o);
            if (o.isCashQuantity() || limit <= 0 || limit == Double.MAX_VALUE || size <= limit) {
                return CheckResult.NONE;
            }
            return new CautionWarning("Order size exceeds the size limit", "Order size exceeds the size limit", size + " > " + limit)
                    .setPresetsLink(true).setMaxSizeChange(true).addLevel(0);
        }
    },
    CROSS_SIDE("crossSide") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            for (Order other : ClientContext.getInstance().getOrderRegistry().getOrders()) {
                if (other != o && other.getSide() != o.getSide() && !other.isComplete()
                        && other.getContract().getConid() == o.getContract().getConid()) {
                    return new CautionWarning("Order crosses a working order on the other side",
                            "Order crosses a working order on the other side", other.toString());
                }
            }
            return CheckResult.NONE;
        }
    },
    VALUE("value") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            Double limit = preset == null ? null : preset.getValueLimit();
            double value = value(o);
            if (limit == null || limit <= 0 || Double.isNaN(value) || value <= limit) {
                return CheckResult.NONE;
            }
            return new CautionWarning("Order value exceeds the value limit", "Order value exceeds the value limit",
                    Math.round(value) + " > " + Math.round(limit)).setPresetsLink(true).addLevel(2);
        }
    },
    PRICE("price") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            double percent = number(preset == null ? null : preset.getPriceLimit());
            double market = o.getContract().getLastPrice();
            double distance = distanceFromMarket(o);
            if (percent <= 0 || Double.isNaN(distance) || market <= 0 || distance * 100 / market <= percent) {
                return CheckResult.NONE;
            }
            return new CautionWarning("Price is too far from the market", "Price is too far from the market",
                    Math.round(distance * 100 / market) + "% > " + percent + "%").setPresetsLink(true).addLevel(3);
        }
    },
    GROUP_ALLOCATION("allocation") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.isAllocation() ? serverWarning(o) : CheckResult.NONE; }
    },
    CASH_QUANTITY("value") {
        @Override CheckResult test(Order o, OrderDefault preset) {
            Double limit = preset == null ? null : preset.getValueLimit();
            if (!o.isCashQuantity() || limit == null || limit <= 0 || o.getCashQuantity() <= limit) {
                return CheckResult.NONE;
            }
            return new CautionWarning("Cash quantity exceeds the value limit", "Cash quantity exceeds the value limit",
                    Math.round(o.getCashQuantity()) + " > " + Math.round(limit)).setPresetsLink(true).addLevel(4);
        }
    },
    CASH_QUANTITY_CONFIRMATION("value") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.isCashQuantity() ? serverWarning(o) : CheckResult.NONE; }
    },
    US_STOCK("usStock") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.getContract().isStock() ? serverWarning(o) : CheckResult.NONE; }
    },
    ISERVER_ORTH_CASH_QUANTITY("value") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.isCashQuantity() ? serverWarning(o) : CheckResult.NONE; }
    },
    CRYPTO("crypto") {
        @Override CheckResult test(Order o, OrderDefault preset) { return o.getContract().isCrypto() ? serverWarning(o) : CheckResult.NONE; }
    },
    WARN_REDIRECT_ORDER("redirect") {
        @Override CheckResult test(Order o, OrderDefault preset) { return serverWarning(o); }
    },
    WARN_PRICE_CAP("price") {
        @Override CheckResult test(Order o, OrderDefault preset) { return serverWarning(o); }
    },
    BATCH_EV_CONFIRMATION("batch") {
        @Override CheckResult test(Order o, OrderDefault preset) { return serverWarning(o); }
    };

    private final String group;
    private final CheckerConfig config = new CheckerConfig();

    OrderChecker(String group) {
        this.group = group;
    }

    /**
     * The flags of the precautions these checks raise, set on an order once they are confirmed:
     * order size, tick price, price percent, market data, order value, size change, cross side and
     * size modification (bits 0, 1, 2, 3, 5, 7, 20 and 21 of the transmitter's flags).
     */
    public static final jutils.flags.FlagSet PRECAUTION_FLAGS = jutils.flags.FlagSet.fromBits(
            (1L << 0) | (1L << 1) | (1L << 2) | (1L << 3) | (1L << 5) | (1L << 7) | (1L << 20) | (1L << 21));

    /** The finding of this check for the order, with the order's preset limits. */
    abstract CheckResult test(Order order, OrderDefault preset);

    /** Checks the order; NONE when the check is off or finds nothing. */
    public CheckResult check(Order order) {
        if (order == null || !config.isEnabled()) {
            return CheckResult.NONE;
        }
        CheckResult result = test(order, presetOf(order));
        if (result != CheckResult.NONE) {
            result.setChecker(this);
        }
        return result;
    }

    /** Checks the order for a confirmation of the context; a finding carries the context. */
    public CheckResult check(Order order, ConfirmContext context) {
        return check(order).setContext(context);
    }

    /** The prompt group: checks of one group are confirmed together. */
    public String group() {
        return group;
    }

    public CheckerConfig getConfig() {
        return config;
    }

    /** The lines this check's results add to a prompt, one per result. */
    public Collection<Book> ordersCheckMessages(List<CheckResult> results) {
        List<Book> lines = new ArrayList<>();
        for (CheckResult r : results) {
            lines.add(new Book(r.details(), name(), r.getMessage()));
        }
        return lines;
    }

    /** The first check to run. */
    public static OrderChecker first() {
        return values()[0];
    }

    /** The check after the given one; null after the last. */
    public static OrderChecker next(OrderChecker checker) {
        int i = checker == null ? values().length : checker.ordinal() + 1;
        return i < values().length ? values()[i] : null;
    }

    /** Whether any check finds something on the order. */
    public static boolean hasWarning(Order order) {
        for (OrderChecker c : values()) {
            if (c.check(order) != CheckResult.NONE) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCryptoWarning(Order order) {
        return CRYPTO.check(order) != CheckResult.NONE || GUARD_RAILS_CRYPTO_MARKET.check(order) != CheckResult.NONE;
    }

    /** Whether the crypto checks are the only ones finding something. */
    public static boolean hasOnlyCryptoWarning(Order order) {
        if (!hasCryptoWarning(order)) {
            return false;
        }
        for (OrderChecker c : values()) {
            if (c != CRYPTO && c != GUARD_RAILS_CRYPTO_MARKET && c.check(order) != CheckResult.NONE) {
                return false;
            }
        }
        return true;
    }

    /** Puts the server's warning for this check on the order; null or empty clears it. */
    public void warn(Order order, String text) {
        order.setAttribute(attributeKey(), text == null || text.isEmpty() ? null : text);
    }

    private String attributeKey() {
        return "precaution." + name();
    }

    CheckResult serverWarning(Order o) {
        return serverWarning(o, false);
    }

    /** The server's warning for this check as a finding; a blocking one keeps the order from being sent. */
    CheckResult serverWarning(Order o, boolean blocking) {
        Object text = o.getAttribute(attributeKey());
        if (text == null || text.toString().isEmpty()) {
            return CheckResult.NONE;
        }
        return blocking ? new BlockingWarning(text.toString(), text.toString(), o.toString())
                : new CautionWarning(text.toString(), text.toString(), o.toString());
    }

    private static OrderDefault presetOf(Order o) {
        OrderDefault preset = o.getOrderDefault();
        if (preset == null && o.getContract() != null) {
            preset = ClientContext.getInstance().getSettings().orderDefaults().orderFor(o.getContract(), false);
        }
        return preset;
    }

    private static double size(Order o) {
        return o.getSize() == null ? 0 : o.getSize().doubleValue();
    }

    /** The order's value in the contract's currency: size times price times multiplier; NaN without a price. */
    private static double value(Order o) {
        Contract2 c = o.getContract();
        double price = o.hasPrice() ? o.getPrice() : c.getLastPrice();
        if (Double.isNaN(price) || price == Double.MAX_VALUE || price <= 0) {
            return Double.NaN;
        }
        double multiplier = c.getMultiplier() > 0 ? c.getMultiplier() : 1.0;
        return size(o) * price * multiplier;
    }

    /** How far the order's price is from the last price; NaN without either. */
    private static double distanceFromMarket(Order o) {
        double market = o.getContract().getLastPrice();
        if (!o.hasPrice() || Double.isNaN(market) || market == Double.MAX_VALUE) {
            return Double.NaN;
        }
        return Math.abs(o.getPrice() - market);
    }

    /** The number in a preset's text field; 0 when empty or not a number. */
    private static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim().replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
