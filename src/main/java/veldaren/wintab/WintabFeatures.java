/*
 * Describes what a tab offers: its feature names, its trade, view and edit rights, and its popup.
 */
package veldaren.wintab;

import feature.popup.FeaturePopup;

import java.util.Set;

public interface WintabFeatures {

    public static final WintabFeatures DEFAULT = new AccessPredicate();

    Set<String> getNames();

    boolean canTrade();

    boolean canView();

    boolean canEdit();

    FeaturePopup getPopup();

}
