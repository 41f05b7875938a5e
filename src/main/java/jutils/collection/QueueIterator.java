/*
 * Iterates a queue by polling it, so walking it drains the queue; with state null, hasNext is just
 * a size check.
 */
package jutils.collection;

import java.util.Iterator;

import jutils.StringUtils;

class QueueIterator implements Iterator {

    final PollableQueue queue;
    final PollableQueue other;

    QueueIterator(PollableQueue other, final PollableQueue queue) {
        this.other = other;
        this.queue = queue;
    }

    @Override public boolean hasNext() {
        final StringUtils[] _tA = ArrayCache.getState();
        int size = queue.size();
        return _tA == null ? size > 0 : (size & 1) != 0;
    }

    @Override public Object next() {
        return queue.poll();
    }

    /**
     * Does nothing, because next has already taken the element off the queue.
     */
    @Override public void remove() {
    }
}
