package veldaren;

import twslaunch.veldaren.secondaryOfferingsKey;

/**
 * What a decorated window was opened with: the key of its title.
 */
public class OfferingInfo {

    private final secondaryOfferingsKey key;

    public OfferingInfo(secondaryOfferingsKey key) {
        this.key = key;
    }

    /** The key of the window's title. */
    public secondaryOfferingsKey getKey() {
        return key;
    }
}
