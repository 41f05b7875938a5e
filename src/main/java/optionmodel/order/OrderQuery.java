package optionmodel.order;

import java.util.Observable;
import java.util.Observer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.record.MarginInfo;

import trader.order.OrderKind;

/**
 * Asks the server what one contract of an instrument would need as margin: a one-lot preview
 * (what-if) order goes out through the session's order router and is never placed. The server's
 * answer fills the order's initial and maintenance margin attributes; the callback hears them
 * once.
 */
public final class OrderQuery implements Observer {

    /** Hears the margin of a queried contract. */
    public interface Callback {
        void onMargin(Contract2 contract, MarginInfo margin);
    }

    /** Order attribute the preview answer sets to the initial margin of the order. */
    public static final String INIT_MARGIN = "initMargin";
    /** Order attribute the preview answer sets to the maintenance margin of the order. */
    public static final String MAINT_MARGIN = "maintMargin";

    private final Order order;
    private final Callback callback;
    private boolean answered;

    private OrderQuery(Order order, Callback callback) {
        this.order = order;
        this.callback = callback;
    }

    /**
     * Sends a one-lot buy preview of the contract for the account (null: the session's default
     * account). Returns false when the order router did not take it; the callback is then not
     * called.
     */
    public static boolean submit(String account, Contract2 contract, Callback callback) {
        if (contract == null || callback == null) {
            return false;
        }
        Order order = new Order(contract, OrderKind.DEFAULT, false, true);
        if (account != null) {
            order.setAccount(account);
        }
        order.setSide(Order.BUY);
        order.setQuantity(1);
        OrderQuery query = new OrderQuery(order, callback);
        order.addObserver(query);
        boolean sent = ClientContext.getInstance().getOrderService().submit(order, null);
        if (!sent) {
            order.removeObserver(query);
        }
        return sent;
    }

    /** Once the answer set a margin, the callback gets it and the query stops listening. */
    @Override
    public void update(Observable source, Object arg) {
        Object init = order.getAttribute(INIT_MARGIN);
        Object maint = order.getAttribute(MAINT_MARGIN);
        if (init == null && maint == null) {
            return;
        }
        synchronized (this) {
            if (answered) {
                return;
            }
            answered = true;
        }
        order.removeObserver(this);
        callback.onMargin(order.getContract(), new MarginInfo(init == null ? null : init.toString(), maint == null ? null : maint.toString()));
    }
}
