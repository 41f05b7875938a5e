package feature.clearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

/**
 * The clearing items of one account of a group.
 */
class Book {
    private final String accountName;
    private final List<ClearingItem> items = new ArrayList<>();

    Book(String accountName) {
        this.accountName = accountName;
    }

    String getAccountName() {
        return accountName;
    }

    void add(ClearingItem item) {
        items.add(item);
    }

    List<ClearingItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    /**
     * The item the group books to at the level: one of the group's own, else one of the level's
     * kind, else the first; null for an empty book.
     */
    ClearingItem itemFor(String groupName, int level) {
        for (ClearingItem item : items) {
            if (StringUtils.areEqual(item.getGroupName(), groupName)) {
                return item;
            }
        }
        for (ClearingItem item : items) {
            if (item.getKind() == level) {
                return item;
            }
        }
        return items.isEmpty() ? null : items.get(0);
    }
}
