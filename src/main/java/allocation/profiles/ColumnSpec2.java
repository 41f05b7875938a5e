package allocation.profiles;

/** Visits each allocation of a list in turn; see ListOfAllocations.applyTo. */
public interface ColumnSpec2
{
    void visit(Allocation allocation);
}
