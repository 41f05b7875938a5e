package twslaunch.trader.common;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Small panels that place a component in a row of its own.
 */
public final class PanelFactory {

    private PanelFactory() {
    }

    /**
     * A panel holding the component with the gaps around it, aligned as FlowLayout aligns
     * (FlowLayout.LEFT, CENTER, RIGHT, LEADING, TRAILING).
     */
    public static JPanel wrap(JComponent component, int verticalGap, int horizontalGap, int alignment) {
        JPanel panel = new JPanel(new FlowLayout(alignment, horizontalGap, verticalGap));
        panel.add(component);
        return panel;
    }
}
