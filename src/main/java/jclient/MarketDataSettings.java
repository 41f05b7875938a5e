package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** The session's market data choices: snapshots only, high precision and dynamic colours. */
public class MarketDataSettings {

    private final PropertyChangeSupport changes = new PropertyChangeSupport( this);
    private volatile boolean enabled = true;
    private volatile boolean snapshotsOnly;
    private volatile boolean highPrecisionEnabled;
    private volatile boolean highPrecisionTrading;
    private volatile boolean dynamicColorsDisabled;

    public void addPropertyChangeListener( PropertyChangeListener listener) {
        changes.addPropertyChangeListener( listener);
    }

    public void removePropertyChangeListener( PropertyChangeListener listener) {
        changes.removePropertyChangeListener( listener);
    }

    /** Whether market data is shown at all. */
    public boolean isEnabled() { return enabled; }
    public void setEnabled( boolean on) { boolean old = enabled; enabled = on; changes.firePropertyChange( "enabled", old, on); }

    /** Whether the user takes snapshots on request instead of streaming data. */
    public boolean isSnapshotsOnly() { return snapshotsOnly; }
    public void setSnapshotsOnly( boolean on) { boolean old = snapshotsOnly; snapshotsOnly = on; changes.firePropertyChange( "snapshotsOnly", old, on); }

    /** Whether forex quotes may be subscribed with extra decimals. */
    public boolean isHighPrecisionEnabled() { return highPrecisionEnabled; }
    public void setHighPrecisionEnabled( boolean on) { boolean old = highPrecisionEnabled; highPrecisionEnabled = on; changes.firePropertyChange( "highPrecisionEnabled", old, on); }

    /** Whether forex orders are entered with the extra decimals. */
    /** The high-precision FX part of the choices: on while high-precision data is enabled. */
    public final class PrecisionSettings {
        public boolean isEnabled() { return isHighPrecisionEnabled(); }
    }
    private final PrecisionSettings precisionSettings = new PrecisionSettings();
    public PrecisionSettings getPrecisionSettings() { return precisionSettings; }

    public boolean isHighPrecisionTrading() { return highPrecisionEnabled && highPrecisionTrading; }
    public void setHighPrecisionTrading( boolean on) { boolean old = highPrecisionTrading; highPrecisionTrading = on; changes.firePropertyChange( "highPrecisionTrading", old, on); }

    private volatile boolean frozenByDefault;
    private final java.util.Map<Integer, java.util.Set<app.marketdata.MarketDataType>> frozenLevels =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether market data is shown frozen (last values kept) unless live data is asked for. */
    public boolean isFrozenByDefault() { return frozenByDefault; }
    public void setFrozenByDefault( boolean on) { boolean old = frozenByDefault; frozenByDefault = on; changes.firePropertyChange( "frozenByDefault", old, on); }

    /** Whether the user asked to see the contract's data of the level frozen. */
    public boolean isFrozenFor( Contract2 contract, app.marketdata.MarketDataType level) {
        if ( contract == null || level == null) {
            return false;
        }
        java.util.Set<app.marketdata.MarketDataType> levels = frozenLevels.get( contract.getConid());
        return levels != null && levels.contains( level);
    }

    /** Freezes or unfreezes the contract's data of the level. */
    public void setFrozenFor( Contract2 contract, app.marketdata.MarketDataType level, boolean on) {
        if ( contract == null || level == null) {
            return;
        }
        boolean old = isFrozenFor( contract, level);
        if ( on) {
            frozenLevels.computeIfAbsent( contract.getConid(), k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add( level);
        } else {
            java.util.Set<app.marketdata.MarketDataType> levels = frozenLevels.get( contract.getConid());
            if ( levels != null) {
                levels.remove( level);
            }
        }
        changes.firePropertyChange( "frozenFor", old, on);
    }

    /** Whether cells keep fixed colours instead of colouring by price moves. */
    public boolean isDynamicColorsDisabled() { return dynamicColorsDisabled; }
    public void setDynamicColorsDisabled( boolean on) { boolean old = dynamicColorsDisabled; dynamicColorsDisabled = on; changes.firePropertyChange( "dynamicColorsDisabled", old, on); }
}
