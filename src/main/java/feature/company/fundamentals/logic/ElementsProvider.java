package feature.company.fundamentals.logic;

/**
 * What a quote element dialog offers in its contract editor: the elements of the source and the
 * custom spreads the user builds there.
 */
public interface ElementsProvider extends SectionsListener {
}
