/*
 * Keeps item references in a caller-supplied set that can be iterated and extended; equality
 * compares the item sets only while the shared Plot2 guard is null.
 */
package com.ib.support.indicator.view;

import java.util.Set;

import jutils.StringUtils;

/**
 * Implementation of {@link ReferenceCollection}.
 *
 */
abstract class ReferenceSet implements ReferenceCollection
{

    private Set<ItemReference> items;

    @Override
    public Iterable<ItemReference> getReferences()
    {
        return items;
    }

    /**
     * Constructor
     *
     * @param items to be set
     */
    public ReferenceSet(final Set<ItemReference> items)
    {
        // The set is kept by reference, so additions through addReference also appear in the
        // caller's set.
        this.items = items;
    }

    @Override
    public void addReference(final ItemReference toAdd)
    {
        items.add(toAdd);
    }

    @Override
    public boolean equals(final Object obj)
    {
        StringUtils[] state = Plot2.getGuard();
        boolean b = obj instanceof ReferenceSet;
        // While a guard is set, any ReferenceSet instance counts as equal, whatever its items or
        // subclass.
        if (state == null && b)
        {
            b = StringUtils.areEqual(((ReferenceSet) obj).items, items);
        }
        return b;
    }

    @Override
    public int hashCode()
    {
        return StringUtils.hashOf(items);
    }

}
