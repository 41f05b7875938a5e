package feature.rss.topnews;

import veldaren.wintab.WintabEvent;

/** Hands the events of a top news model to its table as the changes the table follows. */
class ButtonActionHandler implements TopNewsModelListener {

    private final TopNewsModel2 table;

    ButtonActionHandler(TopNewsModel2 table) {
        this.table = table;
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (event instanceof ModelEvent) {
            table.handleStateChange(ComplexSelectionCallback.of((ModelEvent) event));
        }
    }
}
