package jclient.record;

/**
 * Notified when the high-precision FX configuration changes.
 */
public interface HighPrecisionFxListener {

    void onHighPrecisionFXConfigChanged();
}
