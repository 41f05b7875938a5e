package feature.search.ui;

import javax.swing.JComponent;

import feature.search.SearchItem;

/** Builds the row a kind of search result is shown with. */
interface RowRenderer {

    JComponent createComponent(SearchItem item);
}
