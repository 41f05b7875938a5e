package feature.ui.popup;

import java.awt.Point;

import feature.desktop.DesktopHost;
import veldaren.plaf.blade.NameMatchPredicate;
import feature.tabs.TabHost;

/**
 * Keeps a popup shown in a desktop tab next to its anchor when the desktop scrolls, and hides it
 * once the tab has scrolled out of view.
 */
class AccountSpecs implements NameMatchPredicate {

    private final NewUIPopup popup;

    private final TabHost tabHost;

    AccountSpecs(NewUIPopup popup, DesktopHost desktop, TabHost tabHost) {
        this.popup = popup;
        this.tabHost = tabHost;
    }

    @Override
    public void onPositionChanged(int position) {
        if (!popup.isDisplayed()) {
            return;
        }
        if (!tabHost.asComponent().isShowing()) {
            popup.hidePopup(false);
            return;
        }
        Point location = NewUIPopup.computeLocation(popup);
        location.x -= NewUIPopup.offsetOf(popup).x;
        popup.setLocation(location);
    }
}
