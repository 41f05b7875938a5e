/*
 * Holds three on/off flags telling whether top-of-book, depth and history data are taken from the
 * outside quote feed for one group of exchanges; ESignalSettings.AssetSettings keeps one instance
 * for domestic and one for international exchanges. isEnabled maps a data type to its flag,
 * copyFrom and reset change the flags in place, and equality is by flag values.
 */
package rallero;

import java.util.Objects;

/**
 * Which kinds of data are taken from the outside quote feed for a group of exchanges.
 */
public class ESignalExchangeSettings {
    private boolean topEnabled;
    private boolean depthEnabled;
    private boolean historyEnabled;

    public boolean isTopEnabled() {
        return topEnabled;
    }

    public void setTopEnabled(boolean topEnabled) {
        this.topEnabled = topEnabled;
    }

    public boolean isDepthEnabled() {
        return depthEnabled;
    }

    public void setDepthEnabled(boolean depthEnabled) {
        this.depthEnabled = depthEnabled;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    /**
     * HISTORY, like any type other than TOP or DEPTH, falls to the default branch; a null type
     * throws a NullPointerException from the switch.
     */
    public boolean isEnabled(EsignalUtilities.DataType type) {
        switch (type) {
            case TOP:
                return topEnabled;
            case DEPTH:
                return depthEnabled;
            default:
                return historyEnabled;
        }
    }

    /**
     * Copies the flag values rather than the reference, so the owner keeps its own instance; other
     * must not be null.
     */
    public void copyFrom(ESignalExchangeSettings other) {
        topEnabled = other.topEnabled;
        depthEnabled = other.depthEnabled;
        historyEnabled = other.historyEnabled;
    }

    public void reset() {
        topEnabled = false;
        depthEnabled = false;
        historyEnabled = false;
    }

    /**
     * Two instances are equal when all three flags match, and hashCode uses the same three, so
     * AssetSettings.equals and hashCode stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ESignalExchangeSettings)) {
            return false;
        }
        ESignalExchangeSettings s = (ESignalExchangeSettings) o;
        return topEnabled == s.topEnabled && depthEnabled == s.depthEnabled && historyEnabled == s.historyEnabled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(topEnabled, depthEnabled, historyEnabled);
    }
}
