package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.MenuElement;

/**
 * The menu items that stand for a selector kind, per menu: a menu registers its items by text and
 * kind while it is built and installs them when it is complete. Installing replaces the items of
 * the menu's previous build; the helper passed on install drops them again when its owner is
 * destroyed.
 */
public class SelectorRegistry {

    /** One menu item: its text and the kind it selects. */
    public static final class Item {
        private final String text;
        private final SelectorKind kind;

        Item(String text, SelectorKind kind) {
            this.text = text;
            this.kind = kind;
        }

        public String getText() {
            return text;
        }

        public SelectorKind getKind() {
            return kind;
        }
    }

    private final Map<MenuElement, List<Item>> pending = new WeakHashMap<>();
    private final Map<MenuElement, List<Item>> installed = new WeakHashMap<>();
    private final Map<MenuElement, Integer> generations = new WeakHashMap<>();

    /** Notes an item of the menu being built. */
    public synchronized void register(MenuElement menu, String text, SelectorKind kind) {
        if (menu == null || kind == null) {
            return;
        }
        pending.computeIfAbsent(menu, m -> new ArrayList<>()).add(new Item(text, kind));
    }

    /** Registers a shown popup menu with its selector context: the same as install. */
    public void register(MenuElement menu, SelectorHelper helper) {
        install(menu, helper);
    }

    /** Makes the items noted since the last install the menu's items. */
    public void install(MenuElement menu, SelectorHelper helper) {
        if (menu == null) {
            return;
        }
        int generation;
        synchronized (this) {
            generation = generations.getOrDefault(menu, 0) + 1;
        }
        if (helper != null) {
            // a helper that is already released lets go of this at once; the generation is not
            // current yet then, so the new items stay
            helper.add((twslaunch.trader.common.Disposable) () -> uninstall(menu, generation));
        }
        synchronized (this) {
            generations.put(menu, generation);
            List<Item> items = pending.remove(menu);
            installed.put(menu, items == null ? new ArrayList<>() : items);
        }
    }

    private synchronized void uninstall(MenuElement menu, int generation) {
        Integer current = generations.get(menu);
        if (current != null && current == generation) {
            installed.remove(menu);
            pending.remove(menu);
            generations.remove(menu);
        }
    }

    /** Whether an installed menu item selects the kind with the key. */
    public synchronized boolean contains(String key) {
        for (List<Item> items : installed.values()) {
            for (Item item : items) {
                if (item.getKind() != null && item.getKind().getKey().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The installed items of the menu, in the order they were registered. */
    public synchronized List<Item> getItems(MenuElement menu) {
        List<Item> items = installed.get(menu);
        return items == null ? Collections.emptyList() : new ArrayList<>(items);
    }
}
