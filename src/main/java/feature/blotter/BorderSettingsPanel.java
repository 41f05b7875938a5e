package feature.blotter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One color of the blotter settings: a label and a swatch button that opens the color chooser.
 * A chosen color is shown on the swatch and reported as a property change of "color".
 */
class BorderSettingsPanel extends JPanel {
    static final String COLOR_PROPERTY = "color";

    private final JButton swatch = new JButton();
    private Color color;

    BorderSettingsPanel(String label, Color initial, BlotterSettingsPanel settings) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.color = initial;
        swatch.setPreferredSize(new Dimension(32, 16));
        swatch.setFocusPainted(false);
        swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        swatch.setContentAreaFilled(false);
        swatch.setOpaque(true);
        swatch.setBackground(initial);
        swatch.addActionListener(new ColorPickAction(this, settings));
        add(new JLabel(label));
        add(swatch);
    }

    /** The component the color chooser is shown over. */
    Component dialogParent() {
        return this;
    }

    Color currentColor() {
        return color;
    }

    void setColor(Color newColor) {
        Color old = color;
        color = newColor;
        swatch.setBackground(newColor);
        firePropertyChange(COLOR_PROPERTY, old, newColor);
    }
}
