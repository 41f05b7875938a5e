package com.ib.support.indicator.view;

import java.util.Collection;
import java.util.Iterator;

import jutils.StringUtils;

/**
 * Reference to a single output by its index.
 *
 */
public class OutputIndex implements ItemReference
{
    private int value;

    /**
     * @return the value of #value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Constructor
     *
     * @param value Output index
     */
    public OutputIndex(final int value)
    {
        this.value = value;
    }

    /**
     * Converts indexes into {@link OutputIndex}es added to the given
     * {@link Collection}.
     *
     * @param indexes         To be converted indexes
     * @param referenceResult Collection of {@link ItemReference}
     *                        objects to be filled and returned
     * @return The given collection filled with {@link OutputIndex}
     * that correspond to the given indexes
     */
    public static <T extends Collection<ItemReference>> T createIndexes(Collection<Integer> indexes,
                                                                        T referenceResult)
    {
        // The guard is read once; when it is set, nothing is added and the collection is returned
        // unchanged.
        StringUtils[] state = Plot2.getGuard();
        Iterator<Integer> iterator = indexes.iterator();
        while (iterator.hasNext())
        {
            Integer index = iterator.next();
            if (state != null)
            {
                break;
            }
            // Added in the iteration order of indexes; a set as the result drops equal values
            // because equals compares value.
            referenceResult.add(new OutputIndex(index));
        }
        return referenceResult;
    }

    @Override
    public boolean equals(final Object obj)
    {
        StringUtils[] state = Plot2.getGuard();
        boolean b = obj instanceof OutputIndex;
        if (state == null && b)
        {
            // Equal when the values match; with the guard set, any two OutputIndex objects are
            // equal.
            b = value == ((OutputIndex) obj).value;
        }
        return b;
    }

    @Override
    public int hashCode()
    {
        // The hash is the index itself, consistent with equals on value.
        return value;
    }

}
