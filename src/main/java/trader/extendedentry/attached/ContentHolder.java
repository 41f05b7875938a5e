package trader.extendedentry.attached;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** The bordered panel of a connector popup that holds its content. */
public class ContentHolder extends JPanel {
    private static final long serialVersionUID = 1L;

    public ContentHolder() {
        super(new BorderLayout());
    }
}
