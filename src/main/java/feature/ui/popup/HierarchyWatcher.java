package feature.ui.popup;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Hides a popup at once when its owner stops being shown (closed, removed or made invisible),
 * then runs the optional follow-up.
 */
public class HierarchyWatcher implements HierarchyListener {

    private final NewUIPopup popup;

    private final Runnable afterHide;

    public HierarchyWatcher(NewUIPopup popup, Runnable afterHide) {
        this.popup = popup;
        this.afterHide = afterHide;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) {
            return;
        }
        Component changed = event.getChanged();
        if (changed != null && changed.isShowing()) {
            return;
        }
        if (popup.isHidden()) {
            return;
        }
        popup.hideNow(false);
        if (afterHide != null) {
            afterHide.run();
        }
    }
}
