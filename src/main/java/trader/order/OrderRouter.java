package trader.order;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.models.Callback;
import jclient.CancelRequest;
import jclient.ClientContext;
import jclient.Order;
import jfix.JournalHeader;
import talnozo.Fraction;

/**
 * Sends the session's orders and their cancels to the server over the session's connection,
 * keeps the orders it placed until they are done, and on shutdown stops taking orders and may
 * cancel the ones still working.
 */
public class OrderRouter {

    private static final Logger LOG = LogManager.getLogger( OrderRouter.class);

    /** The route orders take when the caller names none: the server picks the destination. */
    public static final String DEFAULT_ROUTE = "DEFAULT";

    private final ClientContext context;
    private final Map<Long, Order> placed = new ConcurrentHashMap<>();
    private final Map<Long, Object> options = new ConcurrentHashMap<>();
    private volatile boolean shutDown;
    private final OcoManager ocoManager = new OcoManager();

    public OrderRouter( ClientContext context) {
        this.context = context;
    }

    /** Makes the creator's order for the contract (not sent) and hands it to the callback. */
    public void createOrder( jclient.Contract2 contract, jclient.OrderCreator creator, jclient.OrderCreatedCallback callback) {
        if ( contract != null) creator.setContract( contract);
        Order order = creator.getOrder();
        if ( order.getContract() == null) order.setContract( creator.getContract());
        callback.orderCreated( order, shutDown ? "orders are no longer taken" : null);
    }

    /**
     * Makes the creator's cash order in the currency (not sent) and hands it to the callback,
     * which sends it; without a contract the callback gets a notice instead.
     */
    public void submit( String currency, jclient.OrderCreator creator, jclient.OrderCreatedCallback callback) {
        if ( creator.getContract() == null) {
            callback.orderCreated( null, "no contract to trade " + currency);
            return;
        }
        createOrder( null, creator, callback);
    }

    /** As submit, but the order is not made once the router was shut down; the callback gets the reason. */
    public void submitChecked( String currency, jclient.OrderCreator creator, jclient.OrderCreatedCallback callback) {
        if ( shutDown) {
            callback.orderCreated( null, "orders are no longer taken");
            return;
        }
        submit( currency, creator, callback);
    }

    /** Sends the order with its submit options on the default route; false when it did not go out. */
    public boolean submit( Order order, Object submitOptions) {
        return send( order, submitOptions, DEFAULT_ROUTE);
    }

    /** Sends each order on the route and tells the callback whether all of them went out. */
    public void submitOrders( List<Order> orders, Callback<Boolean> callback, String route) {
        boolean all = true;
        for ( Order order : orders) {
            all &= send( order, null, route);
        }
        if ( callback != null) {
            callback.execute( all);
        }
    }

    /** Runs the action on each order; a failure on one order is logged and the rest still run. */
    public void executeAll( List<Order> orders, java.util.function.Consumer<Order> action) {
        for ( Order order : orders) {
            try {
                action.accept( order);
            } catch ( RuntimeException e) {
                LOG.error( "order action failed for " + order.getOrderId(), e);
            }
        }
    }

    /** Asks the server to cancel the order; false when the request did not go out. */
    public boolean cancel( Order order, OrderKind kind, CancelRequest request) {
        if ( order == null || order.isFinal() || context == null) {
            return false;
        }
        boolean sent = context.send( new CancelMessage( order));
        if ( sent) {
            order.setStatus( Order.Status.PENDING_CANCEL, kind != null ? kind.name() : null);
        }
        LOG.info( "cancel {} ({}, {}): {}", order.getOrderId(), kind, request, sent ? "sent" : "not sent");
        return sent;
    }

    /** Finds the OCO groups among the orders this router sends. */
    public OcoManager getOcoManager() {
        return ocoManager;
    }

    /** Cancels the order for the given request. */
    public boolean cancelOrder( Order order, OrderKind kind, CancelRequest request) {
        return cancel( order, kind, request);
    }

    /** Cancels the order with no request details. */
    public boolean cancel( Order order, OrderKind kind) {
        return cancel( order, kind, null);
    }

    /** Stops taking orders; with cancelOpen the orders still working are cancelled first. */
    public void shutdown( boolean cancelOpen) {
        shutDown = true;
        if ( cancelOpen) {
            for ( Order order : placed.values()) {
                if ( order.isOpen()) {
                    cancel( order, OrderKind.CANCEL, null);
                }
            }
        }
        if ( cancelOpen) {
            // Orders still working stay until their cancel confirmations arrive.
            placed.values().removeIf( o -> o.isFinal());
        } else {
            placed.clear();
        }
        options.clear();
    }

    public boolean isShutDown() {
        return shutDown;
    }

    /** The submit options the order was sent with, or null. */
    public Object getOptions( Order order) {
        return order == null ? null : options.get( order.getOrderId());
    }

    private boolean send( Order order, Object submitOptions, String route) {
        if ( order == null || shutDown || context == null || order.isFinal()) {
            return false;
        }
        placed.values().removeIf( o -> o.isFinal());
        listenForReports();
        if ( order.getOrderId() == 0) {
            order.setOrderId( order.getId());
        }
        boolean sent = context.send( new NewOrderMessage( order, route));
        if ( sent) {
            placed.put( order.getOrderId(), order);
            context.getOrderRegistry().add( order);
            if ( submitOptions != null) {
                options.put( order.getOrderId(), submitOptions);
            }
            order.setStatus( Order.Status.PENDING_SUBMIT, null);
        } else {
            LOG.warn( "order {} not sent: no connection", order.getOrderId());
        }
        return sent;
    }

    private volatile jconnection.Connection reportSource;

