package feature.group;

import java.awt.Window;

import belvalio.WindowGroup;

import jclient.Contract2;

/**
 * A contract about to be shown, or shown, by the windows of a group.
 */
public class GroupChangeEvent extends GroupEvent {

    public GroupChangeEvent(Contract2 contract, WindowGroup group, Window window) {
        super(contract, null, null, group, window, null);
    }

    /** The change the group event asks for. */
    public static GroupChangeEvent of(GroupEvent event) {
        return event instanceof GroupChangeEvent ? (GroupChangeEvent) event
            : new GroupChangeEvent(event.getContract(), event.getGroup(), event.getWindow());
    }
}
