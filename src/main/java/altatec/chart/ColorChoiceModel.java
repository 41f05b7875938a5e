package altatec.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.ChartPalette;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.ui.ColorGradient;

import ia.altatec.ColorMode;
import ia.altatec.model.AltaTecPanel;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import twslaunch.jutils.ColorTools;

/**
 * The color choice model
 *
 */
public class ColorChoiceModel implements Destroyable, WintabEventListener, ColorScheme<ChartSeries>, WintabEvent {

	/**
	 * Alpha out of 255 given to blended series colors.
	 */
	private static final int PALETTE_ALPHA = 120;
	/**
	 * Shared by every instance and keyed by the source color, so each distinct color is made
	 * translucent once; entries are never removed.
	 */
	private static final Map<Color, Color> blendCache = Maps.newHashMap();
	private static final Color[] palette = ChartPalette.colors();
	/** the default color */
	private static final Color defaultColor = Color.LIGHT_GRAY;
	private final AltaTecPanel model;
	/**
	 * Starts at DEFAULT, is replaced by ModelAgentPair events, and is reset to DEFAULT by
	 * destroy().
	 */
	private BotAction colorChoice = VolCurveListener.DEFAULT;
	/** the color by series map */
	private transient HashMap<ChartSeries, Color> colorMap = new HashMap<>();

	/**
	 * @return the colorMode
	 */
	public ColorMode getColorMode() {
		return model.getSettings().getColorMode();
	}


	/**
	 * @return the baseColor
	 */
	public Color getBaseColor() {
		return model.getSettings().baseColor().getValue();
	}


	/**
	 * @return <code>true</code> if filled series are shown, <code>false</code> otherwise
	 */
	public boolean isFilled() {
		return model.getSettings().isFilled();
	}


	/**
	 * @return <code>true</code> if highlighted series are shown, <code>false</code> otherwise
	 */
	public boolean isHighlighted() {
		return model.getSettings().isHighlighted();
	}


	/**
	 * @return <code>true</code> if highlighted series are shown and the active color mode allows dashes,
	 *         <code>false</code> otherwise
	 */
	@Override
	public final boolean isEnabled() {
		return isHighlighted() && currentColorMode().allowDash();
	}


	/**
	 * Ctor
	 *
	 * @param model the shared model
	 */
	public ColorChoiceModel(final AltaTecPanel model) {
		this.model = model;
		// The cast names the listener role, since this object is also a WintabEvent; destroy()
		// must remove the same registration.
		this.model.addListener((WintabEventListener) this);
	}


	/**
	 * Copy ctor
	 *
	 * @param other the instance to copy
	 */
	public ColorChoiceModel(final ColorChoiceModel other) {
		// The copy registers itself as a separate listener. colorMap is not copied, so DETAILED
		// mode gives black until colors are assigned again.
		this(other.model);
		colorChoice = other.colorChoice;
	}


	@Override
	public void destroy() {
		model.removeListener((WintabEventListener) this);
		colorChoice = VolCurveListener.DEFAULT;
	}


	@Override
	public void onEvent(final WintabEvent event) {
		if (event instanceof ModelAgentPair) {
			colorChoice = ((ModelAgentPair)event).getBotAction();
		}
	}

	/**
	 * Returns the highlight color for a series.
	 *
	 * @param series the series
	 * @return the color
	 */
	@Override
	public Color highlightColorOf(final ChartSeries series) {
		// When filled is off, the highlight is white in every mode.
		if (!isFilled()) {
			return Color.WHITE;
		}

		switch (currentColorMode()) {
			default:
				return defaultColor;
			case SINGLE:
			case AUTOMATIC:
				return Color.WHITE;
			case DETAILED:
				return series != null ? colorMap.containsKey(series) ? colorMap.get(series) : Color.BLACK : Color.BLACK;
		}
	}

