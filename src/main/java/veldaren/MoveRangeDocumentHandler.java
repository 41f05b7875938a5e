package veldaren;

import javax.swing.event.DocumentEvent;

import veldaren.table.ComboListPopup;

/**
 * Moves a combo's hot-list selection to the entry whose text matches what the user types. Text
 * written by the hot list itself (while the selection guard is set) is not followed.
 */
class MoveRangeDocumentHandler implements MoveRangeDocumentListener
{
    private final JTSCombo combo;

    MoveRangeDocumentHandler( JTSCombo combo )
    {
        this.combo = combo;
    }

    @Override
    public void insertUpdate( DocumentEvent e )
    {
        onPopupResults();
    }

    @Override
    public void removeUpdate( DocumentEvent e )
    {
        onPopupResults();
    }

    @Override
    public void changedUpdate( DocumentEvent e )
    {
        // attribute changes do not change the text
    }

    @Override
    public void onPopupResults()
    {
        ComboListPopup popup = JTSCombo.getHotListSelector( combo );
        if ( popup == null || JTSCombo.getSelectionGuard( combo ).get() )
            return;
        String text = combo.getText();
        if ( text == null || text.trim().isEmpty() )
            popup.clearSelection2();
        else
            popup.selectItemByText( text.trim() );
    }
}
