/*
 * Observes the scanner connection for one MainScreenDefaultTickersMgr: a connect or a failed
 * attempt is only logged, while a disconnect drops the owner's cached scan parameters and, unless
 * the shared stage equals SUCCESS_CODE, cancels its pending ticker request.
 */
package scanner.defaulttickers;

import rallero.ConnectionObserver;

import jutils.StringUtils;

import scanner.ScanParameterResponse;

import twslaunch.jconnection.DisconnectReason;

class ConnectionListener implements ConnectionObserver {
    final MainScreenDefaultTickersMgr owner;

    ConnectionListener(MainScreenDefaultTickersMgr mainScreenDefaultTickersMgr) {
        this.owner = mainScreenDefaultTickersMgr;
    }

    @Override
    public void connected() {
        StringUtils.log("MainScreenDefaultTickersMgr.connected()");
    }

    @Override
    public void connectionAttemptFailed() {
        StringUtils.log("MainScreenDefaultTickersMgr.connectionAttemptFailed()");
    }

    @Override
    public void disconnected(DisconnectReason reason) {
        int seven = MainScreenDefaultTickersMgr.getStage();
        // Resetting to EMPTY_RESPONSE makes the next loadScanParameters call ask the scanner
        // client again instead of reusing the cached response.
        MainScreenDefaultTickersMgr.setParameterResponseOf(this.owner, ScanParameterResponse.EMPTY_RESPONSE);
        if (seven != MainScreenDefaultTickersMgr.SUCCESS_CODE) {
            if (MainScreenDefaultTickersMgr.getPendingRequestOf(this.owner) != null) {
                MainScreenDefaultTickersMgr.getPendingRequestOf(this.owner).cancel();
            }
            StringUtils.log("MainScreenDefaultTickersMgr.disconnected(" + reason + ")");
        }
    }
}
