package jclient;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import jcolumn.Column;
import jcolumn.Layout;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The window that shows a page and carries out the page menu's edit commands. The static methods
 * make the page menus' items from their tags.
 */
public interface PageHost {

    /** Cancels the orders the event names. */
    void onCancel( CancelEvent event);

    /** Copies the selected tickers of the page. */
    void onPageTickerEditCopy();

    /** Pastes copied tickers into the page. */
    void onPageTickerEditPaste();

    /** Inserts a blank row at the selection. */
    void onInsertRow();

    /** The column of the page's trading buttons, the ticker column. */
    int TICKER_COLUMN = 2077;

    /**
     * A menu item labelled with the tag's text and showing the icon. Copy Item names the column
     * selected on the current page and copies that cell's value; Paste Item puts the copied value
     * into the selected cell.
     */
    static JMenuItem createMenuItem( Tag tag, Icon icon) {
        JMenuItem item = new JMenuItem( tag.getText(), icon);
        item.setActionCommand( tag.getKey());
        if ( tag == Tags.COPY_ITEM) {
            Column column = selectedColumn( currentTable());
            item.setText( Tags.COPY_ITEM.format( column == null ? "" : column.getTitle()));
            item.addActionListener( e -> copyItem( currentTable()));
        } else if ( tag == Tags.PASTE_ITEM) {
            item.addActionListener( e -> pasteItem( currentTable()));
        }
        return item;
    }

    /**
     * A check box item for a setting of the page, starting in the given state. Ticker shows whether
     * the current page has its ticker column and puts it on or takes it off.
     */
    static JMenuItem createConfiguredMenuItem( Tag tag, Icon icon, boolean selected) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem( tag.getText(), icon, selected);
        item.setActionCommand( tag.getKey());
        if ( tag == Tags.TICKER) {
            BlotterComponent page = currentPage();
            item.setSelected( page == null || page.getLayout() == null ? selected : page.getLayout().hasColumn( TICKER_COLUMN));
            item.addActionListener( e -> showTickerColumn( currentPage(), item.isSelected()));
        }
        return item;
    }

    /** The current page of the session's main window, whatever holds the focus; null when none. */
    private static BlotterComponent currentPage() {
        MainWindow main = ClientContext.hasInstance() ? ClientContext.getInstance().getMainFrame() : null;
        return main == null ? null : main.currentPage();
    }

    private static JTable currentTable() {
        BlotterComponent page = currentPage();
        return page == null ? null : page.getCustomTable();
    }

    /** The layout column of the table's selected cell; null when none is selected. */
    private static Column selectedColumn( JTable table) {
        if ( table == null || table.getSelectedColumn() < 0 || !( table.getModel() instanceof BlotterComponent)) {
            return null;
        }
        Layout layout = ( (BlotterComponent) table.getModel()).getLayout();
        return layout == null ? null : layout.getColumn( table.convertColumnIndexToModel( table.getSelectedColumn()));
    }

    /** Copies the value of the table's selected cell to the clipboard. */
    private static void copyItem( JTable table) {
        if ( table == null || table.getSelectedRow() < 0 || table.getSelectedColumn() < 0) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        Object value = table.getValueAt( table.getSelectedRow(), table.getSelectedColumn());
        StringSelection selection = new StringSelection( value == null ? "" : value.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( selection, selection);
    }

    /** Puts the clipboard's text into the table's selected cell, when that cell takes input. */
    private static void pasteItem( JTable table) {
        int row = table == null ? -1 : table.getSelectedRow();
        int column = table == null ? -1 : table.getSelectedColumn();
        if ( row < 0 || column < 0 || !table.isCellEditable( row, column)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        try {
            table.setValueAt( Toolkit.getDefaultToolkit().getSystemClipboard().getData( DataFlavor.stringFlavor), row, column);
        } catch ( java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /** Puts the ticker column on the page, or takes it off. */
    private static void showTickerColumn( BlotterComponent page, boolean shown) {
        Layout layout = page == null ? null : page.getLayout();
        if ( layout == null) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if ( shown && !layout.hasColumn( TICKER_COLUMN)) {
            layout.addColumn( TICKER_COLUMN);
        } else if ( !shown) {
            layout.removeColumn( TICKER_COLUMN);
        }
        // the page's table takes the layout's columns again
        page.setLayout( layout);
    }

    /** An item that shows the tag's help text. */
    static JMenuItem createHelpMenuItem( Tag tag, Icon icon) {
        JMenuItem item = createMenuItem( tag, icon);
        item.addActionListener( e -> JOptionPane.showMessageDialog( item.getParent() == null ? null : item.getTopLevelAncestor(),
                tag.getHelpText(), tag.getText(), JOptionPane.INFORMATION_MESSAGE));
        return item;
    }
}
