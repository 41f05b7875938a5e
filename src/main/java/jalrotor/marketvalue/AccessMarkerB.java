package jalrotor.marketvalue;

import javax.swing.SwingUtilities;

import jclient.FeatureRegistry;

/** A feature of the session was switched: the market value columns it may show or hide are laid out again. */
class AccessMarkerB implements FeatureRegistry.FeatureListener {

    final MarketValueTable table;

    AccessMarkerB(MarketValueTable table) {
        this.table = table;
    }

    @Override
    public void onFeatureChanged(String feature, boolean enabled) {
        SwingUtilities.invokeLater(table::reset);
    }
}
