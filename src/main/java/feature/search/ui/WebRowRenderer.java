/*
 * Renders a web search result as a bordered horizontal panel holding one entry from
 * SearchResultsPanel.createEntry. The entry shows the item's title, is wired to a WebSelectHandler
 * and is neither emphasized nor marked secondary.
 */
package feature.search.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import feature.search.SearchItem;
import feature.search.web.WebItem;

import jutils.StringUtils;

class WebRowRenderer implements RowRenderer {

    private WebRowRenderer(SearchResultsPanel instance) {
        this.owner = instance;
    }

    /**
     * The action argument is ignored; only the panel is stored.
     */
    WebRowRenderer(SearchResultsPanel instance, ActivateItemAction unused) {
        this(instance);
    }

    @Override
    public JComponent createComponent(SearchItem item) {
        // Any item that is not a WebItem makes this cast throw ClassCastException.
        WebItem webItem = (WebItem) item;
        int spacing = SearchWindow.getSpacing();
        WebSelectHandler selectHandler = new WebSelectHandler(this, webItem);
        JComponent propertySheet = SearchResultsPanel.createEntry(this.owner, webItem.getTitle(), selectHandler, false, false, null);
        JPanel borderPanel = new JPanel();
        borderPanel.setLayout(new BoxLayout(borderPanel, BoxLayout.X_AXIS));
        borderPanel.add(propertySheet);
        borderPanel.setBorder(SearchResultsPanel.createRowBorder());
        if (spacing == 0) {
            // With zero spacing, the StringUtils state is written back with its own current value.
            StringUtils.setState(StringUtils.getState());
        }

        return borderPanel;
    }

    final SearchResultsPanel owner;
}
