package norveza;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtable.basic.ColumnLayout2;

/**
 * The working state of the ladder's header: the component that takes the user's input (the
 * control of a header cell, or whatever area of the ladder is active) and the column whose header
 * cell is being edited, -1 for none. Listeners hear of every change.
 */
public class SelectionManagerModel {

    private final ClickTraderContext2 model;
    private volatile Component activeComponent;
    private volatile int editingIndex = -1;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public SelectionManagerModel(ClickTraderContext2 model) {
        this.model = model;
    }

    /** The component that takes the input now; null when none does. */
    public Component getActiveComponent() {
        return activeComponent;
    }

    public void setActiveComponent(Component component) {
        if (activeComponent != component) {
            activeComponent = component;
            fire();
        }
    }

    /** The column whose header cell is edited, -1 when none is. */
    public int getEditingIndex() {
        return editingIndex;
    }

    public boolean isEditing() {
        return editingIndex >= 0;
    }

    /** Starts editing the header cell of the column with the editor component, which becomes active. */
    public void startEditing(int columnIndex, Component editor) {
        editingIndex = columnIndex;
        activeComponent = editor;
        fire();
    }

    /** Ends the edit in progress; the editor stops being the active component. */
    public void stopEditing() {
        if (editingIndex < 0) {
            return;
        }
        editingIndex = -1;
        activeComponent = null;
        fire();
    }

    /** The ladder's columns, in model order. */
    public ColumnLayout2 getColumns() {
        return model.getColumnLayout();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fire() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
