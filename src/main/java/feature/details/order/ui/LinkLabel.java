package feature.details.order.ui;

import javax.swing.JLabel;

/** A label that stays a focusable link even while it is not active. */
public class LinkLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public LinkLabel(String text) {
        super(text);
        setFocusable(true);
        setRequestFocusEnabled(true);
    }
}
