package feature.configure;

import javax.swing.AbstractButton;

/**
 * The synced attribute groups under the names the allocation windows use.
 */
public class DateSpinnerConfig extends SyncedAttributeGroups {

    public void registerComponent(MainConfiguration$SyncedAttributeGroupId id, AbstractButton box) {
        register(id, box);
    }

    public void restoreState(AbstractButton box, MainConfiguration$SyncedAttributeGroupId id) {
        applyTo(box, id);
    }

    public void saveState(AbstractButton box, MainConfiguration$SyncedAttributeGroupId id) {
        updateFrom(box, id);
    }
}
