package jclient;

/**
 * The session's orders as pages ask for them: all of them at once, and dropping one that was
 * never sent. The orders themselves are kept by the registry.
 */
public class OrderManager {

    private final OrderRegistry registry;
    private volatile boolean autoSyncing;

    public OrderManager( OrderRegistry registry) {
        this.registry = registry;
    }

    /** The problems found with values the user entered for the session's orders. */
    public OrderServices.ProblemLog getClientState() {
        return ClientContext.getInstance().getOrderServices().getErrorHandler();
    }

    private final java.util.Map<String, jfix.PendingRequest> pendingRequests = new java.util.concurrent.ConcurrentHashMap<>();

    /** Keeps a request sent on behalf of the session's orders (e.g. a cash rebalance), by request id, until it is answered. */
    public void add( jfix.PendingRequest request) {
        if ( request != null && request.getRequestId() != null) {
            pendingRequests.put( request.getRequestId(), request);
        }
    }

    /** Drops the request with the id once it was answered; the request, or null when none was kept. */
    public jfix.PendingRequest removePending( String requestId) {
        return requestId == null ? null : pendingRequests.remove( requestId);
    }

    /** The requests sent and not yet answered. */
    public java.util.Collection<jfix.PendingRequest> getPendingRequests() {
        return java.util.Collections.unmodifiableCollection( pendingRequests.values());
    }

    private final OrderTypeRegistry typeRegistry = new OrderTypeRegistry();

    /** The order types orders may use at each exchange. */
    public OrderTypeRegistry getTypeRegistry() {
        return typeRegistry;
    }

    /** The order presets (defaults) of the session, synced with the server. */
    public jfix.PresetSender getDefaults() {
        return ClientContext.getInstance().getPresetSender();
    }

    /** The session's orders, in no particular order. */
    public Order[] getOrders() {
        return registry.getOrders().toArray( new Order[ 0]);
    }

    public Order getOrder( long orderId) {
        return registry.findOrder( orderId);
    }

    /** Stops the observer watching any of the session's orders. */
    public void removeObserver( java.util.Observer observer) {
        for ( Order o : registry.getOrders()) {
            o.removeObserver( observer);
        }
    }

    /** Builds an order for the contract an execution traded; the callback gets it, or why not. */
    public void createOrder( ExecutionContract contract, OrderCreator creator, OrderCreatedCallback callback) {
        if ( ExecutionContract.isMissing( contract)) {
            callback.orderCreated( null, "no contract to trade");
            return;
        }
        ClientContext.getInstance().getOrderService().createOrder( contract.getContract(), creator, callback);
    }

    /**
     * Builds the creator's order for the contract of the row with the key in the active blotter
     * and puts it on that row; nothing happens when the active blotter has no such row.
     */
    public void createOrder( String rowKey, OrderCreator creator) {
        BlotterComponent blotter = ClientContext.getInstance().getActiveBlotter();
        int index = blotter == null ? -1 : blotter.findRow( rowKey);
        if ( index < 0) {
            return;
        }
        OrderRow row = blotter.getRowAt( index);
        ClientContext.getInstance().getOrderService().createOrder( row.getContract(), creator, ( order, notice) -> {
            if ( order != null) {
                row.setOrder( order);
            }
        });
    }

    /** Where orders made for the session are created and sent. */
    public trader.order.OrderRouter orderSender() {
        return ClientContext.getInstance().getOrderService();
    }

    /** Sends the order, tied to others as the scope says; the callback runs once it went out. */
    public boolean place( Order order, jclient.order.OcoScope scope, Runnable onPlaced) {
        boolean sent = orderSender().submit( order, scope);
        if ( sent && onPlaced != null) {
            onPlaced.run();
        }
        return sent;
    }

    /**
     * Carries out the kind of request on the order: a cancel goes to the order router with the
     * request; any other kind sends the order on its own.
     */
    public boolean process( Order order, trader.order.OrderKind kind, CancelRequest request) {
        if ( order == null) {
            return false;
        }
        if ( kind == trader.order.OrderKind.CANCEL) {
            return orderSender().cancel( order, kind, request);
        }
        return place( order, null, null);
    }

    /** Drops the order with the id, e.g. one of a basket that was never transmitted. */
    public void discardOrder( long orderId) {
        registry.discardOrder( orderId);
    }

