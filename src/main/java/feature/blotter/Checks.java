package feature.blotter;

import jalrotor.models.Callback;

import veldaren.dayofweek.DayOfWeekListener;

/**
 * Listens to the day filter of a blotter page and tells the page's owner, through the callback
 * given to initView, that the chosen days changed. Changes made while the owner is being told are
 * not passed on again.
 */
class Checks implements DayOfWeekListener {

    final AbstractBlotterPage page;
    final Callback<Void> callback;
    private boolean notifying;

    Checks(AbstractBlotterPage page, Callback<Void> callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onChange() {
        if (notifying || callback == null) {
            return;
        }
        notifying = true;
        try {
            callback.execute(null);
        } finally {
            notifying = false;
        }
    }
}
