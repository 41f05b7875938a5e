package feature.bot.statemachine.commands;

import feature.bot.ui.BotViewInput;
import feature.bot.ui.template.CellValueCalculator;
import feature.bot.ui.template.BotResponse;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

/**
 * A reply showing the order a command made: side, size, contract and type of its creator's order,
 * under the words the user asked with. While editable the user may still change the order.
 */
public class OrderTable extends BotViewInput {
    private final CommandInfo info;
    private OrderCreator orderCreator;
    private boolean editable = true;

    public OrderTable(CommandInfo info) {
        this.info = info;
    }

    public CommandInfo getInfo() {
        return info;
    }

    public OrderCreator getOrderCreator() {
        return orderCreator;
    }

    /** Shows the order of the creator; its contract becomes the reply's contract. */
    public void setOrderCreator(OrderCreator orderCreator) {
        this.orderCreator = orderCreator;
        setContract(orderCreator != null ? orderCreator.getContract() : null);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public BotResponse render(CellValueCalculator templates) {
        return templates.plainResponse(toString());
    }

    @Override
    public String toString() {
        if (orderCreator == null) {
            return String.valueOf(info.getQuery());
        }
        Order order = orderCreator.getOrder();
        Contract2 contract = orderCreator.getContract();
        return (order.getSide() == Order.SELL ? "SELL " : "BUY ") + order.getQuantity() + " "
                + (contract != null ? contract.getDescription() : "") + " " + order.getOrderTypeCode();
    }
}
