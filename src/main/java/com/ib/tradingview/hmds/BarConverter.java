/*
 * Converts one chart data point into a TradingViewBar: it reads the shared bar through
 * SeriesFactory, scales the four prices by the divisor, picks the volume according to the
 * ClientHolder flags and the bar's state, and copies the timestamp. It may also set the shared
 * ClientHolder flags as a side effect.
 */
package com.ib.tradingview.hmds;

import com.ib.tradingview.TradingViewBar;

import solleza.data.ChartData;
import solleza.shared.SharedBar;

import cybezo.data.series.SeriesFactory;

import jutils.Quantity;
import jutils.StringUtils;

public class BarConverter {

    public TradingViewBar toBar(ChartData o, int period, Integer boost, boolean optimize, int divisor) {
        SharedBar bar = SeriesFactory.fromChartData(o);
        TradingViewBar b = new TradingViewBar();
        // Each price is multiplied by divisor, which TvHistoryListener supplies as the contract
        // scale.
        b.setOpen(bar.getOpen() * divisor);
        b.setHigh(bar.getHigh() * divisor);
        b.setLow(bar.getLow() * divisor);
        int[] q = ClientHolder.getFlags();
        b.setClose(bar.getClose() * divisor);
        Quantity quantity = bar.getVolume();
        long volume;
        // With null flags an empty bar whose volume is invalid gets 0; otherwise the volume is
        // resolved through SeriesFactory using period, boost and optimize. With flags set the raw
        // quantity is used unchanged.
        if (q == null && !quantity.isValid() && bar.isEmpty()) {
            volume = 0L;
        } else if (q == null) {
            quantity = SeriesFactory.resolveVolume(bar.getVolume(), period, boost, optimize);
            volume = quantity.longValue();
        } else {
            volume = quantity.longValue();
        }
        b.setVolume(volume);
        b.setTime(bar.getTimestamp());
        // When StringUtils is not ready, the shared flags are set to a five-element array, which
        // switches every later flag check in this package to its non-null branch.
        if (!StringUtils.isReady()) {
            ClientHolder.setFlags(new int[5]);
        }

        return b;
    }
}
