package trader.extendedentry.attached;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The right part of an attached order's sidecar: the details or choices beside the fields. */
public class AttachedRightPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public AttachedRightPanel(JComponent content) {
        super(new BorderLayout());
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }
}
