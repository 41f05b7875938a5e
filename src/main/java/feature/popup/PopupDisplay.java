package feature.popup;

import java.awt.Component;

/**
 * Shows the popup a service names, if it names one.
 */
public final class PopupDisplay {

    private PopupDisplay() {
    }

    public static void show(Component source, FeaturePopup popup) {
        if (popup != null) {
            Popups.show(source, popup);
        }
    }
}
