package trader.common.factory;

import jclient.AppContext;

/** The action of the notifications notice's link: turns notifications on and saves the choice. */
class EnableNotificationsTask implements Runnable {

    @Override
    public void run() {
        AppContext ctx = AppContext.getInstance();
        ctx.getSettings().getUpgradeHistory().setNotificationEnabled(true);
        ctx.getSettings().save();
    }
}
