package feature.popup;

/**
 * Opens feature popups for callers that hold a window owner rather than a component.
 */
public final class PopupLauncher {

    private PopupLauncher() {
    }

    /** Shows the popup over the owner, or over the active window when the owner is no component. */
    public static void show(Object owner, FeaturePopup popup) {
        Popups.show(Popups.componentOf(owner), popup);
    }

    /** Opens the popup modally, so the caller waits until it is closed. */
    public static void open(Object owner, FeaturePopup popup) {
        Popups.showWithOptions(Popups.componentOf(owner), popup, new PopupOptions().modal(true));
    }
}
