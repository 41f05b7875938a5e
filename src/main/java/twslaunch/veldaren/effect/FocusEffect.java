package twslaunch.veldaren.effect;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints a component when it gains or loses the focus, so a UI that draws a focus ring shows
 * the change at once. One listener is shared by all components.
 */
public final class FocusEffect {

    private static final FocusListener LISTENER = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
            e.getComponent().repaint();
        }

        @Override
        public void focusLost(FocusEvent e) {
            e.getComponent().repaint();
        }
    };

    private FocusEffect() {
    }

    public static FocusListener focusListener() {
        return LISTENER;
    }
}
