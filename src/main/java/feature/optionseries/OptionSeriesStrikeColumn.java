/*
 * Renders and handles the strike column of the option series table. Strike rows show an active or
 * inactive icon, a ratio hint and a bold font for highlighted contracts. Option data rows get a
 * background shaded by how far the strike lies from the underlying's quoted price, using blue,
 * grayscale or fall colors that are built lazily and cached per integer level. updateHeaderStyle
 * keeps the header text in step with the view style, tooltips report strike distance or expiry
 * ranges, and a header click on a strike row turns off centered mode. Nearly every branch depends
 * on whether OptionSeriesPanel.getResources() is non-null.
 */
package feature.optionseries;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;

import jclient.ComponentFinder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.record.KeepAlivePreference;

import jcolumn.Column;

import jfix.ExchangeInfo;

import jtable.basic.CellContext;

import jutils.ColorPalette;
import jutils.DecimalFormatter;
import jutils.StringUtils;
import jutils.TextResource;

import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.PriceCalculator;
import trader.common.data.table.SeparatorRow;
import trader.common.tag.Tags;
import trader.option.data.OptionDataRow;
import trader.option.gui.HeaderPanel;
import trader.option.gui.SimpleDescriptionColumn;
import trader.option.gui.StrikeRow;

import twslaunch.jutils.ColorTools;

