package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.MenuElement;

import trader.common.tag.Tag;

/**
 * The menu items the selector can find: each menu (or popup) with the items registered under
 * it, by tag and category.
 */
public class SelectorManager {

    /** One item of a menu as the selector lists it. */
    public static final class Entry {
        private final Tag tag;
        private final SelectorCategory category;

        Entry(Tag tag, SelectorCategory category) {
            this.tag = tag;
            this.category = category;
        }

        public Tag getTag() {
            return tag;
        }

        public SelectorCategory getCategory() {
            return category;
        }
    }

    private final Map<MenuElement, List<Entry>> entries = new IdentityHashMap<>();

    /** Lists the item of the menu under the tag and category. */
    public synchronized void register(MenuElement menu, Tag tag, SelectorCategory category) {
        if (menu == null || tag == null) {
            return;
        }
        entries.computeIfAbsent(menu, m -> new ArrayList<>()).add(new Entry(tag, category));
    }

    /** Whether items of the menu are registered. */
    public synchronized boolean isRegistered(MenuElement menu) {
        return menu != null && entries.containsKey(menu);
    }

    /** Registers the menu itself; the helper drops it again when the owner is destroyed. */
    public synchronized void registerMenu(MenuElement menu, SelectorHelper helper) {
        if (menu == null) {
            return;
        }
        entries.computeIfAbsent(menu, m -> new ArrayList<>());
        if (helper != null) {
            helper.add((twslaunch.trader.common.Disposable) () -> unregister(menu));
        }
    }

    public synchronized void unregister(MenuElement menu) {
        entries.remove(menu);
    }

    /** The items registered under the menu, in order. */
    public synchronized List<Entry> getEntries(MenuElement menu) {
        List<Entry> list = entries.get(menu);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }
}
