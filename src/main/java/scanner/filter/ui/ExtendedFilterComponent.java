package scanner.filter.ui;

/**
 * Marks a filter component of the extended section: the search panel shows the extended
 * heading above the first such component and drops it once none is left.
 */
public interface ExtendedFilterComponent {
}
