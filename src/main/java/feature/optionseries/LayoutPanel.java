package feature.optionseries;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/** A see-through panel laying out part of an expiry row. */
class LayoutPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    LayoutPanel(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }
}
