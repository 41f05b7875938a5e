package com.ib.nia.model.data;

import com.ib.jolt.ref.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One side (bid or ask) of a volatility curve: its values by strike, in the order they were added.
 */
public class StrikeCurve {

    private final List<Pair<BigDecimal, CurveValue>> points = new ArrayList<>();

    public void add(BigDecimal strike, CurveValue value) {
        points.add(new Pair<>(strike, value));
    }

    public int size() {
        return points.size();
    }

    /** The strike and value at the index, in the order they were added. */
    public Pair<BigDecimal, CurveValue> get(int index) {
        return points.get(index);
    }
}
