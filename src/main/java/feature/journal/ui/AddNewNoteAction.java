package feature.journal.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

/** Adds a note to the selected row of a page, or edits the note the row already has. */
public class AddNewNoteAction extends HotkeyAction
{
    public static final AddNewNoteAction ADD_NOTE = new AddNewNoteAction( "Add_Note", "Add Note", false );
    public static final AddNewNoteAction EDIT_NOTE = new AddNewNoteAction( "Edit_Note", "Edit Note", true );

    private final boolean edit;

    private AddNewNoteAction( String key, String description, boolean edit )
    {
        super( key, description, ApplicationMode.FINANCIAL_DATA );
        this.edit = edit;
    }

    /** True for the action that edits an existing note. */
    public boolean isEdit()
    {
        return edit;
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        CustomTable table = source instanceof CustomTable ? (CustomTable) source : findAncestor( CustomTable.class, source );
        if ( table == null || table.page() == null || table.getSelectedRow() < 0 )
        {
            return;
        }
        OrderRow row = table.page().getRow( table.convertRowIndexToModel( table.getSelectedRow() ) );
        if ( row == null )
        {
            return;
        }
        // The dialog starts from the row's note when editing, empty when adding.
        String note = (String) JOptionPane.showInputDialog( table, null, getDescription(), JOptionPane.PLAIN_MESSAGE, null, null,
            edit ? row.getNote() : "" );
        if ( note != null )
        {
            row.setNote( note.trim() );
            table.repaint();
        }
    }
}
