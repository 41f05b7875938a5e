/*
 * Provider that returns the shared WintabFeatures.DEFAULT on every call.
 */
package veldaren.wintab;

final class DefaultFeatureProvider implements WintabFeatureProvider {

    @Override
    public WintabFeatures getFeatures() {

        return WintabFeatures.DEFAULT;

    }

}
