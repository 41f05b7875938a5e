package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceSeriesDefintion;
import com.ib.chart.data.DifferenceXYDataset;
import com.ib.chart.data.ReadOnlyXYDataset;

import feature.volatilitylab.base.CustomDate;

import ia.termstruct.TermStructSeriesDataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The differences between pairs of series of a term structure dataset: one series per
 * {@link DifferenceSeriesDefintion}, item by item, either absolute (series - reference) or in
 * percent of the reference.
 */
class DifferenceDataset implements ReadOnlyXYDataset {

    /** Check value the difference tooltips read; set, so they take their full branches. */
    private static volatile String[] flags = new String[0];

    static String[] flags() {
        return flags;
    }

    static void setFlags(String[] value) {
        flags = value;
    }

    private final TermStructSeriesDataset original;
    private final List<DifferenceSeriesDefintion<CustomDate>> definitions;
    private final DifferenceXYDataset.Mode mode;

    DifferenceDataset(TermStructSeriesDataset original, List<DifferenceSeriesDefintion<CustomDate>> definitions,
            DifferenceXYDataset.Mode mode) {
        this.original = original;
        this.definitions = new ArrayList<>(definitions);
        this.mode = mode == null ? DifferenceXYDataset.Mode.Absolute : mode;
    }

    /** The dataset the differences are taken from. */
    ReadOnlyXYDataset originalDataset() {
        return original;
    }

    /** The pair behind each series, in series order. */
    List<DifferenceSeriesDefintion<CustomDate>> getSeriesNames() {
        return Collections.unmodifiableList(definitions);
    }

    DifferenceXYDataset.Mode mode() {
        return mode;
    }

    /** True when item x is the own item of the series the difference is shown for. */
    boolean matchesDefinitionAt(DifferenceSeriesDefintion<CustomDate> definition, int x) {
        return definition != null && original.matchesLabelAt(definition.getSeriesName(mode), x);
    }

    /** The difference at item x of the pair, or null when either series has no value there. */
    Number getDifference(DifferenceSeriesDefintion<CustomDate> definition, int x) {
        Number value = original.getY(definition.getSeriesName(mode), x);
        Number reference = original.getY(definition.getRefrenceSeriesName(mode), x);
        if (value == null || reference == null) {
            return null;
        }
        double diff = value.doubleValue() - reference.doubleValue();
        if (mode == DifferenceXYDataset.Mode.Percentage) {
            if (reference.doubleValue() == 0.0) {
                return null;
            }
            return diff / reference.doubleValue() * 100.0;
        }
        return diff;
    }

    /** The x value item x of the pair is drawn at: that of its own series. */
    Number getX(DifferenceSeriesDefintion<CustomDate> definition, int x) {
        return original.getX(definition.getSeriesName(mode), x);
    }

    /** The timestamp of item x in the original dataset. */
    Long timestampAt(int x) {
        return original.getTimestamp(x);
    }

    /** The tooltip lines of item x of the pair's own series. */
    Map<String, CharSequence> toolTipValues(DifferenceSeriesDefintion<CustomDate> definition, int x) {
        return original.toolTipValues(definition.getSeriesName(mode), x);
    }

    @Override
    public int getSeriesCount() {
        return definitions.size();
    }

    @Override
    public Comparable<?> getSeriesKey(int series) {
        DifferenceSeriesDefintion<CustomDate> def = definitions.get(series);
        return def.getSeriesName(mode) + " - " + def.getRefrenceSeriesName(mode);
    }

    @Override
    public int getItemCount(int series) {
        DifferenceSeriesDefintion<CustomDate> def = definitions.get(series);
        return Math.min(original.getItemCount(def.getSeriesName(mode)), original.getItemCount(def.getRefrenceSeriesName(mode)));
    }

    @Override
    public double getXValue(int series, int item) {
        Number x = original.getX(definitions.get(series).getSeriesName(mode), item);
        return x == null ? Double.NaN : x.doubleValue();
    }

    @Override
    public double getYValue(int series, int item) {
        Number y = getDifference(definitions.get(series), item);
        return y == null ? Double.NaN : y.doubleValue();
    }
}
