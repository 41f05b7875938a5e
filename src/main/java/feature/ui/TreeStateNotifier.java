/*
 * Base for a tree filter. Subclasses say whether filtering is on, whether it needs reapplying and
 * whether an object passes. notifyListeners tells the registered FilterListeners about a change to
 * a tree.
 */
package feature.ui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTree;

import jutils.StringUtils;

public abstract class TreeStateNotifier {
    /**
     * A synchronized set, so listeners can be added or removed from other threads; a listener
     * added twice is kept only once.
     */
    private final Set<FilterListener> listeners = Collections.synchronizedSet(new HashSet<>());

    public abstract boolean isFilterActive();

    public abstract boolean isFilterDirty();

    public abstract boolean accepts(Object obj);

    public boolean isCollapsible() {
        return true;
    }

    public void addListener(FilterListener filterListener) {
        this.listeners.add(filterListener);
    }

    public void removeListener(FilterListener filterListener) {
        this.listeners.remove(filterListener);
    }

    protected final void notifyListeners(JTree tree, boolean changed) {
        StringUtils[] flags = DividerComponent.getFlags();
        // Iterates over an array copy, so a listener that adds or removes listeners during its
        // callback does not disturb the loop.
        for (FilterListener filterListener : this.listeners.toArray(new FilterListener[0])) {
            filterListener.onFilterChanged(tree, changed);
            if (flags == null) {
                return;
            }
        }
    }
}
