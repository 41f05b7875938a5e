package feature.event;

import java.awt.Component;

import belvalio.WindowGroup;

import pelbetec.selection.GroupSelector;

/**
 * An event one window sends to the other windows of its window group, e.g. a changed contract.
 */
public interface PayloadEvent extends ComponentProvider {

    /** The component the event was raised in. */
    default Component getSourceComponent() {
        return getComponent();
    }

    /** The id of the source component's window group; the id of GROUP_NONE when it has none. */
    default int getGroupId() {
        Component source = getSourceComponent();
        WindowGroup group = source == null ? null : GroupSelector.getGroup(source);
        return (group == null ? WindowGroup.GROUP_NONE : group).getId();
    }
}
