/*
 * Adapts a single iterator to Iterable by returning that same iterator from every iterator() call,
 * so its elements can be walked only once. A null source becomes an empty iterator while state is
 * null.
 */
package jutils.collection;

import java.util.Collections;
import java.util.Iterator;

import jutils.StringUtils;

final class IteratorIterable implements Iterable {
    final Iterator source;

    IteratorIterable(Iterator it) {
        source = it;
    }

    @Override
    public Iterator iterator() {
        final StringUtils[] _tA = ArrayCache.getState();
        if (_tA == null && source == null) {
            return Collections.emptyList().iterator();
        }
        return source;
    }
}
