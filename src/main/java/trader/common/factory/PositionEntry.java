/*
 * Reads the upgrade history from the application settings. Only when its notice is pending does it
 * clear that flag and show the upgrade message over the main window.
 */
package trader.common.factory;

import belvalio.UpgradeHistory;

import jclient.AppContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

/** Shows the pending upgrade notice once, then marks it shown. */
class PositionEntry implements Runnable {

    @Override
    public void run() {
        UpgradeHistory history = AppContext.getInstance().getSettings().getUpgradeHistory();
        if (!history.isUpgradeNoticePending()) {
            return;
        }
        // Cleared before the message is shown, so even if showing it throws, later runs find
        // nothing pending.
        history.setUpgradeNoticePending(false);
        StringUtils.showMessage(AppContext.getMainWindow(), Tags.UPGRADE_REQUIRED.text());
    }
}
