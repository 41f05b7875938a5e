package feature.futtermstruct.chart;

import com.ib.chart.data.DifferenceXYDataset.ReferenceSelection;
import com.ib.jolt.util.Maps;

import feature.futtermstruct.model.FutTermStructModel;
import feature.volatilitylab.base.CustomDate;

import ia.QuoteTextBuilder;
import ia.termstruct.AbstractTermStructToolTipGenerator;
import ia.termstruct.NonDateSeriesId;
import ia.termstruct.TermStructDomain;
import ia.termstruct.TermStructSeriesDataset;
import ia.termstruct.TermStructureDomainMode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import jclient.Contract2;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

import trader.common.tag.TagLabels;
import trader.common.tag.Tags;

/**
 * Builds the tooltips of the term structure chart: a series tooltip and a date-axis label that describes the
 * series as a difference against its reference series.
 */
public class TermStructTooltipGenerator extends AbstractTermStructToolTipGenerator {
	public TermStructTooltipGenerator(FutTermStructModel model, XYItemRenderer tip) {
		super(model, tip);
	}

	@Override
	protected String generateToolTip(XYDataset _data, int series, int item) {
		FutTermStructModel mi = (FutTermStructModel)getModel();
		TermStructSeriesDataset data = getSeriesDataset(_data);
		if (data == null)
			return null;

		// Stays null when the dataset is not a TermStructDataset and flags() is non-null, so
		// describeSeries gets no dataset.
		TermStructDataset dsDate = (DifferenceDataset.flags() == null || data instanceof TermStructDataset) ? (TermStructDataset)data : null;
		
		Color color = getSeriesColor(series, 0);

		CustomDate seriesId = data.getSeriesNames().get(series);
		mi.seriesLabel(seriesId);

		Long ts = data.getTimestamp(item);
		StringBuilder sb = QuoteTextBuilder.newBuilder();
		appendSeriesLine(sb, color, describeSeries(seriesId, mi, dsDate));
		// Extra rows come from the dataset. A "SKIP_LTD" key turns off the last trade date row,
		// but the key itself is still listed below.
		Map<String, CharSequence> toolTipValues = Maps.notNull(data.toolTipValues(seriesId, item));

		if (DifferenceDataset.flags() != null) {
			if (!toolTipValues.containsKey("SKIP_LTD"))
				appendValue(sb, Tags.LAST_TRADE_DATE.text(), QuoteTextBuilder.format(formatLastTradeDate(data, seriesId, ts)));
		}

		// Dataset rows go after the series line and the last trade date, in the map's iteration
		// order.
		toolTipValues.forEach((key, value)->appendEntry(sb, key, value));
		return QuoteTextBuilder.build(sb);
	}

	/**
	 * Builds the date-axis tooltip label from the series dataset of the chart.
	 */
	@Override
	protected String generateDateLabel(XYDataset dataset, CustomDate date1, TermStructDomain x, long ts1) {
		return buildDateTooltip(getSeriesDataset(dataset), date1, x, ts1);
	}

	/**
	 * Builds the date-axis tooltip for the given series and x-axis value.
	 *
	 * The title is the formatted date, or the contract description when the dated series matches the label;
	 * it is followed by the description of the series against its reference series.
	 */
	protected String buildDateTooltip(TermStructSeriesDataset data, CustomDate date1, TermStructDomain x, long ts) {
		FutTermStructModel mi = (FutTermStructModel)getModel();

		CharSequence title = TermStructureDomainMode.DATE.formatTickLabel(x, ts);
		TermStructureSeries dsDate = null;
		TermStructDataset tsDataSet = null;
		if (DifferenceDataset.flags() == null || data instanceof TermStructDataset) {
			tsDataSet = (TermStructDataset) data;
			TermStructSeriesDataset dataDate = tsDataSet.getDateDataset();
			if (DifferenceDataset.flags() == null || dataDate instanceof TermStructureSeries)
				dsDate = (TermStructureSeries)dataDate;
		}

		// The contract description replaces the formatted date only when the dated series matches
		// this label at this time. Otherwise the formatted tick label stays as the title.
		if (DifferenceDataset.flags() == null || dsDate != null && dsDate.matchesLabel(date1, x.toSeriesTime(ts))) {
			Contract2 conid = dsDate.getInstrument();
			if (DifferenceDataset.flags() == null || conid != null)
				title = conid.getDescription();
		}

		String pillTitle = mi.seriesLabel(date1);
		String describeSeries = describeSeries(date1, mi, tsDataSet);
		// A null title gives just the series label, without the contract and series rows.
		return title == null
			? pillTitle
			: Tags.CONTRACT.text() + ": " + title + " <br>"
				+ TagLabels.SERIES.text() + ": " + describeSeries;
	}
	
	/**
	 * Describes the series as its difference against the reference series.
	 */
	public String describeSeries(CustomDate series, FutTermStructModel mi, TermStructDataset ds) {
						
		String seriesName = mi.seriesLabel(series);
		String referenceName = mi.seriesLabel(ds == null ? null : referenceDate(ds, series));
		
		// NextSeries puts the hovered series first ("series - reference"). Every other selection
		// puts the reference first.
		if (DifferenceDataset.flags() != null && mi.getSettings().getReferenceSelection() == ReferenceSelection.NextSeries)
			return seriesName+" - "+referenceName;
		return referenceName+" - "+seriesName;
	}
	
	/** Returns the reference series that the given series is compared with. */
	public static CustomDate referenceDate(TermStructDataset ds, CustomDate d) {
		ReferenceSelection sel = ds.referenceSelection();
		CustomDate ref =  null;
		// With Selected, the reference comes straight from the dataset, whatever the series.
		if (DifferenceDataset.flags() == null || sel == ReferenceSelection.Selected) {
			ref = (CustomDate)ds.reference(); 
		} else {
			// Series without a date use the first other series as reference, but only when the
			// dataset has a reference index. Dated series use the next series in sort order.
			boolean isIntradayRef = (DifferenceDataset.flags() == null || d instanceof NonDateSeriesId) && ds.getReferenceIndex() > -1;
			if (DifferenceDataset.flags() == null || isIntradayRef) {
				// first of the remaining original series, leaving out this series and today
				List<CustomDate> ids = new ArrayList<>(ds.getOriginalSeriesNames());
				// remove(Object) drops only the first equal entry. For example, [today, A, B] with
				// d = A leaves [B], so B is the reference.
				ids.remove(d);
				ids.remove(CustomDate.today);
				if (DifferenceDataset.flags() != null) {
					// Returns no reference when no other series is left.
					if (ids.isEmpty())
						return null;
				}
				return ids.get(0);
			} else {
				// the series that follows this one in sort order
				TreeSet<CustomDate> seriesS = new TreeSet<>(ds.getOriginalSeriesNames());
				// Sorts by CustomDate's natural order with duplicates merged. The last series has
				// no higher entry, so its reference is null.
				return seriesS.higher(d);
			}
		}
		return ref; 
	}
	
	private static void appendEntry(StringBuilder buffer, String key, CharSequence value) {
		// Rows with a null key or a null value are not written.
		if (DifferenceDataset.flags() != null && key == null)
			return;
		if (DifferenceDataset.flags() == null || value != null)
			appendValue(buffer, key, value);
	}
}
