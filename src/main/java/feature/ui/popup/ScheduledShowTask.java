package feature.ui.popup;

/**
 * Runs a scheduled show, unless the user has dismissed the popup meanwhile.
 */
class ScheduledShowTask implements Runnable {

    private final NewUIPopup popup;

    ScheduledShowTask(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!popup.isHidden()) {
            popup.showPopup();
        }
    }
}
