package feature.algotrader;

import com.ib.indicators.ma.MovingAvgBase;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * Sum of close times volume divided by sum of volumes over the last {@code period} points.
 * Points without volume are skipped; Double.MAX_VALUE when data is missing.
 */
public class WindowAverageIndicator extends MovingAvgBase {

    @Override
    public double calculate( int i) {
        double value = Double.MAX_VALUE;
        // The window needs period points ending at i. With period 3 and i 5, points 3 to 5 are
        // read. Earlier indexes give Double.MAX_VALUE.
        if (period >= 1 && i >= period - 1 && i >= 0 && i < getSource().size()) {
            boolean success = true;
            double sum = 0.0;
            double vol = 0.0;
            int start = i - period + 1;

            for(int k = start; k <= i; ++k) {
                double close = getSource().getClose( k);
                double volume = getSource().getVolume( k);
                // A single invalid close or volume anywhere in the window makes the whole result
                // Double.MAX_VALUE.
                if (!SeriesUtils.isValid( new double[] { close }) || !SeriesUtils.isValid( new double[] { volume })) {
                    success = false;
                    break;
                }

                if (!StringUtils.isZero( volume)) {
                    sum += close * volume;
                    vol += volume;
                }
            }

            if (success) {
                // Closes 10 and 12 with volumes 100 and 200 give 3400 / 300. If every point has zero
                // volume, the average price at i is used.
                value = StringUtils.isZero( vol) ? getSource().getAveragePrice( i) : sum / vol;
            }
        }

        // NaN is turned into the same Double.MAX_VALUE used for missing data.
        if (Double.isNaN( value)) {
            return Double.MAX_VALUE;
        }
        return value;
    }
}