public class OptionSeriesStrikeColumn extends SimpleDescriptionColumn
		implements AccessMarkerB {
	private static final Icon inactiveIcon = Icons.STRIKE_INACTIVE.getIcon();
	private static final Icon activeIcon = Icons.STRIKE_ACTIVE.getIcon();

	/**
	 * Blue and grayscale levels run from 50 for the nearest band up to 130 past the last step.
	 * Fall levels run from 90 down to 20. With 4 steps, blue and grayscale use 50, 70, 90 and 110,
	 * and fall uses 90, 73, 56 and 39 (70/4 truncates to 17).
	 */
	private static final int BLUE_START = 50;
	private static final int BLUE_END = 130;
	private static final Color BLUE_COLOR = new Color(28, 72, 147);
	private static final Color GRAY_COLOR = new Color(114, 121, 133);
	private static final int FALL_START = 90;
	private static final int FALL_END = 20;
	/**
	 * One decimal place, used for the distance ratio in the option row tooltip.
	 */
	private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormatter("0.0");

	/**
	 * One cache per scheme, keyed by level. A blue entry keeps the blend fraction from the first
	 * call that produced its level.
	 */
	private HashMap<Integer, Color> m_blueColorMap = new HashMap<>();
	private HashMap<Integer, Color> m_grayColorMap = new HashMap<>();
	private HashMap<Integer, Color> m_fallColorMap = new HashMap<>();
	/**
	 * Last highlighted state applied to the header. updateHeaderStyle compares it with
	 * compareAndSet.
	 */
	private AtomicBoolean m_useHighlightedTitle = new AtomicBoolean(false);
	/**
	 * Compared by reference, so an equal but distinct style object still counts as a change.
	 */
	private OptionSeriesViewStyle m_lastViewStyle;
	/**
	 * Built on first use in getHintRenderer and then reused, so later font changes do not rebuild
	 * it.
	 */
	private HintRenderer m_hintRenderer;
	/**
	 * Regenerated together in renderCell only when the view's font changes.
	 */
	private Font m_headerHintFont;
	private Font m_headerLabelFont;
	private Font m_headerLabelBoldFont;

	@Override
	protected boolean isCentered() {
		return true;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public Color getBackgroundColor() {
		return BLUE_COLOR;
	}

	@Override
	public Color getForegroundColor() {
		return Color.WHITE;
	}

	@Override
	public boolean isHighlightEnabled() {
		return false;
	}

	protected FontType getFontType() {
		return OptionSeriesUtils.getFontType();
	}

	public OptionSeriesStrikeColumn(Column paramColumn) {
		super(paramColumn);

		// The header text and identifier stay TextResource.DEFAULT until updateHeaderStyle
		// replaces them.
		setHeaderText(TextResource.DEFAULT);
		setIdentifier(TextResource.DEFAULT);
	}

	@Override
	public void onHeaderClick(CellContext m, Object paramObj,
			MouseEvent paramMouseEvent) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		super.onHeaderClick(m, paramObj, paramMouseEvent);
		// With getResources() non-null, clicks on anything but a strike row stop after the
		// superclass handling.
		if (bool) {
			if (!(paramObj instanceof StrikeRow)) {
				return;
			}
		}

		StrikeRow localStrikeRow = (StrikeRow) paramObj;
		OptionSeriesTableModel localOptionSeriesTableModel = (OptionSeriesTableModel) localStrikeRow
				.getModel();
		localOptionSeriesTableModel.getTableModel().setActive(true);
		// The setCentered change is wrapped in beginUpdate and endUpdate, which must stay paired.
		localOptionSeriesTableModel.getSeriesModel().beginUpdate();
		localOptionSeriesTableModel.getSeriesModel().setCentered(false);
		localOptionSeriesTableModel.getSeriesModel().endUpdate();
	}

	// 返回表头标题是否被更新
	boolean updateHeaderStyle(boolean useHighlightedTitle,
			OptionSeriesViewStyle viewStyle, boolean showIv) {
		boolean bool1 = false;
		boolean bool2 = OptionSeriesPanel.getResources() != null;

		// With getResources() non-null, the expected value is the opposite of the request, so the
		// swap succeeds only when the stored state differs. For example, stored false and
		// requested true rewrites the title once, and a repeat call with true does nothing.
		if (this.m_useHighlightedTitle.compareAndSet(bool2 ? !useHighlightedTitle : useHighlightedTitle, useHighlightedTitle)) {
			setHeaderText(useHighlightedTitle ? viewStyle
					.getStrikeHeaderighlightedTitle() : viewStyle
					.getStrikeHeaderNormalTitle(showIv));

			setIdentifier(viewStyle.getStrikeHeaderToolTip());
			bool1 = true;
		}

		// A new style object is remembered. With getResources() non-null, the title and tooltip
		// are applied from it if the swap above did not already do so; otherwise the method
		// returns without reapplying.
		if (viewStyle != this.m_lastViewStyle) {
			this.m_lastViewStyle = viewStyle;
			if (!bool2) {
				return bool1;
			}
			if (!bool1) {
				setHeaderText(useHighlightedTitle ? viewStyle
						.getStrikeHeaderighlightedTitle() : viewStyle
						.getStrikeHeaderNormalTitle(showIv));

				setIdentifier(viewStyle.getStrikeHeaderToolTip());
				bool1 = true;
			}
		}
		return bool1;
	}

	@Override
	protected String formatStrikeText(Contract2 paramContract2,
			OrderRow paramOrderRow) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		String str = "";
		boolean matches = paramOrderRow instanceof StrikeRow;
		// With getResources() non-null, strike rows show their expiry text, and other rows show
		// the formatted strike, with the detail added for option data rows when show-detail is on.
		if (bool) {
			if (matches) {
				OptionSeriesTableModel localOptionSeriesTableModel = (OptionSeriesTableModel) ((StrikeRow) paramOrderRow)
						.getModel();
				OptionSeriesSingleExpiry localOptionSeriesSingleExpiry = localOptionSeriesTableModel
						.getSeriesModel().getExpiry(
								paramContract2);
				if (localOptionSeriesSingleExpiry == null
						|| !localOptionSeriesSingleExpiry.hasRange()) {
					str = getDefaultText(paramContract2);
				} else {
					// Start and end texts are each cut to 12 characters and joined as "start /
					// end".
					str = StringUtils.abbreviate(
							localOptionSeriesSingleExpiry.getStartText(), 12)
							+ " / "
							+ StringUtils.abbreviate(
									localOptionSeriesSingleExpiry.getEndText(), 12);
				}

				// When show-code is enabled, the contract code is appended in parentheses, e.g.
				// "start / end (CODE)".
				if (localOptionSeriesTableModel.getSeriesModel().isShowCodeEnabled()) {
					str = str + " (" + paramContract2.getCode() + ")";
				}
				return str;
			}
			str = PriceCalculator.formatStrike((ExchangeInfo) paramContract2);
			matches = paramOrderRow instanceof OptionDataRow;
		}
		if (matches && ((OptionSeriesTableModel) ((OptionDataRow) paramOrderRow)
				.getModel()).getSeriesModel().isShowDetailEnabled()) {
			str = str + " " + paramContract2.getDetail();
		}
		return str;
	}

	/**
	 * The text of a strike row whose expiry has no range: the contract's expiry, shortened, or
	 * the default text when it has none.
	 */
	protected String getDefaultText(Contract2 contract) {
		// A null contract gives a null expiry, so it falls through to DEFAULT_TEXT just like an
		// empty one.
		String expiry = contract == null ? null : contract.getExpiry();
		return StringUtils.isEmpty(expiry) ? OptionSeriesSingleExpiry.DEFAULT_TEXT : OptionSeriesUtils.shortenText(expiry);
	}

	@Override
	public HeaderPanel getHintRenderer(CellContext m) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		HintRenderer localHintRenderer = this.m_hintRenderer;
		if (bool) {
			// The renderer is built only once, with the font type current at that moment.
			if (localHintRenderer == null) {
				this.m_hintRenderer = new HintRenderer(getFontType(), null);
			}

			localHintRenderer = this.m_hintRenderer;
		}
		return localHintRenderer;
	}

	@Override
	public void renderCell(CellContext paramCellContext, Object paramObject,
			Component paramComponent, boolean paramBoolean1, boolean paramBoolean2) {
		super.renderCell(paramCellContext, paramObject, paramComponent,
				paramBoolean1, paramBoolean2);
		boolean bool2 = OptionSeriesPanel.getResources() != null;
		HeaderPanel localHeaderPanel = (HeaderPanel) paramComponent;
		boolean matches = paramObject instanceof SeparatorRow;

		// Separator rows are painted black and get no icon or hint. Any other row needs an
		// OptionSeriesTableModel context to be styled further.
		if (bool2) {
			if (matches) {
				localHeaderPanel.setBackground(Color.BLACK);
				localHeaderPanel.getMainLabel().setBackground(Color.BLACK);
				return;
			}
			matches = paramCellContext instanceof OptionSeriesTableModel;
		}
		if (!matches) {
			return;
		}

		OptionSeriesTableModel localOptionSeriesTableModel = (OptionSeriesTableModel) paramCellContext;
		matches = paramObject instanceof StrikeRow;
		if (bool2) {
			if (matches) {
				StrikeRow localStrikeRow = (StrikeRow) paramObject;
				FontType localFontType = localOptionSeriesTableModel.getSeriesModel().getViewSettings()
						.getFontType();

				localHeaderPanel.getMainLabel().setIcon(localStrikeRow.isActive() ? activeIcon : inactiveIcon);

				localHeaderPanel.getHintLabel().setIcon(null);

				Font localFont = localFontType.font();

				// 字体变化时重新生成提示字体和粗体
				if (localFont != null) {
					if (!localFont.equals(m_headerLabelFont)) {
						m_headerLabelFont = localFont;
						// The hint font is the label font resized by -3, and deriveFont(1) gives
						// the bold style.
						m_headerHintFont = ComponentUtils.resize(m_headerLabelFont, -3);

						m_headerLabelBoldFont = m_headerLabelFont.deriveFont(1);
					}
				}

				localHeaderPanel.getHintLabel().setFont(m_headerHintFont);

				// The row ratio follows the strike as " (ratio)", with a 2-pixel gap.
				localHeaderPanel.getHintLabel().setText(
						" (" + OptionSeriesUtils.formatRatioLabel(localStrikeRow.getRatio()) + ")");

				localHeaderPanel.setHintGap(2);

				// A highlighted contract only switches to bold. The STRIKE_LABEL color is applied
				// only to non-highlighted rows.
				if (localOptionSeriesTableModel.getSeriesModel()
						.isHighlighted(localStrikeRow.getContract())) {
					localHeaderPanel.getMainLabel().setFont(m_headerLabelBoldFont);
				} else {
					localHeaderPanel.getMainLabel().setFont(m_headerLabelFont);
					ComponentFinder.applyLabelColor(paramComponent, ColorPalette.STRIKE_LABEL);
				}

				ComponentFinder
						.applyPanelColor(localHeaderPanel, ColorPalette.STRIKE_CELL);
				return;
			}
			matches = paramObject instanceof OptionDataRow;
		}

		if (!matches) {
			return;
		}
		OptionDataRow localOptionDataRow = (OptionDataRow) paramObject;
		// Option data rows are shaded from the model's step multipliers, color scheme and the
		// contract's reference price.
		paintStrikeColor(localHeaderPanel, localOptionDataRow.getContract(),
				computePreference((Object) localOptionDataRow),
				localOptionSeriesTableModel.getColorSettings().getSteps(),
				localOptionSeriesTableModel.getColorScheme(),
				localOptionSeriesTableModel.getSeriesModel().getReferencePrice(
						localOptionDataRow.getContract()));
	}

	private void paintStrikeColor(HeaderPanel paramHeaderPanel,
			Contract2 paramContract2, KeepAlivePreference paramViewPreferences,
			double[] arrayOfDouble,
			OptionSeriesHelpers.ColorStrikeScheme colorScheme, double paramDouble) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		double d1 = computeStrikeDistance(paramContract2, paramViewPreferences,
				paramDouble);
		if (bool) {
			// 没有档位或无法计算距离时使用方案的起始颜色
			if (arrayOfDouble.length == 0 || d1 == Double.MAX_VALUE) {
				Color startColor = BLUE_COLOR;
				// Blue uses BLUE_COLOR directly. Other schemes use the color at their start level:
				// grayscale gives RGB(50,50,50), and fall gives hue 130° because level 90 is
				// remapped.
				if (colorScheme != OptionSeriesHelpers.ColorStrikeScheme.BLUE) {
					startColor = getSchemeColor(colorScheme,
							getRangeStart(colorScheme), 0.0F);
				}
				paramHeaderPanel.setBackground(startColor);
				paramHeaderPanel.getMainLabel().setBackground(startColor);
				return;
			}
		}

		// The step count is never zero on this path, because zero steps returned above. Example:
		// blue with 3 steps gives (50-130)/3 = -26, so band j has level 50+26j.
		int i = bool ? (getRangeStart(colorScheme) - getRangeEnd(colorScheme))
				/ (arrayOfDouble.length) : arrayOfDouble.length;

		// A distance beyond every threshold keeps the scheme's end color with blend fraction 1.
		Color color = getSchemeColor(colorScheme,
				getRangeEnd(colorScheme), 1.0F);

		for (int j = 0; j < arrayOfDouble.length; j++) {
			if (!bool) {
				return;
			}
			// Each threshold is the reference price times that step's multiplier.
			double d2 = paramDouble * arrayOfDouble[j];

			// 取第一个距离小于该档位的颜色
			if (d1 < d2) {
				// Example: reference price 1, steps {0.02, 0.05, 0.1} and distance 0.04 pick j=1,
				// so f = 1/max(3,2) = 1/3 and the blue level is 76.
				float f = j / Math.max(3.0F, arrayOfDouble.length - 1.0F);

				color = getSchemeColor(colorScheme,
						getRangeStart(colorScheme) - i * j, f);
				break;
			}
		}

		paramHeaderPanel.setBackground(color);
		paramHeaderPanel.getMainLabel().setBackground(color);
	}

	/**
	 * Measures the distance as |strike / (underlying quote × price magnifier) − 1|. Example:
	 * strike 110, quote 100 and magnifier 1 give 0.1. Double.MAX_VALUE marks "unknown". With
	 * getResources() non-null, that covers an undefined contract or underlying, a reference price
	 * of zero or less, and a missing quote. The reference price is only checked here, never used
	 * in the formula.
	 */
	private static double computeStrikeDistance(Contract2 paramContract2,
			KeepAlivePreference paramViewPreferences, double paramDouble) {
		boolean bool = OptionSeriesPanel.getResources() != null;

		double d = Double.MAX_VALUE;
		if (bool) {
			if (Contract2.isUndefined(paramContract2)) {
				return d;
			}
			if (Contract2.isUndefined(paramContract2.getUnderlying())) {
				return d;
			}
			if (paramDouble <= 0.0D) {
				return d;
			}
		} else if (!Contract2.isUndefined(paramContract2)) {
			return d;
		}

		double d2 = PriceCalculator.getStrikePrice(paramContract2);

		Contract2 localContract2 = paramContract2.getUnderlying();

		// The quote is the SHOW_QUOTE price from the underlying's market data record selected by
		// the preference. MAX_VALUE there means no price.
		double d1 = localContract2.getMarketData()
				.getRecord(paramViewPreferences)
				.getPrice(
						Record.PriceUsage.SHOW_QUOTE);

		if (bool) {
			if (d1 != Double.MAX_VALUE) {
				return Math.abs(d2 / (d1 * localContract2.getPriceInfo()
						.getPriceMagnifier()) - 1.0D);
			}
			return d;
		}
		return d1;
	}

	@Override
	public String getTooltipText(CellContext m, Object paramObj,
			MouseEvent paramMouseEvent) {
		boolean bool2 = OptionSeriesPanel.getResources() != null;
		String result = null;
		if (bool2) {
			if (!(m instanceof OptionSeriesTableModel)) {
				return result;
			}
		}

		OptionSeriesTableModel localOptionSeriesTableModel = (OptionSeriesTableModel) m;
		boolean matches = paramObj instanceof OptionDataRow;

		if (bool2) {
			if (matches) {
				OptionDataRow localOptionDataRow = (OptionDataRow) paramObj;
				double d1 = localOptionSeriesTableModel.getSeriesModel().getReferencePrice(
						localOptionDataRow.getContract());

				double d2 = computeStrikeDistance(localOptionDataRow.getContract(),
						computePreference((Object) localOptionDataRow), localOptionSeriesTableModel
						.getSeriesModel().getReferencePrice(localOptionDataRow.getContract()));
				// A finite distance here means computeStrikeDistance saw a positive reference
				// price. The tooltip shows distance divided by reference price, e.g. 0.1 / 0.05
				// gives "2.0".
				if (d2 != Double.MAX_VALUE) {
					String str = DECIMAL_FORMAT.format(d2 / d1);
					result = String.format(Tags.STRIKE_DISTANCE_TOOLTIP.getText(), str);
				}
				return result;
			}
			matches = paramObj instanceof StrikeRow;
		}
		if (!matches) {
			return result;
		}

		StrikeRow localStrikeRow = (StrikeRow) paramObj;

		OptionSeriesSingleExpiry localOptionSeriesSingleExpiry = localOptionSeriesTableModel
				.getSeriesModel().getExpiry(localStrikeRow.getContract());

		// With getResources() non-null, a strike row without an expiry gets no tooltip, and an
		// expiry without a range gets title, subtitle and details only.
		if (bool2) {
			if (localOptionSeriesSingleExpiry == null) {
				return result;
			}
		}

		String str = localOptionSeriesSingleExpiry.getDetails();

		String subtitle = localOptionSeriesSingleExpiry.getSubtitle();
		if (bool2) {
			if (!(localOptionSeriesSingleExpiry.hasRange())) {
				return String.format(Tags.EXPIRY_TOOLTIP.getText(),
						localOptionSeriesSingleExpiry.getTitle(), subtitle, str);
			}
		}

		// Range tooltips pass the shortened start first and the shortened end second, followed by
		// title, subtitle and details.
		String str1 = OptionSeriesUtils.shortenText(localOptionSeriesSingleExpiry.getEndText());

		String str2 = OptionSeriesUtils.shortenText(localOptionSeriesSingleExpiry.getStartText());

		result = String.format(Tags.EXPIRY_RANGE_TOOLTIP.getText(),
				str2, str1, localOptionSeriesSingleExpiry.getTitle(), subtitle, str);
		return result;
	}

	private static int getRangeStart(
			OptionSeriesHelpers.ColorStrikeScheme colorScheme) {
		return colorScheme == OptionSeriesHelpers.ColorStrikeScheme.FALL ? FALL_START
				: BLUE_START;
	}

	private static int getRangeEnd(
			OptionSeriesHelpers.ColorStrikeScheme colorScheme) {
		return colorScheme == OptionSeriesHelpers.ColorStrikeScheme.FALL ? FALL_END
				: BLUE_END;
	}

	/**
	 * With getResources() non-null, FALL maps to fall colors, GRAYSCALE to gray, and every other
	 * scheme to blended blue. With getResources() null, FALL maps to gray and all others to blue.
	 */
	private Color getSchemeColor(
			OptionSeriesHelpers.ColorStrikeScheme colorScheme, int paramInt,
			float paramFloat) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		OptionSeriesHelpers.ColorStrikeScheme grayScheme = OptionSeriesHelpers.ColorStrikeScheme.FALL;
		if (bool) {
			if (colorScheme == OptionSeriesHelpers.ColorStrikeScheme.FALL) {
				return getFallColor(paramInt);
			}
			grayScheme = OptionSeriesHelpers.ColorStrikeScheme.GRAYSCALE;
		}
		Color result;
		if (colorScheme == grayScheme)
			result = getGrayColor(paramInt);
		else
			result = getBlueColor(paramInt, paramFloat);
		return result;
	}

	/**
	 * The level is used for all three RGB components, so it must stay within 0..255; the 50..130
	 * range fits. With getResources() null, only a cached color is returned, which is null for an
	 * uncached level.
	 */
	private Color getGrayColor(int paramInt) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		Color localColor = this.m_grayColorMap.get(paramInt);
		if (bool) {
			if (localColor == null) {
				localColor = new Color(paramInt, paramInt, paramInt);
				this.m_grayColorMap.put(paramInt, localColor);
			}

			return localColor;
		}
		return localColor;
	}

	/**
	 * The color is a blend of BLUE_COLOR and GRAY_COLOR by fraction f, cached by level alone.
	 */
	private Color getBlueColor(int i, float f) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		Color localColor = this.m_blueColorMap.get(i);
		if (bool) {
			if (localColor == null) {
				localColor = ColorTools.blend(BLUE_COLOR, GRAY_COLOR, f);
				this.m_blueColorMap.put(i, localColor);
			}

			return localColor;
		}
		return localColor;
	}

	private Color getFallColor(int paramInt) {
		boolean bool = OptionSeriesPanel.getResources() != null;
		// Level 90 is looked up as 130, so the nearest band gets hue 130/360. Other levels use
		// their value in degrees, e.g. 56 gives hue 56/360, always at saturation 0.75 and
		// brightness 0.27.
		if (paramInt == FALL_START) {
			paramInt += 40;
		}
		Color localColor = this.m_fallColorMap.get(paramInt);

		if (bool) {
			if (localColor == null) {
				localColor = Color.getHSBColor(paramInt / 360.0F,
						0.75F, 0.27F);

				this.m_fallColorMap.put(paramInt, localColor);
			}

			return localColor;
		}
		return localColor;
	}

}
