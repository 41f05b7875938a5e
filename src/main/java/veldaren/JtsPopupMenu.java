package veldaren;

import javax.swing.JPopupMenu;

/**
 * The toolkit's popup menu; it fits itself to its items each time before it is shown.
 */
public class JtsPopupMenu extends JPopupMenu {

    public JtsPopupMenu() {
        super();
    }

    public JtsPopupMenu(String label) {
        super(label);
    }

    @Override
    public void show(java.awt.Component invoker, int x, int y) {
        // items may have been added or changed since the last showing
        setPreferredSize(null);
        pack();
        super.show(invoker, x, y);
    }
}
