package jfa.allocations.tool.win;

/** A panel that can host an allocation tool window for its order. */
public interface JournalPanelListener
{
    /** The host side the allocation tool reports to, or null when the panel has none. */
    AllocationOptions getAllocationTool();
}
