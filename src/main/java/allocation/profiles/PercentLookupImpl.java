package allocation.profiles;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;

/**
 * The clearing side of one allocation row: the clearing rules its source's items give, whether
 * the source lets the row allocate, and whether the row has a clearing of its own.
 */
class PercentLookupImpl
{
    private final Allocation allocation;

    PercentLookupImpl(Allocation allocation)
    {
        this.allocation = allocation;
    }

    /** A rule set holding the clearing items of the allocation's source; EMPTY without a source. */
    public ClearingEvent getClearingEvent()
    {
        AllocationSource source = Allocation.contextOf(allocation);
        if (source == null || source.getClearingItems() == null || source.getClearingItems().isEmpty())
        {
            return ClearingEvent.EMPTY;
        }
        SourceRules rules = new SourceRules();
        for (ClearingItem item : source.getClearingItems())
        {
            rules.addItem(item);
        }
        return rules;
    }

    /** The row can take a clearing only while its source allows allocation. */
    public boolean isEnabled()
    {
        AllocationSource source = Allocation.contextOf(allocation);
        return source != null && source.allowsAllocation();
    }

    /** Whether a clearing is chosen for the row. */
    public boolean isSelected()
    {
        return Allocation.clearingOf(allocation) != null;
    }

    /** Rule set filled from a source's clearing items. */
    private static class SourceRules extends ClearingEvent
    {
        void addItem(ClearingItem item)
        {
            add(item);
        }
    }
}
