package feature.advisorsetup.search;

/**
 * The component that shows the advisor search: it gives access to its search view.
 */
public interface AppContext {

    SearchView getSearchView();
}
