package feature.advisorsetup.groups;

/**
 * Switches a group dialog's panels when another account source is picked in its source table;
 * the switching itself is {@link AdvisorPanelSwitchListener}'s.
 */
class SourceSelectionListener extends AdvisorPanelSwitchListener {

    SourceSelectionListener(AbstractGroupDialog owner) {
        super(owner);
    }
}
