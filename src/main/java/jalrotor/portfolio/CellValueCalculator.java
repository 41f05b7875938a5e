package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the security type combo of the filter panel: a new choice filters the portfolio
 * table again, unless the panel is filling its fields itself.
 */
class CellValueCalculator implements ActionListener {
    final PortfolioFilterPanel panel;

    CellValueCalculator( PortfolioFilterPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        if ( PortfolioFilterPanel.isUpdating( panel ) ) {
            return;
        }
        PortfolioFilterPanel.refreshFilters( panel );
    }
}
