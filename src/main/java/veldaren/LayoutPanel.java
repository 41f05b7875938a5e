package veldaren;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A transparent placeholder that holds a layout slot, e.g. the top of a window without a contract
 * editor; it takes no height until something is put into it.
 */
public class LayoutPanel extends JPanel {

    public LayoutPanel() {
        super(new BorderLayout());
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize() {
        if (getComponentCount() == 0) {
            return new Dimension(0, 0);
        }
        return super.getPreferredSize();
    }
}
