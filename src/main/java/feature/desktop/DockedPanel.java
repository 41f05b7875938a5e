package feature.desktop;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel docked in the bottom bar of a desktop, beside its tabs.
 */
public class DockedPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public DockedPanel(JComponent content) {
        super(new BorderLayout());
        setOpaque(false);
        add(content, BorderLayout.CENTER);
    }
}
