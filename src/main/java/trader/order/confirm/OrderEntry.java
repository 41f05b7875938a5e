package trader.order.confirm;

import com.ib.jolt.ref.interest.Currency;

import investment.portfolio.PortfolioEntry;

import jalrorio.ComboLeg;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

/**
 * An order, or one leg of a combo order, as an entry of the exposure fee pricing: its contract,
 * the quantity it buys (negative when it sells) and its price. With an amount, the entry stands
 * for that allocation of the order instead of the whole order.
 */
class OrderEntry implements PortfolioEntry {

    private final Contract2 contract;
    private final double quantity;
    private final double price;

    /** The whole order of the confirmation, or the allocation of the amount. */
    OrderEntry(ContextHolder params, Double amount) {
        Order order = params.getOrder();
        this.contract = params.getContract();
        double size = amount != null ? amount.doubleValue() : quantityOf(order);
        this.quantity = sign(order.getSide()) * size;
        this.price = order.getPrice();
    }

    /** One leg of the combo order: the leg's ratio of the order (or allocation) quantity, on the leg's side. */
    OrderEntry(Order order, ComboLeg leg, Double amount) {
        this.contract = leg.getContract();
        double size = amount != null ? amount.doubleValue() : quantityOf(order);
        // A sell of the combo reverses every leg.
        this.quantity = sign(order.getSide()) * sign(leg.getAction()) * leg.getRatio() * size;
        this.price = Double.MAX_VALUE;
    }

    private static double quantityOf(Order order) {
        return order.getQuantity() == null ? 0 : order.getQuantity().doubleValue();
    }

    private static int sign(char side) {
        return FixCharUtil.isBuy(side) ? 1 : -1;
    }

    @Override
    public int getConid() {
        return contract == null ? 0 : contract.getConid();
    }

    @Override
    public double getQuantity() {
        return quantity;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public Currency getCurrency() {
        return contract == null || contract.getCurrencyCode() == null ? null : Currency.valueOf(contract.getCurrencyCode());
    }
}
