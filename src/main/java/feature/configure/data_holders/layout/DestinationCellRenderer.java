package feature.configure.data_holders.layout;

import java.awt.Color;

import javax.swing.JButton;

/**
 * The button of a color list entry that picks its text or its background color; the chosen
 * color is shown on the entry at once.
 */
public class DestinationCellRenderer extends JButton {

    private final ToggleContext owner;
    private final boolean foreground;

    public DestinationCellRenderer(ToggleContext owner, String text, boolean foreground) {
        super(text);
        this.owner = owner;
        this.foreground = foreground;
        addActionListener(e -> choose());
    }

    /** True when the button picks the text color, false for the background. */
    public boolean isForeground() {
        return foreground;
    }

    private void choose() {
        Color current = foreground ? owner.getForegroundColor() : owner.getBackgroundColor();
        Color chosen = ColorSwatchPanel.chooseColor(owner, current);
        if (chosen == null) {
            return;
        }
        if (foreground) {
            owner.setForegroundColor(chosen);
        } else {
            owner.setBackgroundColor(chosen);
        }
    }
}
