package veldaren.wintab;

import java.util.Collections;
import java.util.Set;

import feature.popup.FeaturePopup;

/**
 * Features of a window tab without feature restrictions: no named features, everything allowed
 * and no feature popup.
 */
final class AccessPredicate implements WintabFeatures {

    @Override
    public Set<String> getNames() {
        return Collections.emptySet();
    }

    @Override
    public boolean canTrade() {
        return true;
    }

    @Override
    public boolean canView() {
        return true;
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    /** Unrestricted windows offer no feature popup. */
    @Override
    public FeaturePopup getPopup() {
        return null;
    }
}
