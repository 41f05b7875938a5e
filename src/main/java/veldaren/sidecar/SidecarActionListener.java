/*
 * Button listener that opens subscription management for the owning SidecarSubscriptionPanel on
 * each click; neither the section nor the event is read.
 */
package veldaren.sidecar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SidecarActionListener implements ActionListener {
    final CollapsibleSection state;
    final SidecarSubscriptionPanel owner;

    SidecarActionListener(SidecarSubscriptionPanel owner, CollapsibleSection state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        SidecarSubscriptionPanel.openSubscriptionMgmtFor(this.owner);
    }
}
