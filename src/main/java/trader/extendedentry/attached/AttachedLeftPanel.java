package trader.extendedentry.attached;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The left part of an attached order's sidecar: the fields of the attached order. */
public class AttachedLeftPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public AttachedLeftPanel(JComponent content) {
        super(new BorderLayout());
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
    }
}
