package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.selector.MissingContractDetailsColumn;

/** Tells listeners when a feature of the session is switched on or off. */
public class FeatureRegistry {

    /** Hears each feature switched. */
    public interface FeatureListener {
        void onFeatureChanged( String feature, boolean enabled);
    }

    private final List<FeatureListener> listeners = new CopyOnWriteArrayList<>();

    /** Registers the listener; the handle returned removes it. */
    public MissingContractDetailsColumn addFeatureListener( FeatureListener listener) {
        listeners.add( listener);
        return new MissingContractDetailsColumn( () -> listeners.remove( listener));
    }

    /** Registers the listener; remove() on the handle returned unregisters it. */
    public feature.selector.FeatureListenerRemover addListener( FeatureListener listener) {
        listeners.add( listener);
        return new feature.selector.FeatureListenerRemover( () -> listeners.remove( listener));
    }

    private feature.spreadscanner.SpreadScannerFeature spreadScannerFeature;

    /** The spread scanner feature, which opens scanner tabs; made on first use. */
    public synchronized feature.spreadscanner.SpreadScannerFeature getSpreadScannerFeature() {
        if ( spreadScannerFeature == null) {
            spreadScannerFeature = new feature.spreadscanner.SpreadScannerFeature();
        }
        return spreadScannerFeature;
    }

    void fireFeatureChanged( String feature, boolean enabled) {
        for ( FeatureListener l : listeners) {
            l.onFeatureChanged( feature, enabled);
        }
    }
}
