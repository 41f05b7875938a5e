package jfa.allocations.tool;

/**
 * A read view of the allocation tool's model at the moment it published new allocations; the
 * model hands itself to its listeners under this type.
 */
public interface AllocationSnapshot
{
}
