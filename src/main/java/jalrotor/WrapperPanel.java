package jalrotor;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel an account row is wrapped in when it carries a clearing icon; it paints the row's
 * background behind the row and the icon.
 */
class WrapperPanel extends JPanel {

    final AccountButtonBar owner;

    WrapperPanel(AccountButtonBar owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
        setOpaque(true);
    }
}
