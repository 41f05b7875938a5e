package trader.option.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Renderer of a description cell: a main label followed by a smaller hint label, in one row.
 */
public class HeaderPanel extends JPanel {

    private final JLabel mainLabel = new JLabel();
    private final JLabel hintLabel = new JLabel();
    private final FlowLayout layout;

    public HeaderPanel() {
        layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        setLayout(layout);
        setOpaque(true);
        mainLabel.setOpaque(true);
        add(mainLabel);
        add(hintLabel);
    }

    public JLabel getMainLabel() {
        return mainLabel;
    }

    public JLabel getHintLabel() {
        return hintLabel;
    }

    /** The space in pixels between the main label and the hint. */
    public void setHintGap(int gap) {
        if (layout.getHgap() != gap) {
            layout.setHgap(Math.max(0, gap));
            revalidate();
        }
    }
}
