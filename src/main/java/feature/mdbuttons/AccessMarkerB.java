package feature.mdbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ServiceId;

/**
 * Click handler of a permission button without a contract: asks for the permissions of the
 * button's permission services.
 */
class AccessMarkerB implements ActionListener {
    private final PermissionButton owner;

    AccessMarkerB(PermissionButton owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OverlinePanel.getSettings().getPermissionService()
                .requestPermissions(false, PermissionButton.serviceIdsOf(owner), new ServiceId[0]);
    }
}
