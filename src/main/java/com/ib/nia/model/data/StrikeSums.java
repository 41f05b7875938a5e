package com.ib.nia.model.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The option models of one right collected strike by strike while a volatility curve is fitted.
 * Strikes keep ascending order whatever order they are added in; a strike added twice keeps the
 * later model.
 */
public class StrikeSums implements ModelSeries {

    private final TreeMap<BigDecimal, ModelPoint> models = new TreeMap<>();
    private List<BigDecimal> strikes;
    private List<ModelPoint> points;

    /** Adds the model of the option at the strike. */
    public void add(BigDecimal strike, ModelPoint model) {
        if (strike == null || model == null) {
            return;
        }
        models.put(strike, model);
        strikes = null;
        points = null;
    }

    @Override
    public int size() {
        return models.size();
    }

    @Override
    public BigDecimal getStrike(int index) {
        index();
        return strikes.get(index);
    }

    @Override
    public ModelPoint getModel(int index) {
        index();
        return points.get(index);
    }

    /** True when no strike has a model. */
    public boolean isEmpty() {
        return models.isEmpty();
    }

    private void index() {
        if (strikes == null) {
            List<BigDecimal> k = new ArrayList<>(models.size());
            List<ModelPoint> m = new ArrayList<>(models.size());
            for (Map.Entry<BigDecimal, ModelPoint> e : models.entrySet()) {
                k.add(e.getKey());
                m.add(e.getValue());
            }
            strikes = k;
            points = m;
        }
    }

    @Override
    public String toString() {
        return "StrikeSums" + models.keySet();
    }
}
