package jclient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalrotor.AccountBalance;

import jfix.ColumnFilter;

import talnozo.Fraction;

import trader.order.OrderRouter;

/**
 * Closes currency balances: for each one a market order on the currency pair against the base
 * currency, selling a positive balance and buying back a negative one, in the balance's account.
 */
public class CurrencyPositionCloser {

    private static final String FX_EXCHANGE = "IDEALPRO";

    private final ClientContext context;

    public CurrencyPositionCloser( ClientContext context) {
        this.context = context;
    }

    /** The order that brings the balance to zero; null for a balance in the base currency or of zero. */
    public Order closingOrder( AccountBalance balance) {
        String base = context.getBalanceService().baseCurrency();
        if ( balance == null || balance.getValue() == 0 || balance.getCurrency() == null || balance.getCurrency().equals( base)) {
            return null;
        }
        Contract2 pair = new Contract2( 0, balance.getCurrency(), ColumnFilter.CASH, FX_EXCHANGE, base);
        Order order = new Order( pair, balance.getAccount() == null ? context.getAccountId() : balance.getAccount().getAccountId());
        order.setSide( balance.getValue() > 0 ? '2' : '1');
        order.setQuantity( new Fraction( Math.abs( balance.getValue())));
        order.setOrderType( syvivio.OrderType.MARKET);
        return order;
    }

    /** Sends the closing orders; tells the user over the window when not all of them went out. */
    public void close( JFrame parent, AccountBalance[] balances) {
        List<Order> orders = new ArrayList<>();
        for ( AccountBalance b : balances) {
            Order o = closingOrder( b);
            if ( o != null) {
                orders.add( o);
            }
        }
        if ( orders.isEmpty()) {
            return;
        }
        context.getOrderRouter().submitOrders( orders, sent -> {
            if ( !sent) {
                SwingUtilities.invokeLater( () -> JOptionPane.showMessageDialog( parent,
                        "Not every currency balance could be closed: the orders did not all go out.",
                        "Close currency balances", JOptionPane.WARNING_MESSAGE));
            }
        }, OrderRouter.DEFAULT_ROUTE);
    }
}
