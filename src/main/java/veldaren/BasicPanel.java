package veldaren;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A plain content panel with the standard padding around its content.
 */
public class BasicPanel extends JPanel {

    private static final int PADDING = 5;

    public BasicPanel(LayoutManager layout) {
        super(layout);
        setBorder(BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING));
    }
}
