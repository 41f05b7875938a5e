package feature.futtermstruct.chart;

import ia.termstruct.AccessPredicate;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The colors of the series of the futures term structure chart: each series takes the palette
 * color of its index (the palette repeating for more series), unless a color was set for it.
 */
class PercentLookupImpl implements AccessPredicate.SeriesPaints {

    private final List<Color> palette;
    private final Map<Integer, Color> assigned = new ConcurrentHashMap<>();

    PercentLookupImpl(List<Color> palette) {
        this.palette = new ArrayList<>(palette);
    }

    /** Sets the color of the series; null returns it to its palette color. */
    void setColor(int series, Color color) {
        if (color == null) {
            assigned.remove(series);
        } else {
            assigned.put(series, color);
        }
    }

    @Override
    public Paint paintOf(int series) {
        Color color = assigned.get(series);
        if (color != null) {
            return color;
        }
        return palette.isEmpty() || series < 0 ? null : palette.get(series % palette.size());
    }
}
