/*
 * Wraps a list of indicator descriptors in a read-only view and iterates it in list order.
 */
package jplugin;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import solleza.indicator.IndicatorDescriptor;

/**
 * A fixed snapshot of indicator descriptors, iterated in registration order.
 */
public class IndicatorCollection implements Iterable<IndicatorDescriptor>
{
    private final List<IndicatorDescriptor> descriptors;

    public IndicatorCollection(List<IndicatorDescriptor> descriptors)
    {
        // A view, not a copy: later changes to the passed list still show through, so callers hand
        // in a fresh list.
        this.descriptors = Collections.unmodifiableList(descriptors);
    }

    @Override
    public Iterator<IndicatorDescriptor> iterator()
    {
        return descriptors.iterator();
    }
}
