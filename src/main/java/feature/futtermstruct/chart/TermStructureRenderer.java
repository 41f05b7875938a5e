package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceSeriesDefintion;
import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;

import feature.volatilitylab.base.CustomDate;

import altatec.chart.WintabRefreshingDataset;
import ia.termstruct.AccessPredicate;
import ia.termstruct.TermStructSeriesDataset;

import org.jfree.data.xy.XYDataset;

/**
 * Shape fill predicate: items at their series' own label or definition are drawn hollow.
 */
class TermStructureRenderer extends AccessPredicate {
    final PercentLookupImpl owner;
    TermStructureRenderer(final PercentLookupImpl lookup) { super(lookup); this.owner = lookup; }

    /** Overrides the fill predicate of the series - items matching the label of their series or definition
     * are drawn unfilled, all others use the default */
    @Override public boolean getItemShapeFilled(int series, int item) {
        // Only the chain WintabRefreshingDataset → ReadOnlyXYDatasetAdapter is inspected. Any
        // other dataset falls through to the default.
        XYDataset ds = getPlot().getDataset();
        if(ds instanceof WintabRefreshingDataset) {
            ds = ((WintabRefreshingDataset) ds).getDelegate();
            if(ds instanceof ReadOnlyXYDatasetAdapter) {
                ReadOnlyXYDataset adapt = ((ReadOnlyXYDatasetAdapter) ds).getDataset();
                if(adapt instanceof TermStructSeriesDataset) {
                    TermStructSeriesDataset tds = (TermStructSeriesDataset) adapt;
                    // The series index maps to its maturity through the order of the series names,
                    // which here must be CustomDate.
                    CustomDate key = tds.getSeriesNames().get(series);
                    if (tds.matchesLabelAt(key, item)) // label equal to the label of the series by maturity - not filled
                        return false;
                }
                else if (adapt instanceof DifferenceDataset) {
                    DifferenceDataset ddset = (DifferenceDataset) adapt;
                    // For difference series the names are definitions, and the match is checked
                    // per definition instead of per label.
                    DifferenceSeriesDefintion key = (DifferenceSeriesDefintion) ddset.getSeriesNames().get(series);
                    if (ddset.matchesDefinitionAt(key, item))
                        return false;
                }
            }
        }
        // Items not matched above keep the base class fill.
        return super.getItemShapeFilled(series, item);
    }
}
