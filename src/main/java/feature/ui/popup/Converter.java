package feature.ui.popup;

/**
 * Runs a scheduled show, unless the user has dismissed the popup meanwhile.
 */
class Converter implements Runnable {

    private final NewUIPopup popup;

    Converter(NewUIPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (!popup.isHidden()) {
            popup.showPopup();
        }
    }
}
