package portfolio.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jalrotor.portfolio.SecTypeCategory;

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

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