    /** Takes the execution reports (35=8) of the session's connection, once per connection. */
    private synchronized void listenForReports() {
        jconnection.Connection c = ClientContext.getConnection();
        if ( c == null || c == reportSource) {
            return;
        }
        reportSource = c;
        c.addMessageHandler( new jconnection.MessageHandler2() {
            @Override
            public boolean accepts( int type) {
                return type == 0;
            }

            @Override
            public void onMessage( int type, jfix.ProxyMessage msg) {
                if ( "8".equals( msg.getField( 35))) {
                    // The order's views follow it on the event thread.
                    talrenex.FixMessage report = new talrenex.FixMessage( msg, false);
                    context.uiQueue().post( () -> onReport( report));
                }
            }
        });
    }

    /**
     * Applies an execution report to the placed order with its order id (11): the order is
     * confirmed by the server, and takes the status (39), the filled size (14), the average (6) and
     * last (31) fill prices; the registry's listeners are told. Reports of other orders are left
     * alone.
     */
    public void onReport( talrenex.FixMessage report) {
        Order order;
        try {
            order = placed.get( Long.parseLong( report.getMessage().getField( 11).trim()));
        } catch ( RuntimeException e) {
            return;
        }
        if ( order == null) {
            return;
        }
        // The server has the order now: it confirmed it.
        order.setProcessed( true);
        double filled = number( report, 14, 0);
        if ( filled > 0) {
            order.setAveragePrice( number( report, 6, order.getAvgPrice()));
            order.setExecutionPrice( number( report, 31, order.getPriceValue()));
            order.setFilled( talnozo.Fraction.of( filled));
        }
        switch ( report.getStatus()) {
            case '0': case '5': order.setStatus( Order.Status.SUBMITTED, report.getText()); break;
            case '4': order.setStatus( Order.Status.CANCELLED, report.getText()); break;
            case '6': order.setStatus( Order.Status.PENDING_CANCEL, report.getText()); break;
            case '8': order.setStatus( Order.Status.REJECTED, report.getRejectReason()); break;
            default: break; // partly filled and filled follow from the filled size
        }
        context.getOrderRegistry().update( order, report);
    }

    /** The number in the report's field, or the default when it has none. */
    private static double number( talrenex.FixMessage report, int tag, double otherwise) {
        String text = report.getMessage().getField( tag);
        try {
            return text == null || text.trim().isEmpty() ? otherwise : Double.parseDouble( text.trim());
        } catch ( NumberFormatException e) {
            return otherwise;
        }
    }

    /** A new single order (type D) with the order's contract, side, size, type, prices and route. */
    private static final class NewOrderMessage extends JournalHeader {
        private final Order order;
        private final String route;

        NewOrderMessage( Order order, String route) {
            super( 'D');
            this.order = order;
            this.route = route;
        }

        @Override
        public void writeFix( StringBuffer out) {
            appendField( out, 11, order.getOrderId());
            putIfSet( out, 1, order.getAccount());
            appendField( out, 48, order.getConid());
            putIfSet( out, 55, order.getSymbol());
            putIfSet( out, 207, order.getExchange());
            appendField( out, 54, order.getSide());
            Fraction size = order.getTotalQuantity();
            if ( size != null && size.hasValue()) {
                appendField( out, 38, size.doubleValue());
            }
            if ( order.getOrderType() != null) {
                appendField( out, 40, order.getOrderType().getCode());
            }
            putIfPrice( out, 44, order.getLimitPrice());
            putIfPrice( out, 99, order.getAuxPrice());
            putIfSet( out, 59, order.getTif());
            if ( route != null && !DEFAULT_ROUTE.equals( route)) {
                appendField( out, 100, route);
            }
        }

        @Override
        public String getRequestId() {
            return String.valueOf( order.getOrderId());
        }
    }

    /** A cancel request (type F) for an order placed before. */
    private static final class CancelMessage extends JournalHeader {
        private final Order order;

        CancelMessage( Order order) {
            super( 'F');
            this.order = order;
        }

        @Override
        public void writeFix( StringBuffer out) {
            appendField( out, 41, order.getOrderId());
            appendField( out, 11, order.getOrderId());
            putIfSet( out, 1, order.getAccount());
            appendField( out, 54, order.getSide());
        }

        @Override
        public String getRequestId() {
            return String.valueOf( order.getOrderId());
        }
    }

    private static void putIfSet( StringBuffer out, int tag, String value) {
        if ( value != null && !value.isEmpty()) {
            JournalHeader.appendField( out, tag, value);
        }
    }

    private static void putIfPrice( StringBuffer out, int tag, double price) {
        if ( !Double.isNaN( price) && price != 0 && price != Double.MAX_VALUE) {
            JournalHeader.appendField( out, tag, price);
        }
    }

    /** Makes the creator's what-if order for the contract (not sent) and hands it to the callback. */
    public void whatIf( jclient.Contract2 contract, jclient.OrderCreator creator, jclient.OrderCreatedCallback callback) {
        createOrder( contract, creator, callback);
    }

    /** The what-if copy of the order that is sent in its place (see OrderManager.prepare). */
    public Order prepare( Order order) {
        return context.getOrderManager().prepare( order);
    }

    /**
     * Sends the prepared what-if copy of the order after its checks; the listener hears the
     * server's answer (see OrderManager.submit). A prepared copy always goes out as a preview,
     * whatever the send options.
     */
    public void send( Order order, Order prepared, jclient.order.OcoScope scope, PreviewListener listener,
            trader.order.proc.OrderValidationMode mode, trader.order.proc.OrderSendOptions sendOptions) {
        context.getOrderManager().submit( order, prepared, scope, listener, mode, trader.order.proc.ProcessOptions.DEFAULT);
    }
}
