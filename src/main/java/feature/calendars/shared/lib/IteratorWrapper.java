package feature.calendars.shared.lib;

import java.util.Iterator;

/**
 * Read-only view of another iterator: remove is refused, so a registry cannot be changed through
 * the iterator it hands out.
 */
class IteratorWrapper<T> implements Iterator<T> {
    private final Iterator<? extends T> source;

    IteratorWrapper(Iterator<? extends T> source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public T next() {
        return source.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("read-only iterator");
    }
}
