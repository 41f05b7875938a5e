package veldaren;

import javax.swing.JToolBar;

/**
 * The toolbar above a table: a fixed, borderless bar whose buttons act on the table's rows.
 */
@SuppressWarnings("serial")
public class TableToolbar extends JToolBar {

    public TableToolbar() {
        setFloatable(false);
        setBorderPainted(false);
        setOpaque(false);
    }
}
