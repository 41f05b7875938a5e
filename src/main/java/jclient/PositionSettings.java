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
}
