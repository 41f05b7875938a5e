package feature.configure.data_holders.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * One row of a colour settings page: a sample of the row's text in its background and text
 * colours, with buttons that let the user pick either colour.
 */
public class ColorSwatchPanel extends JPanel {

    private final JLabel sample;

    public ColorSwatchPanel(String text, Color background, Color foreground, boolean backgroundEditable,
            boolean foregroundEditable) {
        super(new FlowLayout(FlowLayout.LEFT, 5, 2));
        setOpaque(false);
        sample = new JLabel(text);
        sample.setOpaque(true);
        sample.setBackground(background);
        sample.setForeground(foreground);
        add(sample);
        if (backgroundEditable) {
            JButton button = new JButton(Language.get("Background") + "...");
            button.addActionListener(e -> {
                Color color = chooseColor(this, getBackgroundColor());
                if (color != null) {
                    setBackgroundColor(color);
                }
            });
            add(button);
        }
        if (foregroundEditable) {
            JButton button = new JButton(Language.get("Text") + "...");
            button.addActionListener(e -> {
                Color color = chooseColor(this, getForegroundColor());
                if (color != null) {
                    setForegroundColor(color);
                }
            });
            add(button);
        }
    }

    /** Lets the user pick a colour, starting from the given one; null when the dialog is cancelled. */
    public static Color chooseColor(Component parent, Color initial) {
        return JColorChooser.showDialog(parent, Language.get("Color"), initial);
    }

    public Color getBackgroundColor() {
        return sample.getBackground();
    }

    public void setBackgroundColor(Color color) {
        sample.setBackground(color);
    }

    public Color getForegroundColor() {
        return sample.getForeground();
    }

    public void setForegroundColor(Color color) {
        sample.setForeground(color);
    }

    /** The first colour of the row, its background. */
    public Color getPrimaryColor() {
        return getBackgroundColor();
    }

    /** The second colour of the row, its text colour. */
    public Color getSecondaryColor() {
        return getForegroundColor();
    }
}
