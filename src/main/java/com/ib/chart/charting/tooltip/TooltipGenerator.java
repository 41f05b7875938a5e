package com.ib.chart.charting.tooltip;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.rendering.ChartRenderer;
import com.ib.chart.data.ChartValidator;

import solleza.Validator;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.TimeZone;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

import ji18n.Language;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.TimedText;

import org.jfree.data.time.DateRange;
import org.jfree.data.xy.XYDataset;

import trader.common.tag.Tags;

/**
 * Base for HTML tooltips. Each append helper writes one fragment into the caller's builder, so the
 * call order decides the markup.
 */
abstract public class TooltipGenerator extends ChartRenderer implements TooltipGenerator2, VisibilityRule {

	protected final Validator config;
	protected final VisibilityRule visibility;

	@Override
	public boolean isAvailable() {
		boolean available;
		// Without a visibility rule the tooltip is never available.
		if (visibility == null) {
			available = false;
		} else {
			available = visibility.isAvailable();
		}
		return available;
	}

	@Override
	public boolean isEnabled() {
		boolean enabled;
		// Without a visibility rule the tooltip is never enabled.
		if (visibility == null) {
			enabled = false;
		} else {
			enabled = visibility.isEnabled();
		}
		return enabled;
	}

	public TooltipGenerator(DateFormat timestampFormatter, Validator config, VisibilityRule visibility) {
		// Passes a null volume formatter.
		this(timestampFormatter, config, visibility, null);
	}

	public TooltipGenerator(DateFormat timestampFormatter, Validator config, VisibilityRule visibility, NumberFormat volumeFormatter) {
		super(volumeFormatter, timestampFormatter);
		this.config = config;
		this.visibility = visibility;
	}

	/** Follows the mouse while the tooltip is available. */
	@Override
	public boolean isTrackingEnabled() {
		return isAvailable();
	}

	/** Stays in place while the tooltip is switched on. */
	@Override
	public boolean isPinned() {
		return isEnabled();
	}

	@Override
	public String buildToolTip(XYDataset dataset, int series, int index, boolean addHtmlTags) {
		return buildTooltip(dataset, series, index, addHtmlTags);
	}

	/**
	 * The tooltip of the item as HTML; with body, wrapped in html and body tags. Subclasses write
	 * either this or {@link #buildToolTip}; each of the two answers through the other.
	 */
	public String buildTooltip(XYDataset dataset, int series, int index, boolean body) {
		return buildToolTip(dataset, series, index, body);
	}

	/** The market rules prices are formatted with: the instrument's, else those of the graph's contract. */
	protected MarketRules getMarketRules(TwsGraphSettings config, Contract2 instrument) {
		if (instrument != null && !Contract2.isInvalid(instrument) && instrument.getMarketRules() != null) {
			return instrument.getMarketRules();
		}
		Contract2 contract = config == null ? null : config.getContract();
		return contract == null ? null : contract.getMarketRules();
	}

	/** Short name of the time zone of the text at its time, e.g. "EST"; the default zone when it has none. */
	protected String getTimeZoneLabel(TimedText tt) {
		TimeZone zone = tt.getTimeZone() != null ? tt.getTimeZone() : TimeZone.getDefault();
		boolean daylight = tt.getDate() != null && zone.inDaylightTime(tt.getDate());
		return zone.getDisplayName(daylight, TimeZone.SHORT);
	}

	@Override
	public String generateToolTip(XYDataset dataset, int series, int index) {
		// Always produces a complete html document with a body.
		return buildTooltip(dataset, series, index, true);
	}

	protected void appendBodyStart(StringBuilder html) {
		html.append("<html>");
		html.append("<body bgcolor=\"").append(ChartColorMgr.defaultDisplayColor.getHexString()).append("\">");
	}

	protected void appendRow(StringBuilder html, String label, String value) {
		// A null value drops the whole row, so callers pass null to hide a field. Only the label
		// is translated.
		if (value != null) {
			html.append("<tr><td>");
			html.append(Language.translate(label));
			html.append(":").append(" ").append("</td><td>").append(value);
			html.append("</td></tr>");
		}
	}

	protected void appendBodyEnd(StringBuilder html) {
		html.append("</body>");
		html.append("</html>");
	}

