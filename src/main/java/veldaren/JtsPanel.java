package veldaren;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A transparent panel that lets the background of its container show through.
 */
public class JtsPanel extends JPanel {

    public JtsPanel() {
        this(new FlowLayout());
    }

    public JtsPanel(LayoutManager layout) {
        super(layout);
        setOpaque(false);
    }
}
