package feature.ad;

import javax.swing.JMenuItem;

/**
 * A menu entry that advertises a feature rather than running a command of the menu; menu searches
 * leave such entries out.
 */
public class AdMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;
}
