package scanner.sidecar.vehicle;

/**
 * How a scanner column may be sorted, as offered in its header combo.
 */
public enum SortType
{
    NO_SORT("No sort"),
    ASC("Ascending"),
    DESC("Descending"),
    /** Either direction, chosen later. */
    BOTH("Both");

    private final String label;

    SortType(String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
