/*
 * Mutable holder for a date cell editor and a committing flag; stopEditing asks the held editor,
 * if any, to stop cell editing, and subclasses change how editing stops.
 */
package veldaren;

class DateCellEditorHolder
{
    public boolean isCommitting()
    {
        return committing;
    }

    public JTSDateCellEditor getEditor()
    {
        return editor;
    }

    public void setEditor( JTSDateCellEditor datecelleditor )
    {
        editor = datecelleditor;
    }

    public void setCommitting( boolean flag )
    {
        committing = flag;
    }

    /**
     * Creates a new DateCellEditorHolder object.
     */
    public DateCellEditorHolder()
    {
        // committing is only stored here; other code reads and sets it through the accessors.
        committing = false;
    }

    public void stopEditing()
    {
        if ( editor == null )
        {
            return;
        }
        else
        {
            editor.stopCellEditing();
            return;
        }
    }

    private JTSDateCellEditor editor;
    private boolean       committing;
}
