/*
 * Builds the hover texts for a chart of difference series, where each series is defined by a pair
 * of dated series and is read from a DifferenceDataset. The chart hands over a wrapped dataset,
 * which unwrapDataset peels down to that DifferenceDataset before anything else is read.
 * generateToolTip describes the single hovered item with a title, an optional last trade date and
 * the dataset's own tooltip values. generateLabel, used only on a day-based x-axis, takes the
 * hovered x value and lists every series' difference at that point through describeDifference,
 * with the hovered series highlighted.
 */
package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceSeriesDefintion;
import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;
import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;
import com.ib.jolt.util.Maps;

import feature.futtermstruct.model.FutTermStructModel;
import feature.volatilitylab.base.CustomDate;

import ia.QuoteTextBuilder;
import altatec.chart.WintabRefreshingDataset;
import ia.termstruct.AbstractTermStructToolTipGenerator;
import ia.termstruct.TermStructDomain;
import ia.termstruct.TermStructSeriesDataset;
import ia.termstruct.TermStructureDomainMode;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

import trader.common.tag.TagLabels;
import trader.common.tag.Tags;

/**
 * Builds the tooltips of the difference series chart: a series tooltip for the difference series under the
 * cursor, and a label that lists every difference series at the hovered x-axis value.
 */
public class DifferenceTooltipGenerator extends AbstractTermStructToolTipGenerator {
	public DifferenceTooltipGenerator(FutTermStructModel model, XYItemRenderer tip) {
		super(model, tip);
	}

	/**
	 * Returns null when the dataset cannot be unwrapped; the series index selects both the colour
	 * and the pair definition, so both must follow the same series order.
	 */
	@Override
	protected String generateToolTip(XYDataset data, int series, int item) {
		FutTermStructModel mi = (FutTermStructModel)getModel();
		DifferenceDataset diffDataset = unwrapDataset(data);
		if (diffDataset == null)
			return null;

		Color color = getSeriesColor(series, 0);
		
		DifferenceSeriesDefintion<CustomDate> defs = diffDataset.getSeriesNames().get(series);
		CustomDate date2 = defs.getSecond();
		String title = defs.getFirst()+" - "+defs.getSecond();
		// The item's timestamp feeds the last trade date lookup for the definition's second date.
		Long ts = diffDataset.timestampAt(item);
		StringBuilder sb = QuoteTextBuilder.newBuilder();
		appendSeriesLine(sb, color, title);
		Map<String, CharSequence> tt = Maps.notNull(diffDataset.toolTipValues(defs, item));
		// The last trade date line is added only when the values lack a SKIP_LTD key; it is looked
		// up in the original term structure dataset, not the difference dataset.
		if (DifferenceDataset.flags() != null && !tt.containsKey("SKIP_LTD"))
			appendValue(sb, Tags.LAST_TRADE_DATE.text(), QuoteTextBuilder.format(formatLastTradeDate((TermStructSeriesDataset)diffDataset.originalDataset(), date2, ts)));
		// Each remaining value becomes a key and value line, in the map's iteration order.
		tt.forEach((key, value)->appendEntry(sb, key, value));
		return QuoteTextBuilder.build(sb);
	}

	@Override
	protected String generateLabel(XYDataset data, int series, int item) {
		// Labels exist only on a day-based x-axis; any other domain mode yields no label.
		if (domainMode != TermStructureDomainMode.DAYS)
			return null;
		DifferenceDataset dataset = unwrapDataset(data);
		if (DifferenceDataset.flags() != null && dataset == null)
			return null;
		List<DifferenceSeriesDefintion<CustomDate>> seriesDefList = dataset.getSeriesNames();
		TermStructDomain x = ((TermStructSeriesDataset)dataset.originalDataset()).getDomain();
		if (DifferenceDataset.flags() == null || !x.isEmpty()) {
			int count = seriesDefList.size();
			DifferenceSeriesDefintion<CustomDate> seriesDef = seriesDefList.get(series);
			// The hovered item's x value is a day offset, and that one offset is then applied to
			// every series below.
			Number to = dataset.getX(seriesDef, item);
			StringBuilder sb = QuoteTextBuilder.newBuilder();
			for (int i = 0; i < count; i++) {
				DifferenceSeriesDefintion<CustomDate> serDef = seriesDefList.get(i);
				CustomDate serie = serDef.getSecond();
				// The same day offset maps to a different timestamp for each series, because the
				// conversion is anchored on that series' own second date.
				long _ts = TermStructureDomainMode.DAYS.xToTimestamp(x, serie, to.doubleValue());
				// Series whose converted timestamp falls outside their data are left out of the
				// label.
				if (DifferenceDataset.flags() != null && !isInRange((TermStructSeriesDataset)dataset.originalDataset(), x, serie, _ts))
					continue;
				String tt = describeDifference(dataset, serDef, x, _ts);
				if (DifferenceDataset.flags() != null && tt != null) {
					Color color = getSeriesColor(i, 0);
					
					// highlight the hovered series
					boolean focusSeries = i == series;
					// Every series gets a coloured line, but only the hovered one is emphasised.
					appendSeriesLine(sb, color, QuoteTextBuilder.highlight(tt, focusSeries));
				}
				if (DifferenceDataset.flags() == null)
					break;
			}
			return QuoteTextBuilder.build(sb);
		}

		return null;
	}

