package feature.ui.popup;

import jutils.thread.RepeatingTask;

/**
 * The hide animation of a popup: fades it out over the given steps, then takes it off the
 * layered pane.
 */
class PopupHideAnimation extends RepeatingTask<NewUIPopup> {

    private final NewUIPopup popup;

    PopupHideAnimation(NewUIPopup popup, NewUIPopup target, int steps, int interval) {
        super(popup, target, steps, interval);
        this.popup = popup;
    }

    @Override
    protected void begin() {
        NewUIPopup.showCard(popup, "ANIMATE");
        NewUIPopup.repaintContainer(popup);
    }

    @Override
    protected void advance(double progress) {
        NewUIPopup.getAnimator(popup).setProgress((float) (1.0 - progress));
        popup.repaint();
        NewUIPopup.repaintContainer(popup);
    }

    @Override
    protected void finish() {
        NewUIPopup.removeFromLayerOf(popup, false);
        NewUIPopup.removeHierarchyListener(popup);
    }
}
