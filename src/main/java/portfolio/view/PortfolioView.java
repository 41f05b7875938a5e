package portfolio.view;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalrotor.portfolio.SecTypeCategory;

import portfolio.SelectableItem;

import trader.action.ActionBase;

/**
 * The label that names what a portfolio view shows: its title and the category of instruments it
 * is limited to. It also holds whether its quick filter is shown and whether the user may change
 * the view. Listeners hear each change.
 */
public class PortfolioView extends JLabel {
    private static final long serialVersionUID = 1L;

    private final boolean editable;
    private final transient List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String title = "";
    private volatile SecTypeCategory category;
    private volatile boolean filterVisible = true;
    /** The items the view's selector lists; the set itself is shared with the selector. */
    private final transient Set<SelectableItem> items = new CopyOnWriteArraySet<>();
    private volatile String filterText = "";
    private transient ActionBase filterAction;

    /** A view whose items the user may change only when editable. */
    public PortfolioView(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        updateText();
        fireChanged();
    }

    /** Whether the view is limited to one category of instruments. */
    public boolean hasCategory() {
        return category != null;
    }

    /** The category the view is limited to; null for all instruments. */
    public SecTypeCategory getCategory() {
        return category;
    }

    public void setCategory(SecTypeCategory category) {
        this.category = category;
        updateText();
        fireChanged();
    }

    public boolean isFilterVisible() {
        return filterVisible;
    }

    public void setFilterVisible(boolean visible) {
        this.filterVisible = visible;
        fireChanged();
    }

    private void updateText() {
        setText(category == null ? title : title + " (" + category + ")");
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** The items the view's selector lists, checked or not; the live set, which callers may fill. */
    public Set<SelectableItem> getItems() {
        return items;
    }

    /** The component the view's selector pops up under: the view's label itself. */
    public Component getAnchor() {
        return this;
    }

    /** The text the selector's items are filtered by; empty for none. */
    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String text) {
        this.filterText = text == null ? "" : text;
    }

    /** The action that runs the selector's filter; null until a selector gives one. */
    public ActionBase getFilterAction() {
        return filterAction;
    }

    public void setFilterAction(ActionBase action) {
        this.filterAction = action;
    }

    /**
     * The user checked or unchecked the items (their selected state is already set): the
     * listeners hear the view changed, so its owner shows the checked items.
     */
    public void applySelection(Set<SelectableItem> changed) {
        if (changed != null && !changed.isEmpty()) {
            fireChanged();
        }
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
