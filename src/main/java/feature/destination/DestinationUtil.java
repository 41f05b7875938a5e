package feature.destination;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

import veldaren.table.TreeNodeItem;

/**
 * The destinations known to the client: the directory of routed entities (users, desks,
 * workgroups), the desk and firm of the logged-in user, the accounts routing is allowed for, and
 * the destination each order goes to. Listeners are told whenever any of it changes.
 */
public class DestinationUtil {

    /** Order attribute holding the destination chosen for the order. */
    public static final String DESTINATION_KEY = "destination";
    /** Order attribute holding the destination the order was routed from. */
    public static final String ORIGINAL_KEY = "originalDestination";
    /** Order attribute marking an order whose destination must not change. */
    public static final String LOCKED_KEY = "destinationLocked";

    /** Whether the destination of an order may be changed. */
    public enum EditState {
        ALLOWED,
        LOCKED;

        public boolean allowsChange() {
            return this == ALLOWED;
        }
    }

    private static volatile DestinationUtil current;

    private final Map<DestinationType, Map<String, RouteDestination>> directory = new EnumMap<>(DestinationType.class);
    private final Map<String, RouteDestination> strategies = new LinkedHashMap<>();
    private final Set<String> accounts = new LinkedHashSet<>();
    private final List<DestinationHandle> listeners = new CopyOnWriteArrayList<>();
    private final List<Object> pending = new ArrayList<>();
    private Destination desk;
    private Destination firm;
    private boolean available;

    public DestinationUtil() {
        current = this;
    }

    /** The registry the client uses now. */
    public static DestinationUtil getInstance() {
        DestinationUtil util = current;
        return util != null ? util : new DestinationUtil();
    }

    public DestinationUtil getTree() {
        return this;
    }

    public DestinationUtil getDirectory() {
        return this;
    }

    public void addListener(DestinationHandle listener) {
        listeners.add(listener);
    }

    public void removeListener(DestinationHandle listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (DestinationHandle listener : listeners) {
            listener.destinationChanged(this);
        }
    }

    /** Takes the destination off the user's favorites. */
    public void remove(Destination destination) {
        FavoriteRoutes.remove(destination);
        fireChanged();
    }

    /** Whether the desk tree has been received. */
    public synchronized boolean isAvailable() {
        return available;
    }

    /**
     * Takes the desk tree the server sent: the entities, the user's desk and firm. Content parked
     * while the tree was missing can be taken with takePending.
     */
    public void setTree(Destination desk, Destination firm, List<RouteDestination> entities) {
        synchronized (this) {
            this.desk = desk;
            this.firm = firm;
            directory.clear();
            for (RouteDestination entity : entities) {
                directory.computeIfAbsent(entity.getType(), t -> new LinkedHashMap<>())
                         .put(entity.getKey().toUpperCase(), entity);
            }
            available = true;
        }
        fireChanged();
    }

    public synchronized Destination getDesk() {
        return desk != null ? desk : new Destination(DestinationType.DESK, "");
    }

    public synchronized Destination getFirm() {
        return firm != null ? firm : new Destination(DestinationType.NONE, "");
    }

    /** The entity of the given kind with the key (any case); null when unknown. */
    public synchronized RouteDestination find(String key, DestinationType type) {
        if (key == null) {
            return null;
        }
        Map<String, RouteDestination> byKey = directory.get(type);
        return byKey != null ? byKey.get(key.toUpperCase()) : null;
    }

    /** The user names of the directory. */
    public synchronized Set<String> getUserNames() {
        Set<String> names = new LinkedHashSet<>();
        Map<String, RouteDestination> users = directory.get(DestinationType.USER);
        if (users != null) {
            for (RouteDestination user : users.values()) {
                names.add(user.getUserName());
            }
        }
        return names;
    }

    /** Keeps content that needs the desk tree until it arrives. */
    public synchronized void addPending(Object content) {
        if (!pending.contains(content)) {
            pending.add(content);
        }
    }

