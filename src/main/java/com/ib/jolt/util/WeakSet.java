package com.ib.jolt.util;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A set that holds its elements weakly: an element no one else refers to drops out by itself,
 * so listeners registered here do not keep their owners alive. Not synchronized.
 */
public class WeakSet<E> extends AbstractSet<E> {

    private final Set<E> elements = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public boolean add(E e) {
        return elements.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return elements.remove(o);
    }

    @Override
    public boolean contains(Object o) {
        return elements.contains(o);
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void clear() {
        elements.clear();
    }
}
