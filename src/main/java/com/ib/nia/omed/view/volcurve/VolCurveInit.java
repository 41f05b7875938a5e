package com.ib.nia.omed.view.volcurve;

import com.ib.nia.omed.view.ViewFonts;

import java.awt.Font;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.StandardChartTheme;

/**
 * Chart defaults of the volatility curve views: the charts made after initialize use the editor's
 * current fonts, the title in bold.
 */
public final class VolCurveInit {

	private VolCurveInit() {
	}

	/** Sets the chart theme's fonts from the current font setting; run again after a font change. */
	public static void initialize() {
		Font base = ViewFonts.getDefaultFont();
		StandardChartTheme theme = new StandardChartTheme("VolCurve");
		theme.setExtraLargeFont(ViewFonts.boldPlusTwoFont.getFont());
		theme.setLargeFont(ViewFonts.boldFont.getFont());
		theme.setRegularFont(base);
		theme.setSmallFont(ViewFonts.labelFont.getFont());
		ChartFactory.setChartTheme(theme);
	}
}
