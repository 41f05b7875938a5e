/*
 * A quick-filter panel around a SearchTextField that searches as the user types, selects all text
 * on focus and empties the field when focus is lost. Font changes go to both the panel and the
 * inner field. destroy is passed on to a Disposable that is set through setDelegate.
 */
package feature.search.ui;

import java.awt.Font;

import trader.action.ActionBase;
import trader.common.qfilter.QuickFilterPanel;
import twslaunch.trader.common.Disposable;

@SuppressWarnings("serial")
public class FilteredSearchField extends QuickFilterPanel implements Disposable {

    private Disposable delegate;
    private final SearchTextField searchField;

    public void setDelegate(final Disposable delegate) {
        this.delegate = delegate;
    }

    public FilteredSearchField(final SearchTextField searchField, final String inlineHint, final ActionBase clearAction) {
        super(searchField, inlineHint, clearAction);
        this.searchField = searchField;
        setSearchOnChange(true);
        setSelectAllOnFocus(true);
        setEmptyOnFocusLost(true);
        updateVisibility();
        // Caps the maximum size at the preferred size computed after the visibility update, so
        // stretching layouts keep the field at that size.
        setMaximumSize(getPreferredSize());
        applyStyle(true);
    }

    /** The listener searches as the text is typed. */
    public void addRefreshListener(final trader.common.qfilter.FilterCriteria listener) {
        setSearchListener(listener);
    }

    /** The listener follows the field's moves and its removal. */
    void addBoundsListener(final FilterBoundsListener listener) {
        addHierarchyListener(listener);
        addHierarchyBoundsListener(listener);
    }

    @Override
    public void destroy() {
        final int layoutMode = SearchWindow.getLayoutMode();
        // Outside layout mode 0, destroy does nothing until a delegate has been set.
        if (layoutMode != 0) {
            if (delegate == null) {
                return;
            }
        }
        delegate.destroy();
    }

    @Override
    public void updateFont(final Font font) {
        super.updateFont(font);
        searchField.applyFont(font);
    }
}
