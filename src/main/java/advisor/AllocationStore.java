package advisor;

import allocation.profiles.AllocationProfile;

import jfa.groups.Group;

import trader.cm.AllocationListener;

/**
 * The advisor's allocation groups and profiles as the controller holds them, looked up by name,
 * and who is told when they change.
 */
public class AllocationStore {

    private final FAController controller;

    public AllocationStore(FAController controller) {
        this.controller = controller;
    }

    /** The group of the name; null when the advisor has none. */
    public Group getGroup(String name) {
        return name == null ? null : controller.getGroups().getByKey(name);
    }

    /** The profile of the name; null when the advisor has none. */
    public AllocationProfile getProfile(String name) {
        return name == null ? null : controller.getProfiles().getByKey(name);
    }

    public void addGroupListener(AllocationListener listener) {
        controller.changeListeners().addGroupsListener(listener);
    }

    public void removeGroupListener(AllocationListener listener) {
        controller.changeListeners().removeGroupsListener(listener);
    }

    public void addProfileListener(AllocationListener listener) {
        controller.changeListeners().addProfilesListener(listener);
    }

    public void removeProfileListener(AllocationListener listener) {
        controller.changeListeners().removeProfilesListener(listener);
    }
}
