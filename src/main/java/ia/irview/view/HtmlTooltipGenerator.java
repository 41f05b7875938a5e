/*
 * Produces chart tooltips as HTML sized to the owner view's font. It fills the format's three
 * slots with the series key, the x value formatted by the view's format, and the y value.
 */
package ia.irview.view;

import com.ib.jolt.gui.fonts.FontTools;
import com.ib.jolt.gui.fonts.HtmlTools;

import java.text.DateFormat;
import java.text.NumberFormat;

import jutils.StringUtils;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

class HtmlTooltipGenerator extends StandardXYToolTipGenerator {
	final ForwardRateView owner;
	
	HtmlTooltipGenerator(ForwardRateView owner, String formatStr, DateFormat xFormat, NumberFormat yFormat) {
		super(formatStr, xFormat, yFormat);
		this.owner = owner;
	}
	
	@Override
	public String generateToolTip(XYDataset dataset, int series, int item) {
		return HtmlTools.wrapWithHtmlFontSize(super.generateToolTip(dataset, series, item), FontTools.calulateHtmlFontSize(this.owner.getFont().getSize()));
	}
	
	@Override
	protected Object[] createItemArray(XYDataset dataset, int series, int item) {
		final Object[] result = new Object[3];
		final StringUtils[] guard = ForwardRateView.getGuard();
		result[0] = dataset.getSeriesKey(series).toString();
		final Number x = dataset.getX(series, item);
		result[1] = ForwardRateView.formatOf(this.owner).format(x);
		double yValue = dataset.getYValue(series, item);
		// A NaN y whose raw value is null shows as the text null. With the guard null that text is
		// returned. Otherwise it is overwritten by the formatted NaN.
		if (Double.isNaN(yValue) && dataset.getY(series, item) == null) {
			result[2] = "null";
			if (guard == null)
				return result;
		}
		result[2] = this.getYFormat().format(yValue);
		return result;
	}

}
