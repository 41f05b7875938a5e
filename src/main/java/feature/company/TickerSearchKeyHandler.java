package feature.company;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

/**
 * The keys of the ticker search dialog: Enter accepts the selection, Escape (and closing the
 * window) cancels.
 */
class TickerSearchKeyHandler implements ActionListener
{
    /** The command a key binding sends for Escape: the key's character. */
    static final String ESCAPE = String.valueOf( (char) KeyEvent.VK_ESCAPE );

    final CompanyTickerSearchDialog dialog;

    TickerSearchKeyHandler( CompanyTickerSearchDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        if ( ESCAPE.equals( e.getActionCommand() ) )
        {
            CompanyTickerSearchDialog.triggerCancel( this.dialog );
        }
        else
        {
            CompanyTickerSearchDialog.triggerOk( this.dialog );
        }
    }
}