    /**
     * Drops the order with the id after the delay (ms), unless the order is working again by then
     * and force is off; the callback, when given, runs once the order is dropped.
     */
    public void scheduleRemoval( Order order, Runnable onRemoved, long orderId, int delayMillis, boolean force) {
        Runnable removal = () -> {
            if ( force || order == null || !order.isWorking()) {
                registry.discardOrder( orderId);
                if ( onRemoved != null) {
                    onRemoved.run();
                }
            }
        };
        ClientContext.getInstance().getExecutor().schedule( removal, Math.max( 0, delayMillis), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** True while the session's open orders are kept in step with the server's automatically. */
    public boolean isAutoSyncing() {
        return autoSyncing;
    }

    public void setAutoSyncing( boolean on) {
        autoSyncing = on;
    }

    /** The registry that tracks the session's orders, live and lately finished. */
    public OrderRegistry trackers() {
        return registry;
    }

    /** The listener hears of the session's orders being added, changed and removed. */
    public void addOrderListener( OrderListener listener) {
        registry.addListener( listener);
    }

    public void removeOrderListener( OrderListener listener) {
        registry.removeListener( listener);
    }

    /** Builds an order for the contract; the options get it as the order selected, unless it could not be made. */
    public void createOrder( Contract2 contract, OrderCreator creator, trader.order.OrderOptions options) {
        ClientContext.getInstance().getOrderService().createOrder( contract, creator, ( order, notice) -> {
            if ( order != null) {
                options.onOrderSelected( order, trader.order.SelectionSource.USER);
            }
        });
    }

    /** Gives the order the state, without marking it changed, and tells its listeners. */
    public void setState( Order order, jfix.FixOrderState state) {
        order.applyState( state, false, null, true);
    }

    private final java.util.Map<Order, jalrorio.machingOrder.ComboMatchingOrders> matching = java.util.Collections.synchronizedMap( new java.util.IdentityHashMap<>());

    /** Keeps the matching orders of a combo order, found by the combo order. */
    public void register( jalrorio.machingOrder.ComboMatchingOrders orders) {
        matching.put( orders.getComboOrder(), orders);
    }

    /** The matching orders kept for the combo order; made (and kept) on first use. */
    public synchronized jalrorio.machingOrder.ComboMatchingOrders matchingOrdersOf( Order combo) {
        jalrorio.machingOrder.ComboMatchingOrders orders = matching.get( combo);
        return orders != null ? orders : new jalrorio.machingOrder.ComboMatchingOrders( combo);
    }

    private trader.order.proc.OrderTransmitter transmitter;

    /** Runs the checks and confirmations of the session's orders before they are sent. */
    public synchronized trader.order.proc.OrderTransmitter getTransmitter() {
        if ( transmitter == null) {
            transmitter = new trader.order.proc.OrderTransmitter();
        }
        return transmitter;
    }

    /**
     * Runs the order's checks (primary: its spread confirmations are asked; silent: the user is
     * asked nothing; restricted: its position only) and sends it once they pass; the listener hears
     * whether it went out.
     */
    public void transmit( Order order, boolean primary, boolean silent, boolean restricted, jclient.order.OcoScope scope, trader.order.TransmitListener listener) {
        getTransmitter().runChecks( order, primary, silent, restricted, scope, passed -> {
            boolean sent = passed && place( order, scope, null);
            if ( listener != null) {
                listener.onTransmitted( order, sent);
            }
        });
    }

    /** Copies the order the given way and adds the copy to the session's orders; the callback gets the copy, or why not. */
    public void cloneOrder( Order order, trader.order.proc.CloningType type, trader.order.proc.CellValueCalculator callback) {
        if ( order == null) {
            callback.onError( "no order to copy");
            return;
        }
        Order clone = new Order( order, type);
        if ( !callback.matches( clone, order)) {
            callback.onError( "the copy of " + order.getDisplayName() + " does not match it");
            return;
        }
        registry.add( clone);
        callback.onCloned( clone);
    }

    /** Cancels the order at the server, as an order of the kind. */
    public boolean cancelOrder( Order order, trader.order.OrderKind kind) {
        return ClientContext.getInstance().getOrderService().cancel( order, kind);
    }

    /** A what-if copy of the order (see Order.toPreview), not yet placed; null for no order. */
    public Order prepare( Order order) {
        return order == null ? null : order.toPreview();
    }

    /**
     * Sends the prepared what-if copy of the order after its checks (silent unless the mode shows
     * problems). The listener hears the preview once the server answered for the copy: accepted
     * when it took it, an error with the server's reason when it rejected it, or an error when the
     * copy did not pass its checks or could not be sent.
     */
    public void submit( Order order, Order whatIf, jclient.order.OcoScope scope, trader.order.PreviewListener listener,
            trader.order.proc.OrderValidationMode mode, trader.order.proc.ProcessOptions options) {
        if ( whatIf == null) {
            if ( listener != null) {
                listener.onPreviewError( order, null, "no preview order");
            }
            return;
        }
        boolean silent = mode != trader.order.proc.OrderValidationMode.DEFAULT;
        getTransmitter().runChecks( whatIf, true, silent, false, scope, passed -> {
            if ( !passed) {
                if ( listener != null) {
                    listener.onPreviewError( order, null, "The order did not pass its checks");
                }
                return;
            }
            PreviewWatcher watcher = listener == null ? null : new PreviewWatcher( order, whatIf, listener);
            if ( watcher != null) {
                addOrderListener( watcher);
            }
            if ( !place( whatIf, scope, null)) {
                if ( watcher != null) {
                    removeOrderListener( watcher);
                    listener.onPreviewError( order, null, "The preview could not be sent");
                }
            }
        });
    }

    /** Tells the preview listener how the server answered for the what-if copy, once. */
    private final class PreviewWatcher implements OrderListener {
        private final Order order;
        private final Order whatIf;
        private final trader.order.PreviewListener listener;

        PreviewWatcher( Order order, Order whatIf, trader.order.PreviewListener listener) {
            this.order = order;
            this.whatIf = whatIf;
            this.listener = listener;
        }

        @Override
        public void onOrderEvent( Order changed, boolean fromServer) {
            if ( changed != whatIf || !fromServer) {
                return;
            }
            Order.Status status = whatIf.getStatus();
            if ( status == Order.Status.REJECTED) {
                removeOrderListener( this);
                String reason = whatIf.getStatusText();
                listener.onPreviewError( order, new jfix.OrderPreview( jfix.WhatIfResult.REJECTED, Double.NaN, reason), reason);
            } else if ( whatIf.isProcessed()) {
                removeOrderListener( this);
                listener.onPreviewAccepted( order, new jfix.OrderPreview( jfix.WhatIfResult.OK, Double.NaN, whatIf.getStatusText()));
            }
        }
    }

    private final LinkRules linkRules = new LinkRules();

    /** The rules for changing orders linked to a parent. */
    public LinkRules getLinkRules() {
        return linkRules;
    }

    /** The rules for changing orders linked to a parent order. */
    public static final class LinkRules {
        /** A linked order may be changed while its parent was not transmitted and is not final. */
        public boolean canModify( Order order) {
            if ( order == null) {
                return false;
            }
            Order parent = order.getParent();
            return parent == null || ( !parent.isTransmitted() && !parent.isFinal());
        }
    }

    /**
     * Makes the order the creator describes for the contract and keeps it with the session's
     * orders; the listener gets the order, with a sink that sends it.
     */
    public void submit( Contract2 contract, OrderCreator creator, trader.order.OrderReadyListener listener) {
        ClientContext.getInstance().getOrderEvents().createOrder( contract, creator, ( order, notice) -> {
            if ( order != null && listener != null) {
                listener.onOrderReady( order, this::submit);
            }
        });
    }

    /** Sends the order as it is through the order router; false when it did not go out. */
    public boolean submit( Order order) {
        return order != null && orderSender().submit( order, null);
    }

    /** Sends the order with the flags (e.g. without its confirmation) as the router's submit options; false when it did not go out. */
    public boolean submitWithFlags( Order order, trader.order.OrderFlag[] flags) {
        return order != null && orderSender().submit( order, flags == null ? new trader.order.OrderFlag[ 0] : flags);
    }

    private ContractOrders contractOrders;

    /** The session's orders seen by their contracts. */
    public synchronized ContractOrders contractOrders() {
        if ( contractOrders == null) {
            contractOrders = new ContractOrders( registry);
        }
        return contractOrders;
    }

    /** The registry keeping the session's orders. */
    public OrderRegistry getRegistry() {
        return registry;
    }

    private volatile jclient.page.OrderTicketController ticketLauncher;

    /** Opens the order tickets of the session; plain tickets are for the selected row of the page in focus. */
    public jclient.page.OrderTicketController ticketLauncher() {
        jclient.page.OrderTicketController launcher = ticketLauncher;
        if ( launcher == null) {
            synchronized ( this) {
                if ( ticketLauncher == null) {
                    ticketLauncher = new jclient.page.OrderTicketController(
                            () -> ClientContext.hasInstance() ? ClientContext.getInstance().pageManager().focusedBlotter() : null);
                }
                launcher = ticketLauncher;
            }
        }
        return launcher;
    }
}
