package altatec.chart;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.odm.ia.HistVolCurve;

/**
 * A historical volatility curve of one series: the fitted curve and the source it came from.
 */
public final class Curve {

    private final IVFitCurve fit;
    private final HistVolCurve.Source source;

    public Curve(IVFitCurve fit, HistVolCurve.Source source) {
        this.fit = fit;
        this.source = source == null ? HistVolCurve.Source.UNDEFINED : source;
    }

    public IVFitCurve getFitCurve() {
        return fit;
    }

    public HistVolCurve.Source getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "Curve[" + source + ", " + fit + "]";
    }
}
