package jclient;

import feature.combo.position.ComboPositionAggregation;

/** How positions are counted where tickets show them: with or without the legs of held combos. */
public class PositionSettings {
    private volatile ComboPositionAggregation aggregation = ComboPositionAggregation.NONE;

    public ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    public void setAggregation( ComboPositionAggregation aggregation) {
        this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
    }

    private volatile boolean openPositions;

    /** Whether positions are counted from the open positions rather than from the reports of the legs. */
    public boolean useOpenPositions() {
        return openPositions;
    }

    public void setUseOpenPositions( boolean openPositions) {
        this.openPositions = openPositions;
    }
}
