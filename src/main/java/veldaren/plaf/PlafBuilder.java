package veldaren.plaf;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Builds the panel that holds components in the current look and feel: the attached components
 * one above the other, on the panel background of the look and feel, without opaque gaps.
 */
public class PlafBuilder {
    private final List<JComponent> components = new ArrayList<>();

    public static PlafBuilder create() {
        return new PlafBuilder();
    }

    /** Adds the component below those attached before. */
    public PlafBuilder attach(JComponent component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    /** The panel holding the attached components; a single one fills the panel. */
    public JComponent build() {
        JPanel panel = new JPanel();
        if (components.size() == 1) {
            panel.setLayout(new BorderLayout());
            panel.add(components.get(0), BorderLayout.CENTER);
        } else {
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            for (JComponent component : components) {
                panel.add(component);
            }
        }
        if (UIManager.getColor("Panel.background") != null) {
            panel.setBackground(UIManager.getColor("Panel.background"));
        }
        return panel;
    }
}
