/*
 * Base for right-aligned ticker columns that each show one social-analytics figure per row, which
 * a subclass takes from the row's SocialMetrics. extractValue, renderCell and getToolTipText all
 * find the metrics through getSocialMetrics, then format, colour or describe the primary and
 * secondary values. Each method branches on the static labels array, which all instances share and
 * which starts non-null, so a call to setLabels switches every column at once.
 */
package jcolumn.socialmarketanalytics;

import feature.socialmarketanalytics.SocialMetrics;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.FundamentalsNotification;
import jcolumn.SortableColumnMarker;
import jcolumn.sort.SortContext;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.CellContext;

import jutils.StringUtils;

import jutils.ColorPalette;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

abstract public class SocialMarketAnalyticsColumn extends TickerColumn implements SortableColumnMarker, FundamentalsNotification  {
	private final static Sentinel[] dependencies = { TorleRelType.SOCIAL_MARKET_ANALYTICS };
	
	@Override
	public Sentinel[] getGenericTicks() {
		return dependencies;
	}

	@Override
	public boolean isProhibitDynamicColors() {
		return m_prohibitDynamicColors;
	}

	@Override
	public CellDelayDataNotifyRule getDelayNotifyRule(Object oParent) {
		return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}

	/**
	 * Tooltip description hook: this base version gives only the no-value marker, and the score
	 * columns override it.
	 */
	protected String formatValue(double value) {
		return StringUtils.NO_VALUE;
	}

	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		m_prohibitDynamicColors  = prohibitDynamicColors;
	}

	private boolean m_prohibitDynamicColors;
	
	public SocialMarketAnalyticsColumn(int columnId) {
		super(columnId, 1220, ColumnType.SOCIAL_MARKET_ANALYTICS);
		setAlignment(SwingConstants.RIGHT);
	}

	protected abstract double getPrimaryValue(SocialMetrics fundamentals);

	protected abstract double getSecondaryValue(SocialMetrics fundamentals);
	
	protected abstract boolean isRangeDisplayed(); //whether the tooltip shows the values
	
	protected abstract boolean isPercentChange();  //selects the tooltip label of the second value
	
	/**
	 * With labels present, an invalid primary value shows the no-value marker; with labels
	 * cleared, any value from non-null metrics is formatted as it is. Null metrics always give the
	 * no-value marker.
	 */
	@Override
	public Object extractValue(OrderRow arow) {
		boolean containLabels = (labels != null);
		SocialMetrics metrics = getSocialMetrics(arow);
		if(metrics != null) {
			final double value = getPrimaryValue(metrics);
			if(!containLabels) {
				return StringUtils.formatNumber(value);
			}
			if(StringUtils.isValid(value)) {
				return StringUtils.formatNumber(getPrimaryValue(metrics));
			}
		}
		return StringUtils.NO_VALUE;
	}

	/**
	 * With labels present this never returns null: no data, a contract with no instrument, or a
	 * missing instrument state all give SocialMetrics.NONE, and a null row counts as
	 * Contract2.NONE. With labels cleared the row must be non-null, because its contract is read
	 * directly.
	 */
	protected SocialMetrics getSocialMetrics(final OrderRow arow) {
		boolean containLabels = (labels != null); 
		final Contract2 key = containLabels ?  (arow  == null ? Contract2.NONE : arow.getContract()) : arow.getContract();
		boolean dataAvailable = isDataAvailable();
		boolean noInstrument = dataAvailable;
		if(containLabels) {
			if(!dataAvailable) {
				return SocialMetrics.NONE;
			}
			noInstrument = Contract2.isNoInstrument(key);
		}
		if(!noInstrument) {
			InstrumentState instanceState = getInstrumentState(arow);
			if(containLabels && instanceState == null) {
				return SocialMetrics.NONE;
			}
			SocialMetrics metrics = instanceState.getSocialMetrics();
			if(!containLabels) {
				return metrics;
			}
			if(metrics != null) {
				return instanceState.getSocialMetrics();
			}
		}
		return SocialMetrics.NONE;
	}
	
	/**
	 * Keeps the inherited tooltip unless the metrics give valid numbers. With labels present it
	 * needs isRangeDisplayed and both values valid, and a row that is not an OrderRow reads
	 * SocialMetrics.NONE. The result is HTML shaped like "Header: 1.5 (desc)<br>label0.8 (desc)",
	 * and each bracketed formatValue part is dropped when empty. With labels cleared only the
	 * secondary value is checked, and the tip is that value's formatValue text.
	 */
	@Override
	public String getToolTipText(final CellContext cell, final Object oRow, final MouseEvent event) {
		boolean containLabels = (labels != null);
		String fallback = super.getToolTipText(cell, oRow, event);

		boolean isTableModelElement = isRangeDisplayed();
		if(containLabels) {
			if(!isTableModelElement) {
				return fallback;
			}
			isTableModelElement = oRow instanceof OrderRow;
		}

		SocialMetrics metrics = isTableModelElement ? getSocialMetrics((OrderRow)oRow) : SocialMetrics.NONE;
		if(metrics != null) {
			boolean valid = StringUtils.isValid(getSecondaryValue(metrics));
			if(containLabels) {
				if(!valid) {
					return fallback;
				}
				valid = StringUtils.isValid(getPrimaryValue(metrics));
			}
			if(!valid) {
				return fallback;
			}
			String primaryStr = formatValue(getPrimaryValue(metrics));
			String formattedStr = formatValue(getSecondaryValue(metrics));

			StringBuilder sb = new StringBuilder();
			sb.append(getHeaderText()).append(":").append(" ");
			sb.append(StringUtils.toDisplayString(getPrimaryValue(metrics)));
			
			if(containLabels) {
				if( StringUtils.isNotEmpty(primaryStr)) {
					sb.append(" ");
					sb.append("(").append(primaryStr).append(")");
				}

				// Inside this branch the condition is always true, so the line break always comes
				// before the label.
				sb.append( containLabels  ? "<br>" : ((isPercentChange()) ? Tags.tweetToolTip.getText() : Tags.SentimentTip.getText()) );
			
				if( containLabels ) {
					sb.append( isPercentChange() ? Tags.tweetToolTip.getText()  : Tags.SentimentTip.getText() );
				}
			}
			else {
				sb.append( ((isPercentChange()) ? Tags.tweetToolTip.getText()  : Tags.SentimentTip.getText()) );
			}
			sb.append(StringUtils.toDisplayString(getSecondaryValue(metrics)));
			
			if(containLabels) {
				if(StringUtils.isNotEmpty( formattedStr)) {
					sb.append(" ");
					sb.append("(").append(formattedStr).append(")");
				}
			}

			fallback = containLabels ? StringUtils.wrapHtml( sb.toString() ) : formattedStr;
		}
		
		return  fallback;
	}
	
	/**
	 * With labels present, one ScoreComparator per column is built on first use and then reused
	 * from the comparator field; with labels cleared, the field is returned unchanged.
	 */
	@Override
	public Comparator<?> comparatorFor(SortContext context) {
		final boolean containLabels = labels != null;
		return containLabels ? (this.comparator == null) ? (this.comparator = new ScoreComparator(this)) : this.comparator : comparator;
	}
	
	@Override
	public void renderCell( final OrderRow arow, boolean isSelected, final Component c) {
		final boolean containLabels = labels != null;
		// Base colours are set first, so a cell left unstyled below shows the column's own
		// colours.
		setForegroundColor( c, getForeground() );
		
		setBackgroundColor( c, getBackground() );
			
		// With labels present, prohibited dynamic colours skip the lookup and leave the base
		// colours, and only a valid primary value is styled; with labels cleared, any non-null
		// metrics are styled.
		SocialMetrics metrics = containLabels ? !m_prohibitDynamicColors ? getSocialMetrics( arow ) : null : getSocialMetrics( arow );
		if( containLabels ) {
			if( metrics != null ) {
				
				if( StringUtils.isValid( getPrimaryValue( metrics ) ) ) {
					this.applyCellStyle( metrics, c, arow.getLayout() );
				}
			}
		}
		else {

			if( metrics == null ) return;

			this.applyCellStyle( metrics, c, arow.getLayout() );
		}
	}

	/**
	 * With labels present, only a primary value above zero gets the positive colour, so 0.5 is
	 * positive while 0 and negatives get the negative colour; with labels cleared, every cell gets
	 * the negative colour.
	 */
	protected void applyCellStyle( SocialMetrics spec, Component c, Layout layout ) {
		final boolean containLabels = labels != null;
		if( containLabels ? ( getPrimaryValue( spec ) > 0 ) : false) {
			ColorPalette.applyPositiveColor( c );
		}
		else {
			ColorPalette.applyNegativeColor( c );
		}
	}

	// shared label array; a null value switches to the alternate code paths
	static private String[] labels;

	  /**
	   * Labels start non-null, so the labelled paths run from class load until setLabels(null) is
	   * called; code in this class only tests the array for null.
	   */
	  static
	   {
	      final String[] S = new String[4];
	      
	      labels =  S;
	  }

	  static public void setLabels(final String[] S) { labels = S; }

	  static public String[] getLabels() { return labels; 	}
}
