package feature.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/** A small widget placed beside an input, e.g. a hint or help icon, that may show a tip. */
public interface UiWidget {

    /** The component placed in the layout. */
    Component getComponent();

    /** Hides the tip the widget shows, e.g. when it leaves the screen. */
    default void dismiss() {
        Component c = getComponent();
        ToolTipManager.sharedInstance().mouseExited(
                new MouseEvent(c, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
    }
}
