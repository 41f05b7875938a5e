/*
 * Draws reference lines for one series of a volatility chart through JFreeChart: a horizontal line
 * at the series' volatility and a vertical line at its price. Each line carries an HTML tooltip.
 * Every draw call first reads the price and volatility from the model. Drawing is skipped when the
 * drawn flag is set, values are shown as percentages, or the volatility is invalid. The series'
 * group, taken from the supplier, is then scanned for another series with the same price or
 * volatility. If one is found, the tooltip becomes a put/call comparison table built by
 * buildTooltip; otherwise it is a single-series label from buildLabel. Registered change listeners
 * are only stored.
 */
package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Iterables;

import ia.QuoteTextBuilder;
import ia.altatec.AltaTecContent;
import altatec.chart.PriceAnnotation.Highlight;
import ia.altatec.view.OptionViewFormatter;
import ia.termstruct.TooltipRows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import jfix.ColumnFilter;
import jfix.OptionRight;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;

import trader.common.tag.CommonTags;
import trader.common.tag.Tags;

class VolatilityAnnotation implements XYAnnotation
{

	//===========================================================================================
	//									Members
	//===========================================================================================

	// while set, nothing is drawn
	private final AtomicBoolean drawn = new AtomicBoolean();
	/**
	 * Index of the series in the model; it also selects the renderer's stroke and paint.
	 */
	private final int seriesIndex;
	private final ChartDataModel model;
	
	private final XYItemRenderer renderer;
	private final IntFunction<String> labelFunction;
	/**
	 * Queried on every draw; each inner collection holds series indices that are compared with one
	 * another.
	 */
	private final Supplier<Collection<Collection<Integer>>> groupsSupplier;

	private final AltaTecContent content;
	/**
	 * Both values are refreshed at the start of each draw, and buildLabel reads them, so labels
	 * reflect the latest draw.
	 */
	private Volatility atmVol;
	private double forwardPrice;

	//===========================================================================================
	//									Construction
	//===========================================================================================

	public VolatilityAnnotation( ChartDataModel model, AltaTecContent content,
		XYItemRenderer renderer, int seriesIndex,
		Supplier<Collection<Collection<Integer>>> groupsSupplier, IntFunction<String> labelFunction)  
	{
		this.model = model;
		this.renderer = renderer;
		this.content = content;
		this.seriesIndex = seriesIndex;
		this.groupsSupplier = groupsSupplier;
		this.labelFunction = labelFunction;
	}

	//===========================================================================================
	//									Linkage methods
	//===========================================================================================

