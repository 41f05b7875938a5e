package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

/**
 * Which features and selector categories are turned on for the session. Changes can be grouped
 * in an update or a transaction; the callbacks registered for a kind are told when it is
 * selected again.
 */
public class NodeSelector {
    /** Settings version of announcements that do not name their own. */
    public static final belvalio.SettingsVersion DEFAULT_VERSION = belvalio.SettingsVersion.INITIAL;

    /** Told when the kind it was registered for is selected again. */
    public interface TreeSelectionCallback {
        void onReselect(TreeSelection selection);
    }

    /** The kinds turned on by one change. */
    public static final class TreeSelection {
        private final Set<SelectorKind> kinds;

        TreeSelection(Set<SelectorKind> kinds) {
            this.kinds = Collections.unmodifiableSet(new LinkedHashSet<>(kinds));
        }

        @Override
        public String toString() {
            return "TreeSelection" + kinds;
        }
    }

    private final ClientContext client;
    private final Set<SelectorKind> enabled = ConcurrentHashMap.newKeySet();
    private final Map<SelectorKind, List<TreeSelectionCallback>> callbacks = new ConcurrentHashMap<>();
    private final Map<SelectorKind, List<DateFormatContext>> listeners = new ConcurrentHashMap<>();
    private final Set<SelectorKind> changed = new LinkedHashSet<>();
    /** The column selector that follows the layout categories. */
    private Object columnSelector;
    private int updateDepth;
    private boolean transactionOpened;
    private boolean transactionStarted;
    private boolean selectionPending;
    private final FeatureSet features = new FeatureSet();
    private final Feature tree = new Feature(SelectorCategory.ROOT.getId(), SelectorCategory.ROOT);
    private volatile SelectionMode mode = SelectionMode.SINGLE;

    public NodeSelector(ClientContext client) {
        this.client = client;
    }

    public ClientContext getClient() {
        return client;
    }

    /** The features of the session, by id. */
    public FeatureSet getFeatures() {
        return features;
    }

    /** The features of the session, as feature groups look them up. */
    public FeatureSet a() {
        return getFeatures();
    }

    /** The root of the feature tree. */
    public Feature getTree() {
        return tree;
    }

    /** Adds a feature to the session, at the top of the tree. */
    public void addFeature(Feature feature) {
        features.add(feature);
        tree.add(feature);
    }

    /** Whether features are chosen one at a time or several together. */
    public SelectionMode getMode() {
        return mode;
    }

    public void setMode(SelectionMode mode) {
        this.mode = mode == null ? SelectionMode.SINGLE : mode;
    }

    public void setColumnSelector(Object columnSelector) {
        this.columnSelector = columnSelector;
    }

