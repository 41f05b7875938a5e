package feature.ui.popup;

/**
 * Runs a scheduled hide; a persistent popup stays until it is closed explicitly.
 */
class ScheduledHideTask implements Runnable {

    private final NewUIPopup popup;

    ScheduledHideTask(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!NewUIPopup.persistentOf(popup)) {
            popup.hidePopup();
        }
    }
}
