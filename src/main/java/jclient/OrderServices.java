package jclient;

/**
 * The services that work on the session's orders.
 */
public class OrderServices {

    private final OrderUpdater updater;

    private final trader.order.proc.OrderStatusUtil statusUtil = new trader.order.proc.OrderStatusUtil();

    /** The status and errors of the order checks run for the session. */
    public trader.order.proc.OrderStatusUtil getStatusUtil() {
        return statusUtil;
    }

    /** Same as getStatusUtil: the validator orders are checked with before they go. */
    public trader.order.proc.OrderStatusUtil getValidator() {
        return statusUtil;
    }

    /** The status of the session's order checks, as getStatusUtil. */
    public trader.order.proc.OrderStatusUtil getStatus() {
        return statusUtil;
    }

    private final ClientContext session;

    public OrderServices( ClientContext session) {
        this.session = session;
        this.updater = new OrderUpdater( session.getOrderRegistry());
    }

    private final OrderTracker tracker = new OrderTracker();

    private final OrderWarningChecker warningChecker = new OrderWarningChecker();

    /** Asks the user to confirm the server's warnings for an order before it is sent. */
    public OrderWarningChecker getWarningChecker() {
        return warningChecker;
    }

    /** Tells which orders the session tracks. */
    public OrderTracker getOrderTracker() {
        return tracker;
    }

    /** Tells which orders the session tracks: those among its orders. */
    public final class OrderTracker {
        /** Whether the order is one of the session's orders. */
        public boolean isTracked( Order order) {
            if ( order == null) {
                return false;
            }
            for ( Order o : session.getOrderRegistry().getOrders()) {
                if ( o == order) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Keeps the order with the session's orders, so it is shown and updated before it goes. */
    public void f( Order order) {
        if ( order != null) {
            session.getOrderRegistry().add( order);
        }
    }

    /** Sends the order to the server. */
    public boolean d( Order order) {
        return order != null && session.getOrderService().submit( order, null);
    }

    /** Cancels the session's order with the id (its own or the server's); false when it is not known. */
    public boolean b( long id) {
        for ( Order order : session.getOrderRegistry().getOrders()) {
            if ( order.getId() == id || order.getOrderId() == id) {
                return session.getOrderService().cancel( order, order.getKind());
            }
        }
        return false;
    }

    /** Cancels orders of the session through its order router. */
    public final class Canceller {
        /** Asks the server to cancel the order; false when it was not sent. */
        public boolean cancel( Order order) {
            return order != null && session.getOrderService().cancel( order, order.getKind());
        }
    }

    private final Canceller canceller = new Canceller();

    public Canceller getCanceller() {
        return canceller;
    }

    /** The problems found with values entered for orders; the latest are kept. */
    public final class ProblemLog {
        private static final int MAX_KEPT = 100;
        private final java.util.Deque<trader.order.proc.OrderProblem> problems = new java.util.ArrayDeque<>();

        /** Keeps the problem and adds its text to the errors of the session's order checks. */
        public void add( trader.order.proc.OrderProblem problem) {
            if ( problem == null) {
                return;
            }
            synchronized ( problems) {
                problems.addLast( problem);
                if ( problems.size() > MAX_KEPT) {
                    problems.removeFirst();
                }
            }
            statusUtil.addError( problem.getText());
        }

        /** Takes an edit that could not be applied; as add. */
        public void handle( trader.order.proc.OrderProblem problem) {
            add( problem);
        }

        /** The problems kept for the order, oldest first. */
        public java.util.List<trader.order.proc.OrderProblem> getProblems( Order order) {
            java.util.List<trader.order.proc.OrderProblem> list = new java.util.ArrayList<>();
            synchronized ( problems) {
                for ( trader.order.proc.OrderProblem p : problems) {
                    if ( p.getOrder() == order) {
                        list.add( p);
                    }
                }
            }
            return list;
        }
    }

    private final ProblemLog problemLog = new ProblemLog();

    /** Where edits of order cells that could not be applied are handed. */
    public ProblemLog getErrorHandler() {
        return problemLog;
    }

    /** The log of problems with values entered for orders; as getErrorHandler. */
    public ProblemLog getErrors() {
        return problemLog;
    }

    private final AlgoValidator algoValidator = new AlgoValidator();

    /** Checks algo parameter changes before they are written to orders. */
    public AlgoValidator getAlgoValidator() {
        return algoValidator;
    }

    /** Redraws orders changed on the client. */
    public OrderUpdater getOrderUpdater() {
        return updater;
    }

    /** Same as getStatusUtil. */
    public trader.order.proc.OrderStatusUtil a() {
        return statusUtil;
    }
}
