package veldaren;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import norrivio.algo.AlgoAttributeMap;

/**
 * The algo strategy chosen for an order, as the strategy attribute of its algo parameters.
 */
public final class AlgoSelection {

    /** The FIX tag the strategy is sent under. */
    private static final int STRATEGY_TAG = 847;

    /** Algo keys the user switched on (true) or off (false); keys never touched are absent. */
    private final java.util.Map<String, Boolean> entries = new java.util.LinkedHashMap<>();
    /** The rows of the algo popup, in the order they were added. */
    private final java.util.List<feature.destination.AlgoEntry> elements = new java.util.ArrayList<>();

    /** An empty selection for an algo combo. */
    public AlgoSelection() {
    }

    /** Adds a row to the algo popup. */
    public void addElement(feature.destination.AlgoEntry entry) {
        elements.add(entry);
        rows.added(elements.size() - 1);
    }

    /** Empties the algo popup's rows; the keys switched on or off are kept. */
    public void clear() {
        int size = elements.size();
        elements.clear();
        rows.removed(size);
    }

    /** True when the popup lists an algorithm under the key. */
    public boolean contains(String key) {
        for (feature.destination.AlgoEntry entry : elements) {
            if (key != null && key.equals(entry.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** The keys switched on (true) or off (false), in the order first touched. */
    public java.util.Map<String, Boolean> getEntries() {
        return entries;
    }

    /** True when at least one key is switched on. */
    public boolean hasSelection() {
        return entries.containsValue(Boolean.TRUE);
    }

    public void select(String key) {
        entries.put(key, Boolean.TRUE);
    }

    /** Switches the key off; it stays known as excluded. */
    public void unselect(String key) {
        entries.put(key, Boolean.FALSE);
    }

    /** The classic order type an algo type stands on; the type itself, or null without orSelf, where it has none. */
    public static syvivio.OrderType toClassicType(syvivio.OrderType type, boolean orSelf) {
        syvivio.OrderType classic = type.getClassicType();
        return classic != null ? classic : (orSelf ? type : null);
    }

    /** The algo type standing on a classic order type: an algo type itself, else the first algo type whose classic type it is; the type itself, or null without orSelf, where there is none. */
    public static syvivio.OrderType toAlgoType(syvivio.OrderType type, boolean orSelf) {
        if (type.isAlgoVariant()) {
            return type;
        }
        for (syvivio.OrderType candidate : syvivio.OrderType.ALL) {
            if (candidate.isAlgoVariant() && candidate.getClassicType() == type) {
                return candidate;
            }
        }
        return orSelf ? type : null;
    }

    /** The text an algo order type is offered under: its display name. */
    public static String getAlgoText(syvivio.OrderType type) {
        return type.getDisplayName();
    }

    /** The key an order type is selected under: its code. */
    public static String keyOf(syvivio.OrderType type) {
        return type.getKey();
    }

    /**
     * The strategy attribute for the strategy a preset names by default; a blank name gives an
     * unset strategy, so the order keeps choosing its own.
     */
    public static AlgoAttribute fromDefault(String strategy) {
        String name = strategy == null || strategy.trim().isEmpty() ? null : strategy.trim();
        return new AlgoAttribute(new AlgoAttributeContent(AlgoAttributeMap.STRATEGY), STRATEGY_TAG, name, name);
    }

    /** The popup's rows as a list model that follows every change of the selection's rows. */
    private final RowsModel rows = new RowsModel();

    private final class RowsModel extends javax.swing.AbstractListModel<Object> {
        private static final long serialVersionUID = 1L;

        @Override
        public int getSize() {
            return elements.size();
        }

        @Override
        public Object getElementAt(int index) {
            return elements.get(index);
        }

        void added(int index) {
            fireIntervalAdded(this, index, index);
        }

        void removed(int count) {
            if (count > 0) {
                fireIntervalRemoved(this, 0, count - 1);
            }
        }
    }

    /** The rows of the algo popup as the model of its list. */
    public javax.swing.ListModel<Object> getListModel() {
        return rows;
    }

    /**
     * Adds a row for the prefix algorithm when the contract offers its family: when one of the
     * contract's IB types extends the algorithm's key. The family is chosen in the row itself.
     */
    public void addPrefixAlgorithm(jclient.Contract2 contract, norrivio.algo.Algorithm algo, syvivio.IbTypes ibTypes) {
        String prefix = algo.getKey();
        if (prefix == null || syvivio.IbTypes.isNullOrEmpty(ibTypes)) {
            return;
        }
        for (String name : ibTypes.joinNames().split(",")) {
            String type = name.trim();
            if (type.length() > prefix.length() && type.startsWith(prefix)) {
                addElement(feature.destination.AlgoEntry.of(algo, contract));
                return;
            }
        }
    }

    /** The variant part of a strategy name: what follows its last '_' or '.', empty when it has none. */
    public static String suffixOf(String name) {
        if (name == null) {
            return "";
        }
        int cut = Math.max(name.lastIndexOf('_'), name.lastIndexOf('.'));
        return cut < 0 ? "" : name.substring(cut + 1);
    }
}
