/*
 * Connects a DescriptionLoader to ratio updates. A change from the loader's own ratings source
 * restarts the loader's refresh timer. The top view and the data flag are read from the loader's
 * cache status.
 */
package feature.description;

import feature.company.ratios.RatingsSource;
import feature.company.ratios.RatiosListener;

import jclient.Contract2;
import jclient.TopView;

class DescriptionRatiosListener implements RatiosListener {
    final DescriptionLoader owner;

    DescriptionRatiosListener( DescriptionLoader loader) {
        owner = loader;
    }

    @Override
    public void ratiosChanged( RatingsSource rs) {
        // check if updated provider is the one we are set to handle
        if (DescriptionLoader.getRatiosSourceOf( owner) == rs) {
            DescriptionLoader.getRefreshTimerOf( owner).restart();
        }
    }

    @Override
    public TopView getTopView() {
        // With no contract, or with a combo contract, the result is TopView.NONE without asking
        // the cache.
        if (owner.isNone() ) {
            return TopView.NONE;
        } else if (Contract2.isCombo( DescriptionLoader.getStateOf( owner).getContract() ) ) {
            return TopView.NONE;
        }
        return DescriptionLoader.getCacheStatusOf( owner).getTopView( hasData() );
    }

    @Override
    public boolean hasData() {
        return owner.isNone() ? false : DescriptionLoader.getCacheStatusOf( owner).hasData();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
