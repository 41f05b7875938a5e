package feature.search.ui;

/** What a results observer is told: the controller whose results changed and the view they are for. */
class ParentPredicate {
    private final SearchController controller;
    private final SearchResultsPanel view;

    ParentPredicate(SearchController controller, SearchResultsPanel view) {
        this.controller = controller;
        this.view = view;
    }

    SearchController getController() {
        return controller;
    }

    SearchResultsPanel getView() {
        return view;
    }
}
