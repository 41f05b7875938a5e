package veldaren;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel of an order ticket shown inside another view.
 */
public class TsPanel extends JPanel {

    public TsPanel() {
        super(new BorderLayout());
        setOpaque(false);
    }
}
