package feature.configure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

/**
 * Keeps the check boxes of each synced group in step: a change stored from one box is shown by
 * every other registered box of the group, and a box shown later starts from the stored state.
 */
public class SyncedAttributeGroups {

    private final Map<MainConfiguration$SyncedAttributeGroupId, Boolean> states =
            new EnumMap<>(MainConfiguration$SyncedAttributeGroupId.class);
    // Weak, so a closed window's boxes do not stay reachable through the group.
    private final Map<MainConfiguration$SyncedAttributeGroupId, List<WeakReference<AbstractButton>>> members =
            new EnumMap<>(MainConfiguration$SyncedAttributeGroupId.class);

    /** Adds the box to the group. */
    public synchronized void register(MainConfiguration$SyncedAttributeGroupId id, AbstractButton box) {
        members.computeIfAbsent(id, key -> new ArrayList<>()).add(new WeakReference<>(box));
    }

    /** Shows the group's stored state in the box; a group nothing was stored for leaves it as is. */
    public void applyTo(AbstractButton box, MainConfiguration$SyncedAttributeGroupId id) {
        Boolean state;
        synchronized (this) {
            state = states.get(id);
        }
        if (state != null && box.isSelected() != state.booleanValue()) {
            box.setSelected(state.booleanValue());
        }
    }

    /** Stores the box's state for the group and shows it in the group's other boxes. */
    public void updateFrom(AbstractButton box, MainConfiguration$SyncedAttributeGroupId id) {
        boolean state = box.isSelected();
        List<AbstractButton> others = new ArrayList<>();
        synchronized (this) {
            states.put(id, Boolean.valueOf(state));
            List<WeakReference<AbstractButton>> list = members.get(id);
            if (list != null) {
                for (Iterator<WeakReference<AbstractButton>> it = list.iterator(); it.hasNext();) {
                    AbstractButton other = it.next().get();
                    if (other == null) {
                        it.remove();
                    } else if (other != box) {
                        others.add(other);
                    }
                }
            }
        }
        for (AbstractButton other : others) {
            if (other.isSelected() != state) {
                other.setSelected(state);
            }
        }
    }

    /** Same as updateFrom. */
    public void apply(AbstractButton box, MainConfiguration$SyncedAttributeGroupId id) {
        updateFrom(box, id);
    }

    /** Whether the group has a stored state. */
    public synchronized boolean hasState(MainConfiguration$SyncedAttributeGroupId id) {
        return states.containsKey(id);
    }
}
