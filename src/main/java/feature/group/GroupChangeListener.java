package feature.group;

/**
 * A window that is asked before it follows a change of its group's contract, and may refuse it.
 */
public interface GroupChangeListener extends GroupSubscription {

    /** Asks whether the window takes the change; the answer goes to the callback. */
    void handleGroupRequest(GroupChangeEvent event, GroupChangeCallback callback);

    /** The window takes the change. */
    void onGroupChanged(GroupChangeEvent event);

    /** A change of the group asks the window first and is applied only when it agrees. */
    @Override
    default void onGroupChanged(GroupEvent event) {
        GroupChangeEvent change = GroupChangeEvent.of(event);
        handleGroupRequest(change, new GroupChangeCallback() {
            @Override
            public void onOK() {
                onGroupChanged(change);
            }

            @Override
            public void onCancel() {
                // The window keeps its contract.
            }
        });
    }
}
