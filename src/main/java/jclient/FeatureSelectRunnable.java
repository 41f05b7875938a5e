/*
 * Runnable that asks the blotter's session feature selector to select this feature by id, passing
 * true; outside the alt flow it returns early when the feature is already active.
 */
package jclient;

import feature.selector.Feature;

class FeatureSelectRunnable implements Runnable {

    final Feature feature;
    final BlotterComponent owner;

    FeatureSelectRunnable(BlotterComponent view, Feature feature) {
        this.owner = view;
        this.feature = feature;
    }

    @Override
    public void run() {
        if (!AppContext.isAltFlow()) {
            if (this.feature.isActive()) {
                return;
            }
        }

        this.owner.getSession().getFeatureSelector().select(this.feature.getId(), true);
    }
}
