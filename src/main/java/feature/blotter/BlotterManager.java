package feature.blotter;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmTicket;

import jclient.ClientContext;
import jclient.Order;

import jconnection.Connection;

import jfix.FixMessage;
import jfix.FixMessageType;

import veldaren.question.Asker;
import veldaren.question.Question$Answer;
import veldaren.question.QuestionQueue;
import veldaren.question.QuestionQueue$ClientType;

/**
 * Keeps the tickets of the blotter: the questions asked about each order, the confirmations the
 * server still owes, and the accept, reject and route requests sent for them.
 */
public class BlotterManager {
    private static final Logger LOG = LogManager.getLogger(BlotterManager.class);

    /** Set by the "blotter.simulated" system property: tickets are replayed without a trading session. */
    private static final boolean SIMULATED = Boolean.getBoolean("blotter.simulated");

    /** The routing mode from the "blotter.routingMode" system property; -1 routes to the desk. */
    private static final int ROUTING_MODE = Integer.getInteger("blotter.routingMode", -1);

    /** Attribute set on orders that are tickets of the blotter. */
    static final String IN_BLOTTER = "blotter.ticket";
    /** Attribute holding the destination an order was routed to. */
    static final String ROUTED_DESTINATION = "blotter.destination";

    private static volatile BlotterManager current;

    /** How a question or a reject about a ticket is shown. */
    public enum ProcessMode {
        POPUP,
        HIDDEN_POPUP,
        SILENT
    }

    /** What is to be shown. */
    public enum ProcessType {
        QUESTION,
        TICKET_REJECT
    }

    /** What a pending question asks. */
    public enum QuestionType {
        SUBMIT,
        MODIFY,
        CANCEL,
        TRANSFER
    }

    /** Told when a ticket was edited by the user. */
    public interface OrderCallback {
        void onOrderEdited(Order order, Object source);
    }

    private final Map<Long, List<BlotterQuestionKey>> pendingQuestions = new ConcurrentHashMap<>();
    private final Set<Object> trackedConfirmations = ConcurrentHashMap.newKeySet();
    private final QuestionQueue questions = new QuestionQueue();
    private final Deque<Runnable> afterConfirmation = new ArrayDeque<>();
    private final List<OrderCallback> orderCallbacks = new CopyOnWriteArrayList<>();
    private final TicketProcessor processor = new TicketProcessor();
    private final Asker primaryConfirmHandler = this::ask;
    private volatile boolean confirming;
    private volatile Order pendingOrder;
    private volatile ConfirmTicket pendingTab;

    public BlotterManager() {
        current = this;
    }

    /** The blotter manager of the session: the one made last; null before any. */
    public static BlotterManager getCurrent() {
        return current;
    }

    /**
     * Drops what waits for the user: the queued questions and the actions waiting for a
     * confirmation, which then never run.
     */
    public void clearQueued() {
        pendingQuestions.clear();
        questions.clear();
        synchronized (afterConfirmation) {
            afterConfirmation.clear();
        }
        confirming = false;
    }

    // Modes

    public static boolean isSimulated() {
        return SIMULATED;
    }

    public static boolean isLiveMode() {
        return !SIMULATED;
    }

    public static boolean isLive() {
        return !SIMULATED;
    }

    public static boolean isActive() {
        return !SIMULATED;
    }

    public static boolean isInactive() {
        return SIMULATED;
    }

    public static boolean isEnabled() {
        return !SIMULATED;
    }

    public static boolean isBypassed() {
        return SIMULATED;
    }

    public static boolean isOfflineMode() {
        return SIMULATED;
    }

    public static int getRoutingMode() {
        return ROUTING_MODE;
    }

    public static Logger getLogger() {
        return LOG;
    }

    public static ClientContext getClientAppStatic() {
        return ClientContext.getInstance();
    }

    // Orders

    /** True when the order is a ticket shown in the blotter. */
    public static boolean isInBlotter(Order order) {
        return order != null && !order.isEmpty() && Boolean.TRUE.equals(order.getAttribute(IN_BLOTTER));
    }

