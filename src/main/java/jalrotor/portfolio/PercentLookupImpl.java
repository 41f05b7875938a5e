package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the show-zero-positions check box: stores the choice in the settings and filters the
 * portfolio table again, since the filter reads the flag from the settings.
 */
class PercentLookupImpl implements ActionListener {
    final ShowZeroPositionPanel panel;
    final PortfolioFilterPanel parent;

    PercentLookupImpl( ShowZeroPositionPanel panel, PortfolioFilterPanel parent ) {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        boolean show = ShowZeroPositionPanel.getShowZeroCheck( panel ).isSelected();
        PortfolioFilterPanel.getCurrentSettings().setShowZeroPosition( show );
        PortfolioFilterPanel.applyFilters( parent );
    }
}
