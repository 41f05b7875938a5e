/*
 * On each click, builds an SsoAction from the captured set and runs it on SsoAction's shared
 * executor; the owning panel is stored but not read here.
 */
package veldaren.sidecar;

import feature.ssoserver.SsoAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

class SsoActionListener implements ActionListener {
    final Set ssoSet;
    final SidecarContentPanel2 owner;

    SsoActionListener(SidecarContentPanel2 owner, Set ssoSet) {
        this.owner = owner;
        this.ssoSet = ssoSet;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        SsoAction.executor.execute(SsoAction.fromSet(this.ssoSet));
    }
}
