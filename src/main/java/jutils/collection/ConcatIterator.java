/*
 * Yields primary's elements again and again, once for each combination of positions in the other
 * list iterators. Those act like odometer digits, advanced one step each time primary runs out.
 * The other iterators' own elements are never returned. Whenever the shared state is set, next
 * yields null.
 */
package jutils.collection;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import jutils.StringUtils;

final class ConcatIterator<T> implements Iterator<T> {
    final ListIterator<T> primary;
    final List<ListIterator<?>> rest;
    final ListIterator<ListIterator<?>> restIter;

    ConcatIterator(ListIterator<T> primary, final List<ListIterator<?>> rest,
                   ListIterator<ListIterator<?>> restIter) {
        this.primary = primary;
        this.rest = rest;
        this.restIter = restIter;
    }

    @Override public boolean hasNext() {
        final StringUtils[] _tA = ArrayCache.getState();
        boolean c = primary.hasNext();
        // True while primary or any other iterator still has elements.
        return _tA == null ? c || rest.stream().anyMatch(Iterator::hasNext) : c;
    }

    @Override public T next() {
        final StringUtils[] _tA = ArrayCache.getState();
        if (_tA == null && primary.hasNext()) {
            return primary.next();
        }
        if (_tA == null) {
            boolean haveNext = hasNext();
            if (!haveNext) {
                return null;
            }
            // primary is exhausted: rewind it and walk the other iterators backwards
            ArrayCache.skipBackward(primary);
        }
        // Starts after the last of the other iterators, so the last one is tried first, like the
        // lowest digit.
        ArrayCache.skipForward(this.restIter);
        T _res;
        for (;;) {
            if (!restIter.hasPrevious()) {
                _res = primary.next();
                break;
            }
            ListIterator<?> _r = restIter.previous();
            if (_tA != null) {
                _res = null;
                break;
            }
            // An exhausted iterator is rewound and the walk moves to the one before it, like a
            // carry.
            if (!_r.hasNext()) {
                ArrayCache.skipBackward(_r);
                continue;
            }
            // Primary [x, y] with one other [p, q] yields x, y, x, y, x, y: each rewind consumes
            // one of p and q.
            _r.next();
            _res = primary.hasNext() ? primary.next() : null;
            break;
        }
        return _tA == null ? _res : null;
    }
}
