package trader.common.factory;

import java.awt.Window;

import belvalio.UpgradeHistory;

import jclient.AppContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Shows the upgrade dialog over the window. The user may choose not to be told again, which
 * UpgradeCheck keeps.
 */
class TypeSelectAction implements Runnable {
    private final Window window;

    TypeSelectAction(Window window) {
        this.window = window;
    }

    @Override
    public void run() {
        UpgradeHistory history = AppContext.getInstance().getSettings().getUpgradeHistory();
        if (!history.shouldShowUpgradeDialog() || UpgradeCheck.isSuppressed()) {
            return;
        }
        boolean remind = StringUtils.confirm(window, Tags.UPGRADE_REQUIRED.text(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
        if (!remind) {
            UpgradeCheck.setSuppressed(true);
        }
    }
}
