package trader.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the tabs below a tab, in their order, over a copy taken when the walk starts.
 */
public class ChildIterator implements Iterator<TabInfo> {
    private final List<TabInfo> children;
    private int next;

    public ChildIterator(List<TabInfo> children) {
        this.children = new ArrayList<>(children);
    }

    @Override
    public boolean hasNext() {
        return next < children.size();
    }

    @Override
    public TabInfo next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return children.get(next++);
    }
}