    /** Queues content that must be set up from the destinations before it can show. */
    public void configure(Object content) {
        addPending(content);
    }

    /** The parked content, handed over once; the list is emptied. */
    public synchronized List<Object> takePending() {
        List<Object> taken = new ArrayList<>(pending);
        pending.clear();
        return taken;
    }

    public synchronized Set<String> getAccounts() {
        return new LinkedHashSet<>(accounts);
    }

    public void setAccounts(Set<String> newAccounts) {
        synchronized (this) {
            accounts.clear();
            accounts.addAll(newAccounts);
        }
        fireChanged();
    }

    /** Whether the order's account may be routed; all accounts are when none are listed. */
    public synchronized boolean accepts(Order order) {
        return accounts.isEmpty() || accounts.contains(order.getAccount());
    }

    /** Registers the routed entity that carries out the strategy. */
    public synchronized void putStrategy(String strategy, RouteDestination entity) {
        strategies.put(strategy, entity);
    }

    public synchronized RouteDestination findRouteDestination(String strategy) {
        return strategy != null ? strategies.get(strategy) : null;
    }

    public boolean isRouted(DestinationKind kind) {
        return kind == DestinationKind.ROUTED;
    }

    public EditState getEditState(Order order) {
        return Boolean.TRUE.equals(order.getAttribute(LOCKED_KEY)) ? EditState.LOCKED : EditState.ALLOWED;
    }

    /** Routed orders may change destination only while the desk tree is there. */
    public boolean canChange(Order order, DestinationKind kind) {
        if (!getEditState(order).allowsChange()) {
            return false;
        }
        return !isRouted(kind) || isAvailable();
    }

    /** The destination set on the order, else one made from its exchange; null when it has none. */
    public Destination getDestination(Order order, boolean fromExchange) {
        Object value = order.getAttribute(DESTINATION_KEY);
        if (value instanceof Destination) {
            return (Destination) value;
        }
        if (fromExchange && hasDestination(order)) {
            return destinationForExchange(order.getExchange());
        }
        return null;
    }

    public Destination getCurrentDestination(Order order) {
        return getDestination(order, true);
    }

    /**
     * The destination shown for the order. A routed order loads its routes through the loader;
     * the callback gets the answer when it wants one.
     */
    public Destination resolveDestination(Order order, DestinationKind kind, DestinationLoader loader,
                                          DestinationHandle listener, DestinationCallback callback) {
        Destination destination = getDestination(order, true);
        if (destination == null) {
            destination = isRouted(kind) ? getDesk() : Destination.DEFAULT;
        }
        if (listener != null && listener != DestinationAdapter.NONE && !listeners.contains(listener)) {
            addListener(listener);
        }
        if (loader != null) {
            loader.onLoaded(destination);
        }
        if (callback != null) {
            Destination2 answer = new Destination2(destination, isRouted(kind) ? isAvailable() : Boolean.TRUE);
            callback.deliver(answer);
        }
        return destination;
    }

    /** Sets the destination on the order and tells the callback what it is now. */
    public void changeDestination(Order order, Destination destination, Component source, DestinationCallback callback) {
        Destination previous = getDestination(order, false);
        if (!canChange(order, destination != null && destination.getEntity() != null
                ? DestinationKind.ROUTED : DestinationKind.DEFAULT)) {
            return;
        }
        applyDefaults(order, previous, destination);
        if (callback != null) {
            callback.deliver(new Destination2(destination, Boolean.TRUE));
        }
        fireChanged();
    }

    /** The name of the order's destination, with the entity's full name when asked. */
    public String getDisplayName(Order order, boolean detailed) {
        Destination destination = getDestination(order, true);
        if (destination == null) {
            return "";
        }
        return destination.format(detailed ? UnitField.DETAIL : UnitField.DISPLAY);
    }

