package trader.order;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.ClosePosition;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderRow;

import jutils.Quantity;

/**
 * Opens orders that trade a position: the order is made for the contract, side and size and put
 * on the active blotter, where the user checks and transmits it.
 */
public final class Order2 {

    private static final Logger LOG = LogManager.getLogger(Order2.class);

    private Order2() {
    }

    /**
     * Opens the order for the contract: the size without its sign, bought or sold as buy says, for
     * the account. Where the order cannot be made the reason is shown over the parent (when given)
     * and logged.
     */
    public static void place(Component parent, BuyOrder2 type, Contract2 contract, Quantity size, boolean buy,
            ClosePosition closePosition, AccountSpec account) {
        if (contract == null || !Quantity.isNonZero(size) || !ClientContext.hasInstance()) {
            LOG.warn("Order not opened: contract={} size={}", contract, size);
            return;
        }
        OrderCreator creator = new OrderCreator(type.getKind());
        creator.setContract(contract);
        creator.setAccount(account);
        creator.setSide(buy ? Order.BUY : Order.SELL);
        creator.setQuantity(Math.abs(size.doubleValue()));
        creator.setClosePosition(closePosition);
        ClientContext client = ClientContext.getInstance();
        client.getOrderService().createOrder(contract, creator, (order, notice) -> {
            if (order == null) {
                LOG.warn("Order not made for {}: {}", contract, notice);
                if (parent != null && notice != null) {
                    SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, notice));
                }
                return;
            }
            BlotterComponent blotter = client.getActiveBlotter();
            if (blotter != null) {
                blotter.addRow(new OrderRow(order));
            } else {
                LOG.warn("No blotter to open the order in: {}", order);
            }
        });
    }

    /** As place, for the contract with the id: the contract is looked up first. */
    public static void placeByConid(Component parent, BuyOrder2 type, int conid, Quantity size, boolean buy,
            ClosePosition closePosition, AccountSpec account) {
        if (!ClientContext.hasInstance()) {
            LOG.warn("Order not opened, no session: conid={}", conid);
            return;
        }
        ClientContext.getInstance().getContractManager().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT,
                new trader.common.data.DataCallback() {
                    @Override
                    public void onData(Contract2 contract) {
                        place(parent, type, contract, size, buy, closePosition, account);
                    }

                    @Override
                    public void onError(String message) {
                        LOG.warn("Order not opened, contract {} not found: {}", conid, message);
                    }
                });
    }
}
