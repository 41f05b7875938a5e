package feature.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTextPane;

/**
 * The fader of a FadingPanel: fades the panel's text pane and, on restart, restores the colors
 * kept under the panel's old-color key first.
 */
class AccountSpecs extends DelayedFader {

    private final FadingPanel panel;

    AccountSpecs(FadingPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void fade() {
        JTextPane pane = FadingPanel.textPaneOf(panel);
        if (pane != null) {
            FadingPanel.applyFadeTo(pane);
        }
    }

    @Override
    protected void unfade() {
        JTextPane pane = FadingPanel.textPaneOf(panel);
        if (pane != null) {
            restore(pane);
        }
    }

    /** Puts back the kept color of the component and its faded descendants, and drops the key. */
    private static void restore(JComponent component) {
        Color oldColor = (Color) component.getClientProperty(FadingPanel.OLD_COLOR_KEY);
        if (oldColor == null) {
            return;
        }
        component.setBackground(oldColor);
        component.putClientProperty(FadingPanel.OLD_COLOR_KEY, null);
        for (Component child : component.getComponents()) {
            if (child instanceof JComponent) {
                restore((JComponent) child);
            }
        }
    }
}
