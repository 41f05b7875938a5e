package com.ib.support.indicator.view;

import java.util.Set;

/**
 * A layout whose entries are all drawn together, in no particular order.
 */
public class FlatReferenceSet extends ReferenceSet
{
    public FlatReferenceSet(final Set<ItemReference> items)
    {
        super(items);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("FlatReferenceSet[");
        for (ItemReference item : getReferences())
        {
            sb.append(item).append(' ');
        }
        return sb.append(']').toString();
    }
}
