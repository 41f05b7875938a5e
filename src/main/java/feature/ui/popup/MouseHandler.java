package feature.ui.popup;

/**
 * Runs a scheduled hide; a persistent popup stays until it is closed explicitly.
 */
class MouseHandler implements Runnable {

    private final NewUIPopup popup;

    MouseHandler(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!NewUIPopup.persistentOf(popup)) {
            popup.hidePopup();
        }
    }
}
