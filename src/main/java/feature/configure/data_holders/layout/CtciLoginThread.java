package feature.configure.data_holders.layout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jcolumn.Layout;

/**
 * The host of a layout settings page: the layouts it edits and the one chosen for editing.
 * Listeners hear of each change of the layouts or of the choice.
 */
public class CtciLoginThread {

    private final List<Layout> layouts = new ArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Layout selected;

    public CtciLoginThread(List<? extends Layout> layouts) {
        if (layouts != null) {
            this.layouts.addAll(layouts);
        }
        selected = this.layouts.isEmpty() ? null : this.layouts.get(0);
    }

    /** A copy of the layouts, in order. */
    public synchronized List<Layout> getLayouts() {
        return new ArrayList<>(layouts);
    }

    public synchronized void addLayout(Layout layout) {
        if (layout != null && !layouts.contains(layout)) {
            layouts.add(layout);
            fireChanged();
        }
    }

    /** Removes the layout; when it was the chosen one, the first remaining layout is chosen. */
    public synchronized void removeLayout(Layout layout) {
        if (layouts.remove(layout)) {
            if (selected == layout) {
                selected = layouts.isEmpty() ? null : layouts.get(0);
            }
            fireChanged();
        }
    }

    /** The layout chosen for editing; null when there are no layouts. */
    public synchronized Layout getSelectedLayout() {
        return selected;
    }

    /** Chooses one of the host's layouts; any other layout is ignored. */
    public synchronized void setSelectedLayout(Layout layout) {
        if (layout != selected && (layout == null || layouts.contains(layout))) {
            selected = layout;
            fireChanged();
        }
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
