package jtoolbar;

import feature.configure.data_holders.ConfigItem;
import feature.configure.data_holders.ConfigItemList;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * List of toolbar items.
 */
@SuppressWarnings("unchecked")
public class ToolbarItemList extends Vector	
                            implements ConfigItemList {

    /**
     * Ctor.
     *
     * @param items array of initial toolbar items
     */
    public ToolbarItemList(ToolbarItem[] items) {
        // Items are added in array order. A null array throws.
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
        }
    }

    /**
     * Adds the valid items that need no restart.
     */
    @Override
    public boolean addFiltered(List items) {
        Iterator it = items.iterator();
        while (it.hasNext()) {
        	ConfigItem item = (ConfigItem) it.next();
            // Invalid items and items that need a restart are dropped. The result is true even
            // when nothing was added.
            if (item.isValid() && !item.isRestartRequired())
                add(item);
        }
        return true;
    }

    public ToolbarItemList() {
    }

    /**
     * Convenience method to return toolbar item at index position.
     *
     * @param index index of item, larger indexes return the last item
     * @return toolbar item
     */
    public ToolbarItem getItem(int index) {
        // An index past the end is clamped to the last item: with size 4, index 9 returns index 3.
        // An empty list yields index -1, which throws, and so does a negative index.
        final int directIndex = index < size() ? index : size() - 1 ;
        return (ToolbarItem) super.get(directIndex);
    }

    @Override
    public void addSeparatorAfter(int index) {
        ConfigItem item = new SeparatorItem();
        item.reset();
        // The separator goes right after index; -1 puts it first.
        add(index + 1, item);
    }

    /**
     * Adds new item at position index. A negative index inserts at the start,
     * an index past the end inserts before the last item.
     *
     * @param index position of new item
     * @param oItem item to add
     */
    public void insertItem(int index, Object oItem) {
        if (index < 0) {
            super.add(0, oItem);
            return;
        }

        if (index >= this.size()) {
            // Past the end inserts before the last item, which stays last: with size 3, index 7
            // inserts at 2. An empty list inserts at 0.
            super.add(size() == 0 ? 0 : size() - 1, oItem);
        } else
            super.add(index, oItem);
    }
}
