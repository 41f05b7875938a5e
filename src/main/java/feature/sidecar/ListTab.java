package feature.sidecar;

import feature.common.db.ListChangeListener;

import java.util.List;

import trader.common.tag.Tag;

/**
 * One tab of a list sidecar: the items it lists, how they are shown, and what happens when one is
 * chosen. Listeners are told when the items change.
 */
public interface ListTab<Win extends ListBaseSidecarWindow<Data, Id>, Data extends ListItem<Id>, Id> {

    /** The tab's title, shown on its tab or title bar. */
    Tag getTitle();

    /** The items to list, in order. */
    List<? extends Data> getItems();

    /** The text shown in place of the list when there are no items. */
    Tag getEmptyMessage();

    /** The item currently chosen in the tab; null when none is. */
    Data getSelectedItem();

    boolean showsToolbar();

    boolean showsActions();

    boolean showsOptions();

    /** Whether the list has a search field that filters the items by name. */
    boolean isSearchable();

    /** Whether items after the first are indented by the width of the item button. */
    boolean isIndented();

    /** Whether highlighted items are drawn with the simulated highlight background. */
    boolean isHighlightSimulated();

    boolean isHighlighted(Data item);

    boolean isExpanded(Data item);

    /** Whether the tab is selected when the sidecar opens with several tabs. */
    boolean isDefaultPage();

    /** Tells the tab whether it is shown alone or as one of several tabs. */
    void setStandalone(boolean standalone);

    /** Runs an action on the tab's items, e.g. choosing one. */
    void execute(Runnable action);

    /** Tells the tab's selection listeners that the item was chosen in the given view. */
    void notifySelection(Data item, SidecarView<Win, Data, Id> source);

    void addListener(ListChangeListener<Data> listener);

    void removeListener(ListChangeListener<Data> listener);
}
