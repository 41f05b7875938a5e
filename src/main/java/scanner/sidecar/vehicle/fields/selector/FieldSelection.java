package scanner.sidecar.vehicle.fields.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The fields a field selector offers and which of them are picked. Listeners hear of every field
 * whose state the user changes.
 */
public class FieldSelection {

    /** One field of the selector: its id, its label and whether it was picked when offered. */
    public static final class Field {
        private final int id;
        private final String label;
        private final boolean initiallySelected;

        public Field(int id, String label, boolean initiallySelected) {
            this.id = id;
            this.label = label == null ? "" : label;
            this.initiallySelected = initiallySelected;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isInitiallySelected() {
            return initiallySelected;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /** Told when a field is picked or taken out. */
    public interface Listener {
        void selectionChanged(FieldSelection selection, Field field, boolean selected);
    }

    private final List<Field> fields;
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public FieldSelection(List<Field> fields) {
        this.fields = new ArrayList<>(fields);
        for (Field field : this.fields) {
            if (field.isInitiallySelected()) {
                selectedIds.add(field.getId());
            }
        }
    }

    /** The offered fields, in the order the selector shows them. */
    public List<Field> getFields() {
        return Collections.unmodifiableList(fields);
    }

    public boolean isSelected(int id) {
        return selectedIds.contains(id);
    }

    /** The ids of the picked fields, in the order they were picked. */
    public Set<Integer> getSelectedIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(selectedIds));
    }

    /** Picks or takes out the field with the id and tells the listeners when that changed anything. */
    public void setSelected(int id, boolean selected) {
        Field field = find(id);
        if (field == null) {
            return;
        }
        boolean changed = selected ? selectedIds.add(id) : selectedIds.remove(id);
        if (changed) {
            for (Listener listener : listeners) {
                listener.selectionChanged(this, field, selected);
            }
        }
    }

    public Field find(int id) {
        for (Field field : fields) {
            if (field.getId() == id) {
                return field;
            }
        }
        return null;
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
