package trader.permticket.embed;

import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.action.ActionMenuItem;

/**
 * The action menu items of a ticket menu, keyed by command, and the one currently selected. A
 * MenuItemRegistrar fills it from a menu builder; picking an item selects it and tells the change
 * listeners.
 */
class ActionMenuRegistry {

    private final Map<String, ActionMenuItem> items = new LinkedHashMap<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final ActionListener itemListener = e -> {
        if (e.getSource() instanceof ActionMenuItem) {
            select((ActionMenuItem) e.getSource());
        }
    };
    private ActionMenuItem selectedItem;
    private boolean hasDefault;

    /** The registered items by command key, in the order they came. */
    Map<String, ActionMenuItem> items() {
        return Collections.unmodifiableMap(items);
    }

    /** The item registered under the command, or null. */
    ActionMenuItem getItem(String command) {
        return items.get(command);
    }

    /** The item picked last, or the default one; null when neither. */
    ActionMenuItem getSelectedItem() {
        return selectedItem;
    }

    /** True when one of the items is the configured default command. */
    boolean hasDefault() {
        return hasDefault;
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Forgets every item and the selection. */
    void clear() {
        for (ActionMenuItem item : items.values()) {
            item.removeActionListener(itemListener);
        }
        items.clear();
        selectedItem = null;
        hasDefault = false;
        fireChanged();
    }

    private void select(ActionMenuItem item) {
        if (item != selectedItem) {
            selectedItem = item;
            fireChanged();
        }
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /** The listener every registered item gets: it selects the item when picked. */
    static ActionListener getItemListener(ActionMenuRegistry registry) {
        return registry.itemListener;
    }

    static void setSelectedItem(ActionMenuRegistry registry, ActionMenuItem item) {
        registry.select(item);
    }

    static void setHasDefault(ActionMenuRegistry registry, boolean hasDefault) {
        registry.hasDefault = hasDefault;
    }

    /** The modifiable map of items by command key, which the registrar fills. */
    static Map<String, ActionMenuItem> getItems(ActionMenuRegistry registry) {
        return registry.items;
    }
}
