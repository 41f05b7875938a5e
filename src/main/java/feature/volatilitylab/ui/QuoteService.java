package feature.volatilitylab.ui;

import java.util.Collection;
import java.util.List;

import javax.swing.event.ListDataListener;

/**
 * The items a strip panel shows: all items, those offered in the strip, their ranks and order,
 * and the titles of the strip. Listeners hear when the items change.
 */
public interface QuoteService<T> {
    void addListDataListener(ListDataListener listener);

    void removeListDataListener(ListDataListener listener);

    /** True when the strip lays itself out to the width it gets. */
    boolean isAutoLayout();

    /** The items offered in the strip. */
    Collection<T> getCandidates();

    /** Every item the user can choose from. */
    Collection<T> getAllItems();

    /** The strip's titles, longest first; the strip shows the longest that fits. */
    List<String> getTitles();

    String getTitle();

    /** Puts the items shown into display order. */
    List<T> arrange(List<T> items);

    /** Higher ranks are shown first; items of rank 0 or less are not shown. */
    int getRank(T item);
}
