package jalrotor.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the more and fewer options buttons of the filter panel: more shows the expanded
 * filter row, fewer the compact one. The choice is saved in the settings, and the table is
 * filtered again with the fields of the mode now shown.
 */
class PatternMatch implements ActionListener {
    final PortfolioFilterPanel panel;

    PatternMatch( PortfolioFilterPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        boolean expanded = e.getSource() == PortfolioFilterPanel.getMoreButton( panel );
        PortfolioFilterPanel.getCurrentSettings().setExpandedFilter( expanded );
        // Exactly one of the two filter rows and one of the two buttons stays visible.
        PortfolioFilterPanel.getWestPanel( panel ).setVisible( expanded );
        PortfolioFilterPanel.getEastPanel( panel ).setVisible( !expanded );
        PortfolioFilterPanel.getFewerButton( panel ).setVisible( expanded );
        PortfolioFilterPanel.getMoreButton( panel ).setVisible( !expanded );
        // The cached values belong to the other mode, so they are dropped before filtering.
        PortfolioFilterPanel.resetFilters( panel );
        PortfolioFilterPanel.refreshFilters( panel );
        panel.revalidate();
        panel.repaint();
    }
}
