package feature.advisorsetup.groups;

/**
 * Switches a group or profile dialog's lower panel when another account source is picked in its
 * accounts table; the switching itself is {@link AdvisorGroupsPanelSwitchListener}'s.
 */
class AccountsTableHandler extends AdvisorGroupsPanelSwitchListener {

    AccountsTableHandler(AbstractGroupProfileDialog owner) {
        super(owner);
    }
}
