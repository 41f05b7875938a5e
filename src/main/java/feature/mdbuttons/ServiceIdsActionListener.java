/*
 * On a click, asks the permission service from the overline panel's settings for permissions,
 * first for the single service ids and then for the compound ones, each call also passing the
 * owner button's service ids.
 */
package feature.mdbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ServiceId;

/**
 * Click handler of a permission button over several contracts: asks for the permissions of the
 * single contracts' services, then of the combos'.
 */
class ServiceIdsActionListener implements ActionListener {
    private final PermissionButton owner;
    private final ServiceId[] singleServiceIds;
    private final ServiceId[] compoundServiceIds;

    ServiceIdsActionListener(PermissionButton owner, ServiceId[] singleServiceIds, ServiceId[] compoundServiceIds) {
        this.owner = owner;
        this.singleServiceIds = singleServiceIds;
        this.compoundServiceIds = compoundServiceIds;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        jclient.record.ContractPermissionService service = OverlinePanel.getSettings().getPermissionService();
        // An empty array skips its request, so a click with both arrays empty sends nothing; the
        // first argument is false here and true for the compound call.
        if (singleServiceIds.length > 0) {
            service.requestPermissions(false, PermissionButton.serviceIdsOf(owner), singleServiceIds);
        }
        if (compoundServiceIds.length > 0) {
            service.requestPermissions(true, PermissionButton.serviceIdsOf(owner), compoundServiceIds);
        }
    }
}
