package jalrotor.portfolio;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

/**
 * Follows the account window font for the filter panel; the font is applied on the event thread
 * whichever thread reports the change.
 */
class EdtTask implements FontChangeListener {
    final PortfolioFilterPanel panel;

    EdtTask( PortfolioFilterPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void onFontChanged( Font font ) {
        if ( SwingUtilities.isEventDispatchThread() ) {
            PortfolioFilterPanel.applyFontTo( panel, font );
        } else {
            SwingUtilities.invokeLater( () -> PortfolioFilterPanel.applyFontTo( panel, font ) );
        }
    }
}