    public void register(SelectorKind kind, TreeSelectionCallback callback) {
        callbacks.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    /** As register: tells the listener of every change of the kind; the handle removes it again. */
    public MissingContractDetailsColumn subscribe(SelectorKind kind, DateFormatContext listener) {
        return register(kind, listener);
    }

    /** Tells the listener of every change of the kind; the handle removes it again. */
    public MissingContractDetailsColumn register(SelectorKind kind, DateFormatContext listener) {
        List<DateFormatContext> list = listeners.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
        list.add(listener);
        return new MissingContractDetailsColumn(() -> list.remove(listener));
    }

    private final List<DateFormatContext> allKindListeners = new CopyOnWriteArrayList<>();

    /** Tells the listener of every change of any kind; the handle removes it again. */
    public MissingContractDetailsColumn subscribe(DateFormatContext listener) {
        allKindListeners.add(listener);
        return new MissingContractDetailsColumn(() -> allKindListeners.remove(listener));
    }

    private void notifyListeners(SelectorKind kind, int type) {
        PricingLoader event = new PricingLoader(this, type, kind);
        for (DateFormatContext listener : listeners.getOrDefault(kind, Collections.emptyList())) {
            listener.onEvent(event);
        }
        for (DateFormatContext listener : allKindListeners) {
            listener.onEvent(event);
        }
        if (kind instanceof SelectorCategory) {
            SelectorEvent selection = new SelectorEvent(this, (SelectorCategory) kind, isEnabled(kind));
            for (SelectorListener listener : selectorListeners) {
                listener.onSelected(selection);
            }
        }
    }

    private final List<SelectorListener> selectorListeners = new CopyOnWriteArrayList<>();

    /** Tells the listeners the category's state is to be read again, without switching it. */
    public void fireChanged(SelectorCategory category) {
        if (category != null) {
            notifyListeners(category, PricingLoader.REFRESHED);
        }
    }

    /** Whether the category is switched on; the same as isEnabled. */
    public boolean isActive(SelectorCategory category) {
        return isEnabled(category);
    }

    /** The feature that goes with each order type: using a type switches its feature on. */
    public static final class Catalog {
        private final Map<syvivio.OrderType, SelectorKind> kinds = new ConcurrentHashMap<>();

        public void register(syvivio.OrderType type, SelectorKind kind) {
            kinds.put(type, kind);
        }

        /** The feature of the order type; null when the type needs none. */
        public SelectorKind kindFor(syvivio.OrderType type) {
            return type == null ? null : kinds.get(type);
        }

        private NodeSelector owner;

        /** Whether orders of the type are offered: the type needs no feature, or its feature is switched on. */
        public boolean a(syvivio.OrderType type) {
            SelectorKind kind = kindFor(type);
            return type != null && (kind == null || owner == null || owner.isEnabled(kind));
        }
    }

    private final Catalog catalog = new Catalog();

    {
        catalog.owner = this;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    private final SelectorRegistry registry = new SelectorRegistry();

    /** The menu items that stand for the kinds, per menu. */
    public SelectorRegistry getRegistry() {
        return registry;
    }

    /** The registry popup menus register with while they are shown; the same as getRegistry. */
    public SelectorRegistry getPopupRegistry() {
        return registry;
    }

    /** The order type catalog, as order type selectors check it. */
    public Catalog b() {
        return getCatalog();
    }

    /** Told whenever a category is switched on, off or selected again. */
    public void addListener(SelectorListener listener) {
        if (listener != null) {
            selectorListeners.add(listener);
        }
    }

    public void removeListener(SelectorListener listener) {
        selectorListeners.remove(listener);
        SelectorListener filtered = listener == null ? null : categoryListeners.remove(listener);
        if (filtered != null) {
            selectorListeners.remove(filtered);
        }
    }

    /** The listeners added for one category, with the listener told in their place. */
    private final Map<SelectorListener, SelectorListener> categoryListeners = new ConcurrentHashMap<>();

    /** Told whenever the category is switched on, off or selected again; removeListener stops it. */
    public void addListener(SelectorCategory category, SelectorListener listener) {
        if (listener == null) {
            return;
        }
        SelectorListener filtered = event -> {
            if (category == null || event.getCategory() == category) {
                listener.onSelected(event);
            }
        };
        if (categoryListeners.putIfAbsent(listener, filtered) == null) {
            selectorListeners.add(filtered);
        }
    }

    /** Same as addListener. */
    public void addSelectorListener(SelectorListener listener) {
        addListener(listener);
    }

    /** Same as removeListener. */
    public void removeSelectorListener(SelectorListener listener) {
        removeListener(listener);
    }

    /** Whether every one of the kinds is switched on. */
    public boolean isAvailable(SelectorKind[] kinds) {
        if (kinds == null) {
            return true;
        }
        for (SelectorKind kind : kinds) {
            if (!isEnabled(kind)) {
                return false;
            }
        }
        return true;
    }

    // State of a kind

    public boolean isEnabled(SelectorKind kind) {
        return kind != null && enabled.contains(kind);
    }

    /** Same as isEnabled. */
    public boolean b(SelectorKind kind) {
        return isEnabled(kind);
    }

    public boolean matches(SelectorKind kind) {
        return isEnabled(kind);
    }

    public boolean hasSelection(SelectorKind kind) {
        return isEnabled(kind);
    }

    /** Turns the kind on. */
    public void enable(SelectorKind kind) {
        setEnabled(kind, true);
    }

    /** Same as isEnabled: whether the kind is among the switched-on kinds. */
    public boolean contains(SelectorKind kind) {
        return isEnabled(kind);
    }

    /** Same as enable: adds the kind to the switched-on kinds. */
    public void add(SelectorKind kind) {
        enable(kind);
    }

    /** Same as isEnabled. */
    public boolean isSelected(SelectorKind kind) {
        return isEnabled(kind);
    }

    /** Same as enable. */
    public void select(SelectorKind kind) {
        enable(kind);
    }

    /** Same as setEnabled. */
    public void select(SelectorKind kind, boolean on) {
        setEnabled(kind, on);
    }

    /** A kind the session excluded cannot be changed by the user. */
    public boolean isChangeable(SelectorKind kind) {
        return kind != null && !features.isExcluded(kind.getId());
    }

    /** Turns the kind on or off; turning it on (again) tells its callbacks. */
    public void setEnabled(SelectorKind kind, boolean on) {
        if (kind == null) {
            return;
        }
        boolean switched;
        synchronized (this) {
            if (on) {
                switched = enabled.add(kind);
                changed.add(kind);
            } else {
                switched = enabled.remove(kind);
            }
        }
        if (on || switched) {
            notifyListeners(kind, !switched ? PricingLoader.RESELECTED : on ? PricingLoader.ENABLED : PricingLoader.DISABLED);
        }
        fireIfIdle();
    }

    // Grouping changes

    public synchronized void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        synchronized (this) {
            if (updateDepth > 0) {
                updateDepth--;
            }
        }
        fireIfIdle();
    }

    public synchronized void beginTransaction() {
        transactionOpened = true;
        transactionStarted = true;
        updateDepth++;
    }

    /** Ends the transaction and tells the callbacks; false when none was open. */
    public boolean commitTransaction() {
        synchronized (this) {
            if (!transactionOpened) {
                return false;
            }
            transactionOpened = false;
            transactionStarted = false;
        }
        endUpdate();
        return true;
    }

    public synchronized boolean isTransactionOpened() {
        return transactionOpened;
    }

    public synchronized boolean isTransactionStarted() {
        return transactionStarted;
    }

    /** True while a selection made by createSelection is not committed. */
    public synchronized boolean hasSelection() {
        return selectionPending;
    }

    /** Starts a selection; changes until commit() are told to the callbacks together. */
    public synchronized void createSelection() {
        if (!selectionPending) {
            selectionPending = true;
            updateDepth++;
        }
    }

    public void commit() {
        synchronized (this) {
            if (!selectionPending) {
                return;
            }
            selectionPending = false;
        }
        endUpdate();
    }

    private void fireIfIdle() {
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            if (updateDepth > 0 || changed.isEmpty()) {
                return;
            }
            TreeSelection selection = new TreeSelection(changed);
            for (SelectorKind kind : changed) {
                for (TreeSelectionCallback callback : callbacks.getOrDefault(kind, Collections.emptyList())) {
                    calls.add(() -> callback.onReselect(selection));
                }
            }
            changed.clear();
        }
        calls.forEach(Runnable::run);
    }
}
