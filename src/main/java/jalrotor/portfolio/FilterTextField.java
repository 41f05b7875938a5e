package jalrotor.portfolio;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jutils.thread.Throttle;

/**
 * A text field of the filter panel: every edit asks the panel's throttle for a filter pass, so
 * that typing quickly filters the table once. Edits the panel makes itself are not followed.
 */
class FilterTextField extends JTextField implements DocumentListener {
    final PortfolioFilterPanel panel;

    /** @param text the text the field starts with; null for none */
    FilterTextField( PortfolioFilterPanel panel, String text ) {
        super( text, 10 );
        this.panel = panel;
        setToolTipText( PortfolioFilterPanel.getEnterText() );
        getDocument().addDocumentListener( this );
    }

    @Override
    public void insertUpdate( DocumentEvent e ) {
        onEdit();
    }

    @Override
    public void removeUpdate( DocumentEvent e ) {
        onEdit();
    }

    @Override
    public void changedUpdate( DocumentEvent e ) {
        onEdit();
    }

    private void onEdit() {
        if ( panel == null || PortfolioFilterPanel.isUpdating( panel ) ) {
            return;
        }
        Throttle throttle = PortfolioFilterPanel.getUpdateThrottle( panel );
        if ( throttle != null ) {
            throttle.request();
        } else {
            PortfolioFilterPanel.refreshFilters( panel );
        }
    }
}
