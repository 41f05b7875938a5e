/*
 * Supplies a tab's feature set; DEFAULT returns WintabFeatures.DEFAULT.
 */
package veldaren.wintab;

public interface WintabFeatureProvider {

    static final WintabFeatureProvider DEFAULT = new DefaultFeatureProvider();

    WintabFeatures getFeatures();

}
