package feature.optionexercise.data;

import feature.optionexercise.OptionExerciseContent.FilterType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelbetec.selection.SelectionGroup;

import veldaren.wintab.WintabEventListener;

/**
 * The state of an option exercise window: the exercise mode, the expiry filter, whether the window
 * is active or frozen, and the selection the hotkeys act on. Listeners hear of every change
 * through an OptionExerciseEvent of the matching type.
 */
public class OptionExerciseModel {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile OptionExerciseMode mode = OptionExerciseMode.NONE;
    private volatile FilterType filterType = FilterType.ALL;
    private volatile int days = 1;
    private volatile boolean active = true;
    private volatile boolean frozen;
    private volatile SelectionGroup selectionGroup = SelectionGroup.NONE;
    private volatile boolean multiSelect;

    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    public OptionExerciseMode getMode() {
        return mode;
    }

    public void setMode(OptionExerciseMode mode) {
        this.mode = mode == null ? OptionExerciseMode.NONE : mode;
        fire(OptionExerciseEvent.Type.MODE);
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** The days ahead the N_DAYS filter looks. */
    public int getDays() {
        return days;
    }

    public void setFilter(FilterType filterType, int days) {
        this.filterType = filterType == null ? FilterType.ALL : filterType;
        this.days = Math.max(1, days);
        fire(OptionExerciseEvent.Type.FILTER);
    }

    /** Whether the window takes updates; an inactive window keeps what it shows. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        fire(OptionExerciseEvent.Type.STATE);
    }

    /** Whether the window shows a frozen copy whose rows no longer change. */
    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
        fire(OptionExerciseEvent.Type.STATE);
    }

    /** Whether instructions can be sent: the window has a mode and shows live rows. */
    public boolean canExercise() {
        return mode != OptionExerciseMode.NONE && active && !frozen;
    }

    public SelectionGroup getSelectionGroup() {
        return selectionGroup;
    }

    public void setSelectionGroup(SelectionGroup selectionGroup) {
        this.selectionGroup = selectionGroup == null ? SelectionGroup.NONE : selectionGroup;
        fire(OptionExerciseEvent.Type.SELECTION);
    }

    /** Whether several rows of the table can be selected at once. */
    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        if (this.multiSelect == multiSelect) {
            return;
        }
        this.multiSelect = multiSelect;
        fire(OptionExerciseEvent.Type.SELECTION_MODE);
    }

    /** Tells the listeners that the rows of the window changed. */
    public void fireRowsChanged() {
        fire(OptionExerciseEvent.Type.ROWS);
    }

    private void fire(OptionExerciseEvent.Type type) {
        OptionExerciseEvent event = new OptionExerciseEvent(type);
        for (WintabEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
