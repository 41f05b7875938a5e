/*
 * Clears the whole info bar cache each time a connection is established, whatever the definition
 * source. Disconnects do nothing, so cached bars last until the next connect.
 */
package feature.contractinfobar;

import jconnection.ConnectionListener;

import twslaunch.jconnection.DefinitionSource;

class ResetOnConnectListener implements ConnectionListener {
    final ContractInfoBarMgr infoBarMgr;

    ResetOnConnectListener(ContractInfoBarMgr infoBarMgr) {
        this.infoBarMgr = infoBarMgr;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected(DefinitionSource source) {
        this.infoBarMgr.resetCache();
    }
}
