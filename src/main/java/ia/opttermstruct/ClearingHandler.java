package ia.opttermstruct;

import java.math.BigDecimal;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.Volatility;
import com.ib.nia.service.VolCurveResult;
import com.ib.nia.service.VolCurveSnapshot;

/**
 * A fit made from a curve result that came without one: the curve's own volatilities, read at
 * the strike the forward-relative strike stands for.
 */
class ClearingHandler implements IvCurveFit {

    private final VolCurveSnapshot curve;

    ClearingHandler(VolCurveResult result) {
        this.curve = result.getCurve();
    }

    @Override
    public double getForwardPrice() {
        return curve.getForwardPrice();
    }

    @Override
    public double getSpotPrice() {
        return curve.getSpotPrice();
    }

    /** The curve's volatility at forwardRel times the forward; NAN while the forward is unknown. */
    @Override
    public Volatility getFittedIV(double forwardRel) {
        double forward = curve.getForwardPrice();
        if (!(forward > 0)) {
            return Volatility.NAN;
        }
        return Volatility.notNull(curve.getVolatility(forwardRel * forward));
    }

    /** The curve as points, in the form of a points fit: "forward,spot,rel:vol,...". */
    @Override
    public String serialize() {
        double forward = curve.getForwardPrice();
        StringBuilder sb = new StringBuilder().append(forward).append(',').append(curve.getSpotPrice());
        if (forward > 0) {
            for (BigDecimal strike : curve.getStrikes()) {
                Volatility vol = Volatility.convertUnit(Volatility.notNull(curve.getVolatility(strike.doubleValue())), Volatility.VolUnit.PerYear);
                if (Volatility.isValid(vol)) {
                    sb.append(',').append(strike.doubleValue() / forward).append(':').append(vol.getVol());
                }
            }
        }
        return sb.toString();
    }
}