	/**
	 * Returns the color for a series
	 *
	 * @param series the series
	 * @return the color
	 */
	@Override
	public Color colorOf(final ChartSeries series) {
		switch (currentColorMode()) {
			default:
				return defaultColor;
			case SINGLE:
				return getBaseColor();
			case AUTOMATIC:
				return palette[0];
			case DETAILED:
				final Color color = series != null ? colorMap.get(series) : Color.BLACK;
				return color == null ? Color.BLACK : color;
		}
	}


	/**
	 * Returns the color for the pair series, index.
	 *
	 * @param series the series
	 * @param index  the series index
	 * @return the color
	 */
	@Override
	public Color colorOfIndexed(final ChartSeries series, final int index) {
		// The highlight is applied first, so a blended series gets the translucent form of the
		// shaded color.
		return getCachedColor(index, applyHighlight(index, colorOf(series)));
	}

	/**
	 * Applies the highlight and returns the color
	 *
	 * @param index the series index
	 * @param color the color
	 * @return the color
	 */
	private Color applyHighlight(final int index, final Color color) {
		// Indexes outside all three partitions keep the plain color. So do all series when
		// isEnabled() holds.
		if (!(colorChoice.isPrimary(index) || colorChoice.isSecondary(index) || colorChoice.isTertiary(index))) return color;
		if (isEnabled()) return color;

		final int partitionBase = colorChoice.isPrimary(index) ? colorChoice.primaryStart() : colorChoice.isSecondary(index) ? colorChoice.secondaryStart() : colorChoice.tertiaryStart();
		// The position is relative to its partition. For example, with primaryStart 4,
		// primaryCount 5 and index 6, pos is 2 and the color is shade(color, 2, 5).
		final int pos = index - partitionBase;
		final int range = colorChoice.isPrimary(index) ? colorChoice.primaryCount() : colorChoice.isSecondary(index) ? colorChoice.secondaryCount() : colorChoice.tertiaryEnd() - colorChoice.tertiaryStart();
		// An out-of-range position is logged and the plain color is kept.
		if (pos < 0 || range <= pos) {
			LogWriter.Warn(this, "Index out of bounds", pos, "series", index, "should be [0," + range + "[");
			return color;
		}

		switch (currentColorMode()) {
			default:
				return defaultColor;
			case SINGLE:
			case DETAILED:
				return ColorGradient.shade(color, pos, range);
			case AUTOMATIC:
				final CustomDate seriesDate = colorChoice.getSeriesDate(index);
				return getColorForDate(seriesDate, model.getDateSelection().getSelected());
		}
	}


	/**
	 * Returns the cached translucent variant of the color when the series is blended
	 *
	 * @param index the series index
	 * @param color the color
	 * @return the color
	 */
	private Color getCachedColor(final int index, final Color color) {
		// The lambda argument equals color, so the cached value depends only on the input color.
		return colorChoice.isBlended(index) ? blendCache.computeIfAbsent(color, t -> blendColors(color, t)) : color;
	}


	/**
	 * @return <code>true</code> if the chosen color mode applies to the current selection, <code>false</code> otherwise
	 */
	public final boolean hasSeries() {
		// True when filled is off, or when exactly one series is selected.
		return isEnabledAt(isFilled(), model.getSeriesSelection().getSelected().size());
	}


	/**
	 * @return the active color mode
	 */
	public final ColorMode currentColorMode() {
		// Filled mode with zero or several selected series always falls back to AUTOMATIC,
		// whatever is stored in the settings.
		return hasSeries() ? getColorMode() : ColorMode.AUTOMATIC;
	}

	/**
	 * Updates the color mode
	 *
	 * @param mode the mode to set
	 */
	public void setColorMode(final ColorMode mode) {
		model.getSettings().setColorMode(mode);
	}


	/**
	 * Updates the base color
	 *
	 * @param base the base color
	 */
	public void setBaseColor(final Color base) {
		model.getSettings().baseColor().setValue(base);
	}


