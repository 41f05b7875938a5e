package jclient.popup;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import ji18n.Language;

/**
 * Menu item that sizes the columns of the table it is set up for to fit their contents.
 */
public class AutoResizeMenuItem extends JMenuItem {

    private JTable table;

    public AutoResizeMenuItem() {
        super(Language.a("Auto_resize_columns"));
        addActionListener(new AutoResizeListener(this));
    }

    /** Sets the table the item resizes; the item shows only for a table. */
    public void setTable(JTable table) {
        this.table = table;
        setVisible(table != null);
    }

    static JTable tableOf(AutoResizeMenuItem item) {
        return item.table;
    }
}
