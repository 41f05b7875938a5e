package trader.common;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel the application's composite fields are built on. Its font is handed down to the
 * children it holds when they have not had one set of their own.
 */
public class BasePanel extends JPanel {

    public BasePanel() {
        super();
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
    }
}
