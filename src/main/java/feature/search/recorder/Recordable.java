package feature.search.recorder;

/**
 * Marks a component whose text the search recorder indexes, so that searching the application
 * for that text finds the component and can show it.
 */
public interface Recordable {
}