    /** True when the ticket may still be traded: open, not locked and not read-only. */
    public static boolean isTradable(Order order) {
        return order != null && !order.isEmpty() && !order.isFinal() && !order.isLocked() && !order.isReadOnly();
    }

    /**
     * Starts the ticket from the order it changes: its contract, side, size, order type, prices,
     * time in force and account.
     */
    public static void copyCreator(jclient.OrderCreator creator, Order order) {
        if (creator == null || order == null) {
            return;
        }
        creator.setContract(order.getContract());
        creator.setSide(order.getSide());
        creator.setQuantity(order.getQuantity());
        if (order.getOrderType() != null) {
            creator.setOrderType(order.getOrderType());
        }
        creator.setPrice(order.getLimitPrice());
        creator.setAuxPrice(order.getAuxPrice());
        creator.setTimeInForce(order.getTifCode());
        creator.setAccount(order.getAccount());
    }

    /** True when actions on the order are limited to the blotter's ticket rules. */
    public static boolean isRestricted(Order order) {
        return isInBlotter(order);
    }

    /** True while the server has not yet confirmed the submitted order. */
    public boolean isPending(Order order) {
        return order != null && order.isSubmitted() && !order.isProcessed();
    }

    /** Runs the action once the order is processed; at once when it already is. */
    public void whenReady(Order order, Runnable action) {
        if (!isPending(order)) {
            action.run();
            return;
        }
        order.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (!isPending(order)) {
                    order.removeObserver(this);
                    action.run();
                }
            }
        });
    }

    /** True while a question about the order waits for an answer. */
    public boolean requiresConfirmation(Order order) {
        if (order == null) {
            return false;
        }
        List<BlotterQuestionKey> keys = pendingQuestions.get(order.getOrderId());
        return keys != null && !keys.isEmpty();
    }

    /** Runs the action when no question about the order is pending, else after the next confirmation. */
    public void confirmThen(Order order, Runnable action) {
        boolean runNow;
        synchronized (afterConfirmation) {
            runNow = !requiresConfirmation(order) && !confirming;
            if (!runNow) {
                afterConfirmation.add(action);
            }
        }
        if (runNow) {
            action.run();
        }
    }

    /** How a question or reject for the order is shown: a popup while the main window shows, else hidden. */
    public ProcessMode getProcessMode(Order order, Object destination, ProcessType type) {
        if (order == null || order.isEmpty()) {
            return ProcessMode.SILENT;
        }
        if (type == ProcessType.QUESTION && destination == null) {
            return ProcessMode.SILENT;
        }
        Frame frame = ClientContext.mainFrame();
        boolean visible = frame != null && frame.isShowing() && (frame.getExtendedState() & Frame.ICONIFIED) == 0;
        return visible ? ProcessMode.POPUP : ProcessMode.HIDDEN_POPUP;
    }

    /** True when the destination is known and none of the orders going there is closed. */
    public boolean checkDestination(Order order, Object destination, List<?> orders) {
        if (destination == null || order == null || order.isFinal()) {
            return false;
        }
        if (orders != null) {
            for (Object o : orders) {
                if (o instanceof Order && ((Order) o).isFinal()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Sends the ticket on to where it was routed. */
    public void routeTicket(Order order) {
        processor.route(order, order.getAttribute(ROUTED_DESTINATION));
    }

    /** Shows again, on the event thread, the questions still waiting for an answer. */
    public void scheduleQuestionRefresh() {
        SwingUtilities.invokeLater(() -> {
            for (List<BlotterQuestionKey> keys : pendingQuestions.values()) {
                for (BlotterQuestionKey key : keys) {
                    BlotterQuestion question = key.getQuestion();
                    if (question != null && !question.hasAnswer() && !question.isShowing()) {
                        question.show(ClientContext.mainWindow(), primaryConfirmHandler, QuestionQueue$ClientType.BLOTTER);
                    }
                }
            }
        });
    }

    /** Puts questions into the queue the blotter's questions window shows. */
    public Asker getPrimaryConfirmHandler() {
        return primaryConfirmHandler;
    }

    private void ask(Window parent, veldaren.question.Question question, QuestionQueue$ClientType clientType) {
        if (!questions.contains(question)) {
            questions.add(question);
        }
    }

    /** The connection was lost: nothing pending survives it. */
    public void onDisconnected() {
        pendingQuestions.clear();
        trackedConfirmations.clear();
        questions.clear();
        synchronized (afterConfirmation) {
            afterConfirmation.clear();
        }
        confirming = false;
        pendingOrder = null;
        pendingTab = null;
    }

    // Access for the tasks and observers of this package

    static Map<Long, List<BlotterQuestionKey>> getPendingQuestions(BlotterManager manager) {
        return manager.pendingQuestions;
    }

    static Map<Long, List<BlotterQuestionKey>> pendingQuestions(BlotterManager manager) {
        return manager.pendingQuestions;
    }

    static TicketProcessor getOrderProcessorStatic(BlotterManager manager) {
        return manager.processor;
    }

    static OrderCallback invokeOrderCallbackOf(BlotterManager manager) {
        return (order, source) -> {
            order.fireChanged();
            for (OrderCallback callback : manager.orderCallbacks) {
                callback.onOrderEdited(order, source);
            }
        };
    }

    /** Stops waiting for the server's confirmation of the ticket. */
    static void invokeUntrackRejected(BlotterManager manager, Object ticketKey) {
        manager.trackedConfirmations.remove(ticketKey);
    }

    /** Waits for the server to confirm the answer to the question. */
    static void invokeTrackConfirmation(BlotterManager manager, Order order, BlotterQuestion question, ConfirmTicket ticket) {
        manager.trackedConfirmations.add(order.getOrderId());
        manager.addQuestion(order, question, QuestionType.TRANSFER);
        manager.processor.accept(order);
    }

    /** Drops the question about the order: the server handles it without the user. */
    static void invokeClearConfirmation(BlotterManager manager, Order order, BlotterQuestion question, ConfirmTicket ticket) {
        manager.removeQuestions(order);
        manager.questions.remove(question);
        manager.processor.accept(order);
    }

    static void invokeSetPendingOrderAndTab(BlotterManager manager, Order order, ConfirmTicket ticket) {
        manager.pendingOrder = order;
        manager.pendingTab = ticket;
    }

    /** One confirmation is done: runs the actions that waited for it. */
    static void invokeConfirmationFinished(BlotterManager manager) {
        List<Runnable> ready;
        synchronized (manager.afterConfirmation) {
            manager.confirming = false;
            ready = new ArrayList<>(manager.afterConfirmation);
            manager.afterConfirmation.clear();
        }
        ready.forEach(Runnable::run);
    }

    /** Asks the user to confirm a modification of the ticket. */
    static void invokeShowModifyConfirmation(BlotterManager manager, Order order, Object modification, Object destination) {
        manager.confirming = true;
        BlotterQuestion question = new BlotterQuestion(String.valueOf(modification), BlotterQuestion.TYPE.MODIFY, order,
                order.getDescription(), false);
        manager.addQuestion(order, question, QuestionType.MODIFY);
        question.show(ClientContext.mainWindow(), manager.primaryConfirmHandler, QuestionQueue$ClientType.BLOTTER);
    }

    /** Routes the order to the destination the user chose. */
    static void invokeRouteToDestination(BlotterManager manager, Order order, Object callback, Object destination) {
        manager.processor.route(order, destination);
    }

    /** Asks the server for the order's destination again. */
    static void invokeRefreshDestination(BlotterManager manager, Order order) {
        order.setAttribute(ROUTED_DESTINATION, null);
        order.refresh();
    }

    /** Routes an order built from a template. */
    static void invokeRouteWithCreator(BlotterManager manager, Order order, Object creator, Object options) {
        manager.processor.route(order, order.getAttribute(ROUTED_DESTINATION));
    }

    /** Routes a copy of the order as a child of the related order. */
    static void invokeCopyOrderAndRoute(BlotterManager manager, Order order, Order related, Object options, boolean keepId) {
        Order copy = new Order(order);
        if (!keepId) {
            copy.setOrderId(0L);
        }
        if (related != null) {
            copy.setParent(related);
        }
        manager.processor.route(copy, related == null ? null : related.getAttribute(ROUTED_DESTINATION));
    }

    /** The server processed the order: the question about it is answered. */
    static void invokeHandleProcessedOrder(BlotterManager manager, BlotterQuestion question, Order order,
                                           ConfirmTicket ticket, Object callback) {
        manager.removeQuestions(order);
        manager.questions.remove(question);
        question.answer(Question$Answer.YES, ticket);
        invokeConfirmationFinished(manager);
    }

    /** Drops the ticket's questions once the order is closed. */
    static void invokeAddCloseListener(BlotterManager manager, Order order, ConfirmTicket ticket) {
        order.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (order.isFinal()) {
                    order.removeObserver(this);
                    manager.removeQuestions(order);
                    if (manager.pendingOrder == order) {
                        manager.pendingOrder = null;
                        manager.pendingTab = null;
                    }
                }
            }
        });
    }

    private void addQuestion(Order order, BlotterQuestion question, QuestionType type) {
        order.setAttribute(IN_BLOTTER, Boolean.TRUE);
        pendingQuestions.computeIfAbsent(order.getOrderId(), id -> new CopyOnWriteArrayList<>())
                .add(new BlotterQuestionKey(question, type, null));
    }

    private void removeQuestions(Order order) {
        pendingQuestions.remove(order.getOrderId());
    }

    /** Sends the ticket actions to the server. */
    static final class TicketProcessor {
        /** Action codes of blotter order messages (tag 6733). */
        private static final String ACCEPT = "A";
        private static final String REJECT = "R";
        private static final String REJECT_TRANSFER = "T";
        private static final String REJECT_AUTO_ROUTED = "U";
        private static final String ROUTE = "D";

        /** Submits the accepted order. */
        void submit(Order order) {
            order.setAttribute(IN_BLOTTER, Boolean.TRUE);
            send(order.getOrderId(), ACCEPT, null);
        }

        void accept(Order order) {
            send(order.getOrderId(), ACCEPT, null);
        }

        /** Rejects the ticket with the id. */
        void reject(long orderId) {
            send(orderId, REJECT, null);
        }

        void rejectTransfer(Order order) {
            send(order.getOrderId(), REJECT_TRANSFER, null);
        }

        void rejectAutoRouted(Order order) {
            send(order.getOrderId(), REJECT_AUTO_ROUTED, null);
        }

        /** Routes the order to the destination; with none, to where the server decides. */
        void route(Order order, Object destination) {
            order.setAttribute(IN_BLOTTER, Boolean.TRUE);
            if (destination != null) {
                order.setAttribute(ROUTED_DESTINATION, destination);
            }
            send(order.getOrderId(), ROUTE, destination == null ? null : destination.toString());
        }

        private void send(long orderId, String action, String destination) {
            if (SIMULATED) {
                LOG.debug("simulated blotter action {} for order {}", action, orderId);
                return;
            }
            Connection connection = ClientContext.getInstance().getService(Connection.class);
            FixMessage message = new FixMessage(FixMessageType.BLOTTER_ORDER) {
                @Override
                public void writeFix(StringBuffer out) {
                    putField(out, 11, orderId);
                    putField(out, 6733, action);
                    if (destination != null) {
                        putField(out, 100, destination);
                    }
                }
            };
            if (connection == null || !connection.send(message)) {
                LOG.warn("blotter action {} for order {} not sent: not connected", action, orderId);
            }
        }
    }
}
