package scanner;

/**
 * Which selected locations a location code list is built from.
 */
public enum DeliveryCriteria
{
    /** Every checked location. */
    ANY,
    /** Only locations whose whole subtree is selected. */
    FULL;

    /** True where the location's code goes into the list. */
    public boolean accepts( Location location )
    {
        return this == ANY ? location.isChecked() : location.isFullySelected();
    }
}
