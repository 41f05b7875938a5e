/*
 * Builds the HTML tooltip text for one term structure point. It starts from the x-axis tick label
 * in date mode, swaps in the instrument's descriptor label when the tick is the maturity's own
 * label, and adds the formatted maturity.
 */
package feature.futtermstruct.chart;

import feature.futtermstruct.model.TermStructureChartModel;

import feature.volatilitylab.base.CustomDate;

import ia.termstruct.TermStructTooltipGenerator;
import ia.termstruct.TermStructSeriesDataset;
import ia.termstruct.TermStructureDomainMode;
import ia.termstruct.TickContext;

import jclient.Contract2;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

import trader.common.tag.TagLabels;
import trader.common.tag.Tags;

class TermStructureTooltipGenerator extends TermStructTooltipGenerator {
    public TermStructureTooltipGenerator(TermStructureChartModel chartModel, XYItemRenderer renderer) {
        super(chartModel, renderer);
    }

    @Override protected String describeTooltip(XYDataset dataset, CustomDate maturity, TickContext tc, long visibleXTick) {
        CharSequence label = TermStructureDomainMode.DATE.formatTickLabel(tc, visibleXTick); // tick label on x axis
        TermStructSeriesDataset seriesDataset = seriesOf(dataset);
        // Datasets of any other kind keep the plain tick label.
        TermStructureSeries series = seriesDataset instanceof TermStructureSeries ? (TermStructureSeries) seriesDataset : null;
        if (series != null && series.matchesLabel(maturity, tc.labelAt(visibleXTick))) {
            Contract2 instrument = series.getInstrument();
            if (instrument != null) {
                label = instrument.getDescriptor().getLabel();
            }
        }
        String time = getDateFormatter().format(maturity);
        // With a null label only the maturity text is returned; otherwise there are two lines
        // joined by <br>, the underlying label first and then the maturity date.
        return label == null ? time : Tags.UNDERLYING.label() + ": " + label + " <br>" + TagLabels.MATURITY.label() + ": " + time;
    }
}
