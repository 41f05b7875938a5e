package feature.futtermstruct.view;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.function.Function;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;

/**
 * Turns the data of a chart update into the dataset the term chart shows (term structure data as
 * read-only XY data, or a chart dataset), and words the tooltips of its items with the numbers
 * formatted for the locale of the component the chart is shown in.
 */
class Converter implements Function<Object, XYDataset>, XYToolTipGenerator {

    private final Component owner;

    Converter(Component owner) {
        this.owner = owner;
    }

    /** The dataset of the data; null (no data) for anything else. */
    @Override
    public XYDataset apply(Object data) {
        if (data instanceof XYDataset) {
            return (XYDataset) data;
        }
        if (data instanceof ReadOnlyXYDataset) {
            return new ReadOnlyXYDatasetAdapter<>((ReadOnlyXYDataset) data);
        }
        return null;
    }

    /** The series name, then the item's x and y values. */
    @Override
    public String generateToolTip(XYDataset dataset, int series, int item) {
        NumberFormat format = NumberFormat.getNumberInstance(owner.getLocale());
        return dataset.getSeriesKey(series) + ": " + format.format(dataset.getXValue(series, item)) + ", "
                + format.format(dataset.getYValue(series, item));
    }
}
