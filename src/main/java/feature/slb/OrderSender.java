package feature.slb;

import jclient.ClientContext;
import jclient.Order;

import norrivio.attribs.slb.SLBOrderTypeEnum;

import talrenex.DataRow;

import trader.order.OrderKind;

/**
 * Sends the answers to securities lending offers: an order for the record's contract, account and
 * quantity, on the given side, marked with the SLB order type, sent on the session's default
 * route.
 */
public class OrderSender {
    private final ClientContext session;

    public OrderSender( ClientContext session) {
        this.session = session;
    }

    /** Sends the answer for the record; false when the record is missing or the order did not go out. */
    public boolean send( DataRow record, SLBOrderTypeEnum type, char side, OrderKind kind) {
        if ( record == null || record.getContract() == null) {
            return false;
        }
        Order order = new Order( record.getContract(), kind, true, false);
        if ( record.getAccount() != null) {
            order.setAccount( record.getAccount());
        }
        order.setSide( side);
        order.setQuantity( record.getQuantity());
        order.setAttributeValue( SLBOrderTypeEnum.class, type);
        return session.getOrderSender().send( order);
    }
}
