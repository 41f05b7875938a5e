package com.ib.support.indicator.view;

/**
 * A layout entry that groups other entries.
 */
public interface ReferenceCollection extends ItemReference
{
    Iterable<ItemReference> getReferences();

    void addReference(ItemReference reference);
}
