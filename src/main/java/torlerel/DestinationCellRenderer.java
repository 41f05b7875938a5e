package torlerel;

/**
 * Marks tick types whose data is not shown in the contract's own row cells but in the views of
 * the destination that asked for it (fund comparison, muni depth).
 */
public interface DestinationCellRenderer
{
}
