package feature.search.ui;

/** Shows a search window's new results in the view they were made for. */
class ResultsObserver implements ResultCallback {
    final SearchWindow owner;

    ResultsObserver(SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void accept(ParentPredicate update) {
        if (update.getView() != null) {
            update.getView().showResults(update.getController());
        }
    }
}
