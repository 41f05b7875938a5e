package com.ib.nia.model.data;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Channel data taken from the implied volatilities of a curve the server delivered, rather than
 * from a fit to option prices; it carries no forward or spot price.
 */
public class ImpliedChannelData extends ChannelData {

    public ImpliedChannelData(long timestamp, VolCurveKey key, StrikeSums callSums, StrikeSums putSums,
            VolCurveData curve, VolUnit unit, VolSource source,
            Map<BigDecimal, Double> putVols, Map<BigDecimal, Double> callVols) {
        super(timestamp, key, callSums, putSums, curve, Double.NaN, Double.NaN, unit, source, putVols, callVols);
    }

    @Override
    public VolEstimateMethod getEstimateMethod() {
        return VolEstimateMethod.CURVE;
    }
}