	@Override
	public void draw( Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis,
		ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)  
	{
		// Past these guards forwardPrice and atmVol hold fresh values and atmVol is valid.
		if( !drawn.get() )
		{
			if( !content.getValueFormat().percentage() )
			{
				// not drawn when values are shown as percentages
				this.forwardPrice = model.getPrice( seriesIndex);
				this.atmVol = Volatility.notNull( model.getVolatility( seriesIndex));
				if( !Volatility.isValid( atmVol))
					return;
			}
			else
				return;
		}
		else
			return;

		// The series' option right decides which column of the comparison holds this series and
		// which holds the other one.
		final boolean isCall = model.getRight( seriesIndex) == OptionRight.CALL;

		// compute associated call/put vol(s)
		Volatility dniCall = Volatility.NAN;
		Volatility dniPut = Volatility.NAN;
		Volatility annotIv = Volatility.NAN;
		double dniPrice = Double.NaN;
		double thisStrike = Double.NaN;
		double thatStrike = Double.NaN;

		// duplicateLine is true when another series shares this price or this volatility but not
		// both; it switches the tooltip to the comparison table. matchExists is true when a group
		// member is passed over without sharing either value.
		boolean duplicateLine = false;
		boolean matchExists = false;
		Collection<Integer> myGroup = findGroup( seriesIndex);
		Expiry expiry = model.getExpiry( seriesIndex);
		// compare with the other series of the same group
		if( !myGroup.isEmpty())
			for( Integer iOther : myGroup)
				if( seriesIndex != iOther)
				{
					// The loop stops at the first other member sharing the price or the
					// volatility. Example: this series at price 100 with vol 0.20, and another at
					// price 100 with vol 0.25, gives duplicateLine true at the price check. If
					// that member had price 105 and vol 0.20 instead, the vol check gives true.
					// Sharing both values gives false. With no match, the last member's values
					// remain in thatStrike and annotIv.
					thatStrike = model.getPrice( iOther);
					annotIv = model.getVolatility( iOther);
					if( thatStrike == forwardPrice)
					{
						duplicateLine = !Objects.equals( annotIv, atmVol);
						break;
					}
					if( Objects.equals( atmVol, annotIv))
					{
						duplicateLine = forwardPrice != thatStrike;
						break;
					}
					matchExists = true;
				}
		// This series fills its own right's column and the other series fills the opposite one;
		// with no other member, annotIv and thatStrike stay NaN.
		dniCall = isCall ? atmVol : annotIv;
		dniPut = isCall ? annotIv : atmVol;
		// price shown in the call column
		dniPrice = isCall ? forwardPrice : thatStrike;
		// price shown in the put column
		thisStrike = isCall ? thatStrike : forwardPrice;

		// With showAtPrice the horizontal line starts at the forward price; otherwise it starts 3%
		// in from the left. For a domain of 0 to 200 that is x = 6. The y position works the same
		// way.
		boolean transverse = content.showAtPrice();
		boolean annotY = content.showAtVolatility();
		Range rangeY = rangeAxis.getRange();
		Range rangeX = domainAxis.getRange();
		double xPos = transverse ? forwardPrice : rangeX.getLowerBound() + rangeX.getLength() * 0.03;
		double yPos = annotY ? atmVol.getVol() : rangeY.getLowerBound() + rangeY.getLength() * 0.03;

		// fail fast if annotation out of bounds
		boolean xInRange = Double.isNaN( xPos) ? false : rangeX.getLowerBound() < xPos;
		boolean yInRange = Double.isNaN( yPos) ? false : rangeY.getLowerBound() < yPos;
		if( Double.isNaN( forwardPrice) && !atmVol.isValid())
			return;
		// With both positions out of range there is nothing to draw.
		if( !xInRange && !yInRange)
			return;

		// Both lines reuse the stroke and paint of the series' first item so they match the curve.
		Stroke lineStroke = renderer.getItemStroke( seriesIndex, 0);
		Paint lineColor = renderer.getItemPaint( seriesIndex, 0);

		// Without a duplicate, the single-series label is used; matchExists makes buildLabel skip
		// labelFunction and use the model's series name.
		String tooltip = duplicateLine ? null : buildLabel( matchExists);
		if( atmVol.isValid() && xInRange)
		{
			// horizontal line at the volatility level
			Set<Highlight> hilits = (dniCall == dniPut) ? Collections.emptySet() : EnumSet
				.of( isCall ? Highlight.CallIv : Highlight.PutIv);
			// The highlight set above is empty when the call and put Volatility references are the
			// same object; otherwise it marks this series' IV column.
			if( duplicateLine)
				tooltip = buildTooltip( dniCall, dniPut, dniPrice, expiry, thisStrike, expiry,
					hilits);
			// The horizontal line runs at the volatility level from xPos back to the left edge of
			// the domain axis.
			CenteredLineAnnotation horizLine = new CenteredLineAnnotation(
					xPos, atmVol.getVol(), rangeX.getLowerBound(), atmVol.getVol(), // points
					lineStroke, lineColor, tooltip, true);
			horizLine.draw( g2, plot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
		}
		// The vertical line needs a price and a y position above the range axis's lower bound.
		if( Double.isNaN( forwardPrice) || !yInRange)
			return;
		
		// Double == is false when either price is NaN, so a missing partner price still highlights
		// this series' price column.
		Set<Highlight> hilites = (dniPrice == thisStrike) ? Collections.emptySet() : EnumSet
			.of( isCall ? Highlight.CallFwd : Highlight.PutFwd);
		if( duplicateLine)
			tooltip = buildTooltip( dniCall, dniPut, dniPrice, expiry, thisStrike, expiry,
				hilites);
		// vertical line at the price, from the bottom of the range axis
		CenteredLineAnnotation vertLine = new CenteredLineAnnotation(
				forwardPrice,
				yPos,
				forwardPrice,
				rangeY.getLowerBound(),
				lineStroke, lineColor, tooltip, false);
		vertLine.draw( g2, plot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
	}

	//===========================================================================================
	//									Utility methods
	//===========================================================================================

	private Collection<Integer> findGroup( int nodeRef)  {
		// Returns the first non-null group containing the index, or an empty list, which skips the
		// comparison loop in draw.
		for( Collection<Integer> group : groupsSupplier.get())
			if( group != null && group.contains( nodeRef))
				return group;
		return Collections.emptyList();
	}

	/**
	 * Builds the single-series tooltip. Its rows are title, symbol, a description for the extended
	 * filter, series, price, IV and expiry. A null title from labelFunction falls back to the
	 * model's series name.
	 */
	private String buildLabel( boolean multiCurve)  {
		StringBuilder retVal = QuoteTextBuilder.start();
		String seriesTitle = multiCurve ? null : labelFunction.apply( seriesIndex);
		if( seriesTitle == null)
			seriesTitle = model.getSeriesName( seriesIndex);
		// Line 1 = Title
		Paint seriesColor = renderer.getSeriesPaint( seriesIndex);
		// The series paint must be a Color for this cast to succeed.
		TooltipRows.appendTitle( retVal, (Color) seriesColor, 
			QuoteTextBuilder.text( seriesTitle));
		// Line 2 = symbol
		TooltipRows.appendRow( retVal, QuoteTextBuilder.text( Tags.SYMBOL.text()), QuoteTextBuilder.text( model.getSymbol()));
		ChartSeries series = model.getSeries();
		if( series.getInstrument().getFilter() == ColumnFilter.EXTENDED)
			TooltipRows.appendRow( retVal, QuoteTextBuilder.text( Tags.DESCRIPTION.text()), 
				QuoteTextBuilder.text( OptionViewFormatter.format( series.getInstrument())));
		// Line 3 = series title
		String expString = titleOf( series);
		TooltipRows.appendRow( retVal, QuoteTextBuilder.text( Tags.SERIES.text()), QuoteTextBuilder.text( expString));
		// Line 4 = price
		TooltipRows.appendRow( retVal, Tags.PRICE.text(), 
			QuoteTextBuilder.formatPrice( 
				model.getSeries().getInstrument(), forwardPrice));
		// Line 5 = IV
		TooltipRows.appendRow( retVal, 
			QuoteTextBuilder.ivLabel(), 
			QuoteTextBuilder.formatVol( atmVol));
		// Line 6 = expiry
		TooltipRows.appendRow( retVal, CommonTags.EXPIRY.text(), 
			QuoteTextBuilder.formatExpiry( 
				model.getExpiry( seriesIndex)));
		return QuoteTextBuilder.finish( retVal);
	}

	/**
	 * Joins the first title and the label with " - ", and adds the first subtitle unless the
	 * series is compact, e.g. "Title - Label - Sub".
	 */
	private static String titleOf( final ChartSeries series) {
		String rootTitle = Iterables.first( series.getTitles());
		if( series.isCompact())
			return String.join( " - ", rootTitle, series.getLabel());
		return String.join( " - ", rootTitle, series.getLabel(),
			Iterables.first( series.getSubtitles()));
	}

	/**
	 * Builds the comparison table: the left column shows the put side (dniStrike, cpVol, ancExp2)
	 * and the right column shows the call side (dniForward, atmVol, ancExp). draw passes its call
	 * values as atmVol and dniForward and the same expiry for both dates.
	 */
	private String buildTooltip( Volatility atmVol, Volatility cpVol, double dniForward,
		Expiry ancExp, double dniStrike, Expiry ancExp2, Set<Highlight> hilites)
	{
		StringBuilder retVal = QuoteTextBuilder.start();
		String seriesTitle = labelFunction.apply( seriesIndex);
		if( seriesTitle == null)
			seriesTitle = model.getSeriesName( seriesIndex);
		final int PADDING = 3;
		Paint seriesColor = renderer.getSeriesPaint( seriesIndex);
		TooltipRows.appendTitleRow( retVal, (Color) seriesColor, seriesTitle, PADDING);
		// header row: put column, call column
		boolean showPut = hilites.contains( Highlight.PutFwd)
							|| hilites.contains( Highlight.PutIv);
		boolean showCall = hilites.contains( Highlight.CallFwd)
							|| hilites.contains( Highlight.CallIv);
		String ivIcon = QuoteTextBuilder.highlight( CommonTags.PUT.text() + " (<small>&#x25BC;</small>)", showPut);
		String ivPos = QuoteTextBuilder.highlight( CommonTags.CALL.text() + " (<small>&#x25B2;</small>)", showCall);
		QuoteTextBuilder.appendRow( retVal, "&nbsp;", ivIcon, ivPos);
		// The symbol is the same for both sides, so one centered cell spans both columns.
		retVal.append( "<tr>")
			.append( "<td>")
			.append( Tags.SYMBOL.text())
			.append( "</td>")
			.append( "<td colspan='2' align='center'>")
			.append( model.getSymbol())
			.append( "</td>")
			.append( "</tr>");
		appendRow( retVal, Tags.PRICE.text(),
			QuoteTextBuilder.formatPrice(
				model.getSeries().getInstrument(), dniStrike),
			QuoteTextBuilder.formatPrice(
				model.getSeries().getInstrument(), dniForward),
					hilites.contains( Highlight.PutFwd), // left highlight
					hilites.contains( Highlight.CallFwd)); // right highlight
		appendRow( retVal, QuoteTextBuilder.ivLabel(),
			QuoteTextBuilder.formatVol( cpVol),
			QuoteTextBuilder.formatVol( atmVol),
			hilites.contains( Highlight.PutIv), // left highlight
			hilites.contains( Highlight.CallIv)); // right highlight
		// The expiry row follows the IV highlights, since no expiry-specific highlight exists.
		appendRow( retVal, CommonTags.EXPIRY.text(), QuoteTextBuilder.formatExpiry( ancExp2),
			QuoteTextBuilder.formatExpiry( ancExp), hilites.contains( Highlight.PutIv), // left highlight
			hilites.contains( Highlight.CallIv)); // right highlight
		return QuoteTextBuilder.finish( retVal);
	}
	
	/**
	 * rightLabel fills the left (put) cell and leftLabel the right (call) cell. When both texts
	 * match, e.g. both prices format as "100.00", one centered cell spans both columns. In that
	 * case either flag highlights it.
	 */
	private static void appendRow( final StringBuilder container, final String labelA,
		final String rightLabel, final String leftLabel, final boolean hilitePut,
		final boolean hiliteCall)
	{
		if( rightLabel.equals( leftLabel))
		{
			container.append( "<tr>")
				.append( "<td>")
				.append( QuoteTextBuilder.highlight( labelA, hilitePut || hiliteCall))
				.append( "</td>")
				.append( "<td colspan='2' align='center'>")
				.append( QuoteTextBuilder.highlight( rightLabel, hilitePut || hiliteCall))
				.append( "</td>")
				.append( "</tr>");
			return;
		}
		QuoteTextBuilder.appendRow( container, QuoteTextBuilder.highlight( labelA, hilitePut || hiliteCall),
			QuoteTextBuilder.highlight( rightLabel, hilitePut),
			QuoteTextBuilder.highlight( leftLabel, hiliteCall));
	}
	
	/**
	 * Appends labelA as it is into a single cell spanning three columns.
	 */
	public static void appendSpanRow( final StringBuilder container, final String labelA) {
		container.append( "<tr>")
			.append( "<td td colspan='3' >")
			.append( labelA)
			.append( "</td>")
			.append( "</tr>");
	}

	// The library's Annotation requires change listeners; the annotation is redrawn from its model, so none are told.
	private final java.util.List<org.jfree.chart.event.AnnotationChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	/**
	 * Listeners are only added here and removed below; the shown code never calls them.
	 */
	@Override public void addChangeListener( org.jfree.chart.event.AnnotationChangeListener listener) { changeListeners.add( listener); }
	@Override public void removeChangeListener( org.jfree.chart.event.AnnotationChangeListener listener) { changeListeners.remove( listener); }
}