    /** The text of a strategy order: the strategy and the entity carrying it out. */
    public String getStrategyText(Order order, RouteDestination entity, Object context) {
        return entity.getLabel() + " (" + getDisplayName(order, false) + ")";
    }

    public String getStrategyTooltip(Order order, RouteDestination entity, Object context) {
        return entity.getLabel(DestinationType.USER) + " / " + entity.getLabel(DestinationType.DESK);
    }

    private static Destination destinationForExchange(String exchange) {
        if ("SMART".equalsIgnoreCase(exchange)) {
            return Destination.DEFAULT;
        }
        return Destination.byName(exchange);
    }

    /**
     * Sets the expanded state of every group under the node (the node included): collapsed when
     * collapse is set, else expanded. Leaves are left as they are.
     */
    public void applyState(veldaren.table.TreeNodeItem node, boolean collapse) {
        if (node == null || node.isLeaf()) {
            return;
        }
        node.setExpanded(!collapse);
        for (veldaren.table.TreeNodeItem child : node.getChildren()) {
            applyState(child, collapse);
        }
    }

    /** Whether the order names an exchange or carries a chosen destination. */
    public static boolean hasDestination(Order order) {
        if (order.getAttribute(DESTINATION_KEY) instanceof Destination) {
            return true;
        }
        String exchange = order.getExchange();
        return exchange != null && !exchange.isEmpty();
    }

    /** Brings the order's exchange in line with its chosen destination and shows the change. */
    public static void update(Order order) {
        Object value = order.getAttribute(DESTINATION_KEY);
        if (value instanceof Destination) {
            Destination destination = (Destination) value;
            if (destination.getEntity() == null && destination.getType().isValid()) {
                String route = destination.getRoute();
                if (!route.equals(order.getExchange())) {
                    order.setExchange(route);
                }
            }
        }
        notifyChanged(order);
    }

    /** Shows the order's new destination and tells the registry's listeners. */
    public static void notifyChanged(Order order) {
        order.fireChanged();
        DestinationUtil util = current;
        if (util != null) {
            util.fireChanged();
        }
    }

    /** Takes the picked destination for the order, keeping the one it replaces as original. */
    public static void updateForOrder(Order order, Destination current, Destination selected) {
        applyDefaults(order, current, selected);
        update(order);
    }

    /**
     * Stores the selected destination on the order; the current one is kept as its original when
     * they differ. A null selection leaves the order alone.
     */
    public static void applyDefaults(Order order, Destination current, Destination selected) {
        if (selected == null) {
            return;
        }
        if (current != null && !isSame(current, selected)) {
            selected.setOriginal(current);
            order.setAttribute(ORIGINAL_KEY, current);
        }
        order.setAttribute(DESTINATION_KEY, selected);
    }

    /** The choices offered: the selected destination, then the current one when it differs. */
    public static List<Destination> buildChoices(Destination selected, Destination current) {
        List<Destination> choices = new ArrayList<>();
        if (selected != null) {
            choices.add(selected);
        }
        if (current != null && !isSame(selected, current)) {
            choices.add(current);
        }
        return choices;
    }

    /** The nodes from the root down to the target; empty when the target is not in the tree. */
    public static List<Destination> findPath(Destination root, Destination target) {
        List<Destination> path = new ArrayList<>();
        if (root != null && target != null && collectPath(root, target, path)) {
            return path;
        }
        return Collections.emptyList();
    }

    private static boolean collectPath(Destination node, Destination target, List<Destination> path) {
        path.add(node);
        if (node.equals(target) || node == target) {
            return true;
        }
        for (Destination child : node.getChildren()) {
            if (collectPath(child, target, path)) {
                return true;
            }
        }
        path.remove(path.size() - 1);
        return false;
    }

    /** Whether both are the same node or equal destinations; two nulls are the same. */
    public static boolean isSame(TreeNodeItem a, TreeNodeItem b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }
}