	protected final void appendTime(StringBuilder html, TimedText tt) {
		if ((tt != null) && (tt != TimedText.EMPTY)) {
			// Requires config to be a ChartValidator and the time axis range to be a DateRange;
			// otherwise the casts throw.
			Chart chart = ((ChartValidator) config).getChartView().getChart();
			DateRange range = (DateRange) chart.getTimeAxis().getRange();
			CalendarDate rangeStart = new CalendarDate(range.getLowerDate());
			CalendarDate rangeEnd = new CalendarDate(range.getUpperDate());
			// The time format is chosen from the span of the visible range, so the shown precision
			// follows the zoom level.
			String time = chart.formatTime(tt, rangeStart.chooseFormat(rangeEnd));
			html.append(time);
			boolean showTimeZone = !config.hidesTimeZone();
			if (showTimeZone) {
				String timezone = getTimeZoneLabel(tt);
				html.append(" ").append(timezone);
			}
			html.append("<br>");
		}
	}

	protected void appendTitle(StringBuilder html, String title) {
		if (title != null) {
			// The title is escaped to HTML and kept preformatted.
			html.append("<pre><b>").append(StringUtils.toHtml(title, true)).append("</b></pre>");
		}
	}

	/**
	 * Zero or negative diffs add nothing. Minutes are truncated: 150000 ms shows as 2.
	 */
	protected void appendElapsed(StringBuilder html, long diff) {
		if (diff > 0) {
			// diff is in milliseconds, shown in minutes
			html.append("<b>").append(Tags.ELAPSED_MINUTES.format(new String[] {String.valueOf(diff / 60000L)})).append("</b><br>");
		}
	}

	protected void appendVolume(StringBuilder html, Quantity quantity, MarketRules calendar, TwsGraphSettings config) {
		StringUtils.assertTrue(config != null);
		// An invalid quantity adds no volume row.
		if (Quantity.isValid(quantity)) {
			Contract2 contract = null;
			if (config != null) {
				contract = config.getContract();
			}
			String vol = formatVolume(quantity, contract, calendar);
			appendRow(html, "Vol", vol);
		}
	}

	/** The pattern of the tooltip's time format; a date and minutes pattern when it has none. */
	protected String getDateFormat() {
		if (timestampFormatter instanceof java.text.SimpleDateFormat) {
			return ((java.text.SimpleDateFormat) timestampFormatter).toPattern();
		}
		return "yyyyMMdd HH:mm";
	}

	/** Adds the volume row from an already formatted volume; an empty text adds nothing. */
	protected void appendVolume(StringBuilder html, String volume, MarketRules calendar, TwsGraphSettings config) {
		if (volume != null && !volume.isEmpty()) {
			appendRow(html, "Vol", volume);
		}
	}

	/**
	 * The time of the series' tick at the index, rounded down to the bar interval and formatted
	 * with the tooltip's time format; EMPTY outside the series.
	 */
	protected TimedText formatItemTime(cybezo.data.series.Flags flags, int index, int intervalSeconds) {
		cybezo.data.series.Tick2 tick = flags == null ? null : flags.getTick(index);
		if (tick == null || !StringUtils.isValidTime(tick.getTime())) {
			return TimedText.EMPTY;
		}
		long time = tick.getTime();
		if (intervalSeconds > 0) {
			time -= Math.floorMod(time, intervalSeconds * 1000L);
		}
		java.util.Date date = new java.util.Date(time);
		if (timestampFormatter == null) {
			return new TimedText(String.valueOf(date), date);
		}
		synchronized (timestampFormatter) {
			return new TimedText(timestampFormatter.format(date), date, timestampFormatter.getTimeZone());
		}
	}

	/** The time of the series' tick at the index, or the fallback outside the series. */
	protected long resolveItemTime(cybezo.data.series.Flags flags, int index, long fallback) {
		cybezo.data.series.Tick2 tick = flags == null ? null : flags.getTick(index);
		return tick == null ? fallback : tick.getTime();
	}

	/**
	 * A price as text: with market rules in their format, else with the format given, else as a
	 * plain number; an approximate price gets the approximate prefix. An unknown price is empty.
	 */
	protected String formatPrice(double price, MarketRules rules, NumberFormat format, boolean approximate) {
		if (!StringUtils.isValidValue(price)) {
			return StringUtils.EMPTY;
		}
		String text;
		if (rules != null) {
			text = rules.formatPrice(price);
		} else if (format != null) {
			synchronized (format) {
				text = format.format(price);
			}
		} else {
			text = String.valueOf(price);
		}
		return approximate ? APPROXIMATE_PREFIX + text : text;
	}

	protected void appendTableStart(StringBuilder html) {
		html.append("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
	}

	protected void appendTableEnd(StringBuilder html) {
		html.append("</table>");
	}

}