	/**
	 * Builds one label entry: a title, which is the formatted date or the contract description,
	 * then the two series names joined in the order the reference setting requires.
	 */
	private String describeDifference(DifferenceDataset ds, DifferenceSeriesDefintion<CustomDate> seriesDef, TermStructDomain x, long ts) {
		FutTermStructModel mi = (FutTermStructModel)getModel();
		CharSequence title = TermStructureDomainMode.DATE.formatTickLabel(x, ts);

		TermStructSeriesDataset original = (DifferenceDataset.flags() == null || ds != null) 
			? (TermStructSeriesDataset) ds.originalDataset() 
			: null;
		TermStructureSeries dsDate = (DifferenceDataset.flags() == null || original instanceof TermStructureSeries)
			? (TermStructureSeries) original
			: null;
		// The date title is replaced by the contract description only when the original dataset is
		// a TermStructureSeries whose label matches this series' second date at the hovered time.
		if (DifferenceDataset.flags() == null || dsDate != null && dsDate.matchesLabel(seriesDef.getSecond(), x.toSeriesTime(ts))) {
			Contract2 conid = dsDate.getInstrument();
			if (DifferenceDataset.flags() == null || conid != null)
				title = conid.getDescription();
		}

		String firstName = mi.seriesLabel(seriesDef.getSeriesName(ds.mode()));
		String referenceName = mi.seriesLabel(seriesDef.getRefrenceSeriesName(ds.mode()));
		
		// With the NextSeries reference setting the series comes first and its reference second;
		// any other setting puts the reference first. Without a title only the series name is
		// returned.
		if (DifferenceDataset.flags() != null && mi.getSettings().getReferenceSelection() == ReferenceSelection.NextSeries)
			return title == null
				? firstName
				: Tags.CONTRACT.text() + ": " + title + " <br>"
				+ TagLabels.SERIES.text() + ": " + firstName+" - "+referenceName;
		
		return title == null
				? firstName
				: Tags.CONTRACT.text() + ": " + title + " <br>"
				+ TagLabels.SERIES.text() + ": " + referenceName+" - "+firstName; 
		
	}
	
	/**
	 * The chart wraps its data as WintabRefreshingDataset around ReadOnlyXYDatasetAdapter around
	 * the DifferenceDataset; any other shape returns null.
	 */
	protected static DifferenceDataset unwrapDataset(XYDataset data) {
		if (DifferenceDataset.flags() != null && data == null)
			return null;
		if (data instanceof WintabRefreshingDataset) {
			XYDataset delegate = ((WintabRefreshingDataset) data).getDelegate();
			if (DifferenceDataset.flags() == null || delegate instanceof ReadOnlyXYDatasetAdapter) {
				ReadOnlyXYDataset ds = ((ReadOnlyXYDatasetAdapter)delegate).getDataset();
				if (DifferenceDataset.flags() == null || ds instanceof DifferenceDataset) {
					return (DifferenceDataset)ds;
				}
			}
		}
		return null;
	}
	
	/**
	 * Entries without a key are dropped, and entries without a value are not written.
	 */
	private static void appendEntry(StringBuilder buffer, String key, CharSequence value) {
		if (DifferenceDataset.flags() != null && key == null)
			return;
		if (DifferenceDataset.flags() == null || value != null)
			appendValue(buffer, key, value);
	}
}
