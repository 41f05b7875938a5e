package feature.ui.popup;

import jutils.thread.RepeatingTask;

/**
 * The show animation of a popup: fades the popup in over the given steps (see {@link PopupBegin}).
 */
class PortfolioObserver extends RepeatingTask<NewUIPopup> {

    private final PopupBegin fade;

    PortfolioObserver(NewUIPopup popup, NewUIPopup target, int steps, int interval) {
        super(popup, target, steps, interval);
        this.fade = new PopupBegin(popup, target, steps, interval);
    }

    @Override
    protected void begin() {
        fade.begin();
    }

    @Override
    protected void advance(double progress) {
        fade.advance(progress);
    }

    @Override
    protected void finish() {
        fade.finish();
    }
}
