package feature.search.local.locator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import feature.search.ExcludeItem;
import feature.search.SearchTarget;

/**
 * A recorded element made of parts, e.g. a window with the tree or container it shows: the search
 * reaches the parts through it.
 */
public class IndexedTarget extends ExcludeItem implements SearchTarget {
    private final List<ExcludeItem> children = new ArrayList<>();

    public IndexedTarget(String name, ExcludeItem parent, Component component, String documentation) {
        super(name, parent, component, documentation);
    }

    public synchronized void addChild(ExcludeItem child) {
        children.add(child);
    }

    public synchronized int getChildCount() {
        return children.size();
    }

    public synchronized ExcludeItem getChild(int index) {
        return children.get(index);
    }

    /** The first part of the given kind, this target itself included; null when it has none. */
    public synchronized <T> T getPart(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        for (ExcludeItem child : children) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }
}
