/*
 * Computes the Coppock curve: the two rate-of-change values at a bar are summed, the sum is
 * located in a child "sum" series, and a moving average read at that position gives the result.
 * configure must run before getLookback, calculate or reset, since it creates the average and the
 * sum series. The two ROC calculators write to children "roc0" and "roc1" of the first output. The
 * static version from CoppockSettings switches the work: at zero, configure and reset stop after
 * the first ROC, and calculate returns Double.MAX_VALUE there.
 */
package com.ib.indicators.coppock;

import com.ib.indicators.IndicatorParams;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.indicators.ma.MovingAvgType;
import com.ib.indicators.roc.RateOfChange;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.WindowedIndicator;

import jutils.collection.ArrayCache;

/**
 * Calculates the Coppock Curve indicator.
 */
public class CoppockIndicator extends BasicAlgorithm<CoppockSettings> {
    private WindowedIndicator maIndicator;
    private RateOfChange[] rocIndicators = new RateOfChange[]{ new RateOfChange(), new RateOfChange() };
    private IndexedSeries sumLine;

    @Override
    public int getLookback() {
        // Adds the average's lookback to SeriesUtils.maxWindow over both ROC calculators, because
        // the average is built over the summed ROC line.
        return maIndicator.getLookback() + SeriesUtils.maxWindow(rocIndicators);
    }

    @Override
    public double calculate(final int i) {
        int version = CoppockSettings.getDefaultVersion();
        // Double.MAX_VALUE is returned whenever no value is produced: a negative bar index,
        // version zero, or a negative sum-line index.
        double minsourceval = Double.MAX_VALUE;
        if (SeriesUtils.allNonNegative(new int[]{i})) {
            double sonv = 0.0D;

            for(RateOfChange roc : rocIndicators) {
                // Each ROC value goes through SeriesUtils.lowValue with its own output series
                // before being added to the running sum.
                sonv = SeriesUtils.add(sonv, SeriesUtils.lowValue(roc.getValue(i), (Series) roc.getOutput()));

                if(version == 0) {
                    return minsourceval;
                }
            }

            // t is the sum-line position found for bar i and its sum, and the average is read at
            // t, not at i.
            final int t = SeriesUtils.findIndex(getInput(), sumLine, i, sonv);
            final boolean local = SeriesUtils.allNonNegative(new int[]{t});
			if(version != 0) {
				if (!local) {
					return minsourceval;
				}
				return  SeriesUtils.lowValue(maIndicator.getValue(t), (Series) maIndicator.getOutputs()[0]);
			}
			return SeriesUtils.lowValue(local ? 1 : 0, (Series) maIndicator.getOutputs()[0]);
        }

       return minsourceval;
    }

    @Override
    protected CoppockSettings createSettings(final ChartPeriod properties) {
        return new CoppockSettings(properties);
    }

    @Override
    protected void configure(final CoppockSettings indicatorSettings, final Series[] sources, final IndexedSeries[] output) {
        // Must be set before the average is created, because the average is built over this sum
        // series.
        sumLine = output[0].getChild("sum");

        int version = CoppockSettings.getDefaultVersion();

        for(int i = 0; i < rocIndicators.length; ++i) {
            IndexedSeries targ = output[0].getChild(("roc" + i));
            // Each ROC gets its own period, 14 for index 0 and 11 for index 1 by default, all
            // source series, and its own child series as output.
            rocIndicators[i].init(new IndicatorParams(indicatorSettings.getRocPeriod(i)), sources, ArrayCache.repeat(1, targ));

            if(version == 0) {
                return;
            }
        }

        // The average type comes from the stored id and its length from avgLength. It is built
        // over output[0] and sumLine.
        maIndicator = MovingAvgType.fromId(indicatorSettings.getMaId()).createIndicator(
                        getContext(), output[0], sumLine, indicatorSettings.getAvgLength());
    }

    @Override
    public void reset()
    {
        super.reset();
        int version = CoppockSettings.getDefaultVersion();
        for (RateOfChange roc : rocIndicators)
        {
            roc.reset();
            if (version == 0)
            {
                return;
            }
        }
        maIndicator.reset();
        // Clearing sumLine drops the sums located by earlier calculate calls.
        sumLine.clear();
    }

}