	/**
	 * Updates the normalization flag
	 *
	 * @param normalized <code>true</code> to enable normalized view, <code>false</code> disable it
	 */
	public void setNormalized(final boolean normalized) {
		model.getSettings().setNormalized(normalized);
	}


	/**
	 * Returns the color for a date as a function of selected dates.
	 * Finds the index of the date in all the dates, and selects the color in the palette.
	 *
	 * @param customDate the date
	 * @param tdh        the selected dates
	 * @return the color
	 */
	public Color getColorForDate(final CustomDate customDate, final List<CustomDate> tdh) {
		// Predefined dates map to the palette one below their position, except the first;
		// positions 0 and 1 both give palette[0]. Other dates follow all predefined ones. For
		// example, with 3 predefined dates, tdh position 2 gives palette index 5. A date found in
		// neither list gives -1, and so defaultColor.
		int index = CustomDate.predefinedDates.indexOf(customDate);
		if (index == -1) {
			index = tdh.indexOf(customDate);
			if (index >= 0) {
				index += CustomDate.predefinedDates.size();
			}
			return getPaletteColor(index);
		}
		if (index > 0) {
			index--;
		}
		return getPaletteColor(index);
	}


	/**
	 * Finds the color in the basic live chart palette
	 *
	 * @param index the index of the color
	 * @return the color
	 */
	private static Color getPaletteColor(final int index) {
		// Any index outside the palette, including -1, gives defaultColor.
		return 0 <= index && index < palette.length ? palette[index] : defaultColor;
	}

	/**
	 * Internal static use
	 *
	 * @param locked  choice of color
	 * @param nbItems number of curves
	 * @return <code>true</code> if the arguments admit ribbons, <code>false</code> otherwise
	 */
	public static boolean isEnabledAt(final boolean locked, final int nbItems) {
		return !locked || nbItems == 1;
	}

	/**
	 * Assigns the colors to the series
	 *
	 * @param vcm      first curves, the preferred ones are colored first
	 * @param rdh      second curves
	 */
	public void assignColors(final Collection<ChartSeries> vcm,
	                         final Collection<ChartSeries> rdh) {
		// Preferred vcm series are colored first, then the rest of vcm, then rdh. Once the palette
		// runs out, every further series gets its last color.
		colorMap.clear();

		int series = 0;
		final Color[] ps = ChartPalette.colors();

		for (final ChartSeries chartSeries : vcm) {
			if (!chartSeries.isPreferred()) continue;
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}
		for (final ChartSeries chartSeries : vcm) {
			if (chartSeries.isPreferred()) continue;
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}

		for (final ChartSeries chartSeries : rdh) {
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}
	}

	/**
	 * Assigns the colors to the series
	 *
	 * @param vcm      first curves
	 * @param rdh      second curves
	 * @param import_  imported
	 */
	public void assignAllColors(final Collection<ChartSeries> vcm,
	                            final Collection<ChartSeries> rdh,
	                            final Collection<ChartSeries> import_) {
		// Same as assignColors, but with no preference ordering and a third group colored last.
		colorMap.clear();

		int series = 0;
		final Color[] ps = ChartPalette.colors();

		for (final ChartSeries chartSeries : vcm) {
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}

		for (final ChartSeries chartSeries : rdh) {
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}

		for (final ChartSeries chartSeries : import_) {
			colorMap.put(chartSeries, ps[Math.min(series++, ps.length - 1)]);
		}
	}

	@Override
	public String toString() {
		return "ColorChoiceModel " + colorMap + " " + super.toString();
	}

	/**
	 * Returns the translucent variant of the first color
	 *
	 * @param c1 first color
	 * @param c2 second color, not used
	 * @return the translucent color
	 */
	private static Color blendColors(final Color c1, final Color c2) {
		// Only c1 is used, so the result depends on the cache key alone.
		return ColorTools.withAlpha(c1, PALETTE_ALPHA);
	}
}
