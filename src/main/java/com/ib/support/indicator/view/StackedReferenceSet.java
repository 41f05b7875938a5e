package com.ib.support.indicator.view;

import java.util.Set;

/**
 * A layout whose entries are drawn one above the other, each in its own band.
 */
public class StackedReferenceSet extends ReferenceSet
{
    public StackedReferenceSet(final Set<ItemReference> items)
    {
        super(items);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("StackedReferenceSet[");
        for (ItemReference item : getReferences())
        {
            sb.append(item).append(' ');
        }
        return sb.append(']').toString();
    }
}
