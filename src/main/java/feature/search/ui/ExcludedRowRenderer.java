/*
 * Renders a search result row for an excluded item and selects that item when asked.
 * createComponent casts the item to LocalExcludeItem. When the formatted text is non-blank and
 * layout mode is 0, it returns a horizontal panel around an entry showing "!" plus the text and a
 * description, wired to an ExcludeSelectHandler. In every other case it returns a plain label with
 * the item's name. The static select method forwards to the private selectItem, which acts only
 * with nonzero spacing.
 */
package feature.search.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import feature.search.ExcludeItem;
import feature.search.SearchItem;
import feature.search.local.LocalExcludeItem;
import feature.search.local.LocalFormatter;
import feature.search.recorder.RecorderUtil;

import jutils.StringUtils;

class ExcludedRowRenderer implements RowRenderer {

    private ExcludedRowRenderer(SearchResultsPanel instance) {
        this.owner = instance;
    }

    /**
     * The action argument is ignored; only the panel is stored.
     */
    ExcludedRowRenderer(SearchResultsPanel instance, ActivateItemAction unused) {
        this(instance);
    }

    @Override
    public JComponent createComponent(SearchItem item) {
        // Any item that is not a LocalExcludeItem makes this cast throw ClassCastException.
        LocalExcludeItem localExcludeItem = (LocalExcludeItem) item;
        int layoutMode = SearchWindow.getLayoutMode();
        ExcludeItem excludeItem = localExcludeItem.getExcludeItem();
        String text = LocalFormatter.format(excludeItem);
        if (StringUtils.hasText(text)) {
            ExcludeSelectHandler excludeSelectHandler = new ExcludeSelectHandler(this, excludeItem);
            // Example: formatted text X with description Y gives the entry text !X (Y).
            String searchTerm = '!' + text + " (" + LocalFormatter.describe(excludeItem) + ')';

            boolean shouldEmphasize = RecorderUtil.isEmphasized(excludeItem);
            // In layout mode 0 the recorder's emphasis flag is inverted before the entry is built.
            if (layoutMode == 0) {
                shouldEmphasize = !shouldEmphasize;
            }

            JComponent searchInput = SearchResultsPanel.createEntry(this.owner, searchTerm, excludeSelectHandler, shouldEmphasize, false, null);
            JPanel resultPanel = new JPanel();
            resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.X_AXIS));
            resultPanel.add(searchInput);
            if (layoutMode == 0) {
                resultPanel.setBorder(SearchResultsPanel.createRowBorder());
                return resultPanel;
            }
        }

        JLabel label = new JLabel(excludeItem.getName());
        label.setBorder(SearchResultsPanel.createRowBorder());
        return label;
    }

    private void selectItem(ExcludeItem item) {
        int spacing = SearchWindow.getSpacing();
        SearchWindow searchWindow = (SearchWindow) SwingUtilities.getWindowAncestor(this.owner);
        if (spacing != 0) {
            if (searchWindow != null) {
                searchWindow.dismiss();
            }

            // The item is selected even when no SearchWindow encloses the panel; only the dismiss
            // needs one.
            item.select(null, SearchResultsPanel.getContext(this.owner));
        }
    }

    static void select(ExcludedRowRenderer renderer, ExcludeItem item) {
        renderer.selectItem(item);
    }

    final SearchResultsPanel owner;
}
