package feature.search.recorder;

/**
 * A component the search recorder records as a whole: a search for text it or one of its children
 * shows finds the component itself.
 */
public interface SearchableComponent extends Recordable {
}
