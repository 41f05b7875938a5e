package feature.group;

import java.util.Collection;

import belvalio.WindowGroup;

/**
 * Told when the contract of a window group changes. A listener hears the changes of the group it
 * belongs to; one that belongs to no particular window hears those of every group.
 */
public interface GroupListener {

    /** The group of a listener that follows every group. */
    WindowGroup ANY_GROUP = WindowGroup.GROUP_UNKNOWN;

    /** Called with the change; by default passes it on with the members of its group. */
    default void onGroupChanged(GroupEvent event) {
        groupsChanged(event, GroupManager.getInstance().getMembers(event.getGroup()));
    }

    /** Called with the change and the members of the changed group. */
    default void groupsChanged(GroupEvent event, Collection<GroupMember> members) {
    }

    /** The group this listener follows; ANY_GROUP where it follows all of them. */
    default WindowGroup getWindowGroup() {
        return ANY_GROUP;
    }
}
