package altatec.chart;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;

import ia.altatec.ToolTipMode;
import ia.altatec.model.AltaTecPanel;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.function.Supplier;

import jclient.Expiry2;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltips of the strike charts of an option model view: the curve under the pointer in the colour
 * the scheme gives it, its strike and volatility, and in full mode also the curve's right, expiry,
 * forward price and at-the-money volatility.
 */
final class ControlFlags implements XYToolTipGenerator {

	private final Supplier<ColorScheme<ChartSeries>> colors;
	private final AltaTecPanel model;
	private volatile ToolTipMode toolTipMode = ToolTipMode.COMPACT;

	ControlFlags(Holder<ColorScheme<ChartSeries>> colors, AltaTecPanel model) {
		this.colors = colors;
		this.model = model;
	}

	public ToolTipMode getToolTipMode() {
		return toolTipMode;
	}

	/** Sets how much the tooltips show; null means compact. */
	public void setToolTipMode(ToolTipMode mode) {
		this.toolTipMode = mode == null ? ToolTipMode.COMPACT : mode;
	}

	public AltaTecPanel getModel() {
		return model;
	}

	/**
	 * The tooltip of an item of a strike chart dataset; null (no tooltip) for other datasets and for
	 * items outside the dataset.
	 */
	@Override
	public String generateToolTip(XYDataset dataset, int series, int item) {
		if (!(dataset instanceof ChartDataModel)) {
			return null;
		}
		ChartDataModel data = (ChartDataModel) dataset;
		if (series < 0 || series >= data.getSeriesCount() || item < 0 || item >= data.getItemCount(series)) {
			return null;
		}
		NumberFormat strikeFormat = Expiry2.SHORT_FORMAT;
		NumberFormat volFormat = Expiry2.VOLATILITY_HIGHLIGHT_FORMAT;

		StringBuilder text = new StringBuilder("<html>");
		String name = data.getSeriesName(series);
		Color color = colorOf(data, series);
		if (color != null) {
			text.append(String.format("<font color=\"#%06x\">", color.getRGB() & 0xFFFFFF));
		}
		text.append(name == null ? data.getSymbol() : name);
		if (color != null) {
			text.append("</font>");
		}
		text.append("<br>Strike: ").append(strikeFormat.format(data.getXValue(series, item)));
		double vol = data.getYValue(series, item);
		text.append("<br>Volatility: ").append(Double.isNaN(vol) ? "-" : volFormat.format(vol));

		if (!toolTipMode.isCompact()) {
			if (data.getRight(series) != null) {
				text.append("<br>Right: ").append(data.getRight(series));
			}
			Expiry expiry = data.getExpiry(series);
			if (expiry != null) {
				text.append("<br>Expiry: ").append(expiry.toYYYYMMDD());
			}
			double forward = data.getPrice(series);
			if (!Double.isNaN(forward)) {
				text.append("<br>Forward: ").append(strikeFormat.format(forward));
			}
			Volatility atm = data.getVolatility(series);
			if (atm != null && atm.isValid()) {
				text.append("<br>ATM volatility: ").append(volFormat.format(atm.getVol()));
			}
		}
		return text.append("</html>").toString();
	}

	private Color colorOf(ChartDataModel data, int series) {
		ColorScheme<ChartSeries> scheme = colors == null ? null : colors.get();
		if (scheme == null || data.getSeries() == null) {
			return null;
		}
		return scheme.isEnabled() ? scheme.colorOfIndexed(data.getSeries(), series) : scheme.colorOf(data.getSeries());
	}
}
