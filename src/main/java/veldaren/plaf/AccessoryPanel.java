package veldaren.plaf;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A strip of small controls shown next to a section's header, e.g. while the section is
 * collapsed. It is see-through so the header's background shows behind the controls.
 */
public class AccessoryPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Horizontal space between the controls. */
    private static final int GAP = 4;

    public AccessoryPanel(Component... controls) {
        super(new FlowLayout(FlowLayout.LEFT, GAP, 0));
        setOpaque(false);
        for (Component control : controls) {
            add(control);
        }
    }
}
