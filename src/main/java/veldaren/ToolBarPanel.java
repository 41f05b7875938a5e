package veldaren;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A bar of tool buttons and options laid out left to right above some content.
 */
public class ToolBarPanel extends JPanel {

    private static final int GAP = 4;

    public ToolBarPanel() {
        super(new FlowLayout(FlowLayout.LEADING, GAP, GAP));
        setBorder(BorderFactory.createEmptyBorder(0, GAP, 0, GAP));
    }

    /** Adds the item at the end of the bar and lays the bar out again. */
    public void addItem(Component item) {
        add(item);
        revalidate();
        repaint();
    }
}
