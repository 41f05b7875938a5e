package feature.details.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import feature.details.common.filter.Matchable;
import feature.details.common.filter.Matcher2;

import jutils.StringUtils;

/**
 * Ordered list of items that never holds null. add and insert log a null element and drop it
 * instead of storing it.
 */
public class ElementList<E extends Item> implements Iterable<E>{
    private final List<E> elements = new ArrayList<E>();

    /**
     * @return the number of elements
     */
    public int size() {
        return elements.size();
    }

    /**
     * @param element element to test
     * @return true if list contains this element
     */
    public boolean contains(E element) {
        return elements.contains(element);
    }

    /**
     * @param index  index
     * @return the element at this index
     */
    public E get(int index) {
        return elements.get(index);
    }

    /**
     * copy into this array
     * @param result array. A new array is allocated if it is too short to hold the elements
     * @return the array
     */
    public Object[] toArray(Object[] result) {
        return elements.toArray(result);
    }

    /**
     * @return a copy of this list
     */
    public List<E> copy() {
        // Shallow copy. Changes to the returned list do not affect this one, but the elements
        // themselves are shared.
        return new ArrayList<E>(elements);
    }

    /**
     * @return an iterator
     */
    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    /**
     * clear the list
     */
    public void clear() {
        elements.clear();
    }

    /**
     * add an element
     * @param e the element
     */
    public void add(E e) {
        if (isValid(e)) {
            elements.add(e);
        }
    }

    /**
     * Shifts later elements right. An index outside 0..size() throws IndexOutOfBoundsException,
     * but a null element is dropped before the index is ever used.
     */
    public void insert(int i, E e) {
        if (isValid(e)) {
            elements.add(i, e);
        }
    }

    private boolean isValid(E e) {
        if (e == null) {
            StringUtils.logError("Null entry");
            return false;
        } else {
            return true;
        }
    }

    /** Runs the visitor over every element, as visitAll. */
    public void visit(Matchable matchable) {
        visitAll(matchable);
    }

    /** Runs the visitor over every element and, below each composite one, over its children. */
    public void traverse(Matchable matchable) {
        for (E element : elements) {
            matchable.visit(element);
            if (element instanceof CompositeElement) {
                ((CompositeElement) element).getChildElements().traverse(matchable);
            }
        }
    }

    public void visitAll(Matchable matchable) {
        for (E element : elements) {
            matchable.visit(element);
        }
    }

    /**
     *
     * @param matcher test
     * @return true if there is an element in this list that matches
     */
    public boolean hasMatch(Matcher2 matcher) {
        // This relies on the list never holding null, so a null from find can only mean no match.
        return find(matcher) != null;
    }

    /**
     * @param test test to perform on elements
     * @return the first element that matches the test
     */
    public E find(Matcher2 test) {
        // Returns the first match in list order, or null when the list is empty or nothing
        // matches.
        for (E entry : elements) {
            if (test.matches(entry)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * sorts the list
     *
     * @param comparator comparator
     */
    public void sort(Comparator<E> comparator) {
        // With 0 or 1 elements the comparator is never invoked. Collections.sort is stable, so
        // elements that compare equal keep their relative order.
        if (size() <= 1) {
            return;
        }
        Collections.sort(elements, comparator);
    }
}
